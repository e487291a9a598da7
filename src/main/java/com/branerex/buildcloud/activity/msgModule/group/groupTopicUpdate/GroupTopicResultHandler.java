/*
 * Routes the results of UpdateGroupTopicActivity's sub-activities by request code and acts
 * directly on the activity passed in. Codes 1 and 2 store the returned path on the matching video
 * or file topic, save it and refresh that grid. Codes 11 and 12 send a camera or gallery photo to
 * CanvasActivity under code 10, and a code-10 result is uploaded as an image topic. Codes 14, 13
 * and 0 show a loading dialog, then start a video upload, a file upload or an add-members request.
 * Any exception raised inside is printed and swallowed.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改专题的结果处理辅助类
 * 处理 onActivityResult 的逻辑
 */
public class GroupTopicResultHandler {

    /**
     * 处理 Activity 结果
     */
    @SuppressWarnings("unchecked")
    public static void handleActivityResult(UpdateGroupTopicActivity act, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is processed, so a cancelled picker or camera changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            switch (requestCode) {
                // 视频
                case 1:
                    int videoId = data.getIntExtra("id", 0);
                    String videoPath = data.getStringExtra("filepath");
                    // An id of 0 is also what getIntExtra returns when "id" is missing. Such a
                    // result matches no topic, and the loop is skipped.
                    if (act.listVideos == null || videoId == 0) break;
                    for (GroupTopic k : act.listVideos) {
                        // Topics are matched by autoId. The inner break stops at the first match
                        // and the outer break leaves the switch. If no topic matches, nothing is
                        // saved or redrawn.
                        if (k.getAutoId().intValue() == videoId) {
                            k.setLocalVideoPath(videoPath);
                            GroupTopicDao dao = new GroupTopicDao(act);
                            dao.saveOrUpdate(k, act.enterpriseCode);
                            act.videoAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // 文件
                case 2:
                    if (data == null) return;
                    int fileId = data.getIntExtra("id", 0);
                    String filePath = data.getStringExtra("filepath");
                    if (act.listFiles == null || fileId == 0) break;
                    for (GroupTopic k : act.listFiles) {
                        if (k.getAutoId().intValue() == fileId) {
                            k.setLocalFilePath(filePath);
                            // Unlike the video case, the file topic is also given the current
                            // userId before it is saved.
                            k.setUserId(act.userId);
                            GroupTopicDao dao = new GroupTopicDao(act);
                            dao.saveOrUpdate(k, act.enterpriseCode);
                            act.fileAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // 图库返回
                case 12:
                    if (data == null) return;
                    Uri imgUri = data.getData();
                    // The returned Uri is first resolved through the content resolver. A null
                    // cursor means the Uri is treated as a plain file path instead.
                    Cursor c = act.getContentResolver().query(imgUri, null, null, null, null);
                    String imgPic = null;
                    if (c == null) {
                        File file = new File(imgUri.getPath());
                        if (!file.exists()) {
                            Toast toast = Toast.makeText(act, "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // Gallery images reach the canvas with enabledFlag false, and camera shots
                        // with true. The canvas result comes back here as request code 10.
                        StatusConstants.enabledFlag = false;
                        Intent intent = new Intent(act, CanvasActivity.class);
                        intent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
                        act.startActivityForResult(intent, 10);
                        return;
                    }
                    try {
                        // The path is read from the "_data" column of the first row. The literal
                        // string "null" counts as missing, just like null, an empty cursor or a
                        // cursor without that column.
                        if (c.moveToFirst() && c.getColumnIndex("_data") >= 0) {
                            imgPic = c.getString(c.getColumnIndex("_data"));
                        }
                    } finally {
                        c.close();
                    }
                    if (imgPic == null || imgPic.equals("null")) {
                        Toast toast = Toast.makeText(act, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // Compressing the image or starting the canvas can throw. That failure gets
                    // the same "not found" toast as a missing path.
                    try {
                        StatusConstants.enabledFlag = false;
                        Intent intent = new Intent(act, CanvasActivity.class);
                        intent.putExtra("imgPath", ImageUtils.compressImage(imgPic));
                        act.startActivityForResult(intent, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(act, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    break;
                // 拍照返回
                case 11:
                    // A camera file with length 0 means no picture was written. Such a file is
                    // deleted if it exists, and no canvas is opened.
                    if (act.cameraFile != null && act.cameraFile.length() > 0) {
                        StatusConstants.enabledFlag = true;
                        Intent intent = new Intent(act, CanvasActivity.class);
                        intent.putExtra("imgPath", ImageUtils.compressImage(act.cameraFile.getAbsolutePath()));
                        act.startActivityForResult(intent, 10);
                    } else if (act.cameraFile != null && act.cameraFile.exists()) {
                        act.cameraFile.delete();
                    }
                    break;
                // 涂鸦返回
                case 10:
                    // The canvas returns its output under "filePath" with a capital P, unlike the
                    // "filepath" key read for codes 1 and 2.
                    if (data != null) {
                        String ephotoPath = data.getStringExtra("filePath");
                        if (ephotoPath != null && ephotoPath.length() > 0) {
                            act.dialog = LoadingDialog.create(act);
                            act.dialog.setMessage(act.getString(R.string.load_submit));
                            act.dialog.setCanceledOnTouchOutside(false);
                            act.dialog.show();
                            GroupTopic topic = new GroupTopic(null, null, act.group.getServerGroupId(), null, null,
                                    null, null, ServerClock.getSyncedTime(), act.userId, null, "file://" + ephotoPath,
                                    act.enterpriseCode, null, null, null, null);
                            UpdateGroupTopicHelper.uploadImage(act, topic, act.group.getId());
                        }
                    }
                    break;
                // 视频返回
                case 14:
                    String videPath = data.getStringExtra("path");
                    act.dialog = LoadingDialog.create(act);
                    act.dialog.setMessage(act.getString(R.string.load_submit));
                    act.dialog.setCanceledOnTouchOutside(false);
                    act.dialog.show();
                    GroupTopic topic = new GroupTopic(null, null, act.group.getServerGroupId(), null, null, null, null,
                            ServerClock.getSyncedTime(), act.userId, videPath, null, act.enterpriseCode, null, null,
                            null, null);
                    UpdateGroupTopicHelper.uploadVideo(act, topic, act.group.getId());
                    break;
                // 文件资源管理器返回
                case 13:
                    // This is the result of GroupTopicUiHelper.openFileExplorer, which starts the
                    // picker with code 13; the chosen path comes back under "string1".
                    String path = data.getStringExtra("string1");
                    act.dialog = LoadingDialog.create(act);
                    act.dialog.setMessage(act.getString(R.string.load_submit));
                    act.dialog.setCanceledOnTouchOutside(false);
                    act.dialog.show();
                    UpdateGroupTopicHelper.uploadFile(act, path);
                    break;
                // 添加成员返回
                case 0:
                    // The member picker returns the selected user ids as a string list under
                    // "string1".
                    List<String> contactUsIds = data.getStringArrayListExtra("string1");
                    act.dialog = LoadingDialog.create(act);
                    act.dialog.setMessage(act.getString(R.string.load_submit));
                    act.dialog.setCanceledOnTouchOutside(false);
                    act.dialog.show();
                    HttpTask httpTask = new HttpTask();
                    // One po.userIds pair is added for each selected id, so three picked contacts
                    // produce three po.userIds pairs alongside po.id and po.userId.
                    List params = new ArrayList();
                    params.add(new BasicNameValuePair("po.id", act.groupVO.group.getServerGroupId()));
                    params.add(new BasicNameValuePair("po.userId", act.userId));
                    for (int j = 0; j < contactUsIds.size(); j++) {
                        params.add(new BasicNameValuePair("po.userIds", contactUsIds.get(j)));
                    }
                    // The URL is the stored bcHttpUrl base plus the add-users path resource. The
                    // value 5 and the picked id list are passed together as the last argument of
                    // execute.
                    httpTask.execute(act,
                            (AppPreferences.getString(act, "bcHttpUrl")
                                    + act.getString(R.string.bcHttpUrl_group_addUsers)),
                            params, new Object[] { Integer.valueOf(5), contactUsIds });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
