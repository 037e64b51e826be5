package com.brivotra.entity;

/** A tab of a row of tabs: its name, its type id and whether it is the chosen one. */
public class HeaderBean {
	private String name;
	private String typeid;
	private boolean selectFlag;
	/**
	 * fid and displayorder are only set; nothing in this class reads them.
	 */
	private String fid;
	private String displayorder;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public String getTypeid() {
		return typeid;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}
}
