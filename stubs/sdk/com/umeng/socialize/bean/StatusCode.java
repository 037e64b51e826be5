/*
 * Stand-in for the UMeng share SDK's result codes (com.umeng.socialize.bean.StatusCode), written
 * only for this app's share sheet. Reaches no network.
 */
package com.umeng.socialize.bean;

public final class StatusCode {
    /** A share that reached the platform. The stand-in never reports it. */
    public static final int ST_CODE_SUCCESSED = 200;
    /** The stand-in's only answer: the share was recorded locally and sent nowhere. */
    public static final int ST_CODE_NOT_SENT = -1;

    private StatusCode() {
    }
}
