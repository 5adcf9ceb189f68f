/*
 * Stand-in for com.google.zxing.client.android.CaptureCodeActivity, the camera code scanner (a
 * device; no registry serves this activity). It returns the code it is given instead of one read
 * through the camera.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * Finishes at once the way the scanner does after a scan: RESULT_OK with the code as the result's
 * content (IntentExtra). The code comes from the starting intent's extra {@link #EXTRA_CODE}, else
 * from the system property {@link #PROPERTY_CODE}; with neither it finishes cancelled, as when the
 * user backs out of the scanner.
 */
public class CaptureCodeActivity extends Activity {

    public static final String EXTRA_CODE = "scan_code";
    public static final String PROPERTY_CODE = "scanner.code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        if (code == null) {
            code = System.getProperty(PROPERTY_CODE);
        }
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            IntentExtra.setContent(result, code);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
