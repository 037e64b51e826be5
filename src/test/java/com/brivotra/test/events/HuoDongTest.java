/*
 * Exercises the events list screen against the stub server. It covers the header grid of links,
 * the first page of ten events, paging by pulling up at the list's end, a failed page and its
 * retry, and where a tap on an event or a link leads. open() starts the screen and waits until
 * rows beyond the header exist. pullUp plays the finger gesture on the pull container. failAPullUp
 * performs that gesture with the server down and returns the error view for the retry tests.
 */
package com.brivotra.test.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.brivotra.huodong.HuoDongActivity;
import com.brivotra.huodong.HuoDongBean;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.test.AppTest;
import com.mocuz.shiyen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class HuoDongTest extends AppTest {

	/**
	 * The "title" extra becomes the top bar's title. The wait is for a count above one because
	 * position 0 is the header holding the grid.
	 */
	private HuoDongActivity open() {
		Intent intent = new Intent().putExtra("title", "福利活动");
		HuoDongActivity a = Robolectric.buildActivity(HuoDongActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		return a;
	}

	/** Pulls the list up at its end, as a finger does. */
	private static void pullUp(HuoDongActivity a) {
		ListView list = (ListView) a.findViewById(R.id.myListView);
		// The list is first moved to its last row and the main looper drained, so the list is at
		// its end when the drag starts.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = a.findViewById(R.id.myPullRefresh);
		// The drag goes to the pull container, not the list. It runs from y 300 to y 100, a
		// 200-pixel upward pull, and ends with an up event.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** Pulls the list up with the server out of reach; returns the error view that then shows. */
	private static View failAPullUp(HuoDongActivity a) {
		View erro = a.findViewById(R.id.myErroView);
		// The wait happens inside the down period, so the error view has appeared before the
		// server comes back.
		withServerDown(() -> {
			pullUp(a);
			waitFor(() -> erro.getVisibility() == View.VISIBLE);
		});
		return erro;
	}

	@Test
	public void eventsListShowsTheLinkGridAndTheFirstPage() {
		HuoDongActivity a = open();
		assertEquals("福利活动", a.myTopBar.top_title.getText().toString());
		ListView list = (ListView) a.findViewById(R.id.myListView);
		// One header row plus the ten events of page one.
		assertEquals(1 + 10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("端午包粽子大赛", text(row, R.id.huodong_title));
		assertEquals("活动时间:2024-01-01~2099-12-31", text(row, R.id.huodong_time));
		assertEquals("正在进行", text(row, R.id.huodong_flag));
		// A running event shows its join view selected. The next two rows show the ended and
		// not-yet-started labels in the same view.
		assertTrue(row.findViewById(R.id.huodong_join).isSelected());
		assertEquals("已经结束", text(list.getAdapter().getView(2, null, list), R.id.huodong_join));
		assertEquals("尚未开始", text(list.getAdapter().getView(3, null, list), R.id.huodong_join));
		GridView grid = (GridView) a.findViewById(R.id.gview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The grid shows exactly as many links as the stub server's link list holds.
		assertEquals(StubServer.state().getAsJsonArray("huodong_links").size(), grid.getAdapter().getCount());
		assertEquals("签到有礼", text(grid.getAdapter().getView(0, null, grid), R.id.conv_modelitem_title));
	}

	@Test
	public void pagingUpStopsAtTheLastPage() {
		HuoDongActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		pullUp(a);
		// The second page adds two events for twelve in all. Position 12 is therefore the last
		// event.
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
		assertEquals("冬日长跑", ((HuoDongBean) list.getAdapter().getItem(12)).getName());
		// At the last page pulling up asks for nothing more.
		pullUp(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1 + 12, list.getAdapter().getCount());
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.myPullRefresh));
		assertEquals(a.getString(R.string.lastpage), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void retryAfterAFailedPageStartsAgainAtPageOne() {
		HuoDongActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		View erro = failAPullUp(a);
		((com.brivotra.myviews.ErroView) erro).getMyBtn().performClick();
		waitFor(() -> erro.getVisibility() == View.GONE && list.getAdapter().getCount() == 1 + 10);
		assertEquals("端午包粽子大赛", ((HuoDongBean) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void aFailedPageIsAskedForAgain() {
		HuoDongActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		// After a failed page, the next pull still reaches the twelve-row state, so the failed
		// page is requested again rather than skipped.
		failAPullUp(a);
		pullUp(a);
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
	}

	@Test
	public void anEventOfTypeTwoOpensItsPageAndOthersTheThread() {
		HuoDongActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.myListView);
		// the header around the grid opens nothing
		list.performItemClick(list, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// The first event is of type two. It opens the event page with tid 3001, whose title is
		// the event name and whose web view shows markup built from the event's fields.
		list.performItemClick(list, 1, 1);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(HuoDongInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(3001, page.getIntExtra("tid", 0));
		HuoDongInfoActivity info = Robolectric.buildActivity(HuoDongInfoActivity.class, page).setup().get();
		assertEquals("端午包粽子大赛", info.myTopBar.top_title.getText().toString());
		String event = page((WebView) info.findViewById(R.id.wfx_web));
		assertTrue(event.contains("<h1>端午包粽子大赛</h1><p class=\"time\">活动时间:2024-01-01~2099-12-31</p>"));
		assertTrue(event.contains("/img/event_1.png\"><p class=\"state\">正在进行</p>"));

		// The second event opens the forum thread screen under the title "活动详情". That screen loads
		// the thread URL for tid 3002 and shows the thread's title and message.
		list.performItemClick(list, 2, 2);
		Intent thread = shadowOf(a).getNextStartedActivity();
		assertEquals(Bbs_Detial_Web_Acty.class.getName(), thread.getComponent().getClassName());
		Bbs_Detial_Web_Acty bbs = Robolectric.buildActivity(Bbs_Detial_Web_Acty.class, thread).setup().get();
		assertEquals("活动详情", bbs.myTopBar.top_title.getText().toString());
		assertTrue(shadowOf((WebView) bbs.findViewById(R.id.wfx_web)).getLastLoadedUrl().endsWith("mod=forum_thread&tid=3002"));
		assertTrue(page((WebView) bbs.findViewById(R.id.wfx_web)).contains("<h1>全民健步走报名帖</h1><p class=\"message\">三月每个周末早八点，人民广场集合出发。</p>"));

		// The grid: type "3" opens the page (as type "2"), "4" the thread, any other nothing.
		GridView grid = (GridView) a.findViewById(R.id.gview);
		grid.performItemClick(grid, 0, 0);
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(HuoDongInfoActivity.class.getName(), link.getComponent().getClassName());
		// A grid link of type "3" starts the event page with "type" set to "2".
		assertEquals("2", link.getStringExtra("type"));
		grid.performItemClick(grid, 1, 1);
		assertEquals(Bbs_Detial_Web_Acty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The link at position 3 starts nothing.
		grid.performItemClick(grid, 3, 3);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
