/*
 * Dispatches the results of the attachment screens by request code and drives the next step.
 * Documents (13), drawn images (10) and recordings (14) are uploaded through AskReportHttpHandler.
 * Camera (11) and gallery (12) images are first compressed and sent to CanvasActivity, whose
 * result comes back as code 10 and is uploaded there. Code 1 posts the chosen user ids to the
 * server, and codes 1001 and 1002 store a downloaded video or file path both in the database and
 * in the shown list. The branches decide on the returned data, never on resultCode, and each
 * network step first replaces host.dialog with a loading dialog.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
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
 * 附件相关页面返回结果的处理器
 */
public class AttachmentResults {

    public static void handleResult(
            OrderDetailBaseFragment host,
            int requestCode,
            int resultCode,
            Intent data) {

        // A request code not listed here falls through the switch and does nothing.
        switch(requestCode) {

            case 13: { // 选择文档返回
                if (data != null) {
                    // The file explorer returns the chosen path under the key string1.
                    String filePath = data.getStringExtra("string1");
                    // host.dialog is replaced before each upload, so the fragment holds the
                    // loading dialog that is currently shown.
                    host.dialog = LoadingDialog.create(host.getActivity());
                    host.dialog.setMessage(host.act.getString(R.string.load_submit));
                    host.dialog.show();
                    AskReportHttpHandler.uploadFile(host, filePath);
                }
            } break;

            case 10: { // 画图页面返回
                if (data != null) {
                    String filePath = data.getStringExtra("filePath");
                    // A null or empty path from the canvas means there is nothing to upload.
                    if (filePath != null && filePath.length() > 0) {
                        host.dialog = LoadingDialog.create(host.getActivity());
                        host.dialog.setMessage(host.act.getString(R.string.load_submit));
                        host.dialog.show();
                        AskReportHttpHandler.uploadImage(host, filePath);
                    }
                }
            } break;

            case 11: { // 拍照返回
                // The camera result is judged by the file written into act.cameraFile: a length
                // above zero means a photo was taken.
                if (host.act.cameraFile != null && host.act.cameraFile.length() > 0) {
                    // StatusConstants.enabledFlag is set true for camera photos here and false for
                    // gallery picks below, before the canvas opens.
                    StatusConstants.enabledFlag = true;
                    Intent intent = new Intent(host.getActivity(), CanvasActivity.class);
                    String imgPath = host.act.cameraFile.getAbsolutePath();
                    // CanvasActivity receives the compressed image path, not the original one.
                    intent.putExtra("imgPath", ImageUtils.compressImage(imgPath));
                    host.startActivityForResult(intent, 10);
                } else {
                    // A zero-length file left behind by a cancelled capture is deleted.
                    if (host.act.cameraFile != null && host.act.cameraFile.exists()) {
                        host.act.cameraFile.delete();
                    }
                }
            } break;

            case 12: { // 相册选图返回
                if (data != null) {
                    Uri selectedImage = data.getData();
                    Cursor cursor = host.getActivity().getContentResolver().query(
                            selectedImage,
                            null,
                            null,
                            null,
                            null );
                    // A null cursor means the URI could not be queried through the content
                    // resolver, so its path is tried as a plain file path instead.
                    if (cursor == null) {
                        File file = new File(selectedImage.getPath());
                        if (!file.exists()) {
                            Toast toast = Toast.makeText(
                                    host.getActivity(),
                                    "找不到图片",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        StatusConstants.enabledFlag = false;
                        Intent intent = new Intent(host.getActivity(), CanvasActivity.class);
                        String imgPath  = file.getAbsolutePath();
                        intent.putExtra("imgPath", ImageUtils.compressImage(imgPath));
                        host.startActivityForResult(intent, 10);
                    }
                    else {
                        // The DATA column holds the file path. With no row, or no such column, the
                        // path stays null.
                        boolean hasRow = cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String filePath = (hasRow && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
                        // The cursor is closed before the path is used, so no later return or
                        // exception leaves it open.
                        cursor.close();

                        // Both a null path and the literal text "null" count as missing.
                        if (filePath == null || filePath.equals("null")) {
                            Toast toast = Toast.makeText(
                                    host.getActivity(),
                                    "找不到图片",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // If compressing or opening the canvas throws, a message is shown
                            // instead.
                            try {
                                StatusConstants.enabledFlag = false;
                                Intent intent = new Intent(host.getActivity(), CanvasActivity.class);
                                intent.putExtra("imgPath", ImageUtils.compressImage(filePath));
                                host.startActivityForResult(intent, 10);
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(
                                        host.getActivity(),
                                        "找不到图片",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                }
            } break;

            case 14: { // 录音返回
                if (data != null) {
                    // The duration defaults to 0 when the recorder sent none, and it is uploaded
                    // as text.
                    int length = data.getIntExtra("dur", 0);
                    String path = data.getStringExtra("path");
                    host.dialog = LoadingDialog.create(host.getActivity());
                    host.dialog.setMessage(host.act.getString(R.string.load_submit));
                    host.dialog.show();
                    AskReportHttpHandler.uploadVoice(host, path, String.valueOf(length));
                }
            } break;

            case 1: {
                // 添加当前工单相关用户
                if (data != null) {
                    // The user picker returns its selected ids under string1. A null or empty list
                    // sends nothing.
                    List<String> userIds = data.getStringArrayListExtra("string1");
                    if (userIds != null && userIds.size() > 0) {
                        host.dialog = LoadingDialog.create(host.getActivity());
                        host.dialog.setMessage(host.act.getString(R.string.load_submit));
                        host.dialog.show();
                        HttpFragmentTask task = new HttpFragmentTask();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("orderId", host.act.orderId + ""));
                        // Each id becomes its own userIds parameter, so the key repeats; for
                        // example, ids a and b send orderId, userIds=a and userIds=b.
                        for (String userId : userIds) {
                            params.add(new BasicNameValuePair("userIds", userId));
                        }
                        String url = AppPreferences.getString(host.getActivity(), "bcHttpUrl") + host.getActivity().getString(R.string.bcHttpUrl_group_relatedUsersAdd);
                        // The tag array {1, userIds} travels with the task, next to the fragment,
                        // URL and parameters.
                        task.execute(host, url, params, new Object[]{1, userIds});
                    }
                }
            } break;

            case 1001 : {
                // 更新视频附件的本地路径
                if (data != null) {
                    // The id defaults to 0 when the extra is missing, and 0 is treated as no
                    // update.
                    int id = data.getIntExtra("id", 0);
                    String path = data.getStringExtra("filepath");
                    if (host.orderVideos != null && id != 0) {
                        boolean found = false;
                        // Only the first stored video with a matching id is updated and saved
                        // through the DAO, under the current enterprise code.
                        for (WorkOrderAttachment video : host.orderVideos) {
                            if (video.getId() != null && video.getId().intValue() == id) {
                                video.setLocalVideoPath(path);
                                new WorkOrderAttachmentDao(host.getActivity()).update(video, host.enterpriseCode);
                                found = true;
                                break;
                            }
                        }
                        // If no stored video has the id, the shown list is left alone; this break
                        // leaves the switch.
                        if (!found) {
                            break;
                        }

                        // The list item is matched on its attachment id, and the list is refreshed
                        // only when a match is found.
                        for (AttachmentItem item : host.dataList) {
                            if (item.getAttachmentId() != null && item.getAttachmentId().intValue() == id) {
                                item.setLocalVideoPath(path);
                                host.changListView();
                                break;
                            }
                        }

                    }
                }
            } break;

            case 1002 : {
                // 更新文件附件的本地路径
                if (data != null) {
                    int id = data.getIntExtra("id", 0);
                    String path = data.getStringExtra("filepath");
                    if (host.orderFiles != null && id != 0) {
                        boolean found = false;
                        // Files are matched on autoId, not on attachment id, and they also record
                        // the current user as the local owner of the path.
                        for (WorkOrderAttachmentFile file : host.orderFiles) {
                            if (file.getAutoId() != null && file.getAutoId().intValue() == id) {
                                file.setLocalFilePath(path);
                                file.setLocalUserId(host.userId);
                                new WorkOrderAttachmentFileDao(host.getActivity()).updateFile(file, host.enterpriseCode);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            break;
                        }
                        // The list item is matched on the same autoId and given the same path and
                        // user before the list is refreshed.
                        for (AttachmentItem item : host.dataList) {
                            if (item.getAutoId() != null && item.getAutoId().intValue() == id) {
                                item.setLocalFilePath(path);
                                item.setLocalUserId(host.userId);
                                host.changListView();
                                break;
                            }
                        }

                    }
                }
            } break;
        }

    }


}
