package com.branerex.buildcloud.activity.appModule.sweep;

import android.app.Activity;

/**
 * Named only by FinishClickListener, which closes it; nothing in the app starts it.
 */
public class CreateSweepActivity extends Activity {
}
