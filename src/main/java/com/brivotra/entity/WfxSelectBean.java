/*
 * A name and type id with a changeable mark. The send screen clears every mark but the tapped
 * row's, so at most one stays set after a tap.
 */
package com.brivotra.entity;

/** A category offered on the send screen, marked when chosen. */
public class WfxSelectBean {
	private String myName;
	private String typeid;
	private boolean selectFlag;

	public WfxSelectBean(String myName, String typeid, boolean selectFlag) {
		this.myName = myName;
		this.typeid = typeid;
		this.selectFlag = selectFlag;
	}

	public String getMyName() {
		return myName;
	}

	public String getTypeid() {
		return typeid;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}
}
