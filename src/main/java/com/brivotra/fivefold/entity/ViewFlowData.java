package com.brivotra.fivefold.entity;

/** A day of the date strip: its label, weekday and date. */
public class ViewFlowData {
	/**
	 * Every field has a setter, so a day can be built in code as well as parsed.
	 */
	private String mun;
	private String day;
	private String date;

	public String getMun() {
		return mun;
	}

	public void setMun(String mun) {
		this.mun = mun;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
