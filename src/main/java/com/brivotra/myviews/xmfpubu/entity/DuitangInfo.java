package com.brivotra.myviews.xmfpubu.entity;

/** A post of the waterfall: its first picture, sized by the list to its column. */
public class DuitangInfo {
	private String albid;
	private String praid;
	private String msg;
	private String isrc;
	private int iwd;
	private int iht;
	private String views;
	private String pratimes;
	private String detailurl;
	private int width;
	private int height;

	public String getAlbid() {
		return albid;
	}

	public String getPraid() {
		return praid;
	}

	public String getMsg() {
		return msg;
	}

	public String getIsrc() {
		return isrc;
	}

	public String getViews() {
		return views;
	}

	public String getPratimes() {
		return pratimes;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Fits the picture to a column width, keeping its proportions. */
	public void setWidth(int width) {
		this.width = width;
		// Keeps the picture's proportions: 400x600 in a 200 px column gives 200x300. With no width
		// known the picture is made square. Division rounds down.
		this.height = iwd > 0 ? width * iht / iwd : width;
	}
}
