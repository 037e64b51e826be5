/*
 * Drives the app's dialogs inside Robolectric activities and checks what each one hands to its
 * callback. Every callback event is recorded as a string in the shared calls list, so comparing
 * that list's toString shows both which buttons fired and in what order. The exchange dialog tests
 * cover the phone and address it passes on, its validation toasts, and how a later instance comes
 * up pre-filled. The delete dialog tests cover its texts, its no button and its select box. The
 * recording dialog test covers its animation and its end and cancel buttons.
 */
package com.brivotra.test.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brivotra.dialog.DuiHuanDialog;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.LuyinDialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.test.AppTest;
import com.mocuz.shiyen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends AppTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each of the three callback methods records one entry. The two-argument form joins phone and
	 * address with a bar, so one entry carries both and the first test can compare them in a
	 * single string.
	 */
	private final CallBackForDialog callBack = new CallBackForDialog() {
		public void yes_click() {
			calls.add("yes");
		}

		public void yes_click(String telNum, String adress) {
			calls.add(telNum + "|" + adress);
		}

		public void no_click() {
			calls.add("no");
		}
	};

	/**
	 * setup() takes a fresh activity through create, start and resume, giving each dialog a live
	 * window to attach to. Every call yields a new activity.
	 */
	private static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The cast fails if the id names a view that is not a TextView. The call fails on null if the
	 * dialog's layout has no view with that id.
	 */
	private static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	@Test
	public void exchangeDialogHandsOnThePhoneAndAddress() {
		DuiHuanDialog d = new DuiHuanDialog(host(), android.R.style.Theme_Dialog);
		d.setCallBackForDialog(callBack);
		type(d, R.id.dh_telnum, "13800138000");
		type(d, R.id.dh_adress, "大武口区朝阳街1号");
		d.findViewById(R.id.dh_submit).performClick();
		// A valid submit dismisses the dialog itself, as well as calling back once with both
		// fields.
		assertFalse(d.isShowing());
		assertEquals("[13800138000|大武口区朝阳街1号]", calls.toString());
	}

	@Test
	public void exchangeDialogRefusesAnEmptyOrMalformedPhoneAndRemembersAGoodOne() {
		DuiHuanDialog d = new DuiHuanDialog(host(), android.R.style.Theme_Dialog);
		d.setCallBackForDialog(callBack);
		// With nothing typed, the only feedback is the empty-phone toast.
		d.findViewById(R.id.dh_submit).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// This number has eleven digits and is still expected to be refused with the format toast,
		// so length alone does not pass the check.
		type(d, R.id.dh_telnum, "12800138000");
		d.findViewById(R.id.dh_submit).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the dialog or reaches the callback.
		assertTrue(d.isShowing());
		assertTrue(calls.isEmpty());
		type(d, R.id.dh_telnum, "15800001111");
		type(d, R.id.dh_adress, "惠农区");
		d.findViewById(R.id.dh_submit).performClick();

		// A new dialog on a different activity shows the last accepted phone and address. The
		// values therefore outlive both the first dialog and its activity.
		DuiHuanDialog again = new DuiHuanDialog(host(), android.R.style.Theme_Dialog);
		assertEquals("15800001111", ((TextView) again.findViewById(R.id.dh_telnum)).getText().toString());
		assertEquals("惠农区", ((TextView) again.findViewById(R.id.dh_adress)).getText().toString());
		// Close dismisses the dialog. This test does not check the callback list afterwards.
		again.findViewById(R.id.dh_close).performClick();
		assertFalse(again.isShowing());
	}

	/**
	 * Each call builds a new dialog wired to a callback that records "yes " or "no " followed by
	 * the message passed in. The tests read that message as the state of the select box.
	 */
	private Game_DelApk_Dialog delDialog() {
		Game_DelApk_Dialog d = new Game_DelApk_Dialog(host(), android.R.style.Theme_Dialog);
		d.setCallBackDialog(new CallBackDialog() {
			public void yes_btn(String msg) {
				calls.add("yes " + msg);
			}

			public void no_btn(String msg) {
				calls.add("no " + msg);
			}
		});
		return d;
	}

	@Test
	public void deleteDialogShowsItsTextsAndAnswers() {
		Game_DelApk_Dialog d = delDialog();
		d.setMyTitile("删除游戏");
		d.setMyContent("确定删除沙湖消消乐？");
		d.setTwo_btn("删除", "保留");
		assertEquals("删除游戏", ((TextView) d.findViewById(R.id.msg_title)).getText().toString());
		assertEquals("确定删除沙湖消消乐？", ((TextView) d.findViewById(R.id.msg_neirong)).getText().toString());
		assertEquals("保留", ((TextView) d.findViewById(R.id.no_btn)).getText().toString());
		d.findViewById(R.id.no_btn).performClick();
		assertFalse(d.isShowing());
		// The no button passes an empty message, hence the trailing space.
		assertEquals("[no ]", calls.toString());
	}

	@Test
	public void deleteDialogSelectBoxReachesTheCallback() {
		Game_DelApk_Dialog d = delDialog();
		// Three fresh dialogs are confirmed in turn. The first is untouched and gives "yes 0". The
		// second is selected once, showing game_select and giving "yes 1". The third is toggled
		// twice, back to game_select_no, and gives "yes 0".
		d.findViewById(R.id.ye_btn).performClick();
		d = delDialog();
		d.getMsg_select().performClick();
		assertEquals(R.drawable.game_select, shadowOf(d.findViewById(R.id.msg_img).getBackground()).getCreatedFromResId());
		d.findViewById(R.id.ye_btn).performClick();
		d = delDialog();
		d.getMsg_select().performClick();
		d.getMsg_select().performClick();
		assertEquals(R.drawable.game_select_no, shadowOf(d.findViewById(R.id.msg_img).getBackground()).getCreatedFromResId());
		d.findViewById(R.id.ye_btn).performClick();
		assertEquals("[yes 0, yes 1, yes 0]", calls.toString());
	}

	@Test
	public void recordingDialogEndsOrCancels() {
		LuyinDialog d = new LuyinDialog(host(), android.R.style.Theme_Dialog);
		d.setCallBackForDialog(callBack);
		// The run view is animating as soon as the dialog is built, before any click.
		assertTrue(d.findViewById(R.id.runView).getAnimation() != null);
		// End dismisses the dialog, clears the animation and answers yes.
		d.findViewById(R.id.sayEnd).performClick();
		assertFalse(d.isShowing());
		assertNull(d.findViewById(R.id.runView).getAnimation());
		LuyinDialog c = new LuyinDialog(host(), android.R.style.Theme_Dialog);
		c.setCallBackForDialog(callBack);
		// Cancel on a second dialog answers no, so the list reads end first, then cancel.
		c.findViewById(R.id.sayCancle).performClick();
		assertEquals("[yes, no]", calls.toString());
	}
}
