/*
 * Static helpers that set up a ChatDetailActivity and start the capture and picker screens for it.
 * initViews connects the input manager, voice-record touch handling, text watcher, loading dialog
 * and keyboard-hiding list touch. The open methods start other activities under request codes 11
 * (camera), 12 (gallery) and 13 (file explorer), and ChatActivityResultHandler handles what comes
 * back.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.app.Activity;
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

public class ChatActivityHelper {

    public static void initViews(ChatDetailActivity activity) {
        activity.manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The touch listener reads the activity from a static field, so that field must be set
        // before the listener can receive any touch.
        VoiceRecordTouchListener.activity = activity;
        activity.btn_press_to_speak.setOnTouchListener(new VoiceRecordTouchListener());

        activity.et_sendmessage.addTextChangedListener(new MessageInputWatcher(activity));

        // The dialog is shown at once, and nothing in this method dismisses it.
        activity.dialog = LoadingDialog.create(activity);
        activity.dialog.setMessage(activity.getString(R.string.load_text));
        activity.dialog.show();

        activity.list.setOnTouchListener(new HideKeyboardOnTouchListener(activity));

    }

    public static void openCamera(ChatDetailActivity activity) {
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The photo file is named by the current millis plus .jpg and kept on the activity,
        // because result case 11 reads this field rather than the returned Intent.
        activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
        // Creating the parent directory first gives the camera app a place to write the image.
        activity.cameraFile.getParentFile().mkdirs();
        activity.startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(activity.cameraFile)),
                11);

    }

    public static void openFileExplorer(ChatDetailActivity activity) {
        activity.startActivityForResult(new Intent(activity, FileExplorerTabActivity.class), 13);

    }

    public static void openImagePicker(ChatDetailActivity activity) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, 12);
    }
}
