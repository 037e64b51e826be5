package com.brivotra.test.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.fivefold.activity.CardrightsActivity;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.fivefold.activity.FivelistInfoActivity;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.test.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mocuz.shiyen.R;
import com.pingplusplus.libone.PayActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Helpers of the card module's tests; the screens' static flags as in a fresh process. */
public abstract class CardTest extends AppTest {

	/**
	 * Static flags can outlive one test in the same run. Resetting them here keeps the tests
	 * independent of their order.
	 */
	@Before
	public void freshStatics() {
		FiveMainActivity.isopen = false;
		FiveMainActivity.needRe = false;
		FivelistInfoActivity.needFre = false;
		CardrightsActivity.buyDay = 0;
		// The payment screen answers "not paid" unless a test turns that on.
		PayActivity.answerPaidForTest(false);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start and resume, so the screen is live on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen the activity asked for last, as the host would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the started intent off the queue, so the next call sees the one after it. Fails if
		// nothing was started or a different screen was.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + " started, got " + intent);
		}
		return start(cls, intent);
	}

	static Intent withCard(Class<?> cls, CardInfo card) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		Bundle b = new Bundle();
		// Screens read the card from the extras under this key.
		b.putSerializable("ibean", card);
		return intent.putExtras(b);
	}

	/** The card as the server holds it, with a user's level and end. */
	static CardInfo card(String level, String endTime, String endStamp) {
		// Starts from the server's current card, so test changes to that state are carried over.
		// An empty end and a stamp of "0" are used for a card not yet opened.
		JsonObject c = StubServer.state().getAsJsonObject("card");
		CardInfo card = new Gson().fromJson(c, CardInfo.class);
		card.setLevel(level);
		card.setEnd_time(endTime);
		card.setEnd_timestemp(endStamp);
		return card;
	}

	/**
	 * A linear scan that returns the first match, or null when none matches. An element without
	 * the field throws.
	 */
	static JsonObject find(String key, String field, String value) {
		for (com.google.gson.JsonElement e : StubServer.state().getAsJsonArray(key))
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
		return null;
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the latest pop-up, once it shows the given text (null: any). */
	static String popup() {
		// Returns whatever message is showing at that moment. Use waitPopup when the text arrives
		// asynchronously or an earlier pop-up may still be up.
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.msg) != null);
		return ((TextView) dialog().findViewById(R.id.msg)).getText().toString();
	}

	static void waitPopup(String msg) {
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.msg) != null
				&& msg.equals(((TextView) dialog().findViewById(R.id.msg)).getText().toString()));
	}

	static void clickPopup(int id) {
		dialog().findViewById(id).performClick();
		// Settling lets the dismissal and any work posted by the click run.
		settle();
	}

	static String toast() {
		// Null if no toast was shown. An older toast stays the latest until a new one appears.
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Rows of a list, header rows left out. */
	static int rows(ListView list) {
		// The adapter's count includes header rows, which are not records.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** The user scrolls the list to its end and pulls it up. */
	static void pullUp(View pull, ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		// The always-true condition passes on its first check.
		waitFor(() -> true);
		// Pulling up is an upward drag from 300 to 60, or 240 px, at x = 50.
		drag(pull, 300, 60);
	}

	/** The user scrolls the list to its top and pulls it down. */
	static void pullDown(View pull, ListView list) {
		list.setSelection(0);
		waitFor(() -> true);
		drag(pull, 60, 300);
	}

	static void drag(View v, float fromY, float toY) {
		// All four events share one down time and are 50 ms apart, with the middle move at the
		// halfway point (180 when pulling up).
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
		settle();
	}

	/** Idles the main looper with the clock moving, so layouts and posted work run. */
	static void settle() {
		// The clock advances 100 ms, so work posted with short delays also runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up only 50 ms apart at the same point reads as a tap, not a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}
}
