package com.branerex.buildcloud.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Records a video with the device's camera and returns the media-store uri of the recording in the
 * extra "uri". Cancelling or a recording without a uri returns RESULT_CANCELED.
 */
public class RecorderVideoActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			setResult(RESULT_OK, new Intent().putExtra("uri", data.getData()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
