/*
 * Opens the game detail screen for one game id against the stub server and checks what it builds
 * from the answer. That includes the name, the info line, three type badges, the download label,
 * three hot-game cards, the description web view and the screenshot strip. Tapping a screenshot
 * opens the picture viewer, and tapping a hot-game card replaces the screen with that game's
 * detail. The second test trims the stub server's game list so that a card with no game behind it
 * can be tapped.
 */
package com.brivotra.test.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivotra.entity.WfxImgsBean;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.test.AppTest;
import com.google.gson.JsonArray;
import com.mocuz.shiyen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import stubserver.StubServer;

public class GameDetailTest extends AppTest {

	@Test
	public void gameDetailShowsTheGameItsScreenshotsAndHotGames() {
		// The game is chosen by the "pid" extra, passed as a string.
		Intent start = new Intent().putExtra("pid", "102");
		Game_Detial_Activity a = Robolectric.buildActivity(Game_Detial_Activity.class, start).setup().get();
		View bar = a.findViewById(R.id.bom_layout);
		// The bottom bar turning visible is the sign the test uses that the detail has arrived, so
		// every assertion below waits on it.
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertEquals("贺兰山赛车", text(a.getWindow().getDecorView(), R.id.game_name));
		// The info line joins two values with " | ", and the download label repeats the size in
		// brackets.
		assertEquals("48211 | 86.3M", text(a.getWindow().getDecorView(), R.id.game_info));
		assertEquals(View.VISIBLE, a.findViewById(R.id.type1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.type2).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.type3).getVisibility());
		assertEquals("下载 (86.3M)", ((TextView) a.findViewById(R.id.game_down)).getText().toString());
		// The three most downloaded other games.
		assertEquals("石嘴山斗地主", text(a.getWindow().getDecorView(), R.id.game_name1));
		assertEquals("黄河漂流记", text(a.getWindow().getDecorView(), R.id.game_name2));
		assertEquals("沙湖消消乐", text(a.getWindow().getDecorView(), R.id.game_name3));
		// the description is shown as the server's markup, with no script run
		assertFalse(((WebView) a.findViewById(R.id.detial_content)).getSettings().getJavaScriptEnabled());

		ViewGroup shots = (ViewGroup) a.findViewById(R.id.aad_ll_gameImgs);
		assertEquals(3, shots.getChildCount());
		// Tapping the second screenshot passes "select" 1 together with all three image beans, so
		// the viewer can open on that picture and page through the rest.
		shots.getChildAt(1).findViewById(R.id.ii_iv_image).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals("com.brivotra.activity.ViewPagerActivity", viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("select", -1));
		ArrayList<WfxImgsBean> ibs = (ArrayList<WfxImgsBean>) viewer.getSerializableExtra("ibs");
		assertEquals(3, ibs.size());
		assertTrue(ibs.get(1).getThumb().endsWith("/img/shot_102_2.png"));

		// A hot-game card finishes this screen and starts a new detail carrying the card's game
		// id.
		a.findViewById(R.id.game1).performClick();
		assertTrue(a.isFinishing());
		assertEquals("105", shadowOf(a).getNextStartedActivity().getStringExtra("pid"));
	}

	@Test
	public void aHotGameCardWithNoGameDoesNothing() {
		// The stub state is edited in place. Dropping the last two games leaves the third card
		// with no game, while the second card now leads to game 103.
		JsonArray games = StubServer.state().getAsJsonArray("games");
		games.remove(games.size() - 1);
		games.remove(games.size() - 1);
		Game_Detial_Activity a = Robolectric.buildActivity(Game_Detial_Activity.class, new Intent().putExtra("pid", "102")).setup().get();
		waitFor(() -> a.findViewById(R.id.bom_layout).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.game3).performClick();
		// The empty card neither finishes the screen nor starts anything.
		assertFalse(a.isFinishing());
		a.findViewById(R.id.game2).performClick();
		assertEquals("103", shadowOf(a).getNextStartedActivity().getStringExtra("pid"));
	}
}
