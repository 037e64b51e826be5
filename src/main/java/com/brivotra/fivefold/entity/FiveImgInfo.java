package com.brivotra.fivefold.entity;

/** A shop's picture with its size in pixels. */
public class FiveImgInfo {
	private String url;
	/**
	 * Width and height stay strings as answered; parse them before sizing a view.
	 */
	private String width;
	private String height;

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
