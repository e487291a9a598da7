/*
 * Sends every activity result for the chat screen to a follow-up chosen by request code. The
 * follow-up sends an annotated image, file or video, opens the annotation canvas for a camera or
 * gallery image, or writes a downloaded file or video path into the stored message and the
 * on-screen list. The camera and gallery branches start CanvasActivity again with code 10, so a
 * picked image reaches the sender only after that second round trip. Any exception is caught and
 * printed, so a failing branch does not crash the activity.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;

public class ChatActivityResultHandler {

    public static void handleActivityResult(ChatDetailActivity activity, int requestCode, int resultCode, Intent data) {
        try {
            // resultCode is not read here. Each branch instead relies on data being non-null or on
            // the camera file having content.
            switch (requestCode) {
            // 标注图片返回
                case 10:
                    if (data != null) {
                        String filePath = data.getStringExtra("filePath");
                        // Only a non-empty path returned by the canvas is sent as an image
                        // message.
                        if (filePath != null && filePath.length() > 0) {
                            ChatMessageSender.sendImageMessage(activity, filePath);
                        }
                    }
                    break;
                case 11:// 拍照返回
                    // A missing file also reports length 0, so this one test covers both no file
                    // and an empty file. Only a photo with bytes goes on to compression.
                    if (activity.cameraFile != null && activity.cameraFile.length() > 0) {
                        // The camera path sets enabledFlag to true, while both gallery paths set
                        // it to false before opening the canvas.
                        StatusConstants.enabledFlag = true;
                        Intent intentCanvas = new Intent(activity, CanvasActivity.class);
                        String cameraImagePath = ImageUtils.compressImage(activity.cameraFile.getAbsolutePath());
                        intentCanvas.putExtra("imgPath", cameraImagePath);
                        activity.startActivityForResult(intentCanvas, 10);
                    } else {
                        // The empty file left by openCamera is deleted so it does not pile up in
                        // the image directory.
                        if (activity.cameraFile != null && activity.cameraFile.exists())
                            activity.cameraFile.delete();
                    }
                    break;
                case 12:// 选择本地图片返回
                    if (data != null) {
                        Uri cameraImageUri = data.getData();
                        Cursor cursor = activity.getContentResolver().query(cameraImageUri, null, null, null, null);
                        if (cursor != null) {
                            String imgPath = null;
                            // getColumnIndex returns -1 when the provider has no _data column, and
                            // imgPath then stays null.
                            int dataIndex = cursor.getColumnIndex("_data");
                            if (cursor.moveToFirst() && dataIndex >= 0) {
                                imgPath = cursor.getString(dataIndex);
                            }
                            cursor.close();

                            // The literal text "null" is rejected along with a real null.
                            if (imgPath == null || imgPath.equals("null")) {
                                Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            StatusConstants.enabledFlag = false;
                            Intent intentCanvas = new Intent(activity, CanvasActivity.class);
                            String picturePath = ImageUtils.compressImage(imgPath);
                            intentCanvas.putExtra("imgPath", picturePath);
                            activity.startActivityForResult(intentCanvas, 10);

                        } else {
                            // When the resolver returns no cursor, the URI's path component is
                            // tried directly as a file path.
                            File file = new File(cameraImageUri.getPath());
                            if (!file.exists()) {
                                Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            StatusConstants.enabledFlag = false;
                            Intent intentCanvas = new Intent(activity, CanvasActivity.class);
                            String picturePath = ImageUtils.compressImage(file.getAbsolutePath());
                            intentCanvas.putExtra("imgPath", picturePath);
                            activity.startActivityForResult(intentCanvas, 10);
                        }
                    }
                    break;

                case 13:
                    if (data != null) {
                        // The file explorer returns the chosen path under the string1 extra.
                        ChatMessageSender.sendFileMessage(activity, data.getStringExtra("string1"));
                    }
                    break;
                case 14:
                    if (data != null) {

                        // Duration defaults to 0 when absent and is passed on as text, so 15
                        // becomes "15".
                        int dur = data.getIntExtra("dur", 0);
                        String path = data.getStringExtra("path");
                        ChatMessageSender.sendVideoMessage(activity, path, String.valueOf(dur));
                    }
                    break;
                case ChatDetailActivity.REQUEST_CODE_GROUP_DETAIL:
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 998:
                    if (data != null) {
                        int msgId = data.getIntExtra("id", 0);
                        String save_path = data.getStringExtra("filepath");
                        // An id of 0 is the default for a missing extra and is treated as no
                        // message.
                        if (activity.dataList != null && msgId != 0) {
                            // The stored row is updated in the store that matches the chat type: 0
                            // board, 2 group, 1 single chat. Any other type value writes nothing
                            // to disk.
                            if (activity.type == 0) {
                                EnterpriseBoardStore enterpriseBoardStore = new EnterpriseBoardStore(activity);
                                enterpriseBoardStore.updateLocalSendStatus(msgId, 1, save_path,
                                        5);
                            } else if (activity.type == 2) {
                                GroupMessageDao groupMessageStore = new GroupMessageDao(activity);
                                groupMessageStore.updateLocalSendState(msgId, 1, save_path,
                                        5);
                            } else if (activity.type == 1) {
                                MessageStore messageStore = new MessageStore(activity);
                                messageStore.updateLocalPath(msgId, 1, save_path, 5);
                            }
                            // Only the first message with a matching id changes, and the list is
                            // refreshed once.
                            for (Message message : activity.dataList) {
                                if (message.getId() == msgId) {
                                    message.setLocalFilePath(save_path);
                                    activity.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // Video results from ShowVideoActivity, started by VideoClickListener2 with code
                // 999, update only the in-memory message, not the store.
                case 999:
                    if (data != null) {
                        int msgId = data.getIntExtra("id", 0);
                        String save_path = data.getStringExtra("filepath");
                        if (activity.dataList != null && msgId != 0) {

                            for (Message message : activity.dataList) {
                                if (message.getId() == msgId) {
                                    message.setLocalVideoPath(save_path);
                                    activity.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 9999:
                    if (data != null) {
                        int msgId = data.getIntExtra("id", 0);
                        String save_path = data.getStringExtra("filepath");

                        // Here the id is looked up as a group topic's auto id, and the topic is
                        // saved again under the activity's enterprise code.
                        if (msgId != 0) {
                            GroupTopicDao mGroupTopicDao = new GroupTopicDao(activity);
                            GroupTopic groupTopic = mGroupTopicDao.findByAutoId(msgId);
                            if (groupTopic != null) {
                                groupTopic.setLocalVideoPath(save_path);
                                new GroupTopicDao(activity).saveOrUpdate(groupTopic, activity.enterpriseCode);
                            }
                        }
                    }
                    break;
                // Any request code not matched above ends in a resend, so a new request code needs
                // its own case to avoid one.
                default:
                    // resend
                    ChatMessageSender.resendMessage(activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
