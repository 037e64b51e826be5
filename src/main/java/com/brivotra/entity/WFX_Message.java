package com.brivotra.entity;

/** A message about one of the user's posts: a reply (isprise "0") or a praise. */
public class WFX_Message {
	private String name;
	private String time;
	/**
	 * isprise is a string; compare it with "0", not as a number or boolean.
	 */
	private String isprise;
	private String message;
	private String tid;
	private String detailurl;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getIsprise() {
		return isprise;
	}

	public String getMessage() {
		return message;
	}

	public String getTid() {
		return tid;
	}

	public String getDetailurl() {
		return detailurl;
	}
}
