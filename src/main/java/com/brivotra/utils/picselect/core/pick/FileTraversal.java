package com.brivotra.utils.picselect.core.pick;

import java.util.ArrayList;

/** One folder of pictures: its name and the paths of its pictures. */
public class FileTraversal {
	public String filename;
	/**
	 * Absolute paths, in the order the folder walk found them.
	 */
	public ArrayList<String> filecontent = new ArrayList<String>();
}
