/*
 * Stand-in for the zxing scanner app's CaptureActivity: there is no camera; the "scanned" text is
 * given to it. It takes the text from its starting intent's string extra "SCAN_TEXT", or, when
 * that is absent, from the system property zxing.scan.text (the app starts the scanner with no
 * extras). It answers as the scanner app does for a scan: RESULT_OK with the text in the string
 * extra "SCAN_RESULT". With no text it answers RESULT_CANCELED, as when the user backs out of a
 * scan. It shows nothing and finishes at once.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("SCAN_TEXT");
        if (text == null) {
            text = System.getProperty("zxing.scan.text");
        }
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        }
        finish();
    }
}
