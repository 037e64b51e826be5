/*
 * Serializable, getter-only holder with the same six fields as SuserInfo, tel as an array;
 * MerchantsEinfo fills it with Gson from the sign-in answer's data.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;

/** A signed-in merchant's shop as the sign-in answers it. */
public class MerchantsInfo implements Serializable {
	private String sauth;
	private String name;
	private String[] tel;
	private String address;
	private String loc;
	private String category;

	public String getSauth() {
		return sauth;
	}

	public String getName() {
		return name;
	}

	public String[] getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getLoc() {
		return loc;
	}

	public String getCategory() {
		return category;
	}
}
