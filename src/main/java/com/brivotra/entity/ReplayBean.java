package com.brivotra.entity;

/** One reply under a post. */
public class ReplayBean {
	/**
	 * Read-only: there are no setters.
	 */
	private String author;
	private String message;

	public String getAuthor() {
		return author;
	}

	public String getMessage() {
		return message;
	}
}
