package com.brivotra.fivefold.entity;

/** An entry of a filter list: an area, a category or an order. */
public class ShopinfoArea {
	/**
	 * One type serves all three lists, so area_name also carries category and order names.
	 */
	private String id;
	private String area_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
