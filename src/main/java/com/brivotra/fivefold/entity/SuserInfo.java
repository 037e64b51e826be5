/*
 * Keeps the same six fields as MerchantsInfo, but with a setter for each so they can be filled or
 * cleared one by one; as a Serializable it can be stored or passed whole.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;

/**
 * The signed-in merchant: its shop and the sauth its requests carry; all empty when signed out.
 */
public class SuserInfo implements Serializable {
	private String sauth;
	private String name;
	private String[] tel;
	private String address;
	private String category;
	private String loc;

	public String getSauth() {
		return sauth;
	}

	public void setSauth(String sauth) {
		this.sauth = sauth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getTel() {
		return tel;
	}

	/**
	 * Keeps the array given, not a copy, so later changes to that array show here.
	 */
	public void setTel(String[] tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}
}
