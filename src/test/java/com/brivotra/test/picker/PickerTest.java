/*
 * Robolectric tests that write blank PNGs to external storage, open the picture picker with a pick
 * limit, tick grid boxes and open the detail preview, then check the button labels, the refusal
 * dialogs and the path list handed back. open must run before any grid helper, since it writes the
 * pictures and fills the grid. preview reads the activity the last click started and builds it
 * from a parcelled copy of its intent. back finishes that detail screen and feeds its result to
 * the picker, so ticks made in the preview reach the grid.
 */
package com.brivotra.test.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.brivotra.test.AppTest;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.brivotra.utils.picselect.core.ui.activity.ImageDetailActivity;
import com.mocuz.shiyen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Native graphics, as the start runs the picker. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest extends AppTest {

	/**
	 * Absolute paths set by open: a is 200x150, b is 100x100, small is 120x90, d is 300x300 in a
	 * second folder.
	 */
	private String a, b, small, d;

	/**
	 * Writes a blank w by h PNG under the given external-storage folder and returns its absolute
	 * path; mkdirs also creates missing parents and leaves an existing folder as it is.
	 */
	private static String png(String folder, String name, int w, int h) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	/** Opens the picker for n pictures over two folders; it shows DCIM/Camera (a, b, small) first. */
	private ImgFolderActivity open(int n) throws Exception {
		a = png("DCIM/Camera", "a.png", 200, 150);
		b = png("DCIM/Camera", "b.png", 100, 100);
		small = png("DCIM/Camera", "c.png", 120, 90);
		d = png("Pictures", "d.png", 300, 300);
		Intent intent = new Intent().putExtra(ImgFolderActivity.COLUMN_NUMBER, n);
		ImgFolderActivity picker = Robolectric.buildActivity(ImgFolderActivity.class, intent).setup().get();
		// Waits until the grid has at least one child, so no test touches a box before the
		// pictures are shown.
		waitFor(() -> grid(picker).getChildCount() > 0);
		return picker;
	}

	private static GridView grid(Activity picker) {
		GridView grid = (GridView) picker.findViewById(R.id.gridView1);
		// Every call measures and lays out the grid at 480x800 so it creates its child views;
		// without this its child count stays zero.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	private static CheckBox box(Activity picker, int i) {
		// i is the child index in the grid; in DCIM/Camera, 0 is a, 1 is b and 2 is small.
		return (CheckBox) grid(picker).getChildAt(i).findViewById(R.id.img_item_check);
	}

	/** The intent as the other activity gets it (extras copied through a Parcel). */
	private static Intent across(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		// Rewinds the parcel so the read starts at the first written byte.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	private static ImageDetailActivity preview(Activity picker) {
		Intent started = shadowOf(picker).getNextStartedActivity();
		// Takes the activity the last click started, checking it is the detail screen.
		assertEquals(ImageDetailActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ImageDetailActivity.class, across(started)).setup().get();
	}

	private static void back(Activity picker, ImageDetailActivity detail, int viewId) {
		// A viewId of 0 means the hardware back key, sent as a down then an up event; any other id
		// is a view to click.
		if (viewId == 0) {
			detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			detail.findViewById(viewId).performClick();
		}
		assertTrue(detail.isFinishing());
		Intent result = across(shadowOf(detail).getResultIntent());
		// Delivers the detail's result to the picker as an OK result for its request to the detail
		// screen.
		shadowOf(picker).receiveResult(new Intent(picker, ImageDetailActivity.class), Activity.RESULT_OK, result);
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id), id);
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<String> result(Activity activity) {
		// The result code must be OK before the path list is read.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return (ArrayList<String>) shadowOf(activity).getResultIntent().getSerializableExtra(ImgFolderActivity.PHOTOS_ARRAYLIST);
	}

	@Test
	public void pickFromAFolderAndDoneReturnsThePaths() throws Exception {
		ImgFolderActivity picker = open(3);
		assertEquals(3, grid(picker).getChildCount());
		box(picker, 0).performClick();
		box(picker, 1).performClick();
		assertEquals("完成(2/3)", text(picker, R.id.tb_tv_right));
		assertEquals("预览(2)", text(picker, R.id.preview));
		picker.findViewById(R.id.folder_select).performClick();
		ListView folders = (ListView) picker.findViewById(R.id.listView1);
		// Folder rows read "name (count)": Camera holds a, b and small, Pictures holds d.
		assertEquals("Camera (3)", folders.getAdapter().getItem(0));
		assertEquals("Pictures (1)", folders.getAdapter().getItem(1));
		// Switching to Pictures keeps the ticks already made, so Done returns a, b, d in the order
		// they were ticked.
		folders.performItemClick(null, 1, 1);
		assertEquals("Pictures", text(picker, R.id.folder_select));
		assertFalse(picker.findViewById(R.id.popup_view).isShown());
		assertEquals(1, grid(picker).getChildCount());
		box(picker, 0).performClick();
		picker.findViewById(R.id.tb_tv_right).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Arrays.asList(a, b, d), result(picker));
	}

	@Test
	public void smallPicturesAndMoreThanNAreRefused() throws Exception {
		// With a limit of 1: small is refused since its height of 90 is under 100, b at exactly
		// 100x100 is accepted, and a is refused as a second pick.
		ImgFolderActivity picker = open(1);
		box(picker, 2).performClick();
		assertEquals("亲!图片尺寸不能低于100*100哦!", dialog());
		assertFalse(box(picker, 2).isChecked());
		box(picker, 1).performClick();
		box(picker, 0).performClick();
		assertEquals("亲!最多只能选择1张图片哦!", dialog());
		assertFalse(box(picker, 0).isChecked());
		assertTrue(box(picker, 1).isChecked());
		assertEquals("完成(1/1)", text(picker, R.id.tb_tv_right));
	}

	@Test
	public void previewSelectBoxAndBackHandTheSelectionToTheGrid() throws Exception {
		ImgFolderActivity picker = open(2);
		box(picker, 0).performClick();
		// The preview of the chosen pictures: unticking there and going back unticks the grid.
		picker.findViewById(R.id.preview).performClick();
		ImageDetailActivity detail = preview(picker);
		// Opened from the preview button, the pages cover only the chosen pictures, so a alone
		// shows as 1/1.
		assertEquals("1/1", text(detail, R.id.mark_view));
		CheckBox select = (CheckBox) detail.findViewById(R.id.check_box_select);
		assertTrue(select.isChecked());
		select.performClick();
		assertEquals("完成(0/2)", text(detail, R.id.tb_tv_right));
		back(picker, detail, 0);
		assertFalse(box(picker, 0).isChecked());
		assertEquals("预览", text(picker, R.id.preview));
		// A tapped picture opens the folder's pages there; small ones and a third are refused.
		grid(picker).performItemClick(null, 2, 2);
		detail = preview(picker);
		assertEquals("3/3", text(detail, R.id.mark_view));
		select = (CheckBox) detail.findViewById(R.id.check_box_select);
		select.performClick();
		assertEquals("亲!图片尺寸不能低于100*100哦!", dialog());
		assertFalse(select.isChecked());
		back(picker, detail, R.id.back_layout);
		// Position 0 opens a; ticking it there gives 1 of the limit of 2.
		grid(picker).performItemClick(null, 0, 0);
		detail = preview(picker);
		select = (CheckBox) detail.findViewById(R.id.check_box_select);
		select.performClick();
		assertEquals("完成(1/2)", text(detail, R.id.tb_tv_right));
		back(picker, detail, 0);
		assertTrue(box(picker, 0).isChecked());
		assertEquals("预览(1)", text(picker, R.id.preview));
		// Done in the preview closes the picker too, handing back the selection.
		grid(picker).performItemClick(null, 1, 1);
		detail = preview(picker);
		((CheckBox) detail.findViewById(R.id.check_box_select)).performClick();
		back(picker, detail, R.id.tb_tv_right);
		assertTrue(picker.isFinishing());
		assertEquals(Arrays.asList(a, b), result(picker));
	}
}
