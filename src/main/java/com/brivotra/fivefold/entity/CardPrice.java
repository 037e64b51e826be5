/*
 * Serializable holder of one price_id, duration and price, all kept as strings; it has getters
 * only, so nothing here sets them.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;

/** One duration of advanced rights for sale. */
public class CardPrice implements Serializable {
	private String price_id;
	private String duration;
	private String price;

	public String getPrice_id() {
		return price_id;
	}

	public String getDuration() {
		return duration;
	}

	public String getPrice() {
		return price;
	}
}
