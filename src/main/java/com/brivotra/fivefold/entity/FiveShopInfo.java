/*
 * Holds one shop's detail as strings and lists, counts included, so buy_num and praise_num must be
 * parsed before any arithmetic. Only praised and top_pic have setters, so they are the two fields
 * that can change after the object is filled.
 */
package com.brivotra.fivefold.entity;

import java.util.List;

/** A shop's detail: rights, counts, address, location ("longitude,latitude"), phones, pictures, share link. */
public class FiveShopInfo {
	private String name;
	private String pic;
	private String level;
	private String level1_des;
	private String level2_des;
	private String buy_num;
	private String praise_num;
	private String praised;
	private String address;
	private String loc;
	private String message;
	/**
	 * Phone numbers as a list of strings, where MerchantsInfo and SuserInfo keep theirs as an
	 * array.
	 */
	private List<String> tel;
	private List<FiveImgInfo> message_pic;
	private List<FiveImgInfo> top_pic;
	private String share_text;
	private String share_url;

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getLevel() {
		return level;
	}

	public String getLevel1_des() {
		return level1_des;
	}

	public String getLevel2_des() {
		return level2_des;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public String getPraised() {
		return praised;
	}

	/**
	 * Overwrites praised in place and leaves every other field as it was filled.
	 */
	public void setPraised(String praised) {
		this.praised = praised;
	}

	public String getAddress() {
		return address;
	}

	public String getLoc() {
		return loc;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getTel() {
		return tel;
	}

	public List<FiveImgInfo> getMessage_pic() {
		return message_pic;
	}

	public List<FiveImgInfo> getTop_pic() {
		return top_pic;
	}

	/**
	 * Replaces the whole top_pic list with the one given, not with a copy of it.
	 */
	public void setTop_pic(List<FiveImgInfo> top_pic) {
		this.top_pic = top_pic;
	}

	public String getShare_text() {
		return share_text;
	}

	public String getShare_url() {
		return share_url;
	}
}
