/*
 * Uploads a new inspection's queued attachments one at a time and handles each server reply to
 * move the queue on. Each request carries a tag: either an entity whose type field names the
 * request kind, or a String[] whose first entry does. handleResult switches on that number to save
 * the reply locally and decide the next step. The queue is activity.dataList. submitNext takes its
 * head, stamps it with the inspection id and starts the matching upload. The attachment,
 * folder-listing, creation and member replies call submitNext again until the list is empty, and
 * then the run ends on the detail screen.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.TypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QualityInspectSubmitter {
    /**
     * Builds a type 3 attachment, so the reply is handled by case 3 of handleResult, which stores
     * the returned filePath as the voice path. The order id comes from item.getItemType(), which
     * submitNext sets to the inspection id just before calling here. The attachment object travels
     * as the request tag and is saved once the server assigns it an id.
     */
    public static void uploadVoice(CreateQualityActivity activity, AttachmentItem item) {
        QualityInspectAttachment attachment = new QualityInspectAttachment();
        attachment.setOrderId(item.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsPhon(1);
        attachment.setLocalPhonPath(item.getLocalPhonPath());
        attachment.setPhonDuration(item.getPhonDuration());
        attachment.setType(3);
        // textParam holds form field name and value pairs, and fileParam holds the field name and
        // local path of the file to send.
        List<String[]> textParam = new ArrayList<String[]>();
        List<String[]> fileParam = new ArrayList<String[]>();

        textParam.add(new String[] { "enterpriseCode", activity.enterpriseCode });
        textParam.add(new String[] { "userId", activity.userId });
        textParam.add(new String[] { "orderId", attachment.getOrderId() + "" });
        textParam.add(new String[] { "fileExtName", FileUtils.getExtension(attachment.getLocalPhonPath()) });
        // The duration is sent as text, so a null duration goes out as the string "null".
        textParam.add(new String[] { "duration", attachment.getPhonDuration() + "" });
        fileParam.add(new String[] { "file", attachment.getLocalPhonPath() });

        // The endpoint is bcHttpUrl from preferences followed by the voice attachment path, and
        // the recording is sent under the field "file".
        FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_quality_attVoice), textParam, fileParam, attachment));
    }

    /**
     * Starts the upload for the head of activity.dataList and removes that item from the list. The
     * flags are checked in the order photo, voice, video, file, so an item marked as more than one
     * kind uploads only as the first match. An item with none of the flags set is removed without
     * any request, so no reply comes back to call submitNext for the rest. With a null or empty
     * list, nothing happens.
     */
    public static void submitNext(CreateQualityActivity activity, Integer id) {
        if (activity.dataList != null && activity.dataList.size() > 0) {
            AttachmentItem item = activity.dataList.get(0);
            // itemType is reused to carry the inspection id, and each upload method reads it back
            // as the order id.
            item.setItemType(id);
            if (item.getIsPhoto() != null && item.getIsPhoto() == 1) {
                uploadImage(activity, item);
            } else if (item.getIsPhon() != null && item.getIsPhon() == 1) {
                uploadVoice(activity, item);
            } else if (item.getIsVideo() != null && item.getIsVideo() == 1) {
                uploadVideo(activity, item);
            } else if (item.getIsFile() != null && item.getIsFile() == 1) {
                uploadFile(activity, item);
            }
            activity.dataList.remove(item);
        }
    }

    /**
     * Handles the reply to any request from this screen. params.title carries the response body as
     * JSON, and params.data carries the tag the request was sent with. Any parse or lookup
     * exception is printed, the network message is shown and the dialog is closed.
     */
    public static void handleResult(CreateQualityActivity activity, AlertParams params) {
        if (params != null) {
            try {
                // A non-cancelable params is treated as a failed request: the network message is
                // shown and the body is never parsed.
                if (!params.cancelable) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    return;
                }

                JSONObject json = new JSONObject(params.title);
                boolean isSuccess = json.getBoolean("result");
                // filePath is optional. When the key is absent, getString throws, the catch leaves
                // filePath null, and the attachment branches store null as the server path.
                String filePath = null;
                try {
                    filePath = json.getString("filePath");
                } catch (Exception _ignore) {
                }
                // A false result shows the server's message field and stops. The queue is not
                // advanced, so the remaining items stay in dataList.
                if (!isSuccess) {
                    Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    return;
                }

                QualityInspectAttachment attachment = null;
                QualityInspectAttachmentFile attachmentFile = null;
                QualityInspect inspect = null;
                // actionType starts at -1, so a null tag, or a tag of an unlisted type, reaches
                // default; nothing further happens and any open dialog stays open.
                Integer actionId = -1;
                String actionName = null;
                int actionType = -1;

                if (params.data != null && params.data instanceof QualityInspectAttachment) {
                    attachment = (QualityInspectAttachment) params.data;
                    actionType = attachment.getType();
                } else if (params.data != null && params.data instanceof QualityInspectAttachmentFile) {
                    attachmentFile = (QualityInspectAttachmentFile) params.data;
                    actionType = attachmentFile.getType();
                } else if (params.data != null && params.data instanceof Integer) {
                    // An Integer tag is the case number itself.
                    actionType = Integer.valueOf(String.valueOf(params.data));
                } else if (params.data != null && params.data instanceof QualityInspect) {
                    inspect = (QualityInspect) params.data;
                    actionType = inspect.getType();
                } else if (params.data != null && params.data instanceof String[]) {
                    String[] data = (String[]) params.data;
                    actionType = Integer.valueOf(String.valueOf(data[0]));
                    actionId = Integer.valueOf(String.valueOf(data[1]));
                    if (data.length > 2) actionName = String.valueOf(data[2]);
                }

                // Cases 2, 3 and 4 answer image, voice and video uploads, 5 a file upload, and 56
                // a folder listing. Case 54 answers a request tagged with the inspection itself,
                // 55 the member list and 53 the responsible user.
                switch (actionType) {
                    case 2:
                        // The server id arrives as a string and is parsed, so a non-numeric value
                        // throws and falls to the outer catch.
                        attachment.setId(Integer.valueOf(json.getString("id")));
                        attachment.setPhotoPath(filePath);
                        attachment.setLocalUserId(activity.userId);
                        QualityInspectAttachmentDao attachmentDao = new QualityInspectAttachmentDao(activity);
                        attachmentDao.saveAttachment(attachment, activity.enterpriseCode);
                        // While items are still queued, the next one uploads under the same order
                        // id. Otherwise the run ends: a confirmation toast, the dialog closed, the
                        // detail screen opened with the order id as "int1", and this activity
                        // finished.
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            submitNext(activity, attachment.getOrderId());
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                            if (activity.dialog != null && activity.dialog.isShowing()) {
                                activity.dialog.dismiss();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("int1", attachment.getOrderId());
                            ActivityNavigator.startActivityWithBundle(activity, QualityInspectDetailActivity.class, bundle);
                            activity.finish();
                        }
                        break;
                    case 3:
                        // Same steps as case 2, except the returned path is stored as the voice
                        // path.
                        attachment.setId(Integer.valueOf(json.getString("id")));
                        attachment.setPhonPath(filePath);
                        attachment.setLocalUserId(activity.userId);
                        attachmentDao = new QualityInspectAttachmentDao(activity);
                        attachmentDao.saveAttachment(attachment, activity.enterpriseCode);
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            submitNext(activity, attachment.getOrderId());
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                            if (activity.dialog != null && activity.dialog.isShowing()) {
                                activity.dialog.dismiss();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("int1", attachment.getOrderId());
                            ActivityNavigator.startActivityWithBundle(activity, QualityInspectDetailActivity.class, bundle);
                            activity.finish();
                        }
                        break;
                    case 4:
                        // Same steps as case 2, except the returned path is stored as the video
                        // path.
                        attachment.setId(Integer.valueOf(json.getString("id")));
                        attachment.setVideoPath(filePath);
                        attachment.setLocalUserId(activity.userId);
                        attachmentDao = new QualityInspectAttachmentDao(activity);
                        attachmentDao.saveAttachment(attachment, activity.enterpriseCode);
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            submitNext(activity, attachment.getOrderId());
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                            if (activity.dialog != null && activity.dialog.isShowing()) {
                                activity.dialog.dismiss();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("int1", attachment.getOrderId());
                            ActivityNavigator.startActivityWithBundle(activity, QualityInspectDetailActivity.class, bundle);
                            activity.finish();
                        }
                        break;
                    case 5:
                        // A file upload reply saves nothing itself. It reloads the inspection by
                        // the file's order id and asks for the folder listing, whose case 56 reply
                        // rebuilds the file records and moves the queue on.
                        QualityInspectDao dao = new QualityInspectDao(activity);
                        inspect = dao.findInspect(attachmentFile.getOrderId(), activity.userId, activity.enterpriseCode);
                        requestFolderAttachment(activity, inspect.getFloderName(), inspect.getId());
                        break;
                    case 56:
                        try {
                            String id = String.valueOf(actionId);
                            QualityInspectAttachmentFileDao attachmentFileDao = new QualityInspectAttachmentFileDao(activity);
                            // All of the order's file rows are deleted before the parsed list is
                            // saved, so the local rows mirror the folder listing and a repeated
                            // listing leaves no duplicates.
                            attachmentFileDao.deleteByOrderId(Integer.valueOf(id), activity.userId, activity.enterpriseCode);
                            // actionId is the partId passed to requestFolderAttachment, which is
                            // the inspection id.
                            List<QualityInspectAttachmentFile> attachmentFileList = AttachmentParser.parseAttachmentFiles(json, Integer.valueOf(id));
                            if (attachmentFileList != null) {
                                for (QualityInspectAttachmentFile item : attachmentFileList) {
                                    item.setLocalUserId(activity.userId);
                                    attachmentFileDao.saveAttachmentFile(item, activity.enterpriseCode);
                                }
                            }
                            if (activity.dataList != null && activity.dataList.size() > 0) {
                                submitNext(activity, Integer.valueOf(id));
                            } else {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", Integer.valueOf(id));
                                ActivityNavigator.startActivityWithBundle(activity, QualityInspectDetailActivity.class, bundle);
                                activity.finish();
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    case 54:
                        // The new server record sits under "po". folderName may be absent, and
                        // then the inspection keeps whatever folder name it already had.
                        JSONObject jsonObject = json.getJSONObject("po");
                        inspect.setId(Integer.valueOf(jsonObject.getString("id")));
                        try {
                            inspect.setFloderName(jsonObject.getString("folderName"));
                        } catch (Exception _ignore) {
                        }
                        // dt and createDateLong both take the server-synced time from ServerClock
                        // rather than the device clock, and isNew is set to 1.
                        inspect.setDt(ServerClock.getSyncedTime());
                        inspect.setLocalUserId(activity.userId);
                        inspect.setIsNew(1);
                        inspect.setCreateDate(ServerClock.formatDate());
                        inspect.setCreateDateLong(ServerClock.getSyncedTime());
                        dao = new QualityInspectDao(activity);
                        dao.save(inspect, activity.enterpriseCode);

                        // The creator is stored locally as a related user right away, and only the
                        // other users are sent to the server below.
                        QualityInspectUsers createUser = new QualityInspectUsers(null, inspect.getId(), inspect.getCreateUserId(), activity.userId, activity.enterpriseCode);
                        QualityInspectUsersDao usersDao = new QualityInspectUsersDao(activity);
                        usersDao.saveUser(createUser, activity.enterpriseCode);

                        // When the responsible user differs from the creator, that user is added
                        // on the server with tag 53. Its reply only saves the user locally and
                        // does not call submitNext.
                        if (!inspect.getCreateUserId().equals(inspect.getResponUserId())) {
                            HttpTask httpTask = new HttpTask();
                            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("orderId", inspect.getId() + ""));
                            nameValuePairs.add(new BasicNameValuePair("userIds", inspect.getResponUserId()));
                            httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_quality_relatedUsersAdd),
                                nameValuePairs, new String[] { "53", inspect.getId() + "", inspect.getResponUserId() + "" });
                        }

                        // The first member whose server id matches the creator is taken out, so
                        // the member request below does not add the creator again.
                        if (activity.members != null && activity.members.size() > 0) {
                            User itemToRemove = null;
                            for (User user : activity.members) {
                                if (user.getServerUserId().equals(inspect.getCreateUserId())) {
                                    itemToRemove = user;
                                    break;
                                }
                            }
                            if (itemToRemove != null) {
                                activity.members.remove(itemToRemove);
                            }
                        }

                        // All remaining members go in one request as repeated "userIds" pairs, and
                        // tag 55 makes its reply save them and continue the queue. With no members
                        // left, the queue continues here instead.
                        if (activity.members.size() > 0) {
                            HttpTask httpTask = new HttpTask();
                            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("orderId", inspect.getId() + ""));
                            for (int i = 0; i < activity.members.size(); i++) {
                                User user = activity.members.get(i);
                                nameValuePairs.add(new BasicNameValuePair("userIds", user.getServerUserId()));
                            }
                            httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_quality_relatedUsersAdd),
                                nameValuePairs, new String[] { "55", inspect.getId() + "" });
                        } else {
                            if (activity.dataList != null && activity.dataList.size() > 0) {
                                submitNext(activity, inspect.getId());
                            } else {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", inspect.getId());
                                ActivityNavigator.startActivityWithBundle(activity, QualityInspectDetailActivity.class, bundle);
                                activity.finish();
                            }
                        }
                        break;
                    case 55:
                        // The reply's "orderPo" carries the inspection's new version,
                        // attachmentVersion and nodeVersion. These are copied onto the reloaded
                        // local row, which is saved again.
                        jsonObject = json.getJSONObject("orderPo");
                        QualityInspectUsersDao usersDao2 = new QualityInspectUsersDao(activity);
                        // Every user still in members is saved under actionId, the inspection id
                        // taken from the tag.
                        for (User user : activity.members) {
                            QualityInspectUsers inspectUser = new QualityInspectUsers(null, actionId, user.getServerUserId(), activity.userId, activity.enterpriseCode);
                            usersDao2.saveUser(inspectUser, activity.enterpriseCode);
                        }
                        QualityInspectDao dao2 = new QualityInspectDao(activity);
                        inspect = dao2.findInspect(actionId, activity.userId, activity.enterpriseCode);
                        inspect.setVersion(TypeConverter.toInteger(jsonObject.getString("version")));
                        inspect.setAttachmentVersion(TypeConverter.toInteger(jsonObject.getString("attachmentVersion")));
                        inspect.setNodeVersion(TypeConverter.toInteger(jsonObject.getString("nodeVersion")));
                        dao2.save(inspect, activity.enterpriseCode);
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            submitNext(activity, inspect.getId());
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                            if (activity.dialog != null && activity.dialog.isShowing()) {
                                activity.dialog.dismiss();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("int1", inspect.getId());
                            ActivityNavigator.startActivityWithBundle(activity, QualityInspectDetailActivity.class, bundle);
                            activity.finish();
                        }
                        break;
                    case 53:
                        // Saves only the responsible user named in the tag. The queue is driven by
                        // case 54 or 55, not from here.
                        new QualityInspectUsersDao(activity).saveUser(new QualityInspectUsers(null, actionId, actionName, activity.userId, activity.enterpriseCode), activity.enterpriseCode);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
            }
        }
    }

    public static void uploadImage(CreateQualityActivity activity, AttachmentItem item) {
        QualityInspectAttachment attachment = new QualityInspectAttachment();
        attachment.setOrderId(item.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsPhoto(1);
        attachment.setLocalPhotoPath(item.getLocalPhotoPath());
        attachment.setType(2);
        List<String[]> textParam = new ArrayList<String[]>();
        List<String[]> fileParam = new ArrayList<String[]>();
        String tempPath = item.getLocalPhotoPath().replace("file://", "");
        tempPath = ImageUtils.compressImage(tempPath);
        textParam.add(new String[] { "enterpriseCode", activity.enterpriseCode });
        textParam.add(new String[] { "userId", activity.userId });
        textParam.add(new String[] { "orderId", attachment.getOrderId() + "" });
        textParam.add(new String[] { "fileExtName", FileUtils.getExtension(tempPath) });
        fileParam.add(new String[] { "file", tempPath });

        FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_quality_attImage), textParam, fileParam, attachment));
    }

    /**
     * Uses the same request shape as uploadVoice, but with type 4, the video endpoint, and the
     * video path and duration, so the reply lands in case 4.
     */
    public static void uploadVideo(CreateQualityActivity activity, AttachmentItem item) {
        QualityInspectAttachment attachment = new QualityInspectAttachment();
        attachment.setOrderId(item.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsVideo(1);
        attachment.setLocalVideoPath(item.getLocalVideoPath());
        attachment.setVideoDuration(item.getVideoDuration());
        attachment.setType(4);
        List<String[]> textParam = new ArrayList<String[]>();
        List<String[]> fileParam = new ArrayList<String[]>();

        textParam.add(new String[] { "enterpriseCode", activity.enterpriseCode });
        textParam.add(new String[] { "userId", activity.userId });
        textParam.add(new String[] { "orderId", attachment.getOrderId() + "" });
        textParam.add(new String[] { "fileExtName", FileUtils.getExtension(item.getLocalVideoPath()) });
        textParam.add(new String[] { "duration", item.getVideoDuration() + "" });
        fileParam.add(new String[] { "file", item.getLocalVideoPath() });

        FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_quality_attVideo), textParam, fileParam, attachment));
    }

    /**
     * Sends a general file to the file service under the inspection's folder. Type 5 makes the
     * reply land in case 5. A path that does not exist asks for the folder listing
     * instead, whose reply (case 56) moves the chain on.
     */
    public static void uploadFile(CreateQualityActivity activity, AttachmentItem item) {
        File f = new File(item.getLocalFilePath());
        if (f.exists()) {
            QualityInspectDao inspectDao = new QualityInspectDao(activity);
            // The inspection is loaded for its stored folder name, which case 54 took from the
            // server reply, and the file is sent into that folder.
            QualityInspect inspect = inspectDao.findInspect(item.getItemType(), activity.userId, activity.enterpriseCode);
            QualityInspectAttachmentFile qualityAttachmentFile = new QualityInspectAttachmentFile();
            qualityAttachmentFile.setOrderId(item.getItemType());
            qualityAttachmentFile.setLocalUserId(activity.userId);
            qualityAttachmentFile.setEnterpriseCode(activity.enterpriseCode);
            qualityAttachmentFile.setLocalFilePath(item.getLocalFilePath());
            qualityAttachmentFile.setFileName(FileUtils.getFileName(item.getLocalFilePath()));
            // The size is stored as formatted text built from the file's byte length.
            qualityAttachmentFile.setFileSize(FileUtils.formatSize(f.length()));
            qualityAttachmentFile.setType(5);
            List<String[]> textParam = new ArrayList<String[]>();
            List<String[]> fileParam = new ArrayList<String[]>();

            textParam.add(new String[] { "enterpriseCode", activity.enterpriseCode });
            textParam.add(new String[] { "FolderID", inspect.getFloderName() });
            // FolderName is a fixed table name, while FolderID carries the inspection's stored
            // folder name.
            textParam.add(new String[] { "FolderName", "tb_qualityInspect" });
            textParam.add(new String[] { "BusinessClass", activity.getString(R.string.app_qualityInspect_msg) });
            textParam.add(new String[] { "employeeId", activity.userId });
            textParam.add(new String[] { "employeeName", AppPreferences.getDisplayName(activity) });
            textParam.add(new String[] { "FileName", qualityAttachmentFile.getFileName() });
            fileParam.add(new String[] { "filedata", item.getLocalFilePath() });

            // Unlike the other uploads, this goes to the file upload endpoint under erpRootUrl,
            // with the file in the field "filedata".
            FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "erpRootUrl") + activity.getString(R.string.http_url_fileUpload), textParam, fileParam, qualityAttachmentFile));
        } else {
            QualityInspect inspect = new QualityInspectDao(activity).findInspect(item.getItemType(), activity.userId, activity.enterpriseCode);
            requestFolderAttachment(activity, inspect.getFloderName(), item.getItemType());
        }
    }

    /**
     * Asks the common endpoint under erpHttpUrl for the files in the given folder. partId travels
     * as entry 1 of the tag, and handleResult reads it back as actionId in case 56, where it
     * serves as the order id for the saved files.
     */
    public static void requestFolderAttachment(CreateQualityActivity activity, String folderName, Integer partId) {
        HttpTask httpTask = new HttpTask();
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_attachment_method)));
        nameValuePairs.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
        nameValuePairs.add(new BasicNameValuePair("FolderID", folderName));
        httpTask.execute(activity, AppPreferences.getString(activity, "erpHttpUrl") + activity.getString(R.string.http_url_common),
            nameValuePairs, new String[] { "56", partId + "" });
    }
}
