/*
 * Applies the results of activities started from CreatGroupTopicActivity to that activity's state,
 * switching on the request code. Only RESULT_OK results are handled. Each branch appends to or
 * edits one of the activity's lists (members, listFiles, listImgs, listVideos) and then notifies
 * the adapter bound to that list. Camera (11) and gallery (12) results are not stored directly:
 * the image is compressed and sent to CanvasActivity under request code 10, and that result comes
 * back to the case 10 branch, which adds the image. An exception inside a branch is printed and
 * that result is dropped, so the screen stays as it was.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * Routes activity results for CreatGroupTopicActivity based on request code.
 */
public class ActivityResultHelper {

    /**
     * Handles activity results for attachments and selections in the talk topic
     * compose screen.
     *
     * @param activity    the hosting activity
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the result intent data
     */
    public static void handleActivityResult(final CreatGroupTopicActivity activity,
                                            int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored for every request code, so the branches below
        // only ever see results from activities that finished normally.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of the member picker that AddMemberListener opens with request code 0; its
            // "string1" extra holds the chosen server user ids.
            case 0:
                try {
                    ArrayList<String> serverUserIds = data.getStringArrayListExtra("string1");
                    UserDbManager dbm = new UserDbManager(activity);
                    if (serverUserIds != null) {
                        for (String serverUserId : serverUserIds) {
                            // Each id is resolved to a local User through UserDbManager using the
                            // current user id and enterprise code; an id with no local record
                            // returns null and is skipped rather than added.
                            User u = dbm.findUser(serverUserId, activity.userId, 1, activity.enterpriseCode);
                            if (u != null)
                                activity.members.add(u);

                        }
                        // Refreshing once after the loop redraws the grid a single time however
                        // many members were added; it is skipped when no id list came back.
                        activity.adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    // Attached file: the returned path goes into the file-path slot of a new
                    // GroupTopic that carries only that path and the enterprise code, and the file
                    // grid is refreshed.
                    String filePath = data.getStringExtra("string1");
                    GroupTopic tmpTopic = new GroupTopic(null, null, null, null, null, null, null,
                            null, null, null, null, activity.enterpriseCode, null, null, filePath, null);
                    activity.listFiles.add(tmpTopic);
                    activity.fileAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Camera result from ImagePickerHelper.openCamera, which wrote the photo to
            // activity.cameraFile before launching the camera.
            case 11:
                try {
                    // A non-empty file is compressed and handed to CanvasActivity under request
                    // code 10; a file that exists with zero length is deleted instead, so no empty
                    // image stays in the image directory. When cameraFile is null, neither
                    // happens.
                    if (activity.cameraFile != null && activity.cameraFile.length() > 0) {
                        StatusConstants.enabledFlag = true;
                        Intent canvasIntent = new Intent(activity, CanvasActivity.class);
                        canvasIntent.putExtra("imgPath", ImageUtils.compressImage(activity.cameraFile.getAbsolutePath()));
                        activity.startActivityForResult(canvasIntent, 10);
                    } else if (activity.cameraFile != null && activity.cameraFile.exists()) {
                        activity.cameraFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Gallery result from ImagePickerHelper.openGallery: the picked URI is turned into a
            // file path, either by querying the content resolver or, when the query yields no
            // cursor, by reading the URI's own path.
            case 12:
                try {
                    if (data != null) {
                        Uri originalUri = data.getData();
                        String imagePath = null;
                        Cursor cursor = activity.getContentResolver().query(originalUri,
                                null, null, null, null);
                        // No cursor means the URI could not be queried, so its path is used as a
                        // plain file path; a missing file shows the not-found toast and ends the
                        // method.
                        if (cursor == null) {
                            File file = new File(originalUri.getPath());
                            if (!file.exists()) {
                                Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }

                            // Both gallery paths set StatusConstants.enabledFlag to false before
                            // opening CanvasActivity, while the camera branch sets it to true; the
                            // return skips the cursor handling below.
                            StatusConstants.enabledFlag = false;
                            Intent canvasIntent = new Intent(activity, CanvasActivity.class);
                            canvasIntent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
                            activity.startActivityForResult(canvasIntent, 10);
                            return;
                        }
                        try {
                            // The path comes from the "_data" column of the first row. A missing path,
                            // the literal text "null", an empty cursor or a cursor without that column
                            // shows the not-found toast.
                            if (cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                                imagePath = cursor.getString(cursor.getColumnIndex("_data"));
                            }
                        } finally {
                            cursor.close();
                        }
                        if (imagePath == null || imagePath.equals("null")) {
                            Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // Compression or launch failures on this path are logged and shown as a toast.
                        try {
                            StatusConstants.enabledFlag = false;
                            Intent canvasIntent = new Intent(activity, CanvasActivity.class);
                            canvasIntent.putExtra("imgPath", ImageUtils.compressImage(imagePath));
                            activity.startActivityForResult(canvasIntent, 10);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    if (data != null) {
                        String imagePath = data.getStringExtra("filePath");
                        if (imagePath != null && imagePath.length() > 0) {
                            GroupTopic gt = new GroupTopic(null, null, null, null, null, null, null,
                                    null, null, null, "file://" + imagePath, activity.enterpriseCode, null, null, null, null);
                            activity.listImgs.add(gt);
                            activity.imgAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Recorded video: the "path" extra becomes the video-path slot of a new GroupTopic
            // appended to listVideos.
            case 14:
                try {
                    String videoPath = data.getStringExtra("path");
                    GroupTopic tmpgt = new GroupTopic(null, null, null, null, null, null, null,
                            null, null, videoPath, null, activity.enterpriseCode, null, null, null, null);
                    activity.listVideos.add(tmpgt);
                    activity.videoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Updates an existing video entry: the "id" extra is matched against each entry's auto
            // id, and 0, which is also the default when the extra is absent, means no update.
            case 1:
                try {
                    int id = data.getIntExtra("id", 0);
                    String videoPath = data.getStringExtra("filepath");
                    if (activity.listVideos != null && id != 0) {
                        for (GroupTopic gt : activity.listVideos) {
                            // On the first match the new local path is set, the entry is saved
                            // through GroupTopicDao and the grid is refreshed; the break stops the
                            // loop, so at most one entry changes.
                            if (gt.getAutoId() == id) {
                                gt.setLocalVideoPath(videoPath);
                                GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
                                groupTopicDao.saveOrUpdate(gt, activity.enterpriseCode);
                                activity.videoAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
