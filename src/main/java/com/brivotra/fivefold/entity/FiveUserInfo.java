package com.brivotra.fivefold.entity;

/** The signed-in user's card: rights level, card code picture (empty until the card is open), end of advanced rights. */
public class FiveUserInfo {
	/**
	 * FivemainInfo sets this only when its answer has a "user" entry; otherwise the earlier value
	 * stays.
	 */
	private String username;
	private String level;
	private String code_image;
	private String end_time;
	private String end_timestamp;

	public String getUsername() {
		return username;
	}

	public String getLevel() {
		return level;
	}

	public String getCode_image() {
		return code_image;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getEnd_timestamp() {
		return end_timestamp;
	}
}
