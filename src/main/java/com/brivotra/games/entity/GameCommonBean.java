/*
 * Getter-only holder of one game's fields, all as strings; Game_Detial_Abst fills it with Gson
 * both for the game shown and for each hot game.
 */
package com.brivotra.games.entity;

/** A game: what its detail page and the hot-game cells show. */
public class GameCommonBean {
	private String pid;
	private String name;
	private String icon;
	/**
	 * Shown as it is, in brackets after the download label of Game_Detial_Activity.
	 */
	private String size;
	private String download_count;
	private String is_network;
	private String adflag;
	private String isChineseSupport;
	private String description;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getSize() {
		return size;
	}

	public String getDownload_count() {
		return download_count;
	}

	public String getIs_network() {
		return is_network;
	}

	public String getAdflag() {
		return adflag;
	}

	public String getIsChineseSupport() {
		return isChineseSupport;
	}

	public String getDescription() {
		return description;
	}
}
