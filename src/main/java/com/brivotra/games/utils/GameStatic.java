package com.brivotra.games.utils;

import android.app.Activity;
import android.view.View;

import com.brivotra.games.info.Game_Detial_Abst;

/** What the game detail screen and its fragment share: the game asked for, its request, the screen and its bottom bar. */
public class GameStatic {
	/**
	 * pid, mycontext and bom_layout are set in Game_Detial_Activity.onCreate; myAbst is not set
	 * there.
	 */
	public static String pid;
	public static Game_Detial_Abst myAbst;
	public static Activity mycontext;
	public static View bom_layout;
}
