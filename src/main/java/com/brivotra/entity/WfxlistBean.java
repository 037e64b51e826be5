/*
 * Read-only post data with no setters. id is a long used as the row id by the list adapter, and
 * the other fields are strings shown as they are.
 */
package com.brivotra.entity;

/** A post of the feed's lists. */
public class WfxlistBean {
	private long id;
	private String author;
	private String avatar;
	private String message;
	private String dateline;
	private String typename;
	private String pratimes;

	public long getId() {
		return id;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}

	public String getTypename() {
		return typename;
	}

	public String getPratimes() {
		return pratimes;
	}
}
