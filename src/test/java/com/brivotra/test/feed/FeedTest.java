package com.brivotra.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brivotra.activity.MainActivity;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.activity.WFX_MessageActivity;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxSendTypeActivity;
import com.brivotra.activity.WfxTypeinfoActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.myviews.ErroView;
import com.brivotra.test.AppTest;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mocuz.shiyen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** A tall screen, so a list's last row fits when the list is at its end. */
@Config(qualifiers = "h800dp")
public class FeedTest extends AppTest {

	private ActivityController<MainActivity> feed;

	/** Starts the launcher and waits for the hot list. */
	private MainActivity startFeed() {
		MainActivity.wfx_num = null;
		feed = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) feed.get().findViewById(R.id.recentMsg_viewPager);
		waitFor(() -> pager.getAdapter() != null);
		return feed.get();
	}

	private View page(int i) {
		ViewPager pager = (ViewPager) feed.get().findViewById(R.id.recentMsg_viewPager);
		return ((newWFX_PubuFragment.RecentMsgPagerAdapter) pager.getAdapter()).mViews.get(i);
	}

	private static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Drags the list at its end upwards, as a finger does. */
	private static void pullUp(ListView list, View pull) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	private static JsonObject firstPost() {
		return StubServer.state().getAsJsonArray("wfx_posts").get(0).getAsJsonObject();
	}

	@Test
	public void feedShowsHotListAdWaterfallAndTopics() {
		MainActivity main = startFeed();
		assertEquals("微分享", ((com.iapps.usecenter.view.TitleBar) main.findViewById(R.id.mytitlebar)).titleTV.getText().toString());
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		assertEquals(1 + 10, list.getAdapter().getCount());
		View row = row(list, 1);
		assertEquals("李四", text(row, R.id.wfx_item_author));
		assertEquals("新开的面馆，牛肉面不错[微笑]", text(row, R.id.wfx_item_msg));
		assertEquals("赞 6   评论 2", text(row, R.id.wfx_item_count));
		assertEquals(2, ((AdapterView<?>) row.findViewById(R.id.wfx_item_imgs)).getCount());
		View ad = page(1).findViewById(R.id.wfx_adv);
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		ad.performClick();
		assertEquals(FiveMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroup);
		tabs.getChildAt(0).performClick();
		ListView pubu = (ListView) page(0).findViewById(R.id.list);
		waitFor(() -> pubu.getAdapter() != null && pubu.getAdapter().getCount() == 10 + 1);
		assertEquals("新开的面馆，牛肉面不错[微笑]", text(row(pubu, 0), R.id.news_title));
		assertEquals("40", text(row(pubu, 0), R.id.tv_see));

		tabs.getChildAt(2).performClick();
		ListView topics = (ListView) page(2).findViewById(R.id.typeListView);
		assertEquals(3, topics.getAdapter().getCount());
		assertEquals("#随手拍", text(row(topics, 0), R.id.type_title));
		assertEquals("5", text(row(topics, 0), R.id.picnum));
		assertEquals("29", text(row(topics, 0), R.id.zannum));
	}

	@Test
	public void topicPageListsItsPostsAndPostsIntoIt() {
		startFeed();
		((RadioGroup) feed.get().findViewById(R.id.radioGroup)).getChildAt(2).performClick();
		row((ListView) page(2).findViewById(R.id.typeListView), 0).performClick();
		WFXTypeActivity topic = next(feed.get(), WFXTypeActivity.class);
		ListView list = (ListView) topic.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("随手拍", ((com.iapps.usecenter.view.TitleBar) topic.findViewById(R.id.mytitlebar)).titleTV.getText().toString());
		assertEquals("今天的晚霞", text(row(list, 0), R.id.wfx_item_msg));
		pullUp(list, topic.findViewById(R.id.pull));
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		topic.findViewById(R.id.tb_im_right).performClick();
		WfxSendTypeActivity send = next(topic, WfxSendTypeActivity.class);
		ListView types = (ListView) send.findViewById(R.id.wfx_send_types);
		assertEquals(1, types.getAdapter().getCount());
		assertEquals("随手拍", text(row(types, 0), R.id.tv_name));
	}

	@Test
	public void pagingStopsAtTheLastPage() {
		startFeed();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		pullUp(list, page(1).findViewById(R.id.pull));
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
		pullUp(list, page(1).findViewById(R.id.pull));
		assertEquals("亲，已经是最后一页啦！", ShadowToast.getTextOfLatestToast());

		((RadioGroup) feed.get().findViewById(R.id.radioGroup)).getChildAt(0).performClick();
		ListView pubu = (ListView) page(0).findViewById(R.id.list);
		waitFor(() -> pubu.getAdapter() != null && pubu.getAdapter().getCount() == 10 + 1);
		row(pubu, 10).performClick();
		waitFor(() -> pubu.getAdapter().getCount() == 12 + 1);
		row(pubu, 12).performClick();
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, row(pubu, 12).getVisibility());
	}

	@Test
	public void emptyTopicShowsTheErrorViewAndRetries() {
		JsonArray kept = new JsonArray();
		for (JsonElement e : StubServer.state().getAsJsonArray("wfx_posts"))
			if (!"13".equals(e.getAsJsonObject().get("typeid").getAsString())) kept.add(e);
		StubServer.state().add("wfx_posts", kept);
		Intent intent = new Intent().putExtra("typeid", "13").putExtra("title", "旅行");
		WFXTypeActivity topic = Robolectric.buildActivity(WFXTypeActivity.class, intent).setup().get();
		ErroView erro = (ErroView) topic.findViewById(R.id.myErroView);
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", erro.getText1().getText().toString());
		StubServer.reset();
		erro.getMyBtn().performClick();
		ListView list = (ListView) topic.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, erro.getVisibility());
	}

	@Test
	public void messageListOpensAMessagesPost() {
		signIn("zhangsan", "123456");
		WFX_MessageActivity messages = Robolectric.buildActivity(WFX_MessageActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.wfx_msg);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("回复你：人多吗", text(row(list, 0), R.id.msg_content));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.msg_prise).getVisibility());
		row(list, 0).performClick();
		WfxTypeinfoActivity detail = next(messages, WfxTypeinfoActivity.class);
		assertEquals("详情", detail.myTopBar.top_title.getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wfx_web)).getLastLoadedUrl().endsWith("mod=wfxdetail&tid=10"));
	}

	@Test
	public void waterfallCellOpensThePostsDetail() {
		startFeed();
		((RadioGroup) feed.get().findViewById(R.id.radioGroup)).getChildAt(0).performClick();
		ListView pubu = (ListView) page(0).findViewById(R.id.list);
		waitFor(() -> pubu.getAdapter() != null && pubu.getAdapter().getCount() > 1);
		row(pubu, 1).performClick();
		WfxinfoActivity detail = next(feed.get(), WfxinfoActivity.class);
		assertEquals("详情", detail.myTopBar.top_title.getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wfx_web)).getLastLoadedUrl().endsWith("mod=wfxdetail&tid=11"));
	}

	@Test
	public void newPostGoesToTheTopOfTheFeed() throws Exception {
		signIn("zhangsan", "123456");
		startFeed();
		feed.get().findViewById(R.id.tb_im_right).performClick();
		WfxSendActivity send = next(feed.get(), WfxSendActivity.class);
		ListView types = (ListView) send.findViewById(R.id.wfx_send_types);
		assertEquals(3, types.getAdapter().getCount());
		send.myTopBar.tv_submit.performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		assertEquals(12, StubServer.state().getAsJsonArray("wfx_posts").size());

		type(send, R.id.wfx_send_text, "今天吃火锅");
		types.performItemClick(row(types, 1), 1, 1);
		send.findViewById(R.id.wfx_send_addimg).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(ImgFolderActivity.class.getName(), pick.getComponent().getClassName());
		File pic = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] {1, 2, 3});
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(pic.getPath());
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImgFolderActivity.PHOTOS_ARRAYLIST, picked));
		send.myTopBar.tv_submit.performClick();
		waitFor(() -> send.isFinishing());
		assertEquals("今天吃火锅", firstPost().get("message").getAsString());
		assertEquals("12", firstPost().get("typeid").getAsString());
		assertEquals(1, firstPost().getAsJsonArray("imgs").size());

		feed.pause().resume();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		waitFor(() -> "今天吃火锅".equals(text(row(list, 1), R.id.wfx_item_msg)));
		assertEquals("zhangsan", text(row(list, 1), R.id.wfx_item_author));
	}

	@Test
	public void postPicturesShowFullSize() {
		startFeed();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		AdapterView<?> grid = (AdapterView<?>) row(list, 1).findViewById(R.id.wfx_item_imgs);
		grid.performItemClick(null, 1, 1);
		ViewPagerActivity big = next(feed.get(), ViewPagerActivity.class);
		ViewPager pager = (ViewPager) big.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("(2/2)", text(pager.getChildAt(pager.getChildCount() - 1), R.id.count));
	}

	@Test
	public void newMessageRowShowsTheCountAndHides() {
		signIn("zhangsan", "123456");
		startFeed();
		View noti = page(1).findViewById(R.id.wfx_noti_ly);
		waitFor(() -> noti.getVisibility() == View.VISIBLE);
		assertEquals("2个新消息", text(page(1), R.id.wfx_noti_count));
		((View) noti.getParent()).performClick();
		assertEquals(View.GONE, noti.getVisibility());
		ListView messages = (ListView) next(feed.get(), WFX_MessageActivity.class).findViewById(R.id.wfx_msg);
		waitFor(() -> messages.getAdapter() != null);

		startFeed();
		waitFor(() -> "0".equals(MainActivity.wfx_num));
		assertEquals(View.GONE, page(1).findViewById(R.id.wfx_noti_ly).getVisibility());
	}
}
