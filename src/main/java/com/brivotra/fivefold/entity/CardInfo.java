/*
 * Serializable, so the whole card can be passed between screens, its price list included; for
 * that, the CardPrice entries must also be serializable. The fields from name to price have only
 * getters. level and both end fields have setters, so a screen can add the user's own state to a
 * card it has already read.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;
import java.util.List;

/** The card: name, colour, rules, the two levels of rights and the durations for sale; the screens add the user's level and end. */
public class CardInfo implements Serializable {
	private String name;
	private String color;
	private String rules;
	private String message;
	private String level1_des;
	private String level2_des;
	private List<CardPrice> price;
	private String level;
	private String end_time;
	private String end_timestemp;

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

	public String getRules() {
		return rules;
	}

	public String getMessage() {
		return message;
	}

	public String getLevel1_des() {
		return level1_des;
	}

	public String getLevel2_des() {
		return level2_des;
	}

	public List<CardPrice> getPrice() {
		return price;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_timestemp() {
		return end_timestemp;
	}

	public void setEnd_timestemp(String end_timestemp) {
		this.end_timestemp = end_timestemp;
	}
}
