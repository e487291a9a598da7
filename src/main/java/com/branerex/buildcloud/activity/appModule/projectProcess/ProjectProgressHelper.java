/*
 * Static operations for ProjectProgressActivity; each reads and writes the activity's fields
 * directly. Adding progress starts at a four-option dialog whose listeners launch pickers with
 * request codes 66, 67, 69 and 70. Their results return through handleActivityResult, which passes
 * the chosen path, an int1 of 0 for photos, 1 for video or 2 for voice, and the project id to the
 * creation screen under code 71. When that screen returns, the list is reloaded. Discussion and
 * agreement post at once, while deletion first asks for confirmation. All three fill the
 * activity's shared params list and send it with HttpTask, tagged 52, 51 or 53 together with the
 * progress id.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.create.CreateProjectProgressActivity;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ProjectProgressHelper {


    /**
     * Needs mounted external storage; without it, only a toast is shown and no dialog opens.
     */
    public static void showPhotoSourceDialog(ProjectProgressActivity activity) {
        if (!PinyinUtils.isExternalStorageMounted()) {
            Toast.makeText(activity.getApplicationContext(), "需要sdcard支持！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Makes sure the temp directory exists before any picker runs; mkdirs also creates
            // missing parents.
            File tempPath = new File(StoragePaths.tempDir);
            if (!tempPath.exists())
                tempPath.mkdirs();

            final AlertDialog dlg = new AlertDialog.Builder(activity).create();
            dlg.setCanceledOnTouchOutside(true);
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own layout when first shown and would otherwise overwrite the custom
            // one.
            dlg.show();
            Window window = dlg.getWindow();
            // *** 主要就是在这里实现这种效果的.
            window.setContentView(R.layout.dialog_select_projectprogress);

            TextView tv_content0 = (TextView) window
                    .findViewById(R.id.tv_content0);
            tv_content0.setText("相册");
            // Each option's listener launches its picker and cancels this dialog; the camera
            // option leaves it open when storage is missing.
            tv_content0.setOnClickListener(new SelectImageClickListener(activity,dlg));

            TextView tv_content1 = (TextView) window
                    .findViewById(R.id.tv_content1);
            tv_content1.setText("拍照");
            tv_content1.setOnClickListener(new TakePhotoClickListener(activity,dlg));

            TextView tv_content2 = (TextView) window
                    .findViewById(R.id.tv_content2);
            tv_content2.setText("视频");
            tv_content2.setOnClickListener(new SelectVideoClickListener(activity,dlg));

            TextView tv_content3 = (TextView) window
                    .findViewById(R.id.tv_content3);
            tv_content3.setText("音频");
            tv_content3.setOnClickListener(new RecordVoiceClickListener(activity,dlg));
        }
    }



    /**
     * Only asks for confirmation; DeleteConfirmListener sends the delete request for this position
     * when the positive button is pressed.
     */
    public static void confirmDelete(ProjectProgressActivity activity, int position) {
        new ConfirmDialog(activity, activity.getString(R.string.tip),
                activity.getString(R.string.text_confirmDelete),
                activity.getString(R.string.btn_back),
                activity.getString(R.string.btn_confirm), new DeleteConfirmListener(activity,position)).show();
    }

    /**
     * Routes each picker result by request code alone. A cancelled picker is filtered out only by
     * a null data intent, or for the camera by an empty file. The intent built here is reused by
     * the 66, 68, 69 and 70 branches.
     */
    public static void handleActivityResult(ProjectProgressActivity activity, int requestCode, Intent data) {
        Intent intent = new Intent(activity, CreateProjectProgressActivity.class);
        // 66: image picked from the gallery
        if (requestCode == 66 && data != null) {
            // The gallery picker returns the path under string1; int1 of 0 is the same value the
            // canvas branch sends for photos.
            intent.putExtra("string1", data.getStringExtra("string1"));
            intent.putExtra("int1", 0);
            intent.putExtra("string2", activity.projectId);
            activity.startActivityForResult(intent, 71);

        // 67: photo taken with the camera
        } else if (requestCode == 67) {
            // The camera writes into cameraFile, so a non-empty file means a photo was taken. It
            // is compressed and opened in the canvas under code 68.
            if (activity.cameraFile != null && activity.cameraFile.length() > 0) {
                StatusConstants.enabledFlag = true;
                Intent drawIntent = new Intent(activity, CanvasActivity.class);
                drawIntent.putExtra("imgPath", ImageUtils.compressImage(activity.cameraFile.getAbsolutePath()));
                activity.startActivityForResult(drawIntent, 68);
            } else {
                // An empty capture is deleted, so no zero-byte file is left in the image
                // directory.
                if (activity.cameraFile != null && activity.cameraFile.exists())
                    activity.cameraFile.delete();
            }

        // 68: photo drawn on in the canvas
        } else if (requestCode == 68 && data != null) {
            // The canvas returns its result under filePath, not string1.
            intent.putExtra("string1", data.getStringExtra("filePath"));
            intent.putExtra("int1", 0);
            intent.putExtra("string2", activity.projectId);
            activity.startActivityForResult(intent, 71);

        // 69: video selected
        } else if (requestCode == 69 && data != null) {
            // Video and voice also pass their duration as int2, which is 0 when the extra is
            // absent.
            int duration = data.getIntExtra("dur", 0);
            intent.putExtra("string1", data.getStringExtra("path"));
            intent.putExtra("int1", 1);
            intent.putExtra("string2", activity.projectId);
            intent.putExtra("int2", duration);
            activity.startActivityForResult(intent, 71);
        // 70: voice recorded
        } else if (requestCode == 70 && data != null) {
            int duration = data.getIntExtra("dur", 0);
            intent.putExtra("string1", data.getStringExtra("path"));
            intent.putExtra("int1", 2);
            intent.putExtra("string2", activity.projectId);
            intent.putExtra("int2", duration);
            activity.startActivityForResult(intent, 71);
        // 71: reload the list
        } else if (requestCode == 71) {
            // Returning from the creation screen, or from the remote video viewer that is also
            // started under 71, reloads the list whatever the result.
            activity.viewData();
        // 72: project selected
        } else if (requestCode == 72) {
            // With a null data intent, the first read throws, the exception is swallowed and the
            // previous project fields stay as they were.
            try {
                activity.projectId = data.getStringExtra("string1");
                activity.projectName = data.getStringExtra("string2");
                activity.projectPlaceName = data.getStringExtra("string4");
            } catch (Exception e) {

            }
            // An id of "-1" means no project: the name bar is hidden and all three project fields
            // are cleared. A null id changes neither the bar nor the fields.
            if (activity.projectId != null && !activity.projectId.equals("-1")) {
                activity.ll_projectName.setVisibility(View.VISIBLE);
                activity.tv_projectName.setText(activity.projectName);
            } else if (activity.projectId != null && activity.projectId.equals("-1")) {
                activity.ll_projectName.setVisibility(View.GONE);
                activity.tv_projectName.setText("");
                activity.projectId = null;
                activity.projectName = null;
                activity.projectPlaceName = null;
            }
            // Reloads from the start in every 72 case, even when no project field changed.
            activity.firstViewData();
        }
    }

    /**
     * Does nothing for null or blank text. When discuss is given, the message is a reply and that
     * comment's sender becomes toUserId and toUserName; otherwise no recipient is sent. The
     * request is tagged 52 with the progress id.
     */
    public static void sendDiscuss(ProjectProgressActivity activity, ProjectProgress projectProgress, ProjectProgressDiscuss discuss, String text) {
        if (text == null || text.trim().equals(""))
            return;
        HttpTask task = new HttpTask();
        activity.params = new ArrayList<>();
        activity.params.add(new BasicNameValuePair("enterpriseCode",
                activity.enterpriseCode));
        activity.params
                .add(new BasicNameValuePair("fromUserId", activity.userId));
        activity.params.add(new BasicNameValuePair("fromUserName", AppPreferences
                .getDisplayName(activity)));
        activity.params.add(new BasicNameValuePair("projectId", projectProgress
                .getProjectId()));
        activity.params.add(new BasicNameValuePair("projectProgressId", ""
                + projectProgress.getId()));
        if (discuss != null) {
            activity.params.add(new BasicNameValuePair("toUserId", discuss
                    .getFromUserId()));
            activity.params.add(new BasicNameValuePair("toUserName", discuss
                    .getFromUserName()));
        }
        activity.params.add(new BasicNameValuePair("text", text));

        task.execute(activity, AppPreferences.getString(activity,
                        "bcHttpUrl")
                        + activity
                        .getString(R.string.bcHttpUrl_projectProgress_discussText),
                activity.params, new Integer[]{Integer.valueOf(52), projectProgress.getId()});
        // The input is cleared, the reply bar hidden and the keyboard closed right away in this
        // call, however the request ends.
        activity.et_sendmessage.setText("");

        activity.ll_toDiscuss.setVisibility(View.GONE);
        activity.hideKeyboard();
    }

    /**
     * Posts an agreement on the entry at position in the name of the current user, tagged 51 with
     * the progress id. Unlike sendDiscuss, it changes no views.
     */
    public static void agreeProgress(ProjectProgressActivity activity,int position) {
        ProjectProgress projectProgress = activity.dataList.get(position).projectProgress;
        HttpTask task = new HttpTask();
        activity.params = new ArrayList<>();
        activity.params.add(new BasicNameValuePair("enterpriseCode",
                activity.enterpriseCode));
        activity.params.add(new BasicNameValuePair("userId", activity.userId));
        activity.params.add(new BasicNameValuePair("userName", AppPreferences
                .getDisplayName(activity)));
        activity.params.add(new BasicNameValuePair("projectId", projectProgress
                .getProjectId()));
        activity.params.add(new BasicNameValuePair("projectProgressId", ""
                + projectProgress.getId()));

        task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
                        + activity
                        .getString(R.string.bcHttpUrl_projectProgress_agree),
                activity.params, new Integer[]{Integer.valueOf(51), projectProgress.getId()});
    }
}
