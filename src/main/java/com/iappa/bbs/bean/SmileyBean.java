package com.iappa.bbs.bean;

/** One smiley: its picture's file name, the text code it stands for, and its drawable id. */
public class SmileyBean {
	private String name;
	private String str;
	/**
	 * The drawable id is not in smiley.xml; it stays 0 until setId is called.
	 */
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
