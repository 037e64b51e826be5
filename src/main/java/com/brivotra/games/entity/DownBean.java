package com.brivotra.games.entity;

/** One entry of a module list. */
public class DownBean {
	/**
	 * _id keeps its underscore because Gson matches fields to the answer's keys by name.
	 */
	private String _id;
	private String name;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}
}
