package com.brivotra.entity;

/** One picture of a list shown page by page. */
public class ImagePageBean {
	private String imgUrl;

	/**
	 * Null until setImgUrl is called.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
