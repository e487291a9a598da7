/*
 * Runs the network chain that follows creating a work order, then uploads its attachments one at a
 * time and keeps the local database in step with each server reply. Every request carries a tag
 * that tells its step: an entity whose getType() is the flag, an Integer, or a String[] that
 * starts with the flag. handleUploadResult switches on that flag. 54 saves the new order and may
 * send member requests 53 and 55, while 2, 3 and 4 store photo, voice and video replies, and 5
 * followed by 56 store file uploads. Each step that goes on calls processNextItem, which sends the
 * head of activity.dataList and removes it. When the list is empty, the activity closes and opens
 * the order's detail screen. The state shared through the activity is dataList, members, dialog,
 * userId and enterpriseCode.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderUsers;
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

public class OrderCreateHelper {

    public static void fetchAttachmentFolder(CreateOrderActivity activity, String erpFolderId, Integer dbId) {
        HttpTask httpTask = new HttpTask();
        List<BasicNameValuePair> params1 = new ArrayList<>();
        params1.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_attachment_method)));
        params1.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
        params1.add(new BasicNameValuePair("FolderID", erpFolderId));
        // The URL is the "erpHttpUrl" preference plus the common path. The tag {"56", dbId} names
        // the step, so case 56 handles the folder listing with dbId as the local order id.
        httpTask.execute(activity, AppPreferences.getString(activity, "erpHttpUrl") + activity.getString(R.string.http_url_common), params1, new String[]{"56", dbId + ""});
    }

    public static void processNextItem(CreateOrderActivity activity, Integer localId) {
        // A null or empty list does nothing, and so the chain ends here.
        if (activity.dataList != null && activity.dataList.size() > 0) {
            AttachmentItem attItem = activity.dataList.get(0);
            // The order's local id is stored through setItemType, and each upload method reads it
            // back with getItemType as the orderId it sends.
            attItem.setItemType(localId);
            // The flags are checked in the order photo, voice, video, file. The first one equal to
            // 1 picks the upload, and null flags are skipped.
            if (attItem.getIsPhoto() != null && attItem.getIsPhoto() == 1) {
                uploadPhoto(activity, attItem);
            } else if (attItem.getIsPhon() != null && attItem.getIsPhon() == 1) {
                uploadVoice(activity, attItem);
            } else if (attItem.getIsVideo() != null && attItem.getIsVideo() == 1) {
                uploadVideo(activity, attItem);
            } else if (attItem.getIsFile() != null && attItem.getIsFile() == 1) {
                uploadFile(activity, attItem);
            }
            // The item is taken off the head of the list, so each item is sent once. The reply
            // handlers check dataList again to decide whether another item follows.
            activity.dataList.remove(attItem);
        }
    }

    /**
     * Handles every reply in the chain. alertParams.cancelable false means the request itself failed.
     * alertParams.title holds the JSON body, and alertParams.data carries whatever identifies the step.
     */
    public static void handleUploadResult(CreateOrderActivity activity, AlertParams alertParams) {
        // A null reply is ignored, and the progress dialog stays as it is.
        if (alertParams == null) return;

        try {
            if (!alertParams.cancelable) {
                // The chain stops here: the no-network toast is shown and the progress dialog is
                // closed.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                return;
            }

            // A body that is not valid JSON throws, and the outer catch handles it.
            JSONObject json = new JSONObject(alertParams.title);
            String filePath = null;
            // filePath is optional and stays null when the reply has none, as with order and
            // member replies. Only cases 2, 3 and 4 use it.
            try {
                filePath = json.getString("filePath");
            } catch (Exception ex) {
            }
            // A missing "result" throws and falls to the outer catch, which reports it and closes
            // the dialog.
            boolean result = json.getBoolean("result");
            // A reply with result false is a server-side refusal. Its "message" is shown, the
            // dialog closes, and nothing is saved.
            if (!result) {
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                return;
            }

            WorkOrder order = null;
            WorkOrderAttachment attachment = null;
            WorkOrderAttachmentFile attFile = null;
            String targetErpUserId = null;
            // Both stay -1 unless a String[] tag sets them. dbId is only read by cases 53, 55 and
            // 56, whose tags are arrays.
            int dbId = -1;
            int apiFlag = -1;

            // The flag comes from the type of alertParams.data. Attachments and orders carry it in
            // getType(), an Integer is the flag itself, and a String[] is {flag, orderId[,
            // serverUserId]}. Any other data leaves apiFlag at -1, which the default branch
            // ignores.
            if (alertParams.data != null && alertParams.data instanceof WorkOrderAttachment) {
                attachment = (WorkOrderAttachment) alertParams.data;
                apiFlag = attachment.getType();
            } else if (alertParams.data != null && alertParams.data instanceof WorkOrderAttachmentFile) {
                attFile = (WorkOrderAttachmentFile) alertParams.data;
                apiFlag = attFile.getType();
            } else if (alertParams.data != null && alertParams.data instanceof Integer) {
                // The Integer is turned into a string and parsed back, which gives the same value.
                apiFlag = Integer.valueOf(String.valueOf(alertParams.data)).intValue();
            } else if (alertParams.data != null && alertParams.data instanceof WorkOrder) {
                order = (WorkOrder) alertParams.data;
                apiFlag = order.getType();
            } else if (alertParams.data != null && alertParams.data instanceof String[]) {
                // {flag, orderId[, serverUserId]}
                String[] flagParams = (String[]) alertParams.data;
                // For example, {"53", "42", "u7"} gives apiFlag 53, dbId 42 and targetErpUserId
                // "u7". A non-numeric element throws NumberFormatException and ends in the outer
                // catch.
                apiFlag = Integer.valueOf(String.valueOf(flagParams[0])).intValue();
                dbId = Integer.valueOf(String.valueOf(flagParams[1]));
                if (flagParams.length > 2) {
                    targetErpUserId = String.valueOf(flagParams[2]);
                }
            }

            WorkOrderAttachmentDao attachmentDao;
            // Cases 2, 3, 4 and 5 expect an attachment entity as data, 54 a WorkOrder, and 53, 55
            // and 56 a String[]. A tag of the wrong kind leaves the field null, and its use throws
            // into the outer catch.
            switch (apiFlag) {
                // Photo upload reply: the server "id" becomes the attachment's id and filePath its
                // photo path, and the record is saved for this enterprise.
                case 2: {
                    attachment.setId(Integer.valueOf(json.getString("id")));
                    attachment.setPhotoPath(filePath);
                    attachment.setLocalUserId(activity.userId);
                    attachmentDao = new WorkOrderAttachmentDao(activity);
                    attachmentDao.saveOrUpdate(attachment, activity.enterpriseCode);
                    // If more items are queued, the next one is sent for the same order. Otherwise
                    // the chain ends: a toast shows, the dialog closes, the detail screen opens
                    // with the order id under "int1", and this activity finishes.
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        processNextItem(activity, attachment.getOrderId());
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                        if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("int1", attachment.getOrderId());
                        ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
                        activity.finish();
                    }
                    break;
                }
                // Voice reply, handled like case 2, except that filePath goes into the voice path.
                case 3: {
                    attachment.setId(Integer.valueOf(json.getString("id")));
                    attachment.setPhonPath(filePath);
                    attachment.setLocalUserId(activity.userId);
                    attachmentDao = new WorkOrderAttachmentDao(activity);
                    attachmentDao.saveOrUpdate(attachment, activity.enterpriseCode);
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        processNextItem(activity, attachment.getOrderId());
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                        if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("int1", attachment.getOrderId());
                        ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
                        activity.finish();
                    }
                    break;
                }
                // Video reply, handled like case 2, except that filePath goes into the video path.
                case 4: {
                    attachment.setId(Integer.valueOf(json.getString("id")));
                    attachment.setVideoPath(filePath);
                    attachment.setLocalUserId(activity.userId);
                    attachmentDao = new WorkOrderAttachmentDao(activity);
                    attachmentDao.saveOrUpdate(attachment, activity.enterpriseCode);
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        processNextItem(activity, attachment.getOrderId());
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                        if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("int1", attachment.getOrderId());
                        ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
                        activity.finish();
                    }
                    break;
                }
                // An ERP file upload reply has no record to save. The parent order is looked up
                // through the attachment file's order id instead, and its folder listing is
                // fetched, so case 56 saves the file list and moves the chain on.
                case 5: {
                    WorkOrderDao orderDao = new WorkOrderDao(activity);
                    // If the lookup returns null, the next line throws and the outer catch reports
                    // it.
                    WorkOrder parentOrder = orderDao.queryOrder(attFile.getOrderId(), activity.userId, activity.enterpriseCode);
                    String erpFolderId = parentOrder.getFloderName();
                    Integer parentOrderDbId = parentOrder.getId();
                    fetchAttachmentFolder(activity, erpFolderId, parentOrderDbId);
                    break;
                }
                // Links the responsible user to local order dbId. It does not move the chain or
                // touch the dialog, because the reply to 55 or the code in 54 does that.
                case 53: {
                    WorkOrderUsersDao orderUsersDao1 = new WorkOrderUsersDao(activity);
                    WorkOrderUsers orderUsers1 = new WorkOrderUsers(null, Integer.valueOf(dbId), targetErpUserId, activity.userId, activity.enterpriseCode);
                    orderUsersDao1.saveUser(orderUsers1, activity.enterpriseCode);
                    break;
                }
                // Order creation reply. The server's "po.id" replaces the order's id, and every
                // later request and record uses it.
                case 54: {
                    JSONObject jsonObject2 = json.getJSONObject("po");
                    order.setId(Integer.valueOf(jsonObject2.getString("id")));
                    // folderName is optional. Without it the order keeps its current folder value,
                    // which case 5 and uploadFile later read.
                    try {
                        String floderName = jsonObject2.getString("folderName");
                        order.setFloderName(floderName);
                    } catch (Exception e) {
                    }
                    // The timestamps come from ServerClock, and isNew is set to 1 before the order
                    // is first stored.
                    order.setDt(ServerClock.getSyncedTime());
                    order.setLocalUserId(activity.userId);
                    order.setIsNew(1);
                    order.setCreateDate(ServerClock.formatDate());
                    order.setCreateDateLong(ServerClock.getSyncedTime());

                    WorkOrderDao orderDao2 = new WorkOrderDao(activity);
                    orderDao2.saveOrder(order, activity.enterpriseCode);

                    WorkOrderUsersDao orderUsersDao = new WorkOrderUsersDao(activity);
                    // The creator is linked to the order locally before anyone else, with no
                    // server request for it.
                    WorkOrderUsers orderUsers = new WorkOrderUsers(null, order.getId(), order.getCreateUserId(), activity.userId, activity.enterpriseCode);
                    orderUsersDao.saveUser(orderUsers, activity.enterpriseCode);

                    // If the creator is also the responsible user, no request is needed. Otherwise
                    // the responsible user is added with the tag {53, orderId, responUserId},
                    // which case 53 stores.
                    boolean isCreatorResponsible = order.getCreateUserId().equals(order.getResponUserId());
                    if (!isCreatorResponsible) {
                        HttpTask httpTask2 = new HttpTask();
                        List<BasicNameValuePair> params2 = new ArrayList<>();
                        BasicNameValuePair nameValuePair2_1 = new BasicNameValuePair("orderId", order.getId() + "");
                        BasicNameValuePair nameValuePair2_2 = new BasicNameValuePair("userIds", order.getResponUserId());
                        params2.add(nameValuePair2_1);
                        params2.add(nameValuePair2_2);
                        httpTask2.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_group_relatedUsersAdd), params2, new String[]{"53", order.getId() + "", order.getResponUserId() + ""});
                    }

                    // the creator is already linked to the order
                    if (activity.members != null && activity.members.size() > 0) {
                        // Only the first member with the creator's server id is removed. The break
                        // right after the removal keeps the loop from reading past the list that
                        // just shrank.
                        for (int i = 0, len = activity.members.size(); i < len; i++) {
                            User userCodes = activity.members.get(i);
                            if (userCodes.getServerUserId().equals(order.getCreateUserId())) {
                                activity.members.remove(userCodes);
                                break;
                            }
                        }
                    }

                    // If members remain, one request sends them all as repeated "userIds" pairs
                    // with the tag {55, orderId}, and case 55 goes on from there. With no members,
                    // the attachments start here, or creation ends here if there are none.
                    if (activity.members.size() > 0) {
                        HttpTask httpTask1 = new HttpTask();
                        List<BasicNameValuePair> params1 = new ArrayList<>();
                        params1.add(new BasicNameValuePair("orderId", order.getId() + ""));
                        // For example, members A and B give the pairs orderId=<id>, userIds=A,
                        // userIds=B.
                        for (int i = 0, len = activity.members.size(); i < len; i++) {
                            User userCodes = activity.members.get(i);
                            params1.add(new BasicNameValuePair("userIds", userCodes.getServerUserId()));
                        }
                        httpTask1.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_group_relatedUsersAdd), params1, new String[]{"55", order.getId() + ""});
                    } else if (activity.dataList != null && activity.dataList.size() > 0) {
                        processNextItem(activity, order.getId());
                    } else {
                        // Nothing more to send: the create toast shows, the detail screen opens
                        // with the new order id, and this activity finishes.
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                        if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("int1", order.getId());
                        ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
                        activity.finish();
                    }
                    break;
                }
                // Members were added on the server. Each member still in activity.members, which
                // no longer holds the creator, is linked to order dbId locally.
                case 55: {
                    JSONObject jsonObject1 = json.getJSONObject("orderPo");
                    WorkOrderUsersDao usersDao1 = new WorkOrderUsersDao(activity);
                    for (int i = 0, len = activity.members.size(); i < len; i++) {
                        User userCodes = activity.members.get(i);
                        WorkOrderUsers orderUsers = new WorkOrderUsers(null, Integer.valueOf(dbId), userCodes.getServerUserId(), activity.userId, activity.enterpriseCode);
                        usersDao1.saveUser(orderUsers, activity.enterpriseCode);
                    }
                    WorkOrderDao orderDao1 = new WorkOrderDao(activity);
                    // The stored order is read back by dbId so its version numbers can be updated
                    // from the reply's "orderPo".
                    WorkOrder curOrder = orderDao1.queryOrder(Integer.valueOf(dbId), activity.userId, activity.enterpriseCode);
                    // The versions arrive as strings and are turned into Integers with
                    // TypeConverter.toInteger.
                    curOrder.setVersion(TypeConverter.toInteger(jsonObject1.getString("version")));
                    curOrder.setAttachmentVersion(TypeConverter.toInteger(jsonObject1.getString("attachmentVersion")));
                    curOrder.setNodeVersion(TypeConverter.toInteger(jsonObject1.getString("nodeVersion")));
                    orderDao1.saveOrder(curOrder, activity.enterpriseCode);
                    // As in the other cases, the next attachment is sent, or the chain ends and
                    // the order's detail screen opens.
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        processNextItem(activity, curOrder.getId());
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                        if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("int1", curOrder.getId());
                        ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
                        activity.finish();
                    }
                    break;
                }
                // Folder listing reply. The local attachment file list of order dbId is fully
                // replaced by the server's list.
                case 56: {
                    try {
                        WorkOrderAttachmentFileDao fileDao = new WorkOrderAttachmentFileDao(activity);
                        // All old rows for this order are deleted first, so files saved before are
                        // not kept twice.
                        fileDao.deleteByOrderId(Integer.valueOf(dbId), activity.userId, activity.enterpriseCode);
                        // The parsed files are tied to dbId. A null result leaves the order with
                        // no stored files and does not stop the chain.
                        List<WorkOrderAttachmentFile> erpFiles = AttachmentParser.parseOrderFiles(json, Integer.valueOf(dbId));
                        if (erpFiles != null) {
                            for (WorkOrderAttachmentFile relatedObj : erpFiles) {
                                relatedObj.setLocalUserId(activity.userId);
                                fileDao.saveFile(relatedObj, activity.enterpriseCode);
                            }
                        }
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            processNextItem(activity, Integer.valueOf(dbId));
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                            if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putInt("int1", dbId);
                            ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
                            activity.finish();
                        }
                    } catch (Exception e) {
                        // The exception is thrown on unchanged, so the outer catch reports it the
                        // same way as any other failure.
                        throw e;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure in the steps above, such as a missing JSON key, a failed number parse or
            // a null lookup, ends the chain: the no-network toast shows and the dialog closes.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
            if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
        }
    }

    /**
     * Builds a voice attachment of type 3 from the queued item and posts it as a multipart form to
     * the "bcHttpUrl" voice path. The attachment travels as the request's data, and case 3 of
     * handleUploadResult completes it.
     */
    public static void uploadVoice(CreateOrderActivity activity, AttachmentItem item) {
        WorkOrderAttachment attachment = new WorkOrderAttachment();
        attachment.setOrderId(item.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsPhon(1);
        attachment.setLocalPhonPath(item.getLocalPhonPath());
        attachment.setPhonDuration(item.getPhonDuration());
        attachment.setType(3);

        List<String[]> params = new ArrayList<>();
        List<String[]> fileList = new ArrayList<>();
        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"userId", activity.userId});
        params.add(new String[]{"orderId", attachment.getOrderId() + ""});
        // The extension and the duration come from the item, and the audio file goes in the "file"
        // part.
        params.add(new String[]{"fileExtName", FileUtils.getExtension(attachment.getLocalPhonPath())});
        params.add(new String[]{"duration", attachment.getPhonDuration() + ""});
        fileList.add(new String[]{"file", attachment.getLocalPhonPath()});
        String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_order_attVoice);
        ExportParams lParams = new ExportParams(activity, url, params, fileList, attachment);
        FormUploader.submitForm(lParams);
    }

    /**
     * Builds a photo attachment of type 2 and posts a compressed copy of the image. The attachment
     * keeps the original local path, and case 2 completes it.
     */
    public static void uploadPhoto(CreateOrderActivity activity, AttachmentItem item) {
        WorkOrderAttachment attachment = new WorkOrderAttachment();
        attachment.setOrderId(item.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsPhoto(1);
        attachment.setLocalPhotoPath(item.getLocalPhotoPath());
        attachment.setType(2);

        List<String[]> params = new ArrayList<>();
        List<String[]> fileList = new ArrayList<>();
        String compressImagePath = item.getLocalPhotoPath().replace("file://", "");
        compressImagePath = ImageUtils.compressImage(compressImagePath);
        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"userId", activity.userId});
        params.add(new String[]{"orderId", attachment.getOrderId() + ""});
        // The extension is taken from the compressed file's path, because that file is the one
        // uploaded.
        params.add(new String[]{"fileExtName", FileUtils.getExtension(compressImagePath)});
        fileList.add(new String[]{"file", compressImagePath});
        String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_order_attImage);
        ExportParams lParams = new ExportParams(activity, url, params, fileList, attachment);
        FormUploader.submitForm(lParams);
    }

    /**
     * Builds a video attachment of type 4 and posts the item's video file with its duration, and
     * case 4 completes it.
     */
    public static void uploadVideo(CreateOrderActivity activity, AttachmentItem item) {
        WorkOrderAttachment attachment = new WorkOrderAttachment();
        attachment.setOrderId(item.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsVideo(1);
        attachment.setLocalVideoPath(item.getLocalVideoPath());
        attachment.setVideoDuration(item.getVideoDuration());
        attachment.setType(4);

        List<String[]> params = new ArrayList<>();
        List<String[]> fileList = new ArrayList<>();
        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"userId", activity.userId});
        params.add(new String[]{"orderId", attachment.getOrderId() + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(item.getLocalVideoPath())});
        params.add(new String[]{"duration", item.getVideoDuration() + ""});
        fileList.add(new String[]{"file", item.getLocalVideoPath()});
        String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_order_attVideo);
        ExportParams lParams = new ExportParams(activity, url, params, fileList, attachment);
        FormUploader.submitForm(lParams);
    }

    /**
     * Uploads a general file of type 5 to the ERP file service into the order's folder, and case 5
     * follows up. An item whose file is gone is not sent.
     */
    public static void uploadFile(CreateOrderActivity activity, AttachmentItem item) {
        File uploadFile = new File(item.getLocalFilePath());
        // A missing file is not sent. The folder listing is requested instead, so case 56 moves
        // the chain on.
        if (!uploadFile.exists()) {
            // The queued item's type holds the local order id, which gives the order's folder
            // name.
            WorkOrder order = new WorkOrderDao(activity).queryOrder(item.getItemType(), activity.userId, activity.enterpriseCode);
            fetchAttachmentFolder(activity, order.getFloderName(), item.getItemType());
            return;
        }

        WorkOrderDao orderDao = new WorkOrderDao(activity);
        WorkOrder order = orderDao.queryOrder(item.getItemType(), activity.userId, activity.enterpriseCode);
        WorkOrderAttachmentFile attFile = new WorkOrderAttachmentFile();
        attFile.setOrderId(item.getItemType());
        attFile.setLocalUserId(activity.userId);
        attFile.setEnterpriseCode(activity.enterpriseCode);
        attFile.setLocalFilePath(item.getLocalFilePath());
        attFile.setFileName(FileUtils.getFileName(item.getLocalFilePath()));
        // The byte length is stored as a formatted size string.
        attFile.setFileSize(FileUtils.formatSize(uploadFile.length()));
        attFile.setType(5);

        List<String[]> params = new ArrayList<>();
        List<String[]> fileList = new ArrayList<>();
        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        // FolderID is the order's stored folder name, which case 54 set from the creation reply.
        params.add(new String[]{"FolderID", order.getFloderName()});
        params.add(new String[]{"FolderName", "tb_workOrder"});
        params.add(new String[]{"BusinessClass", activity.getString(R.string.app_order_msg)});
        params.add(new String[]{"employeeId", activity.userId});
        params.add(new String[]{"employeeName", AppPreferences.getDisplayName(activity)});
        params.add(new String[]{"FileName", attFile.getFileName()});
        // The file goes in a form part named "filedata", unlike the "file" part the bcHttpUrl
        // uploads use.
        fileList.add(new String[]{"filedata", item.getLocalFilePath()});
        String url = AppPreferences.getString(activity, "erpRootUrl") + activity.getString(R.string.http_url_fileUpload);
        ExportParams lParams = new ExportParams(activity, url, params, fileList, attFile);
        FormUploader.submitForm(lParams);
    }
}
