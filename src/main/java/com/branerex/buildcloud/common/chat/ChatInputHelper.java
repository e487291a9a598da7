/*
 * Static helpers that wire up an OrderResultFragment's chat input and start its attachment
 * pickers. init installs the voice touch listener, text watcher and list touch listener, then
 * shows a loading dialog. The open methods start camera, file-explorer and gallery activities with
 * request codes 11, 13 and 12, and the results return to the fragment.
 */
package com.branerex.buildcloud.common.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class ChatInputHelper {
	@SuppressLint("ClickableViewAccessibility")
	public static void init(OrderResultFragment host) {
		host.manager = (InputMethodManager) host.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The touch listener reads the host from this static field, so it must be set before any
		// touch arrives.
		VoiceRecordTouchListener.chatHost = host;
		host.btn_press_to_speak.setOnTouchListener(new VoiceRecordTouchListener());

		// 监听文字框
		host.et_sendmessage.addTextChangedListener(new MessageTextWatcher(host));

		host.dialog = LoadingDialog.create(host
				.getActivity());
		host.dialog.setMessage(host.getString(R.string.load_text));
		// Nothing in this method dismisses the dialog.
		host.dialog.show();

		host.list.setOnTouchListener(new HideMenuOnTouchListener(
				host));
	}

	public static void openCamera(OrderResultFragment host) {
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(
					host.getActivity()
							.getApplicationContext(),
					"拍照需要sdcard支持！", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// A timestamped name such as 1700000000000.jpg keeps earlier photos from being
		// overwritten. The file is kept on host.cameraFile so the output can be found when the
		// camera returns.
		host.cameraFile = new File(
				StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
		host.cameraFile.getParentFile().mkdirs();

		host.startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(host.cameraFile)), 11);
	}

	public static void openFileExplorer(OrderResultFragment host) {
		Intent intent = new Intent(host.act,
				FileExplorerTabActivity.class);

		host.startActivityForResult(intent, 13);
	}

	public static void openGallery(OrderResultFragment host) {
		Intent intent;
		// Before KitKat a generic image GET_CONTENT is used; from KitKat on, the app picks from
		// the external media store.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		host.startActivityForResult(intent, 12);
	}
}
