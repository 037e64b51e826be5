package com.brivotra.fivefold.entity;

/** A shop as lists show it; date is the day of its half-price offer where a list has one. */
public class FiveShopMainInfo {
	/**
	 * FiveMainShopInfo adds nothing to this class, so a change here reaches the card home's list
	 * as well.
	 */
	private String sid;
	private String name;
	private String pic;
	private String shop_des;
	private String level;
	private String date;

	public String getSid() {
		return sid;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getShop_des() {
		return shop_des;
	}

	public String getLevel() {
		return level;
	}

	public String getDate() {
		return date;
	}
}
