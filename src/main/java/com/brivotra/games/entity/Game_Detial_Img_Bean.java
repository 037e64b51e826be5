package com.brivotra.games.entity;

/** A screenshot of a game with its size. */
public class Game_Detial_Img_Bean {
	private String thumb;
	private int width;
	private int height;

	public String getThumb() {
		return thumb;
	}

	/** True for an upright picture (not wider than high), shown as it is; a wide one is turned. */
	public boolean getWH() {
		// A square one, 400 by 400, counts as upright.
		return width <= height;
	}
}
