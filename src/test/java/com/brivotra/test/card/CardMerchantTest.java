/*
 * Drives the merchant side of the card module under Robolectric: signing in from the home's top
 * bar, the back-office entries, scanning a customer's card code into a consumption record, the
 * shop's record list by page and by day, and the shop info with its password change. Tests sign in
 * through signInMerchant and then move from screen to screen with next, which starts whichever
 * activity the previous screen asked for. Each test checks both the views and the stub server's
 * JSON state, reading records back with find to prove that a request arrived and changed them.
 */
package com.brivotra.test.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.brivotra.fivefold.activity.EdiytPwdActivity;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.fivefold.activity.FiveShopInfoActivity;
import com.brivotra.fivefold.activity.FiveShopcastActivity;
import com.brivotra.fivefold.activity.MerchantsEntranceActivity;
import com.brivotra.fivefold.activity.Merchantsback;
import com.brivotra.fivefold.activity.RegistActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.google.gson.JsonObject;
import com.iappa.app.AppApplication;
import com.mocuz.shiyen.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.StubServer;

public class CardMerchantTest extends CardTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The merchant signs in from the card home's top bar. */
	static Merchantsback signInMerchant(String name, String password) {
		FiveMainActivity home = start(FiveMainActivity.class, new Intent());
		((TopBarCommonView) home.findViewById(R.id.myTopBar_msg)).tv_submit.performClick();
		MerchantsEntranceActivity m = next(home, MerchantsEntranceActivity.class);
		type(m, R.id.username, name);
		type(m, R.id.passwd, password);
		click(m, R.id.login);
		// Sign-in success closes the entrance screen, so waiting for that ensures the back-office
		// start has been requested before next looks for it.
		waitFor(() -> m.isFinishing());
		return next(m, Merchantsback.class);
	}

	@Test
	public void merchantSignIn() {
		FiveMainActivity home = start(FiveMainActivity.class, new Intent());
		// Waits for the card name so that the home's request has answered before its views are
		// checked.
		waitFor(() -> "石嘴山五折卡".equals(text(home, R.id.five_cardname)));
		// With no one signed in, the user login entry shows.
		assertEquals(View.VISIBLE, home.findViewById(R.id.five_main_login).getVisibility());
		((TopBarCommonView) home.findViewById(R.id.myTopBar_msg)).tv_submit.performClick();
		MerchantsEntranceActivity m = next(home, MerchantsEntranceActivity.class);
		// Empty fields are refused locally with a toast before any request is sent, username first
		// and then password.
		click(m, R.id.login);
		assertEquals("请输入用户名", toast());
		type(m, R.id.username, "laoma");
		click(m, R.id.login);
		assertEquals("请输入密码", toast());
		type(m, R.id.passwd, "wrong");
		click(m, R.id.login);
		// A wrong password reaches the server, so its refusal arrives later and has to be waited
		// for.
		waitFor(() -> "登录失败，用户名或密码错误".equals(toast()));
		type(m, R.id.passwd, "888888");
		click(m, R.id.login);
		waitFor(() -> m.isFinishing());
		next(m, Merchantsback.class);
		// The session token held by the application must be the one the server keeps for this
		// merchant.
		assertEquals(find("merchants", "username", "laoma").get("sauth").getAsString(), AppApplication.getsUserItem().getSauth());
		assertEquals("老马手抓羊肉", AppApplication.getsUserItem().getName());
	}

	@Test
	public void backOfficeEntriesAndSignOut() {
		Merchantsback b = signInMerchant("laoma", "888888");
		click(b, R.id.mback1);
		// The scan entry's intent is read without starting the capture screen, to check its target
		// and the isfive flag.
		Intent scan = shadowOf(b).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getBooleanExtra("isfive", false));
		click(b, R.id.mback2);
		next(b, FiveShopcastActivity.class);
		click(b, R.id.mback3);
		next(b, FiveShopInfoActivity.class);
		click(b, R.id.mback4);
		assertEquals("您要退出登录吗？", popup());
		clickPopup(R.id.sure);
		next(b, MerchantsEntranceActivity.class);
		// Signing out clears the token held by the application.
		assertEquals(null, AppApplication.getsUserItem().getSauth());
	}

	/** The camera shows the card code the server makes for this user. */
	static RegistActivity scan(Merchantsback b, String uid) throws Exception {
		click(b, R.id.mback1);
		CaptureActivity c = next(b, CaptureActivity.class);
		// The capture screen's camera field is private, so it is read by reflection to learn the
		// preview size and to reach the camera's shadow.
		java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(c);
		Camera.Size size = camera.getParameters().getPreviewSize();
		BufferedImage qr = ImageIO.read(new URL(StubServer.start() + "/qr/" + uid + ".png"));
		// A YUV 4:2:0 preview frame takes width*height*3/2 bytes. For example, 640x480 gives
		// 460800 bytes, of which the first 307200 are the luminance plane. Filling with 255 makes
		// that plane white, so only the drawn code stands out.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		// Copies the code image into the top-left of the luminance plane, clipped to the preview
		// size. The low byte of each RGB value is the blue channel, which equals the grey level
		// for a black-and-white code.
		for (int y = 0; y < qr.getHeight() && y < size.height; y++)
			for (int x = 0; x < qr.getWidth() && x < size.width; x++)
				frame[y * size.width + x] = (byte) (qr.getRGB(x, y) & 0xff);
		ShadowCamera camShadow = org.robolectric.shadow.api.Shadow.extract(camera);
		// Feeding the frame through the shadow's preview callback runs decoding as a real frame
		// would; a successful read closes the capture screen and starts registration.
		camShadow.invokePreviewCallback(frame);
		assertTrue(c.isFinishing());
		return next(c, RegistActivity.class);
	}

	@Test
	public void scanTheCardAndRegisterAConsumption() throws Exception {
		Merchantsback b = signInMerchant("laoma", "888888");
		RegistActivity r = scan(b, "1001");
		assertEquals("1001", r.getIntent().getStringExtra("uid"));
		// The level text comes from the server's answer for this card, so the test waits for it.
		waitFor(() -> "高级权益".equals(text(r, R.id.user_p)));
		RadioGroup levels = r.findViewById(R.id.rd_ly);
		// A card at the higher level shows the second level choice.
		assertEquals(View.VISIBLE, levels.getChildAt(1).getVisibility());
		// the user changes their mind: one level checked at a time
		levels.getChildAt(1).performClick();
		// Clicking the first choice after the second leaves only the first checked.
		levels.getChildAt(0).performClick();
		assertEquals(levels.getChildAt(0).getId(), levels.getCheckedRadioButtonId());
		assertTrue(!((android.widget.RadioButton) levels.getChildAt(1)).isChecked());
		levels.getChildAt(1).performClick();
		type(r, R.id.price, "100");
		type(r, R.id.cprice, "50");
		type(r, R.id.mNum, "X001");
		// The shop's sale count before submitting, so the test can check that the server adds
		// exactly one.
		int sold = find("shops", "sid", "1").get("buy_num").getAsInt();
		click(r, R.id.sure);
		// The confirmation lists the original price, the discounted price and the serial number,
		// each on its own line.
		assertEquals("原价：100\n折后价：50\n流水号：X001\n", popup());
		clickPopup(R.id.sure);
		waitPopup("提交成功！");
		JsonObject rec = find("records", "number", "X001");
		assertEquals("1001", rec.get("uid").getAsString());
		assertEquals("1", rec.get("sid").getAsString());
		// The second choice was the last one checked, and the server stores it as level 2.
		assertEquals("2", rec.get("level").getAsString());
		assertEquals("50", rec.get("discount_price").getAsString());
		assertEquals(sold + 1, find("shops", "sid", "1").get("buy_num").getAsInt());
	}

	@Test
	public void registeringChecksPricesAndTheCard() throws Exception {
		Merchantsback b = signInMerchant("laoma", "888888");
		RegistActivity r = scan(b, "1002");
		waitFor(() -> "普通权益".equals(text(r, R.id.user_p)));
		// A basic-level card hides the second level choice.
		assertEquals(View.GONE, ((RadioGroup) r.findViewById(R.id.rd_ly)).getChildAt(1).getVisibility());
		// Checks run in order: original price, discounted price, then that the discounted price is
		// not above the original; 90 against 80 fails the last check.
		click(r, R.id.sure);
		assertEquals("请输入原价！", popup());
		type(r, R.id.price, "80");
		click(r, R.id.sure);
		assertEquals("请输入折后价！", popup());
		type(r, R.id.cprice, "90");
		click(r, R.id.sure);
		assertEquals("折后价不能大于原价！", popup());
		// The server does not know this card, so it answers with an error pop-up, and dismissing
		// it closes the registration screen.
		RegistActivity unknown = scan(b, "1003");
		waitPopup("发生错误，该卡不存在！用户未开通五折卡");
		clickPopup(R.id.sure);
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void shopRecordsAllOrOneDay() {
		Merchantsback b = signInMerchant("laoma", "888888");
		click(b, R.id.mback2);
		FiveShopcastActivity c = next(b, FiveShopcastActivity.class);
		ListView list = c.findViewById(R.id.myListView);
		// The first page holds ten records; pulling up loads the remaining two, and a further pull
		// adds none.
		waitFor(() -> rows(list) == 10);
		pullUp(c.findViewById(R.id.pull), list);
		waitFor(() -> rows(list) == 12);
		pullUp(c.findViewById(R.id.pull), list);
		// The year is set with setValue, while month and day go through pick so that their change
		// listeners run.
		click(c, R.id.five_datepick);
		((NumberPicker) dialog().findViewById(R.id.np1)).setValue(2026);
		pick(R.id.np2, 11);
		pick(R.id.np3, 3);
		clickPopup(R.id.sure);
		// The chosen date shows with no zero padding of the day.
		assertEquals("2026-11-3", text(c, R.id.five_datepick));
		waitFor(() -> rows(list) == 2);
		settle();
		assertEquals("流水号：A005", ((TextView) list.getChildAt(0).findViewById(R.id.card_item_type)).getText().toString());
		// The all-records button drops the day filter and starts again from page one.
		click(c, R.id.five_dateall);
		waitFor(() -> rows(list) == 10);
		// 全部 pages again
		pullUp(c.findViewById(R.id.pull), list);
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void recordsPageAgainAfterAPullDownAndKeepThePickedDay() {
		Merchantsback b = signInMerchant("laoma", "888888");
		click(b, R.id.mback2);
		FiveShopcastActivity c = next(b, FiveShopcastActivity.class);
		ListView list = c.findViewById(R.id.myListView);
		View pull = c.findViewById(R.id.pull);
		waitFor(() -> rows(list) == 10);
		pullUp(pull, list);
		waitFor(() -> rows(list) == 12);
		pullUp(pull, list);
		// pulled down, it pages again
		pullDown(pull, list);
		// A pull down reloads page one, back to ten rows, and paging up works again afterwards.
		waitFor(() -> rows(list) == 10);
		pullUp(pull, list);
		waitFor(() -> rows(list) == 12);
		// the 31st, then a 30-day month: the day asked for is the one the picker shows
		click(c, R.id.five_datepick);
		((NumberPicker) dialog().findViewById(R.id.np1)).setValue(2026);
		pick(R.id.np2, 10);
		pick(R.id.np3, 31);
		// Switching to a 30-day month after picking the 31st clamps the day to 30, and the list is
		// then asked for the 30th, which has no records.
		pick(R.id.np2, 11);
		clickPopup(R.id.sure);
		assertEquals("2026-11-30", text(c, R.id.five_datepick));
		waitFor(() -> rows(list) == 0);
	}

	/** Turns a picker to the value as a user's scroll does (its listener hears it). */
	static void pick(int id, int value) {
		// setValueInternal is private, so it is called by reflection with true as its notify
		// argument.
		NumberPicker p = (NumberPicker) dialog().findViewById(id);
		try {
			java.lang.reflect.Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
			m.setAccessible(true);
			m.invoke(p, value, true);
		} catch (Exception e) {
			// Any reflection failure fails the test instead of passing unnoticed.
			throw new AssertionError(e);
		}
	}

	@Test
	public void shopInfoAndPasswordChange() {
		Merchantsback b = signInMerchant("laoma", "888888");
		click(b, R.id.mback3);
		FiveShopInfoActivity s = next(b, FiveShopInfoActivity.class);
		JsonObject shop = find("shops", "sid", "1");
		// The info lines pair fixed labels with the server's shop record, including its first two
		// phone numbers.
		assertEquals("店名：老马手抓羊肉", text(s, R.id.shop_name));
		assertEquals("联系电话1：" + shop.getAsJsonArray("tel").get(0).getAsString(), text(s, R.id.shop_tel));
		assertEquals("联系电话2：" + shop.getAsJsonArray("tel").get(1).getAsString(), text(s, R.id.shop_tel1));
		assertEquals("商户分类：经典美食", text(s, R.id.shop_type));
		click(s, R.id.sure);
		EdiytPwdActivity p = next(s, EdiytPwdActivity.class);
		// Checks run in order: old password, new password, the repeated entry, then that both new
		// entries match.
		click(p, R.id.sure);
		assertEquals("请输原密码！", popup());
		type(p, R.id.old_pwd, "111111");
		click(p, R.id.sure);
		assertEquals("请输入新密码！", popup());
		type(p, R.id.new_pwd, "654321");
		click(p, R.id.sure);
		assertEquals("请再次输入新密码！", popup());
		type(p, R.id.new_pwd2, "654320");
		click(p, R.id.sure);
		assertEquals("两次输入密码不相同，请重新输入！", popup());
		type(p, R.id.new_pwd2, "654321");
		click(p, R.id.sure);
		// A wrong old password is refused only by the server.
		waitPopup("修改失败！原密码错误");
		// The token from before the change, used to prove that the server issues a new one.
		String sauth = AppApplication.getsUserItem().getSauth();
		type(p, R.id.old_pwd, "888888");
		click(p, R.id.sure);
		waitPopup("修改成功！");
		JsonObject m = find("merchants", "username", "laoma");
		assertEquals("654321", m.get("password").getAsString());
		assertTrue(!sauth.equals(m.get("sauth").getAsString()));
		// Dismissing the success pop-up signs the merchant out and returns to the entrance screen
		// with no token.
		clickPopup(R.id.sure);
		next(p, MerchantsEntranceActivity.class);
		assertEquals(null, AppApplication.getsUserItem().getSauth());
	}
}
