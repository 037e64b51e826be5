package com.brivotra.fivefold.entity;

/** One consumption at a shop with the card: prices, serial number, rights level, time. */
public class CardBuyInfo {
	private String name;
	/**
	 * Prices are strings; parse them before any arithmetic.
	 */
	private String price;
	private String discount_price;
	private String number;
	/**
	 * The rights level the consumption was made at.
	 */
	private String level;
	private String create_time;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String getNumber() {
		return number;
	}

	public String getLevel() {
		return level;
	}

	public String getCreate_time() {
		return create_time;
	}
}
