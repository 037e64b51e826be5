package com.brivotra.db;

import android.content.Context;

/** The app's local data service, made once per screen. */
public class DBService {

	private Context context;

	/**
	 * Keeps the context it was made with.
	 */
	public DBService(Context context) {
		this.context = context;
	}
}
