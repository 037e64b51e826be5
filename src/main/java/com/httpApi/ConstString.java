package com.httpApi;

/**
 * Constants only; callers must use the field name as it is spelled.
 */
public class ConstString {
	/** The ad position of the feed. */
	public static final String AD_POSITIOPN_ID_WFX = "wfx";
}
