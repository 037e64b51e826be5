/*
 * Exercises the card module from a customer's side under Robolectric. It covers the home with its
 * card and paged shop list, the by-day and filtered shop lists, and a shop's detail page with
 * praise, calls, sharing, a picture carousel and a map. It also covers opening a card, redeeming
 * codes, buying periods through the payment screen, and the rights page with its records and
 * periods. Tests act as a user would, clicking views and dragging lists, and sometimes edit the
 * stub server's JSON state first to create empty or missing data. Screens are chained with next,
 * payment results are fed back with pay, and static flags such as needRe and buyDay are checked to
 * see which screens were told to reload.
 */
package com.brivotra.test.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.brivotra.fivefold.activity.CardrightsActivity;
import com.brivotra.fivefold.activity.FiveAgreementActivity;
import com.brivotra.fivefold.activity.FiveBuyActivity;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.fivefold.activity.FiveMapActivity;
import com.brivotra.fivefold.activity.FiveOpenActivity;
import com.brivotra.fivefold.activity.FivePreferentialActivity;
import com.brivotra.fivefold.activity.FivelistInfoActivity;
import com.brivotra.fivefold.activity.FiveshopListActivity;
import com.brivotra.myviews.HorizontialListView;
import com.iapps.usecenter.acty.View_info_login;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mocuz.shiyen.R;
import com.pingplusplus.libone.PayActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import stubserver.StubServer;

