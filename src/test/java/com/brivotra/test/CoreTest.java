/*
 * Tests the sign-in screen, the module screens and the smiley reader against the stub server that
 * AppTest starts and resets before each test. Answers that arrive from worker threads are awaited
 * with waitFor, which idles the main looper until the condition holds.
 */
package com.brivotra.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import com.iappa.app.AppApplication;
import com.iapps.usecenter.acty.View_info_login;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.ModeActivity;
import com.brivotra.app.ModeAdapter;
import com.brivotra.app.ModeFragment;
import com.brivotra.games.entity.DownBean;
import com.brivotra.myviews.ErroView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.mocuz.shiyen.R;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

public class CoreTest extends AppTest {

	@Test
	public void signInKeepsTheUserWithItsAuth() {
		// The sign-in goes through the real screen and the stub server's answer; signIn returns
		// only once the screen is finishing.
		signIn("zhangsan", "123456");
		assertEquals("zhangsan", AppApplication.getUserItem().getUsername());
		assertFalse(AppApplication.getUserItem().getAuth().isEmpty());
	}

	@Test
	public void signInRefusesAWrongPasswordWithTheServersMessage() {
		View_info_login login = Robolectric.buildActivity(View_info_login.class).setup().get();
		// Empty fields are refused before any request is made, so the prompt toast is there at
		// once with no waiting.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, "zhangsan");
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AppApplication.getUserItem());
		assertFalse(login.isFinishing());
	}

	@Test
	public void modeActivityRetryQueriesTheModulesAndShowsTheEmptyView() {
		// The module list is seeded empty, so the query succeeds but has nothing to show.
		StubServer.state().add("modules", new JsonArray());
		ModeActivity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
		ErroView erro = (ErroView) activity.findViewById(R.id.myErroView);
		erro.getMyBtn().performClick();
		// The error view hides as soon as the retry starts, before any answer arrives.
		assertEquals(View.GONE, erro.getVisibility());
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.error_msg_5), erro.getText1().getText().toString());
	}

	@Test
	public void modeFragmentShowsTheFailureWhenNoAnswerComes() {
		// Nothing listens on loopback port 1, so the request fails. AppTest's @Before sets the
		// property again for the next test.
		System.setProperty("shiyen.server", "http://127.0.0.1:1");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ModeFragment fragment = new ModeFragment();
		// executePendingTransactions makes the fragment's view exist before it is looked up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ErroView erro = (ErroView) fragment.getView().findViewById(R.id.myErroView);
		erro.getMyBtn().performClick();
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals("网络链接不正常，请查看您的网络链接", erro.getText1().getText().toString());
	}

	@Test
	public void modeAdapterShowsEachModulesId() {
		ModeActivity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
		// The stub server's seeded modules are parsed into DownBeans so the expected ids come from
		// the same data; the seed must hold at least two.
		ArrayList<DownBean> beans = new Gson().fromJson(StubServer.state().get("modules"),
				new TypeToken<ArrayList<DownBean>>() {}.getType());
		ModeAdapter adapter = new ModeAdapter(activity, beans);
		FrameLayout parent = new FrameLayout(activity);
		View row = adapter.getView(1, null, parent);
		assertEquals(beans.get(1).get_id(), text(row, R.id.tp_name));
		// Passing row back checks that a reused row is rebound to position 0's id.
		assertEquals(beans.get(0).get_id(), text(adapter.getView(0, row, parent), R.id.tp_name));
	}

	@Test
	public void viewgifReadsEachSmileyWithItsDrawable() {
		BaseActivity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
		activity.viewgif();
		// The packaged smiley data is expected to hold three entries, whose ids resolve to the
		// f000 drawable for the first and f002 for the third.
		assertEquals(3, activity.smileyArray.size());
		assertEquals("[微笑]", activity.smileyArray.get(0).getStr());
		assertEquals(R.drawable.f000, activity.smileyArray.get(0).getId());
		assertEquals(R.drawable.f002, activity.smileyArray.get(2).getId());
	}
}
