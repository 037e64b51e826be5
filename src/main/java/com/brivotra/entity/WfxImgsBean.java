package com.brivotra.entity;

import java.io.Serializable;

/** One picture of a post: its thumbnail and its full-size address. */
public class WfxImgsBean implements Serializable {
	private String thumb;
	/**
	 * thumb_image is the full-size address and has no setter.
	 */
	private String thumb_image;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb_image() {
		return thumb_image;
	}
}
