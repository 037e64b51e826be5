package com.brivotra.games.utils;

import android.content.Context;

/** Sizes of the game pictures. */
public class GameUtils {

	private Context context;

	public GameUtils(Context context) {
		this.context = context;
	}

	/** Height of a game screenshot (3:5, upright) for a width. */
	public static int getGGame_Detail_HH(int width) {
		return width * 5 / 3;
	}

	/** Height of a topic picture (2:1) for a width. */
	public static int getZTHH(int width) {
		return width / 2;
	}
}
