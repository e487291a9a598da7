/*
 * Routes each activity result for the detail screen by request code. Camera (11) and gallery (12)
 * results open CanvasActivity under request code 10, and only the edited image returned from there
 * gets uploaded. Chosen files (13) and recorded videos (14) go to AttachmentUploadHelper, and
 * selected people (1) are submitted to the server. Local paths returned by the video and file
 * viewers (1001, 1002) are written back into both the fragment's source lists and dataList. Each
 * upload or submit first puts a loading dialog in fragment.dialog, and that dialog stays showing
 * when this method returns. resultCode is never read, so a cancelled result is skipped only when
 * data is null or the camera file is empty.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附件结果处理
 *
 * 处理以下几类 requestCode：
 *   1     - 选择关联人 → 提交关联人
 *   10    - 画布编辑结果 → 上传图片
 *   11    - 拍照 → 打开画布编辑
 *   12    - 相册选择 → 打开画布编辑
 *   13    - 文件浏览器选文件 → 上传文件
 *   14    - 视频录制结果 → 上传视频
 *   1001  - 视频播放返回 → 更新视频路径
 *   1002  - 文件返回 → 更新本地文件路径
 */
public class AttachmentResultHandler {

    /**
     * The fragment must be attached, because every branch uses getActivity or act.
     */
    public static void handleResult(AskReportDetailFragment fragment, int requestCode,
                                    int resultCode, Intent data) {
        switch (requestCode) {
            case 1: // 选择关联人
                if (data != null) {
                    // The chosen user ids come in the "string1" list extra. A missing or empty
                    // list submits nothing and shows no dialog.
                    List<String> urids = data.getStringArrayListExtra("string1");
                    if (urids != null && urids.size() > 0) {
                        fragment.dialog = LoadingDialog.create(fragment.getActivity());
                        fragment.dialog.setMessage(fragment.act.getString(R.string.load_submit));
                        fragment.dialog.show();
                        submitRelatedPersons(fragment, urids);
                    }
                }
                break;

            case 10: // 画布编辑结果
                if (data != null) {
                    String imagePath = data.getStringExtra("filePath");
                    // A null or empty path leaves the edit result unused, with no dialog shown.
                    if (imagePath != null && imagePath.length() > 0) {
                        fragment.dialog = LoadingDialog.create(fragment.getActivity());
                        fragment.dialog.setMessage(fragment.act.getString(R.string.load_submit));
                        fragment.dialog.show();
                        AttachmentUploadHelper.uploadImage(fragment, imagePath);
                    }
                }
                break;

            case 11: // 拍照
                // The camera returns no data, so success is judged by whether the file prepared by
                // openCamera has any content. A zero-length leftover is deleted so empty captures
                // do not pile up in the image directory.
                if (fragment.act.cameraFile != null && fragment.act.cameraFile.length() > 0) {
                    // enabledFlag is a static field, true for camera images and false for gallery
                    // ones. It is set before CanvasActivity starts.
                    StatusConstants.enabledFlag = true;
                    Intent intent = new Intent(fragment.getActivity(), CanvasActivity.class);
                    // The canvas gets the path returned by ImageUtils.compressImage, not the raw
                    // capture path.
                    intent.putExtra("imgPath", ImageUtils.compressImage(fragment.act.cameraFile.getAbsolutePath()));
                    fragment.startActivityForResult(intent, 10);
                } else if (fragment.act.cameraFile != null && fragment.act.cameraFile.exists()) {
                    fragment.act.cameraFile.delete();
                }
                break;

            case 12: // 相册选择
                if (data != null) {
                    Uri originalUri = data.getData();
                    ContentResolver resolver = fragment.getActivity().getContentResolver();
                    // Resolves a file path from the _data column of the returned URI. An empty
                    // cursor or a missing column leaves photoPath null.
                    Cursor cursor = resolver.query(originalUri, null, null, null, null);
                    if (cursor != null) {
                        String photoPath = null;
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_data");
                            if (columnIndex >= 0) {
                                photoPath = cursor.getString(columnIndex);
                            }
                        }
                        cursor.close();
                        // Treats the literal text "null" the same as a null path.
                        if (photoPath != null && !photoPath.equals("null")) {
                            // A failure while compressing or starting the canvas is caught and
                            // shown as the same not-found toast.
                            try {
                                StatusConstants.enabledFlag = false;
                                Intent intent = new Intent(fragment.getActivity(), CanvasActivity.class);
                                intent.putExtra("imgPath", ImageUtils.compressImage(photoPath));
                                fragment.startActivityForResult(intent, 10);
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(fragment.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(fragment.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        // With no cursor, the URI's path is tried as a plain file path.
                        File file = new File(originalUri.getPath());
                        if (file.exists()) {
                            StatusConstants.enabledFlag = false;
                            Intent intent = new Intent(fragment.getActivity(), CanvasActivity.class);
                            intent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
                            fragment.startActivityForResult(intent, 10);
                        } else {
                            Toast toast = Toast.makeText(fragment.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
                break;

            case 13: // 文件浏览器选文件
                if (data != null) {
                    // The path from "string1" is passed on unchecked, even when it is null.
                    String filePath = data.getStringExtra("string1");
                    fragment.dialog = LoadingDialog.create(fragment.getActivity());
                    fragment.dialog.setMessage(fragment.act.getString(R.string.load_submit));
                    fragment.dialog.show();
                    AttachmentUploadHelper.uploadFile(fragment, filePath);
                }
                break;

            case 14: // 视频录制结果
                if (data != null) {
                    // The duration defaults to 0 when the extra is absent and is sent as text, so
                    // 12 becomes "12".
                    int dur = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    fragment.dialog = LoadingDialog.create(fragment.getActivity());
                    fragment.dialog.setMessage(fragment.act.getString(R.string.load_submit));
                    fragment.dialog.show();
                    AttachmentUploadHelper.uploadVideo(fragment, videoPath, String.valueOf(dur));
                }
                break;

            case 1001: // 视频播放返回-更新视频路径
                if (data != null) {
                    // 0 stands for a missing id, so an attachment whose id is 0 is never matched.
                    int id = data.getIntExtra("id", 0);
                    String filePath = data.getStringExtra("filepath");
                    if (fragment.orderVideos != null && id != 0) {
                        // 仅当视频和列表项都找到时才刷新列表
                        for (AskReportAttachment temp : fragment.orderVideos) {
                            if (temp.getId() != null && temp.getId() == id) {
                                temp.setLocalVideoPath(filePath);
                                for (AttachmentItem tempItem : fragment.dataList) {
                                    if (tempItem.getAttachmentId() != null && tempItem.getAttachmentId() == id) {
                                        tempItem.setLocalVideoPath(filePath);
                                        fragment.changListView();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                break;

            case 1002: // 更新本地文件路径
                if (data != null) {
                    int id = data.getIntExtra("id", 0);
                    String filePath = data.getStringExtra("filepath");
                    if (fragment.orderFiles != null && id != 0) {
                        // 仅当文件和列表项都找到时才刷新列表
                        for (AskReportAttachmentFile temp : fragment.orderFiles) {
                            // Files are matched on autoId, not attachment id. The current userId
                            // is stamped next to the local path on both the file and its row.
                            if (temp.getAutoId() != null && temp.getAutoId() == id) {
                                temp.setLocalFilePath(filePath);
                                temp.setLocalUserId(fragment.userId);
                                for (AttachmentItem tempItem : fragment.dataList) {
                                    if (tempItem.getAutoId() != null && tempItem.getAutoId() == id) {
                                        tempItem.setLocalFilePath(filePath);
                                        tempItem.setLocalUserId(fragment.userId);
                                        fragment.changListView();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends orderId plus one userIds pair per selected id. For example, ids 5 and 8 produce
     * orderId, userIds=5 and userIds=8, posted to the bcHttpUrl preference followed by the
     * related-users-add path. The last argument passes 1 and the id list along with the request.
     */
    private static void submitRelatedPersons(AskReportDetailFragment fragment, List<String> urids) {
        HttpFragmentTask task = new HttpFragmentTask();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("orderId", fragment.act.askReportId + ""));
        for (String urid : urids) {
            nvps.add(new BasicNameValuePair("userIds", urid));
        }
        task.execute(fragment,
                AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
                        + fragment.getActivity().getString(R.string.bcHttpUrl_group_relatedUsersAdd),
                nvps, new Object[]{Integer.valueOf(1), urids});
    }
}
