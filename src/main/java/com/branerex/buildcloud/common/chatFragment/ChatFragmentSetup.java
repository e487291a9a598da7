/*
 * Static helpers that wire up a ChatDetailFragment and start its pickers. initChatView attaches
 * the voice, text and list touch listeners and shows a loading dialog. The other methods launch
 * the camera, file chooser and gallery with request codes 11, 13 and 12, whose results the chat
 * result handler consumes.
 */
package com.branerex.buildcloud.common.chatFragment;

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

public class ChatFragmentSetup {

    /**
     * 初始化聊天界面
     * @param fragment ChatDetailFragment 实例
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void initChatView(ChatDetailFragment fragment) {
        fragment.manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // VoiceTouchListener reads the fragment from a static field, so it must be set before that
        // listener handles a touch, and it holds only the most recently initialized fragment.
        VoiceTouchListener.fragment = fragment;
        fragment.btn_press_to_speak.setOnTouchListener(new VoiceTouchListener());
        fragment.et_sendmessage.addTextChangedListener(new ChatTextWatcher(fragment));

        // The loading dialog is shown here and left open; this method never dismisses it.
        fragment.dialog = LoadingDialog.create(fragment.getActivity());
        fragment.dialog.setMessage(fragment.getString(R.string.load_text));
        fragment.dialog.show();

        fragment.list.setOnTouchListener(new ChatListTouchListener(fragment));
    }

    public static void openCamera(ChatDetailFragment fragment) {
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(fragment.getActivity()
                            .getApplicationContext(), "拍照需要sdcard支持！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A millisecond timestamp names the file; case 11 of the result handler later reads this
        // same field.
        fragment.cameraFile = new File(StoragePaths.imageDir,
                System.currentTimeMillis() + ".jpg");
        // Creates the image directory first, so the camera app can write to the requested output.
        fragment.cameraFile.getParentFile().mkdirs();

        // EXTRA_OUTPUT makes the camera write the full image into cameraFile instead of returning
        // it in the result Intent.
        fragment.startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(fragment.cameraFile)), 11);
    }

    public static void openFileChooser(ChatDetailFragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.act,
                FileExplorerTabActivity.class), 13);
    }

    public static void openImagePicker(ChatDetailFragment fragment) {
        Intent intent;
        // Before KitKat a generic image GET_CONTENT is used; later versions pick straight from
        // external image storage. Both return to code 12.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        fragment.startActivityForResult(intent, 12);
    }
}
