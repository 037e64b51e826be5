package com.brivotra.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.iapps.usecenter.acty.View_info_login;
import com.brivotra.fivefold.entity.SuserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the server stand-in up (shiyen.server pointing at it) with its data
 * as seeded, nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() {
		System.setProperty("shiyen.server", StubServer.start());
		// Puts the data back as seeded, so each test starts from the same data.
		StubServer.reset();
		// These fields are static, so they are cleared before each test.
		AppApplication.setUserItem(null);
		AppApplication.setsUserItem(new SuserInfo());
	}

	/** Runs the main looper until the condition holds: a worker thread's answer has been shown. */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds, checking about every 10 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs what is queued on the main looper, where worker threads post their answers.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the steps with the server out of reach, then points the app at it again. */
	public static void withServerDown(Runnable steps) {
		String server = System.getProperty("shiyen.server");
		System.setProperty("shiyen.server", "http://127.0.0.1:9");
		try {
			steps.run();
		} finally {
			System.setProperty("shiyen.server", server);
		}
	}

	/** Signs a user in through the sign-in screen. */
	public static void signIn(String username, String password) {
		View_info_login login = Robolectric.buildActivity(View_info_login.class).setup().get();
		type(login, com.mocuz.shiyen.R.id.login_username, username);
		type(login, com.mocuz.shiyen.R.id.login_password, password);
		login.findViewById(com.mocuz.shiyen.R.id.login_btn).performClick();
		// The screen finishes only on success, so a refused sign-in ends in the timeout.
		waitFor(() -> login.isFinishing());
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What the server stand-in answers at an address, as a browser gets it. */
	public static byte[] get(String url) {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The web page a web view loaded: its address is on the server stand-in. */
	public static String page(android.webkit.WebView web) {
		String url = shadowOf(web).getLastLoadedUrl();
		// Compares against start(), so start() must give the same address each time.
		if (!url.startsWith(StubServer.start() + "/")) {
			throw new AssertionError("not on the server stand-in: " + url);
		}
		return new String(get(url), java.nio.charset.StandardCharsets.UTF_8);
	}
}
