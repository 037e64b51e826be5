/*
 * Gives a grid one folder's picture paths. Each cell inflates img_item, ticks its check box when
 * its path is in the selection list the caller passed in, and asks an ImageFetcher to load the
 * picture at 200. A tap on the box hands its position and the box to the callback, which decides
 * what the selection becomes.
 */
package com.brivotra.utils.picselect.core.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brivotra.utils.picselect.core.util.bitmap.ImageFetcher;
import com.mocuz.shiyen.R;

import java.util.ArrayList;
import java.util.List;

/** The grid of one folder's pictures, each with a check box ticked while it is in the selection. */
public class ImgsAdapter extends BaseAdapter {

	/** Told when a picture's check box is tapped (the box already shows the new state). */
	public interface OnItemClickClass {
		void OnItemClick(int position, CheckBox mCheckBox);
	}

	public List<String> data;
	private Context context;
	private OnItemClickClass onItemClickClass;
	private ArrayList<String> selectedList;
	private ImageFetcher imageFetcher;

	public ImgsAdapter(Context context, List<String> data, OnItemClickClass onItemClickClass, ArrayList<String> selectedList) {
		this.context = context;
		// The paths are copied, so later changes to the caller's list don't alter this grid's
		// count or items.
		this.data = new ArrayList<String>(data);
		this.onItemClickClass = onItemClickClass;
		// The caller's list itself is kept, not copied. getView reads it on each bind, so changes
		// the callback makes show the next time a cell is drawn.
		this.selectedList = selectedList;
		imageFetcher = new ImageFetcher(context, 200);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.img_item, parent, false);
		}
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.img_item_check);
		// This is set on every bind because a reused cell still carries the tick of the picture it
		// showed before.
		checkBox.setChecked(selectedList.contains(data.get(position)));
		// A new listener on each bind keeps position tied to the picture this cell shows now.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickClass.OnItemClick(position, checkBox);
			}
		});
		imageFetcher.loadImage(data.get(position), (ImageView) convertView.findViewById(R.id.img_item_image));
		return convertView;
	}
}