public class CardUserTest extends CardTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Titles of the shop rows on screen. */
	static List<String> titles(ListView list) {
		// Lays the list out first so that its child views match the adapter; views without a title
		// are skipped.
		settle();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.five_m_list_title);
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	static FiveMainActivity home() {
		FiveMainActivity home = start(FiveMainActivity.class, new Intent());
		// The card name showing marks the home's data as loaded.
		waitFor(() -> "石嘴山五折卡".equals(text(home, R.id.five_cardname)));
		return home;
	}

	@Test
	public void homeShowsTheCardAndPagesShopsByTen() {
		signIn("zhangsan", "123456");
		FiveMainActivity home = home();
		assertEquals("zhangsan", text(home, R.id.five_name));
		// A signed-in user with a card sees the code and the card, and the login button is hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.five_code_bg).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.five_card_h).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.five_main_login).getVisibility());
		ListView list = home.findViewById(R.id.myListView);
		// Shops come ten to a page.
		assertEquals(10, rows(list));
		assertEquals("老马手抓羊肉", titles(list).get(0));
		// the last page has 3: paging stops there
		pullUp(home.findViewById(R.id.pull), list);
		waitFor(() -> rows(list) == 13);
		pullUp(home.findViewById(R.id.pull), list);
		assertEquals(13, rows(list));
		// the card opens the rights
		click(home, R.id.five_card);
		// Only the intent is checked; the rights screen is not started.
		assertEquals(CardrightsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signingInFromTheHomeReloadsItFromPageOne() {
		// Built with no one signed in, and its controller is kept so the screen can be paused and
		// resumed.
		ActivityController<FiveMainActivity> c = Robolectric.buildActivity(FiveMainActivity.class).setup();
		FiveMainActivity home = c.get();
		waitFor(() -> "石嘴山五折卡".equals(text(home, R.id.five_cardname)));
		ListView list = home.findViewById(R.id.myListView);
		View pull = home.findViewById(R.id.pull);
		pullUp(pull, list);
		waitFor(() -> rows(list) == 13);
		pullUp(pull, list);
		click(home, R.id.five_main_login);
		View_info_login login = next(home, View_info_login.class);
		type(login, R.id.login_username, "zhangsan");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		// Clearing the card name lets the wait below see the reload finish rather than the old
		// text.
		type(home, R.id.five_cardname, "");
		// Returning to the home after sign-in triggers the reload.
		c.pause().resume();
		// the reload ends with the card
		waitFor(() -> "石嘴山五折卡".equals(text(home, R.id.five_cardname)));
		assertEquals("zhangsan", text(home, R.id.five_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.five_code_bg).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.five_main_login).getVisibility());
		// After the reload the list starts again at page one, and paging still reaches thirteen.
		assertEquals(10, rows(list));
		pullUp(pull, list);
		waitFor(() -> rows(list) == 13);
	}

	@Test
	public void todaysShopsFollowTheChosenDay() {
		FivePreferentialActivity p = start(FivePreferentialActivity.class, withCard(FivePreferentialActivity.class, card("1", "", "0")));
		HorizontialListView days = p.findViewById(R.id.data_pick);
		ListView list = p.findViewById(R.id.myListView);
		// Waits until the day strip has its cells and the default list has loaded.
		waitFor(() -> days.getChildCount() > 3 && list.getAdapter().getCount() > 0);
		// Cell 0 is the all-days choice and cell 1 is today, so cell 3 is two days ahead.
		assertEquals("今天", ((TextView) days.getChildAt(1).findViewById(R.id.five_num)).getText().toString());
		LocalDate day = LocalDate.now().plusDays(2);
		List<String> expected = new ArrayList<>();
		// Expected shops come from the stub data: those whose week field, read as JSON text,
		// contains the ISO weekday number. For example, if that day is a Wednesday, the shops
		// whose week contains 3.
		for (JsonElement e : StubServer.state().getAsJsonArray("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (s.has("week") && s.get("week").toString().contains("" + day.getDayOfWeek().getValue()))
				expected.add(s.get("name").getAsString());
		}
		tapDay(days, 3);
		// Waiting for the first row's date as well rules out rows left over from the earlier list.
		waitFor(() -> rows(list) == expected.size()
				&& day.toString().equals(((TextView) list.getChildAt(0).findViewById(R.id.five_icon_time)).getText().toString()));
		assertEquals(expected, titles(list));
	}

	@Test
	public void todaysShopsFollowTheDayPickedWhileLoadingAndEmptyDays() {
		FivePreferentialActivity p = start(FivePreferentialActivity.class, withCard(FivePreferentialActivity.class, card("1", "", "0")));
		HorizontialListView days = p.findViewById(R.id.data_pick);
		ListView list = p.findViewById(R.id.myListView);
		waitFor(() -> days.getChildCount() > 3 && list.getAdapter().getCount() > 0);
		// 全部 still loading when the user picks another day: that day's shops show
		days.performItemClick(days.getChildAt(0), 0, 0);
		days.performItemClick(days.getChildAt(3), 3, 3);
		waitFor(() -> !dialog().isShowing());
		settle();
		assertEquals(LocalDate.now().plusDays(2).toString(), text(list.getChildAt(0), R.id.five_icon_time));
		// a day without shops leaves no rows behind
		for (JsonElement e : StubServer.state().getAsJsonArray("shops")) e.getAsJsonObject().remove("week");
		tapDay(days, 4);
		waitFor(() -> p.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
		assertEquals(List.of(), titles(list));
	}

	@Test
	public void shopListFiltersReachTheRequest() {
		FiveshopListActivity s = start(FiveshopListActivity.class,
				withCard(FiveshopListActivity.class, card("1", "", "0")).putExtra("type", 1));
		ListView list = s.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 5);
		assertEquals("经典美食", text(s, R.id.classification));
		// order: most praised first
		JsonObject top = null;
		for (JsonElement e : StubServer.state().getAsJsonArray("shops")) {
			JsonObject o = e.getAsJsonObject();
			if ("1".equals(o.get("category").getAsString()) && (top == null || o.get("praise_num").getAsInt() > top.get("praise_num").getAsInt())) top = o;
		}
		String most = top.get("name").getAsString();
		choose(s, R.id.order, 1);
		waitFor(() -> most.equals(titles(list).get(0)));
		assertEquals("被赞最多", text(s, R.id.order));
		// area: 惠农区 holds one shop of this category
		choose(s, R.id.rights, 2);
		waitFor(() -> rows(list) == 1);
		assertEquals("惠农区", text(s, R.id.rights));
		assertEquals("沙湖鱼头馆", titles(list).get(0));
	}

	@Test
	public void shopListShowsTheFilterPickedWhileLoadingAndEmptyResults() {
		FiveshopListActivity s = start(FiveshopListActivity.class,
				withCard(FiveshopListActivity.class, card("1", "", "0")).putExtra("type", 0));
		ListView list = s.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 10);
		// 经典美食 still loading when the user picks 休闲娱乐
		choose(s, R.id.classification, 1);
		click(s, R.id.classification);
		((ListView) s.findViewById(R.id.ListView1)).performItemClick(null, 2, 0);
		waitFor(() -> !dialog().isShowing());
		// The later choice wins, both in the label and in the four rows.
		assertEquals("休闲娱乐", text(s, R.id.classification));
		assertEquals(4, rows(list));
		// no shops for the next pick: no rows left behind
		StubServer.state().add("shops", new JsonArray());
		choose(s, R.id.classification, 3);
		waitFor(() -> s.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
		assertEquals(List.of(), titles(list));
	}

	/** A user's tap on a day, a while after the last one (not a double tap). */
	static void tapDay(HorizontialListView days, int position) {
		android.os.SystemClock.sleep(1000);
		View cell = days.getChildAt(position);
		// x is measured from the strip's left edge, because the tap is sent to the strip rather
		// than to the cell.
		tap(days, cell.getLeft() + cell.getWidth() / 2f, cell.getHeight() / 2f);
	}

	@Test
	public void todaysShopsWeekdaysAreChineseOnAnyPhone() {
		Locale before = Locale.getDefault();
		// An English default locale stands for a phone not set to Chinese; the old locale is
		// restored in finally.
		Locale.setDefault(Locale.ENGLISH);
		try {
			FivePreferentialActivity p = start(FivePreferentialActivity.class, withCard(FivePreferentialActivity.class, card("1", "", "0")));
			HorizontialListView days = p.findViewById(R.id.data_pick);
			waitFor(() -> days.getChildCount() > 7);
			// Cells 1 to 7 cover today to six days ahead, each labelled with the Chinese short
			// weekday name.
			for (int i = 1; i <= 7; i++)
				assertEquals(LocalDate.now().plusDays(i - 1).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA),
						((TextView) days.getChildAt(i).findViewById(R.id.five_mounth)).getText().toString());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void filtersAndDaysStartAgainAtPageOne() {
		FiveshopListActivity s = start(FiveshopListActivity.class,
				withCard(FiveshopListActivity.class, card("1", "", "0")).putExtra("type", 0));
		ListView list = s.findViewById(R.id.myListView);
		View pull = s.findViewById(R.id.pull);
		waitFor(() -> rows(list) == 10);
		pullUp(pull, list);
		waitFor(() -> rows(list) == 13);
		// A filter change after paging starts again at page one: thirteen rows, then five in
		// category 1, then ten again back in category 0.
		choose(s, R.id.classification, 1);
		waitFor(() -> rows(list) == 5);
		pullUp(pull, list);
		// In the five-row category a pull has no further page, so the test only waits for the
		// loading pop-up to close.
		waitFor(() -> !dialog().isShowing());
		choose(s, R.id.classification, 0);
		waitFor(() -> rows(list) == 10);
		pullUp(pull, list);
		waitFor(() -> rows(list) == 13);

		FivePreferentialActivity p = start(FivePreferentialActivity.class, withCard(FivePreferentialActivity.class, card("1", "", "0")));
		HorizontialListView days = p.findViewById(R.id.data_pick);
		ListView today = p.findViewById(R.id.myListView);
		View pull2 = p.findViewById(R.id.pull);
		waitFor(() -> days.getChildCount() > 3 && today.getAdapter().getCount() > 0);
		int oneDay = rows(today);
		// All days pages by ten; a single day returns to that day's row count, and going back to
		// all starts again at ten.
		tapDay(days, 0);
		waitFor(() -> rows(today) == 10);
		pullUp(pull2, today);
		waitFor(() -> rows(today) == 20);
		tapDay(days, 1);
		waitFor(() -> rows(today) == oneDay);
		pullUp(pull2, today);
		waitFor(() -> !dialog().isShowing());
		tapDay(days, 0);
		waitFor(() -> rows(today) == 10);
		pullUp(pull2, today);
		waitFor(() -> rows(today) == 20);
	}

	/**
	 * Opens the filter's dropdown, lets it lay out so its children exist, then clicks the row at
	 * the given position.
	 */
	static void choose(Activity a, int filter, int position) {
		click(a, filter);
		ListView l = a.findViewById(R.id.ListView1);
		settle();
		l.performItemClick(l.getChildAt(position), position, 0);
	}

	static FivelistInfoActivity detail(FiveMainActivity home) {
		ListView list = home.findViewById(R.id.myListView);
		settle();
		// Opens the first shop's detail from child 1 of the list and waits for that shop's name.
		list.getChildAt(1).performClick();
		FivelistInfoActivity d = next(home, FivelistInfoActivity.class);
		waitFor(() -> "老马手抓羊肉".equals(text(d, R.id.info_name)));
		return d;
	}

	@Test
	public void shopDetailPraisesCallsAndShares() {
		signIn("李四", "lisi888");
		FivelistInfoActivity d = detail(home());
		JsonObject shop = find("shops", "sid", "1");
		int praises = shop.get("praise_num").getAsInt();
		// The shop's three pictures fill the pager.
		assertEquals(3, ((ViewPager) d.findViewById(R.id.myPager)).getAdapter().getCount());
		// A basic card shows the buy-rights label.
		assertEquals("购买权益", text(d, R.id.info_h));
		assertEquals(shop.get("buy_num").getAsInt() + "人消费", text(d, R.id.info_castnum));
		click(d, R.id.info_castz);
		waitFor(() -> "点赞成功".equals(toast()));
		// A praise raises both the shown count and the server's count by one.
		assertEquals("" + (praises + 1), text(d, R.id.info_castz));
		assertEquals(praises + 1, shop.get("praise_num").getAsInt());
		click(d, R.id.info_call);
		// The call dialog holds one row for each of the shop's phone numbers.
		assertEquals(shop.getAsJsonArray("tel").size(), ((ViewGroup) dialog().findViewById(R.id.dia_ly)).getChildCount());
		dialog().dismiss();
		clickShare(d);
		// The share service keeps the last share, which the test reads back.
		UMSocialService.Share share = UMServiceFactory.getUMSocialService("com.umeng.share").getLastShare();
		assertEquals("老马手抓羊肉：持五折卡享指定菜品五折", share.title);
		assertTrue(share.targetUrl.endsWith("/card/shop/1"));
		assertTrue(share.image.getImageUrl().endsWith("/img/shop_1.png"));
		// a basic card: buying rights leads to the purchase screen
		click(d, R.id.info_h);
		assertEquals(FiveBuyActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void carouselShowsEveryPictureInTurn() throws Exception {
		FivelistInfoActivity d = start(FivelistInfoActivity.class, new Intent().putExtra("sid", "6"));
		ViewPager pager = d.findViewById(R.id.myPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(6, pager.getAdapter().getCount());
		// The timer's runnable is private; running it by hand makes one carousel tick without
		// waiting.
		java.lang.reflect.Field tick = FivelistInfoActivity.class.getDeclaredField("updateThread");
		tick.setAccessible(true);
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			((Runnable) tick.get(d)).run();
			shown.add(pager.getCurrentItem());
		}
		// Five ticks go 2, 3, 4, then back to 1 and 2; of the six pages, positions 0 and 5 are
		// never settled on.
		assertEquals(List.of(2, 3, 4, 1, 2), shown);
	}

	@Test
	public void carouselTimerEndsWithItsScreenAndShopsWithoutPicturesOpen() {
		// An empty picture list for shop 2 hides the pager.
		find("shops", "sid", "2").add("top_pic", new JsonArray());
		FivelistInfoActivity bare = start(FivelistInfoActivity.class, new Intent().putExtra("sid", "2"));
		waitFor(() -> "沙湖鱼头馆".equals(text(bare, R.id.info_name)));
		assertEquals(View.GONE, bare.findViewById(R.id.myPager).getVisibility());
		// a shop no longer there: the server's message, no crash
		start(FivelistInfoActivity.class, new Intent().putExtra("sid", "99"));
		waitFor(() -> "商家不存在".equals(toast()));
		// Threads alive now, so that only timers started from here on are counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<FivelistInfoActivity> c = Robolectric.buildActivity(FivelistInfoActivity.class, new Intent().putExtra("sid", "6")).setup();
		FivelistInfoActivity d = c.get();
		waitFor(() -> "欢乐KTV".equals(text(d, R.id.info_name)));
		// another shop screen closed: this one reloads on resume and keeps one timer
		type(d, R.id.info_name, "");
		FivelistInfoActivity.needFre = true;
		c.pause().resume();
		// After resuming there must be exactly one timer, not a second one beside the first.
		waitFor(() -> "欢乐KTV".equals(text(d, R.id.info_name)) && timers(before) == 1);
		c.pause().stop().destroy();
		// Destroying the screen must end its timer.
		waitFor(() -> timers(before) == 0);
	}

	/** Live timer threads started since the snapshot. */
	static long timers(Set<Thread> before) {
		// java.util.Timer threads are named Timer- followed by a number; those already in the
		// snapshot are skipped.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count();
	}

	static void clickShare(FivelistInfoActivity d) {
		((com.brivotra.myviews.TopBarCommonView) d.findViewById(R.id.myTopBar_msg)).tv_right_share.performClick();
		// The share sheet is the latest dialog, and its first entry is clicked as the share
		// target.
		ViewGroup sheet = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		sheet.getChildAt(0).performClick();
	}

	@Test
	public void praiseCountsOncePerUserAndDay() {
		signIn("李四", "lisi888");
		FiveMainActivity home = home();
		FivelistInfoActivity first = detail(home);
		// Both detail screens are opened before any praise, so both still offer it.
		FivelistInfoActivity second = detail(home);
		int praises = find("shops", "sid", "1").get("praise_num").getAsInt();
		click(first, R.id.info_castz);
		waitFor(() -> "点赞成功".equals(toast()));
		click(second, R.id.info_castz);
		// The second screen's request is refused by the server, and the count stays one higher.
		waitFor(() -> "您今天已经点过赞了".equals(toast()));
		assertEquals(praises + 1, find("shops", "sid", "1").get("praise_num").getAsInt());
		// a new visit shows it praised and sends nothing
		FivelistInfoActivity third = detail(home);
		click(third, R.id.info_castz);
		// The third screen already knows of the praise and answers with its own message, told
		// apart from the server's by the final full stop.
		assertEquals("您今天已经点过赞了。", toast());
		assertEquals(praises + 1, find("shops", "sid", "1").get("praise_num").getAsInt());
	}

	@Test
	public void openTheCard() {
		signIn("wangwu", "ww2024");
		FiveMainActivity home = home();
		// A user without a card gets the open button.
		assertEquals(View.VISIBLE, home.findViewById(R.id.five_main_open).getVisibility());
		click(home, R.id.five_main_open);
		FiveOpenActivity o = next(home, FiveOpenActivity.class);
		type(o, R.id.open_phone, "13712345678");
		type(o, R.id.open_name, "王五");
		type(o, R.id.open_age, "28");
		((RadioGroup) o.findViewById(R.id.open_sax)).getChildAt(1).performClick();
		click(o, R.id.five_open_check);
		click(o, R.id.sure);
		waitPopup("开卡成功");
		JsonObject c = find("cards", "uid", "1003");
		assertEquals("王五", c.get("name").getAsString());
		assertEquals("2", c.get("sex").getAsString());
		assertEquals("13712345678", c.get("phone").getAsString());
		clickPopup(R.id.sure);
		assertTrue(o.isFinishing());
		// needRe tells the home to reload when it shows again.
		assertTrue(FiveMainActivity.needRe);
	}

	@Test
	public void openingChecksItsFields() {
		signIn("wangwu", "ww2024");
		FiveOpenActivity o = start(FiveOpenActivity.class, withCard(FiveOpenActivity.class, card("1", "", "0")));
		click(o, R.id.sure);
		// Checks run in order: phone, name, agreement, name in Chinese, then a name of two or more
		// characters. A five-digit phone passes all of them and is refused only by the server.
		assertEquals("请输入您的电话号码！", popup());
		type(o, R.id.open_phone, "12345");
		click(o, R.id.sure);
		assertEquals("请输入您的姓名！", popup());
		type(o, R.id.open_name, "Wang");
		click(o, R.id.sure);
		assertEquals("请勾选五折卡协议！", popup());
		click(o, R.id.five_open_check);
		click(o, R.id.sure);
		assertEquals("姓名必须为中文汉字！", popup());
		type(o, R.id.open_name, "王");
		click(o, R.id.sure);
		assertEquals("姓名必须为2位以上中文汉字！", popup());
		type(o, R.id.open_name, "王五");
		click(o, R.id.sure);
		waitPopup("开卡失败：手机号码格式不正确");
		// A refusal creates no card.
		assertEquals(null, find("cards", "uid", "1003"));
	}

	@Test
	public void redeemAnActivationCode() {
		signIn("李四", "lisi888");
		FiveBuyActivity b = start(FiveBuyActivity.class, withCard(FiveBuyActivity.class, card("1", "", "0")));
		click(b, R.id.five_open_ok);
		// five_open_ok accepts the agreement before the code is submitted.
		type(b, R.id.buy_act, "WZK2026A");
		click(b, R.id.sure);
		waitPopup("激活成功！");
		assertTrue(find("codes", "code", "WZK2026A").get("used").getAsBoolean());
		long end = find("cards", "uid", "1002").get("end_timestamp").getAsLong();
		// The end is about now plus 30 days (30*86400 = 2592000 seconds), allowing one minute of
		// slack.
		assertTrue(Math.abs(end - (System.currentTimeMillis() / 1000 + 30 * 86400L)) < 60);
		assertTrue(FiveMainActivity.needRe);
		// buyDay is -1 after a redemption, while a paid purchase sets it to the days bought, for
		// example 90.
		assertEquals(-1, CardrightsActivity.buyDay);
		clickPopup(R.id.sure);
		assertTrue(b.isFinishing());
	}

	@Test
	public void redeemingRefusesUsedAndUnknownCodes() {
		signIn("李四", "lisi888");
		FiveBuyActivity b = start(FiveBuyActivity.class, withCard(FiveBuyActivity.class, card("1", "", "0")));
		// Checks run in order: agreement, then an empty code. Used and unknown codes are refused
		// by the server. After ly_buy switches to buying, submitting with no period chosen is
		// refused.
		click(b, R.id.sure);
		assertEquals("请阅读并同意五折卡协议！", popup());
		click(b, R.id.five_open_ok);
		click(b, R.id.sure);
		assertEquals("请填写兑换码！", popup());
		type(b, R.id.buy_act, "WZK2025X");
		click(b, R.id.sure);
		waitPopup("该激活码已被使用");
		type(b, R.id.buy_act, "NOSUCH");
		click(b, R.id.sure);
		waitPopup("激活码不存在");
		// Refused codes leave the card's end at 0.
		assertEquals(0, find("cards", "uid", "1002").get("end_timestamp").getAsLong());
		click(b, R.id.ly_buy);
		click(b, R.id.sure);
		assertEquals("请选择购买时长！", popup());
	}

	@Test
	public void buyingLeavesTheCardAsItWasWhenNotPaid() {
		signIn("李四", "lisi888");
		FiveBuyActivity b = start(FiveBuyActivity.class, withCard(FiveBuyActivity.class, card("1", "", "0")));
		assertEquals("时长90天，￥49.9", text(b, R.id.r2));
		click(b, R.id.r2);
		click(b, R.id.five_open_ok);
		click(b, R.id.sure);
		// Submitting creates an order and then starts the payment screen for a result.
		waitFor(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
		JsonObject order = StubServer.state().getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("90", order.get("duration").getAsString());
		// The amount is in cents: 49.9 becomes 4990.
		assertEquals("4990", order.get("amount").getAsString());
		// The payment screen answers not paid unless told otherwise, so this purchase fails.
		pay(b);
		waitPopup("购买失败！" + PayActivity.RESULT_NOT_PAID);
		// While unpaid, the card, the order and buyDay all stay as they were.
		assertEquals(0, find("cards", "uid", "1002").get("end_timestamp").getAsLong());
		assertEquals(false, order.get("paid").getAsBoolean());
		assertEquals(0, CardrightsActivity.buyDay);
		// only a test's own call makes the stand-in answer paid
		PayActivity.answerPaidForTest(true);
		click(b, R.id.sure);
		waitFor(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
		pay(b);
		waitPopup("购买成功！");
		assertEquals(90, CardrightsActivity.buyDay);
	}

	@Test
	public void codeFieldKeepsTheScreenInCodeMode() {
		signIn("李四", "lisi888");
		FiveBuyActivity b = start(FiveBuyActivity.class, withCard(FiveBuyActivity.class, card("1", "", "0")));
		// Choosing a period and then clicking the code field switches the screen to code mode, so
		// submitting redeems and no order is made.
		click(b, R.id.r1);
		click(b, R.id.buy_act);
		type(b, R.id.buy_act, "WZK2026A");
		click(b, R.id.five_open_ok);
		click(b, R.id.sure);
		waitPopup("激活成功！");
		assertTrue(find("codes", "code", "WZK2026A").get("used").getAsBoolean());
		assertEquals(0, StubServer.state().getAsJsonArray("orders").size());
	}

	@Test
	public void purchasesChainOnTheRightsPage() {
		TimeZone before = TimeZone.getDefault();
		// A UTC default makes the shown end times independent of the machine's time zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			signIn("zhangsan", "123456");
			PayActivity.answerPaidForTest(true);
			ActivityController<CardrightsActivity> c = Robolectric.buildActivity(CardrightsActivity.class,
					withCard(CardrightsActivity.class, card("2", "2030-12-31 23:59:59", "1924991999"))).setup();
			CardrightsActivity r = c.get();
			List<View> pages = ((CardrightsActivity.RecentMsgPagerAdapter) ((ViewPager) r.findViewById(R.id.recentMsg_viewPager)).getAdapter()).mViews;
			ListView periods = pages.get(2).findViewById(R.id.myListView);
			// Two periods exist before any buying.
			waitFor(() -> periods.getAdapter().getCount() == 2);
			for (int id : new int[] {R.id.r1, R.id.r2}) {
				pages.get(0).findViewById(R.id.sure).performClick();
				FiveBuyActivity b = next(r, FiveBuyActivity.class);
				// The buy screen was also started for a result, so it is removed from that queue
				// too, leaving the next round's lookups to see only new starts.
				shadowOf(r).getNextStartedActivityForResult();
				click(b, id);
				click(b, R.id.five_open_ok);
				click(b, R.id.sure);
				waitFor(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
				pay(b);
				waitPopup("购买成功！");
				clickPopup(R.id.sure);
				// Resuming the rights page reloads it with the new end.
				c.pause().resume();
			}
			// 2030-12-31 plus 30 days for r1 and 90 days for r2, 120 days in all, gives 2031-04-30
			// at the same time of day.
			assertEquals("（有效期至2031-04-30 23:59:59）", ((TextView) pages.get(0).findViewById(R.id.open_type_thime)).getText().toString());
			((RadioGroup) r.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
			settle();
			// The two new periods join the two earlier ones, and the third row is the period that
			// starts at the old end.
			assertEquals(4, periods.getAdapter().getCount());
			assertEquals("2030-12-31 23:59:59 购买高级权益", ((TextView) periods.getChildAt(2).findViewById(R.id.opentime_day)).getText().toString());
		} finally {
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void anUnopenedCardOpensOnTheRightsPage() throws Exception {
		signIn("李四", "lisi888");
		PayActivity.answerPaidForTest(true);
		// Runs once buying and once redeeming, each time on a fresh rights screen.
		for (boolean buy : new boolean[] {true, false}) {
			ActivityController<CardrightsActivity> c = Robolectric.buildActivity(CardrightsActivity.class,
					withCard(CardrightsActivity.class, card("1", "", "0"))).setup();
			CardrightsActivity r = c.get();
			List<View> pages = ((CardrightsActivity.RecentMsgPagerAdapter) ((ViewPager) r.findViewById(R.id.recentMsg_viewPager)).getAdapter()).mViews;
			RadioGroup tabs = r.findViewById(R.id.radioGroup);
			tabs.getChildAt(2).performClick();
			// An unopened card has no periods, so the error view shows.
			waitFor(() -> r.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
			tabs.getChildAt(0).performClick();
			pages.get(0).findViewById(R.id.sure).performClick();
			FiveBuyActivity b = next(r, FiveBuyActivity.class);
			shadowOf(r).getNextStartedActivityForResult();
			click(b, R.id.five_open_ok);
			if (buy) {
				click(b, R.id.r1);
				click(b, R.id.sure);
				waitFor(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
				pay(b);
			} else {
				type(b, R.id.buy_act, "WZK2026A");
				click(b, R.id.sure);
			}
			waitPopup(buy ? "购买成功！" : "激活成功！");
			clickPopup(R.id.sure);
			c.pause().resume();
			// 30 days from now, bought or redeemed
			String shown = ((TextView) pages.get(0).findViewById(R.id.open_type_thime)).getText().toString();
			// The end is parsed back from the label using the same pattern the label is shown in.
			long end = new java.text.SimpleDateFormat("（有效期至yyyy-MM-dd HH:mm:ss）").parse(shown).getTime() / 1000;
			assertTrue(shown, Math.abs(end - (System.currentTimeMillis() / 1000 + 30 * 86400L)) < 60);
			tabs.getChildAt(2).performClick();
			ListView periods = pages.get(2).findViewById(R.id.myListView);
			// The new period is the only one.
			waitFor(() -> periods.getAdapter().getCount() == 1);
		}
	}

	/**
	 * Starts the payment screen from the intent the buy screen started for a result, then hands
	 * its result code and data back as a return from it would.
	 */
	static void pay(Activity from) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		PayActivity pay = start(PayActivity.class, started.intent);
		shadowOf(from).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	@Test
	public void rightsRecordsAndPeriods() {
		signIn("zhangsan", "123456");
		CardrightsActivity r = start(CardrightsActivity.class,
				withCard(CardrightsActivity.class, card("2", "2030-12-31 23:59:59", "1924991999")));
		List<View> pages = ((CardrightsActivity.RecentMsgPagerAdapter) ((ViewPager) r.findViewById(R.id.recentMsg_viewPager)).getAdapter()).mViews;
		assertEquals("已开通", ((TextView) pages.get(0).findViewById(R.id.open_type_h)).getText().toString());
		assertEquals("（有效期至2030-12-31 23:59:59）", ((TextView) pages.get(0).findViewById(R.id.open_type_thime)).getText().toString());
		ListView records = pages.get(1).findViewById(R.id.myListView);
		ListView periods = pages.get(2).findViewById(R.id.myListView);
		// Records come ten to a page, while periods come all at once.
		waitFor(() -> rows(records) == 10 && periods.getAdapter().getCount() == 2);
		((RadioGroup) r.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		assertEquals("消费记录", ((com.brivotra.myviews.TopBarCommonView) r.findViewById(R.id.myTopBar_msg)).top_title.getText().toString());
		settle();
		// The records tab shows the total amount saved.
		assertEquals("累计节省720.00元", ((TextView) pages.get(1).findViewById(R.id.card_cast)).getText().toString());
		pullUp(pages.get(1).findViewById(R.id.pull), records);
		waitFor(() -> rows(records) == 12);
		((RadioGroup) r.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
		settle();
		// 1461 days is four years with one leap year: 3×365 + 366.
		assertEquals("1461天", ((TextView) periods.getChildAt(1).findViewById(R.id.opentime)).getText().toString());
		pages.get(0).findViewById(R.id.card_agreement).performClick();
		// The rules link opens a screen whose title extra is the rules title.
		assertEquals("使用规则", shadowOf(r).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void agreementText() {
		FiveOpenActivity o = start(FiveOpenActivity.class, withCard(FiveOpenActivity.class, card("1", "", "0")));
		click(o, R.id.agreement);
		FiveAgreementActivity a = next(o, FiveAgreementActivity.class);
		assertEquals("五折卡协议", ((com.brivotra.myviews.TopBarCommonView) a.findViewById(R.id.myTopBar_msg)).top_title.getText().toString());
		// The agreement screen shows the card's rules from the stub data.
		assertEquals(StubServer.state().getAsJsonObject("card").get("rules").getAsString(), text(a, R.id.five_text));
	}

	@Test
	public void shopMapShowsItsPlace() {
		FivelistInfoActivity d = detail(home());
		click(d, R.id.info_address);
		FiveMapActivity m = next(d, FiveMapActivity.class);
		// loc holds two comma-separated numbers.
		String[] loc = find("shops", "sid", "1").get("loc").getAsString().split(",");
		MapView map = (MapView) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		// The map's centre text lists the two numbers in swapped order with six decimals;
		// Locale.US keeps a dot as the decimal separator.
		assertEquals(String.format(java.util.Locale.US, "%.6f, %.6f", Double.parseDouble(loc[1]), Double.parseDouble(loc[0])), map.getCenterText());
		// A single overlay marks the shop.
		assertEquals(1, map.getMap().getOverlays().size());
	}
}
