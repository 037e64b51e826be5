package com.iappa.bbs.bean;

/** An ad: its picture and the kind of page it opens. */
public class AvertBean {
	/**
	 * No setters here, so these fields can only be filled by reflection.
	 */
	private String image;
	private String typename;

	public String getImage() {
		return image;
	}

	public String getTypename() {
		return typename;
	}
}
