/*
 * Getter-only holder of one entry's fields, all as strings, including isover, start and end;
 * HuoDongInfo_Abst fills it with Gson for both its event list and its link grid.
 */
package com.brivotra.huodong;

/** One event of the list, or one entry of the link grid. */
public class HuoDongBean {
	private String tid;
	private String type;
	private String name;
	private String icon;
	private String eventid;
	private String eventlink;
	private String isover;
	private String start;
	private String end;

	public String getTid() {
		return tid;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getEventid() {
		return eventid;
	}

	public String getEventlink() {
		return eventlink;
	}

	public String getIsover() {
		return isover;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}
