package com.brivotra.utils;

public class ContentData {
	/** The app's version code, read once from the package manager. */
	public static int myAppVerCode = 0;
}
