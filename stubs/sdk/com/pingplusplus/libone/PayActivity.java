/*
 * Stand-in for the Ping++ one-step payment screen (com.pingplusplus.libone.PayActivity), written
 * only from how this app calls it. It takes no payment and reaches no network: when created it at
 * once answers the caller with setResult(PAY_RESULT_CODE, data) and finishes. By default the
 * answer is "not paid" (code CODE_NOT_PAID); only a test calling answerPaidForTest(true) makes it
 * answer paid (code CODE_PAID). App code must never call answerPaidForTest.
 *
 * Needs in AndroidManifest.xml:
 *   <activity android:name="com.pingplusplus.libone.PayActivity" android:exported="false" />
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    /** The request code CallPayActivity starts this screen with. */
    public static final int PAY_REQUEST_CODE = 100;
    /** The result code of every answer. */
    public static final int PAY_RESULT_CODE = 101;

    /** Answer extra (int): the payment outcome. */
    public static final String EXTRA_CODE = "code";
    /** Answer extra (String): a readable outcome. */
    public static final String EXTRA_RESULT = "result";
    /** Request extra (String): the order JSON the caller passed. */
    public static final String EXTRA_ORDER = "order";
    /** Request extra (String): the order URL the caller passed. */
    public static final String EXTRA_URL = "url";

    public static final int CODE_PAID = 1;
    public static final int CODE_NOT_PAID = -1;
    public static final String RESULT_PAID = "success";
    public static final String RESULT_NOT_PAID = "未支付（支付组件为离线替身，未进行任何支付）";

    /** Which payment channels to offer; kept only, nothing is shown. */
    public static boolean SHOW_CHANNEL_WECHAT = false;
    public static boolean SHOW_CHANNEL_ALIPAY = false;

    private static volatile boolean answerPaid = false;

    /**
     * Starts this screen for {@link #PAY_REQUEST_CODE}, passing the order JSON and URL as
     * {@link #EXTRA_ORDER} and {@link #EXTRA_URL}.
     */
    public static void CallPayActivity(Activity caller, String orderJson, String url) {
        Intent intent = new Intent(caller, PayActivity.class);
        intent.putExtra(EXTRA_ORDER, orderJson);
        intent.putExtra(EXTRA_URL, url);
        caller.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    /**
     * Test hook only: true makes every later answer "paid" (CODE_PAID), false restores the
     * default "not paid" answer. The setting is process-wide; tests should reset it to false.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = answerPaid;
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, paid ? CODE_PAID : CODE_NOT_PAID);
        data.putExtra(EXTRA_RESULT, paid ? RESULT_PAID : RESULT_NOT_PAID);
        setResult(PAY_RESULT_CODE, data);
        finish();
    }
}
