/*
 * Stand-in for the UMeng share SDK's single sign-on handler (com.umeng.socialize.sso.UMSsoHandler),
 * written only from how this app calls it. It is registered for one request code and ignores the
 * activity result it is handed; it signs in nowhere and reaches no network.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    private final int requestCode;

    public UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    /** The activity request code this handler answers. */
    public int getRequestCode() {
        return requestCode;
    }

    /** Receives the activity result for {@link #getRequestCode()}; does nothing. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
