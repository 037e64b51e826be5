package com.iapps.usecenter.item;

/**
 * The signed-in user: the server's answer to a sign-in, with the card level and code image the
 * card home adds.
 */
public class UserItem {
	/**
	 * Filled by Gson from the sign-in answer, so field names match the JSON keys; only level and
	 * code_image can be set afterwards.
	 */
	private String uid;
	private String username;
	private String auth;
	private String avatar;
	private String phone;
	private String level;
	private String code_image;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAuth() {
		return auth;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPhone() {
		return phone;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCode_image() {
		return code_image;
	}

	public void setCode_image(String code_image) {
		this.code_image = code_image;
	}
}
