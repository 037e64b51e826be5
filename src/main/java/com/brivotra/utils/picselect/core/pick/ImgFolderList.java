package com.brivotra.utils.picselect.core.pick;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds the pictures on the device's storage, one FileTraversal per folder that holds any, and
 * lists the folders in the given ListView. The first folder is handed back at once; a tapped
 * one is handed back and the list closed.
 */
public class ImgFolderList {

	public interface OnPickImageCallbackListener {
		void callback(FileTraversal fileTraversal);

		void bottomDown();
	}

	private Activity activity;
	private OnPickImageCallbackListener listener;
	private ListView listView;
	private ArrayList<FileTraversal> folders = new ArrayList<FileTraversal>();

	public ImgFolderList(Activity activity, OnPickImageCallbackListener listener, ListView listView) {
		this.activity = activity;
		this.listener = listener;
		this.listView = listView;
	}

	/** Looks for the pictures on a worker thread and shows the folders found. */
	public void retry() {
		// The walk covers the whole storage tree, so it runs off the UI thread; only show()
		// touches views.
		new Thread() {
			@Override
			public void run() {
				final ArrayList<FileTraversal> found = new ArrayList<FileTraversal>();
				walk(Environment.getExternalStorageDirectory(), found);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(found);
					}
				});
			}
		}.start();
	}

	private void show(ArrayList<FileTraversal> found) {
		// Replaced, not added to, so a second retry shows only the latest walk.
		folders = found;
		ArrayList<String> names = new ArrayList<String>();
		for (FileTraversal f : folders) {
			names.add(f.filename + " (" + f.filecontent.size() + ")");
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped folder is handed back before bottomDown, which closes the list.
				listener.callback(folders.get(position));
				listener.bottomDown();
			}
		});
		// Nothing is handed back when no folder holds a picture.
		if (!folders.isEmpty()) {
			listener.callback(folders.get(0));
		}
	}

	private static void walk(File dir, ArrayList<FileTraversal> found) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder or an I/O error; such a folder is skipped.
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		FileTraversal folder = new FileTraversal();
		folder.filename = dir.getName();
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				walk(f, found);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
				folder.filecontent.add(f.getAbsolutePath());
			}
		}
		// Added after its sub-folders were walked, so found lists deeper folders before their
		// parent.
		if (!folder.filecontent.isEmpty()) {
			found.add(folder);
		}
	}
}
