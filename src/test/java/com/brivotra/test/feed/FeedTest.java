/*
 * Covers the share feed on the launcher screen against the stub server. This takes in the 最新 list,
 * the 热门 waterfall in two columns, the topic list, paging, failure and retry, posting with a
 * picture, messages, the new-message row and receiver cleanup. Helpers reach into the view pager's
 * pages and the waterfall's view tree. Expected orders are computed from the stub server's own
 * post data with BY_TIME and BY_LIKES rather than written out. The feed field keeps the launcher's
 * controller, so tests can pause, resume or destroy the screen later.
 */
package com.brivotra.test.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.test.AppTest;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mocuz.shiyen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** A tall screen, so a list's last row fits when the list is at its end. */
@Config(qualifiers = "h800dp")
public class FeedTest extends AppTest {

	/**
	 * Set by startFeed and by the retry test. Pausing and resuming it stands for leaving the
	 * launcher and coming back.
	 */
	private ActivityController<MainActivity> feed;

	/** Starts the launcher and waits for the 最新 list. */
	private MainActivity startFeed() {
		// wfx_num is static, so a value left by an earlier test or an earlier start in the same
		// run would carry over. Clearing it makes each start begin without a count.
		MainActivity.wfx_num = null;
		feed = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) feed.get().findViewById(R.id.recentMsg_viewPager);
		// The pager's adapter is set only once the feed has loaded, so its presence is the signal
		// to go on.
		waitFor(() -> pager.getAdapter() != null);
		return feed.get();
	}

	private View page(int i) {
		ViewPager pager = (ViewPager) feed.get().findViewById(R.id.recentMsg_viewPager);
		// As the tests use them, page 0 holds the waterfall, page 1 the 最新 list and page 2 the
		// topic list.
		return ((newWFX_PubuFragment.RecentMsgPagerAdapter) pager.getAdapter()).mViews.get(i);
	}

	private static View row(AdapterView<?> list, int i) {
		// Each call builds a new row view with no convert view, so it reflects the adapter's data
		// rather than what is on screen. Header rows count in the position.
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Takes the next started intent, checks that it targets cls, and starts that activity so the
	 * test can go on inside it. It fails on null if nothing was started.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Drags the list at its end upwards, as a finger does. */
	private static void pullUp(ListView list, View pull) {
		list.setSelection(list.getCount() - 1);
		// Idling for 50 ms lets the selection move the list to its end before the drag. The drag
		// is the same 200-pixel upward pull on the pull container.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	private static JsonObject firstPost() {
		// The newest post sits at index 0 of the stub server's array; the posting test expects a
		// new post there.
		return StubServer.state().getAsJsonArray("wfx_posts").get(0).getAsJsonObject();
	}

	/** The waterfall's two columns. */
	private static ViewGroup column(XListView pubu, int i) {
		// Walks the waterfall's first child to its first child and takes child i, which is one
		// column. The footer is child 1 of that same first child, so a change in this nesting
		// breaks all three helpers.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) pubu.getChildAt(0)).getChildAt(0)).getChildAt(i);
	}

	private static int cells(XListView pubu) {
		return column(pubu, 0).getChildCount() + column(pubu, 1).getChildCount();
	}

	private static View footer(XListView pubu) {
		return ((ViewGroup) pubu.getChildAt(0)).getChildAt(1);
	}

	/** Switches to the waterfall (热门) and waits for its first page. */
	private XListView waterfall() {
		((RadioGroup) feed.get().findViewById(R.id.radioGroup)).getChildAt(0).performClick();
		XListView pubu = (XListView) page(0).findViewById(R.id.list);
		// One page of the waterfall is ten cells over both columns.
		waitFor(() -> cells(pubu) == 10);
		return pubu;
	}

	private static List<String> messages(ListView list) {
		List<String> out = new ArrayList<>();
		// Starts after the header rows, so index 0 of the result is the first post.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			out.add(text(row(list, i), R.id.wfx_item_msg));
		return out;
	}

	/** The posts' texts in an order, the first n. */
	private static List<String> posts(Comparator<JsonObject> order, int n) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : StubServer.state().getAsJsonArray("wfx_posts")) all.add(e.getAsJsonObject());
		all.sort(order);
		List<String> out = new ArrayList<>();
		for (JsonObject p : all.subList(0, n)) out.add(p.get("message").getAsString());
		return out;
	}

	/**
	 * Compares by likes, then by views, and reverses the whole order, so the most liked post comes
	 * first and ties go to more views.
	 */
	private static final Comparator<JsonObject> BY_LIKES = Comparator.comparingInt((JsonObject p) -> p.get("pratimes").getAsInt())
			.thenComparingInt(p -> p.get("views").getAsInt()).reversed();
	/**
	 * Datelines are compared as strings. This gives newest first only while every dateline keeps
	 * the same zero-padded layout.
	 */
	private static final Comparator<JsonObject> BY_TIME = Comparator.comparing((JsonObject p) -> p.get("dateline").getAsString()).reversed();

	@Test
	public void feedShowsHotListAdWaterfallAndTopics() {
		MainActivity main = startFeed();
		assertEquals("微分享", ((com.iapps.usecenter.view.TitleBar) main.findViewById(R.id.mytitlebar)).titleTV.getText().toString());
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		// One header row plus ten posts.
		assertEquals(1 + 10, list.getAdapter().getCount());
		// 最新: the newest first
		assertEquals(posts(BY_TIME, 10), messages(list));
		View row = row(list, 1);
		assertEquals("李四", text(row, R.id.wfx_item_author));
		assertEquals("新开的面馆，牛肉面不错[微笑]", text(row, R.id.wfx_item_msg));
		// The count line puts three spaces between the likes part and the comments part.
		assertEquals("赞 6   评论 2", text(row, R.id.wfx_item_count));
		assertEquals(2, ((AdapterView<?>) row.findViewById(R.id.wfx_item_imgs)).getCount());
		View ad = page(1).findViewById(R.id.wfx_adv);
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		// The ad starts FiveMainActivity once. The null that follows shows no second start
		// happened.
		ad.performClick();
		assertEquals(FiveMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());

		// 热门: the most liked first, in two columns side by side
		XListView pubu = waterfall();
		assertEquals(posts(BY_LIKES, 1).get(0), text(column(pubu, 0).getChildAt(0), R.id.news_title));
		assertEquals("80", text(column(pubu, 0).getChildAt(0), R.id.tv_see));
		assertEquals(posts(BY_LIKES, 2).get(1), text(column(pubu, 1).getChildAt(0), R.id.news_title));
		// Measured and laid out at exactly 480 by 800, the second column begins at 240, half the
		// width, so the two columns sit side by side in equal halves.
		pubu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pubu.layout(0, 0, 480, 800);
		assertEquals(240, column(pubu, 1).getLeft());
		// Both columns hold more than one cell, so the ten cells are spread over both columns
		// rather than stacked in one.
		assertTrue(column(pubu, 0).getChildCount() > 1 && column(pubu, 1).getChildCount() > 1);

		((RadioGroup) main.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
		ListView topics = (ListView) page(2).findViewById(R.id.typeListView);
		// Each topic row shows its title and two counts.
		assertEquals(3, topics.getAdapter().getCount());
		assertEquals("#随手拍", text(row(topics, 0), R.id.type_title));
		assertEquals("5", text(row(topics, 0), R.id.picnum));
		assertEquals("29", text(row(topics, 0), R.id.zannum));
	}

	@Test
	public void waterfallCellsTakeTheirPicturesProportions() throws Exception {
		startFeed();
		XListView pubu = waterfall();
		// the most liked post's first picture, as the data file gives its size
		JsonObject size = StubServer.state().getAsJsonObject("pictures").getAsJsonObject("snow");
		View pic = column(pubu, 0).getChildAt(0).findViewById(R.id.news_pic);
		assertEquals(pic.getLayoutParams().width * size.get("height").getAsInt() / size.get("width").getAsInt(), pic.getLayoutParams().height);
		// The served PNG must match the recorded size, so the ratio checked above matches the real
		// image.
		BufferedImage served = ImageIO.read(new ByteArrayInputStream(get(StubServer.start() + "/img/snow.png")));
		assertEquals(size.get("width").getAsInt(), served.getWidth());
		assertEquals(size.get("height").getAsInt(), served.getHeight());
	}

	@Test
	public void retryAfterAFailedFirstLoadBuildsTheTabs() {
		// The server property is pointed at a local port where the first load fails. It is pointed
		// back at the stub server before the retry.
		System.setProperty("shiyen.server", "http://127.0.0.1:9");
		MainActivity.wfx_num = null;
		feed = Robolectric.buildActivity(MainActivity.class).setup();
		ErroView erro = (ErroView) feed.get().findViewById(R.id.myErroView);
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals("网络链接不正常，请查看您的网络链接", erro.getText1().getText().toString());
		System.setProperty("shiyen.server", StubServer.start());
		// The retry must build the pager that the failed first load never built.
		erro.getMyBtn().performClick();
		ViewPager pager = (ViewPager) feed.get().findViewById(R.id.recentMsg_viewPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(posts(BY_TIME, 10), messages((ListView) page(1).findViewById(R.id.myListView)));
	}

	@Test
	public void topicPageListsItsPostsAndPostsIntoIt() {
		signIn("zhangsan", "123456");
		// 随手拍 with two pages
		JsonArray posts = StubServer.state().getAsJsonArray("wfx_posts");
		// Seven copies of the last post keep its topic and get ids 100 to 106 and later datelines.
		// This gives 随手拍 twelve posts, enough for a second page of two.
		for (int i = 0; i < 7; i++) {
			JsonObject p = posts.get(posts.size() - 1).getAsJsonObject().deepCopy();
			p.addProperty("id", 100 + i);
			p.addProperty("dateline", "2026-11-0" + (i + 1) + " 10:00");
			posts.add(p);
		}
		startFeed();
		((RadioGroup) feed.get().findViewById(R.id.radioGroup)).getChildAt(2).performClick();
		row((ListView) page(2).findViewById(R.id.typeListView), 0).performClick();
		Intent open = shadowOf(feed.get()).getNextStartedActivity();
		ActivityController<WFXTypeActivity> c = Robolectric.buildActivity(WFXTypeActivity.class, open).setup();
		WFXTypeActivity topic = c.get();
		ListView list = (ListView) topic.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("随手拍", ((com.iapps.usecenter.view.TitleBar) topic.findViewById(R.id.mytitlebar)).titleTV.getText().toString());
		assertEquals("今天的晚霞", text(row(list, 0), R.id.wfx_item_msg));
		// The first pull fails while the server is down. The next pull asks for the same page
		// again and reaches twelve rows.
		withServerDown(() -> {
			pullUp(list, topic.findViewById(R.id.pull));
			waitFor(() -> topic.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
		});
		pullUp(list, topic.findViewById(R.id.pull));
		waitFor(() -> list.getAdapter().getCount() == 12);
		pullUp(list, topic.findViewById(R.id.pull));
		// A third pull only shows the last-page toast.
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		// each tap of the camera offers the topic once
		topic.findViewById(R.id.tb_im_right).performClick();
		topic.findViewById(R.id.tb_im_right).performClick();
		shadowOf(topic).getNextStartedActivity();
		WfxSendTypeActivity send = next(topic, WfxSendTypeActivity.class);
		ListView types = (ListView) send.findViewById(R.id.wfx_send_types);
		assertEquals(1, types.getAdapter().getCount());
		assertEquals("随手拍", text(row(types, 0), R.id.tv_name));
		type(send, R.id.wfx_send_text, "公园的银杏");
		send.myTopBar.tv_submit.performClick();
		waitFor(() -> send.isFinishing());
		// back on the topic: page 1 again, the new post on top, paging on
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 10 && "公园的银杏".equals(text(row(list, 0), R.id.wfx_item_msg)));
		pullUp(list, topic.findViewById(R.id.pull));
		waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void pagingStopsAtTheLastPage() {
		startFeed();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		pullUp(list, page(1).findViewById(R.id.pull));
		// One pull brings the 最新 list from ten to twelve posts, and a further pull only toasts.
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
		pullUp(list, page(1).findViewById(R.id.pull));
		assertEquals("亲，已经是最后一页啦！", ShadowToast.getTextOfLatestToast());

		XListView pubu = waterfall();
		// The waterfall pages through its footer. At the last page the footer toasts and hides
		// itself.
		footer(pubu).performClick();
		waitFor(() -> cells(pubu) == 12);
		footer(pubu).performClick();
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer(pubu).getVisibility());
		// pulled down from the top it starts again at page 1
		pubu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		pubu.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> cells(pubu) == 10 && footer(pubu).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aFailedPageIsAskedForAgainAndAnUpdateStartsAtPageOne() {
		startFeed();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		withServerDown(() -> {
			pullUp(list, page(1).findViewById(R.id.pull));
			waitFor(() -> feed.get().findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
		});
		// After the failed page, a pull fetches that page again.
		pullUp(list, page(1).findViewById(R.id.pull));
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
		android.widget.ListAdapter before = list.getAdapter();
		// The "broad_update_WFX" broadcast replaces the list's adapter and reloads page one in
		// time order.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("broad_update_WFX"));
		waitFor(() -> list.getAdapter() != before);
		assertEquals(posts(BY_TIME, 10), messages(list));
	}

	@Test
	public void screensLeaveNoReceiverBehind() {
		// Counts the receivers registered on the application before and after starting and
		// destroying the launcher and a topic screen. Equal counts mean both screens unregister on
		// destroy.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		startFeed();
		feed.pause().stop().destroy();
		Intent topic = new Intent().putExtra("typeid", "12").putExtra("title", "随手拍");
		Robolectric.buildActivity(WFXTypeActivity.class, topic).setup().pause().stop().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void emptyTopicShowsTheErrorViewAndRetries() {
		// Every post of topic 13 is removed, so that topic's screen gets an empty answer and shows
		// "暂无数据".
		JsonArray kept = new JsonArray();
		for (JsonElement e : StubServer.state().getAsJsonArray("wfx_posts"))
			if (!"13".equals(e.getAsJsonObject().get("typeid").getAsString())) kept.add(e);
		StubServer.state().add("wfx_posts", kept);
		Intent intent = new Intent().putExtra("typeid", "13").putExtra("title", "旅行");
		WFXTypeActivity topic = Robolectric.buildActivity(WFXTypeActivity.class, intent).setup().get();
		ErroView erro = (ErroView) topic.findViewById(R.id.myErroView);
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", erro.getText1().getText().toString());
		// After resetting the stub data, the retry shows the topic's three posts and hides the
		// error view.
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
		// The message list shows three entries, and the second entry shows its prise view.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("回复你：人多吗", text(row(list, 0), R.id.msg_content));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.msg_prise).getVisibility());
		// Tapping the first message opens the detail for tid 10, which loads the wfxdetail URL and
		// shows the reply among the post's comments.
		row(list, 0).performClick();
		WfxTypeinfoActivity detail = next(messages, WfxTypeinfoActivity.class);
		assertEquals("详情", detail.myTopBar.top_title.getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wfx_web)).getLastLoadedUrl().endsWith("mod=wfxdetail&tid=10"));
		assertTrue(page((WebView) detail.findViewById(R.id.wfx_web)).contains("<li>wangwu：人多吗</li>"));
	}

	@Test
	public void waterfallCellOpensThePostsWebPage() {
		startFeed();
		XListView pubu = waterfall();
		// The first cell of the right column is the second most liked post. Its detail page shows
		// author, time, topic, message, picture and counts.
		column(pubu, 1).getChildAt(0).performClick();
		WfxinfoActivity detail = next(feed.get(), WfxinfoActivity.class);
		assertEquals("详情", detail.myTopBar.top_title.getText().toString());
		String html = page((WebView) detail.findViewById(R.id.wfx_web));
		assertTrue(html.contains("<p class=\"author\">wangwu · 2026-12-03 19:00 · #美食</p><p class=\"message\">手抓羊肉[流泪]太香了</p>"));
		assertTrue(html.contains("/img/mutton.png\"><p class=\"count\">赞 10 评论 0</p>"));
	}

	@Test
	public void newPostGoesToTheTopOfTheFeed() throws Exception {
		signIn("zhangsan", "123456");
		startFeed();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		pullUp(list, page(1).findViewById(R.id.pull));
		// The list is paged to thirteen rows first, so the later reload back to eleven is visible.
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
		feed.get().findViewById(R.id.tb_im_right).performClick();
		WfxSendActivity send = next(feed.get(), WfxSendActivity.class);
		ListView types = (ListView) send.findViewById(R.id.wfx_send_types);
		assertEquals(3, types.getAdapter().getCount());
		// An empty submit only toasts; the stub server still holds twelve posts.
		send.myTopBar.tv_submit.performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		assertEquals(12, StubServer.state().getAsJsonArray("wfx_posts").size());

		type(send, R.id.wfx_send_text, "今天吃火锅");
		// The row at position 1 belongs to topic "12", which the stored post is expected to carry.
		types.performItemClick(row(types, 1), 1, 1);
		send.findViewById(R.id.wfx_send_addimg).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(ImgFolderActivity.class.getName(), pick.getComponent().getClassName());
		File pic = File.createTempFile("pic", ".png");
		// A 50 by 80 PNG comes back as the picker's result under PHOTOS_ARRAYLIST.
		ImageIO.write(new BufferedImage(50, 80, BufferedImage.TYPE_INT_RGB), "png", pic);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(pic.getPath());
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImgFolderActivity.PHOTOS_ARRAYLIST, picked));
		send.myTopBar.tv_submit.performClick();
		waitFor(() -> send.isFinishing());
		assertEquals("今天吃火锅", firstPost().get("message").getAsString());
		assertEquals("12", firstPost().get("typeid").getAsString());
		// the picture as sent, at its address
		String name = firstPost().getAsJsonArray("imgs").get(0).getAsString();
		// The stored post names its picture, and the server returns the same bytes the file held.
		assertArrayEquals(Files.readAllBytes(pic.toPath()), get(StubServer.start() + "/img/" + name + ".png"));

		// back on the feed the 最新 list reloads once, the new post on top, not on every later return
		feed.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 1 + 10);
		assertEquals("今天吃火锅", text(row(list, 1), R.id.wfx_item_msg));
		pullUp(list, page(1).findViewById(R.id.pull));
		waitFor(() -> list.getAdapter().getCount() == 1 + 13);
		feed.pause().resume();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1 + 13, list.getAdapter().getCount());

		// liked by nobody yet, the new post comes on the waterfall's last page, its cell shaped as its picture
		XListView pubu = waterfall();
		footer(pubu).performClick();
		waitFor(() -> cells(pubu) == 13);
		View cell = null;
		for (int c = 0; c < 2; c++)
			for (int i = 0; i < column(pubu, c).getChildCount(); i++)
				if ("今天吃火锅".equals(text(column(pubu, c).getChildAt(i), R.id.news_title))) cell = column(pubu, c).getChildAt(i);
		View img = cell.findViewById(R.id.news_pic);
		// The new post is on the waterfall's last page, and its cell keeps the picture's 80 to 50
		// proportion, computed the same way as for the stub pictures.
		assertEquals(img.getLayoutParams().width * 80 / 50, img.getLayoutParams().height);
	}

	@Test
	public void postPicturesShowFullSize() {
		startFeed();
		ListView list = (ListView) page(1).findViewById(R.id.myListView);
		// The post's row is found by its text plus one for the header, rather than by a fixed
		// position.
		int noodles = 1 + messages(list).indexOf("新开的面馆，牛肉面不错[微笑]");
		AdapterView<?> grid = (AdapterView<?>) row(list, noodles).findViewById(R.id.wfx_item_imgs);
		// Tapping the second of two pictures opens the viewer at index 1 with two pages, and the
		// last pager child shows the counter "(2/2)".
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
		// The row shows the number of new messages.
		assertEquals("2个新消息", text(page(1), R.id.wfx_noti_count));
		((View) noti.getParent()).performClick();
		assertEquals(View.GONE, noti.getVisibility());
		ListView messages = (ListView) next(feed.get(), WFX_MessageActivity.class).findViewById(R.id.wfx_msg);
		waitFor(() -> messages.getAdapter() != null);

		// After the messages have been viewed, a new start sets wfx_num to "0", and the row stays
		// hidden.
		startFeed();
		waitFor(() -> "0".equals(MainActivity.wfx_num));
		assertEquals(View.GONE, page(1).findViewById(R.id.wfx_noti_ly).getVisibility());
	}

	@Test
	public void postAndShareButtonsCarryAWord() throws Exception {
		// Each of the two button images must use more than two distinct colours.
		for (String name : new String[] {"wfx_camero", "top_bar_share"}) {
			BufferedImage img = ImageIO.read(new File("src/main/res/drawable/" + name + ".png"));
			java.util.Set<Integer> colours = new java.util.HashSet<>();
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++) colours.add(img.getRGB(x, y));
			assertTrue(name, colours.size() > 2);
		}
	}
}
