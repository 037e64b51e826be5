package com.brivotra.utils.picselect.core.util;

import java.util.ArrayList;

public class ImgUtil {

	/** The chosen pictures' paths as a list of their own, to hand back to the caller. */
	public static ArrayList<String> transfer2FileList(ArrayList<String> list) {
		// A new list, so later changes to the selection do not reach the caller.
		return new ArrayList<String>(list);
	}
}
