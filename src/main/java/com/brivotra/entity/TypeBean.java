/*
 * A Serializable holder, so a topic can travel whole in an intent. Only imagelist can be changed
 * after creation. Counts and the praise total are kept as strings, so readers must parse them.
 */
package com.brivotra.entity;

import java.io.Serializable;
import java.util.List;

/** A topic of the feed: its posts' count, praise total and first pictures. */
public class TypeBean implements Serializable {
	private String typeid;
	private String fid;
	private String displayorder;
	private String name;
	private String total_num;
	private String total_pratimes;
	private List<String> imagelist;

	public String getTypeid() {
		return typeid;
	}

	public String getFid() {
		return fid;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public String getName() {
		return name;
	}

	public String getTotal_num() {
		return total_num;
	}

	public String getTotal_pratimes() {
		return total_pratimes;
	}

	public List<String> getImagelist() {
		return imagelist;
	}

	/**
	 * The only setter, so the picture list can be replaced, for example trimmed, after the bean is
	 * read.
	 */
	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}
}
