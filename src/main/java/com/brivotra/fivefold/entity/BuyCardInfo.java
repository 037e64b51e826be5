package com.brivotra.fivefold.entity;

/** One period of the card's advanced rights: bought (type 2) or activated by a code (type 1). */
public class BuyCardInfo {
	/**
	 * Duration and times are strings; parse them before any arithmetic.
	 */
	private String duration;
	/**
	 * Defaults to "2" (bought) and has no setter.
	 */
	private String type = "2";
	private String start_time;
	private String end_time;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getType() {
		return type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
