/*
 * Handles the server replies and the outgoing uploads for one work order's detail screen, using
 * the fragment passed in as the holder of all shared state: its activity, order id, user and
 * enterprise codes, member list, attachment list and adapters. The upload methods build a local
 * attachment record plus multipart form fields, then hand both to FormUploader.submitFormSecond
 * inside an ExportParams that also carries the fragment. handleResponse receives a DialogConfig
 * whose title holds the JSON reply and whose data holds the request's payload; a type code taken
 * from that payload picks which local tables, in-memory lists and views are updated. Each type
 * code set by an upload method (2, 3, 4 and 5) has a matching case in handleResponse.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 处理查看工单HTTP Activity中的数据返回
 */
public class AskReportHttpHandler {

    /**
     * Runs after a request finishes: cancelable true marks a received reply whose JSON text sits
     * in title, while false is treated as a network failure. Any exception, such as a reply
     * without a result key or a payload of the wrong shape for its case, is caught at the end and
     * only printed, so the screen stays as it was once the dialogs are closed.
     */
    public static void handleResponse(OrderDetailBaseFragment fragment, DialogConfig dialogConfig) {
        try {
            String[] datas = null;
            int operation_type = -1;
            // Both progress dialogs are closed first, so neither stays open whatever the branches
            // below do or throw.
            if (fragment.act.dialog != null && fragment.act.dialog.isShowing()) {
                fragment.act.dialog.dismiss();
            }
            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.dismiss();
            }

            // A null config does nothing beyond closing the dialogs.
            if (dialogConfig != null) {
                if (dialogConfig.cancelable) {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(dialogConfig.title);

                    String filePath = null;
                    // filePath is optional; when the reply lacks it the exception is ignored and
                    // the path stays null, which is then what the attachment cases 2 to 4 save.
                    try {
                        filePath = jsonObject.getString("filePath");
                    } catch (Exception ex) {
                    }
                    // A false result shows the server's own message and stops here; no local data
                    // is touched.
                    if (!jsonObject.getBoolean("result")) {
                        Toast.makeText(fragment.act.getApplicationContext(),
                                jsonObject.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        //判断工单是否删除改工单
                        try {
                            // A true delete flag closes the screen at once; a reply without this
                            // key throws, the exception is ignored here, and processing goes on.
                            if (jsonObject.getBoolean("delete")) {
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        "工单已不存在", Toast.LENGTH_SHORT)
                                        .show();
                                fragment.act.finish();
                                return;
                            }
                        } catch (Exception ex) {
                        }
                        Object[] params = null;
                        WorkOrderAttachment order = null;
                        // The payload's type decides both the operation code and which local
                        // variable is filled: only a WorkOrderAttachment sets order, only a
                        // String[] sets datas and only an Object[] sets params. The String[] test
                        // must come before the Object[] test, because a String[] is also an
                        // Object[] and would otherwise land in params. Any other payload,
                        // including null, ends the method without a change.
                        if (dialogConfig.data != null && dialogConfig.data instanceof WorkOrderAttachment) {
                            order = (WorkOrderAttachment) dialogConfig.data;
                            operation_type = ((WorkOrderAttachment) dialogConfig.data).getType();
                        } else if (dialogConfig.data != null && dialogConfig.data instanceof WorkOrderAttachmentFile) {
                            operation_type = ((WorkOrderAttachmentFile) dialogConfig.data).getType();
                        } else if (dialogConfig.data != null && dialogConfig.data instanceof String[]) {
                            datas = (String[]) dialogConfig.data;
                            // Example: a payload {"98", "3"} gives operation code 98 and leaves
                            // "3" in datas[1] for that case to read.
                            operation_type = Integer.valueOf(datas[0]);
                        } else if (dialogConfig.data != null && dialogConfig.data instanceof Object[]) {
                            params = (Object[]) dialogConfig.data;
                            // params[0] may be any object; its text form is parsed, so both the
                            // number 1 and the string "1" give code 1.
                            operation_type = Integer.valueOf(String.valueOf(params[0]));
                        } else if (dialogConfig.data != null && dialogConfig.data instanceof Integer) {
                            operation_type = Integer.valueOf(String.valueOf(dialogConfig.data));
                        } else {
                            return;
                        }
                        // Each case reads only the variable its payload type filled: 2, 3 and 4
                        // need order, 98 and 99 need datas, and 0 and 1 need params.
                        switch (operation_type) {
                            case 2:
                                // The server-assigned id from the reply replaces the record's id
                                // before saving, the returned path is stored as the photo path,
                                // and the list is then rebuilt from storage so the new item shows.
                                order.setId(Integer.valueOf(jsonObject.getString("id")));
                                order.setPhotoPath(filePath);
                                order.setLocalUserId(fragment.userId);
                                WorkOrderAttachmentDao workOrderAttachmentDao = new WorkOrderAttachmentDao(fragment.act);
                                workOrderAttachmentDao.saveOrUpdate(order, fragment.enterpriseCode);
                                WorkOrderDetailUtil.loadEnclosures(fragment);
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            // Same steps as case 2, with the path stored as the video path; 4 is
                            // the type uploadVideo sets.
                            case 4:
                                order.setId(Integer.valueOf(jsonObject.getString("id")));
                                order.setVideoPath(filePath);
                                order.setLocalUserId(fragment.userId);
                                workOrderAttachmentDao = new WorkOrderAttachmentDao(fragment.act);
                                workOrderAttachmentDao.saveOrUpdate(order, fragment.enterpriseCode);
                                WorkOrderDetailUtil.loadEnclosures(fragment);
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            // Same steps as case 2, with the path stored as the phon path; 3 is
                            // the type uploadVoice sets.
                            case 3:
                                order.setId(Integer.valueOf(jsonObject.getString("id")));
                                order.setPhonPath(filePath);
                                order.setLocalUserId(fragment.userId);
                                workOrderAttachmentDao = new WorkOrderAttachmentDao(fragment.act);
                                workOrderAttachmentDao.saveOrUpdate(order, fragment.enterpriseCode);
                                WorkOrderDetailUtil.loadEnclosures(fragment);
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 5:
                                // Type 5 comes from uploadFile's WorkOrderAttachmentFile; no
                                // record is saved here, and only the folder helper runs.
                                WorkOrderDetailUtil.createAttachmentFolder(fragment);
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 98:
                                //修改工单本地数据(更改工单数据)
                                JSONObject orderJson = jsonObject.getJSONObject("po");
                                WorkOrderDao workOrderDao = new WorkOrderDao(fragment.act);
                                // The order is reloaded from the local database rather than built
                                // from the reply, so only version and state change; the same
                                // object is written back and also given to workOrderVo so both
                                // hold the updated order.
                                fragment.act.workOrder = workOrderDao.queryOrder(Integer.valueOf(orderJson.getString("id")), fragment.act.userId, fragment.enterpriseCode);
                                fragment.act.workOrder.setVersion(Integer.valueOf(orderJson.getString("version")));
                                fragment.act.workOrder.setWorkState(Integer.valueOf(datas[1]));
                                workOrderDao = new WorkOrderDao(fragment.act);
                                workOrderDao.updateOrder(fragment.act.workOrder, fragment.enterpriseCode);
                                fragment.act.workOrderVo.workOrder = fragment.act.workOrder;
                                WorkOrderDetailUtil.bindWorkState(fragment, Integer.valueOf(datas[1]));
                                // Each StatusConstants array pairs a numeric code at index 0 with
                                // a label at index 1; the first array whose code equals datas[1]
                                // sets the label, so a datas[1] equal to finishedStatus[0] shows
                                // finishedStatus[1]. A code that matches none leaves the label
                                // text unchanged.
                                if (Integer.valueOf(datas[1]).intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                                    fragment.workState.setText(StatusConstants.executingStatus[1]);
                                } else if (Integer.valueOf(datas[1]).intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                                    fragment.workState.setText(StatusConstants.finishedStatus[1]);
                                } else if (Integer.valueOf(datas[1]).intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                                    fragment.workState.setText(StatusConstants.pausedStatus[1]);
                                } else if (Integer.valueOf(datas[1]).intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                                    fragment.workState.setText(StatusConstants.canceledStatus[1]);
                                } else if (Integer.valueOf(datas[1]).intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
                                    fragment.workState.setText(StatusConstants.passedStatus[1]);
                                } else if (Integer.valueOf(datas[1]).intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
                                    fragment.workState.setText(StatusConstants.failedStatus[1]);
                                }
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        fragment.act.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT)
                                        .show();

                                //广播工单状态变更
                                Intent send = new Intent();
                                // Other screens learn of the change through a local broadcast:
                                // string1 holds the order id, string2 holds the activity's
                                // workState field as text, and dataType is fixed at 17.
                                Bundle bundle = new Bundle();
                                bundle.putString("string1", fragment.act.workOrder.getId() + "");
                                bundle.putString("string2", fragment.act.workState+"");
                                bundle.putInt("dataType", 17);
                                send.putExtras(bundle);
                                send.setAction("com.branerex.buildcloud.updateOrderState");
                                fragment.act.mLocalBroadcastManager.sendBroadcast(send);
                                break;
                            case 1:
                                // params[1] must be a List of server user ids; a null list skips
                                // the whole case, including the toast.
                                if (params[1] != null) {
                                    for (String userId : (List<String>) params[1]) {
                                        // Each id gets a new order-user row and its local User is
                                        // appended to members; the adapter is refreshed after each
                                        // addition, and the toast is shown once after the loop.
                                        WorkOrderUsers workOrderUsers = new WorkOrderUsers(null, Integer.valueOf(fragment.act.orderId), userId, fragment.userId, fragment.enterpriseCode);
                                        WorkOrderUsersDao workOrderUsersDao = new WorkOrderUsersDao(fragment.act);
                                        workOrderUsersDao.saveUser(workOrderUsers, fragment.enterpriseCode);

                                        UserDbManager userDbManager = new UserDbManager(fragment.act);
                                        fragment.members.add(userDbManager.findByServerUser(userId, fragment.userId, fragment.enterpriseCode));
                                        fragment.relatedPersonnelAdapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(fragment.act.getApplicationContext(),
                                            fragment.act.getString(R.string.text_add_msg), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                break;
                            case 0:
                                if (params[1] != null) {
                                    for (String userId : (List<String>) params[1]) {
                                        WorkOrderUsersDao w = new WorkOrderUsersDao(fragment.getActivity());
                                        // Removing a member deletes its order-user row and then
                                        // its node-user row under every node of the current order,
                                        // so no node still lists that user.
                                        w.deleteUser(Integer.valueOf(fragment.act.orderId), userId, fragment.userId, fragment.enterpriseCode);
                                        WorkOrderNodeDao nodeDao = new WorkOrderNodeDao(fragment.getActivity());
                                        List<WorkOrderNode> workOrderNodes = nodeDao.queryNodes(Integer.valueOf(fragment.act.orderId), fragment.userId, fragment.enterpriseCode);
                                        if (workOrderNodes != null) {
                                            for (WorkOrderNode workOrderNode : workOrderNodes) {
                                                WorkOrderNodeUsersDao wn = new WorkOrderNodeUsersDao(fragment.getActivity());
                                                wn.deleteNodeUser(workOrderNode.getId(), userId, fragment.userId, fragment.enterpriseCode);
                                            }
                                        }
                                        // Only the first member with this server id is removed;
                                        // the break right after remove is needed, because
                                        // continuing a for-each loop over a list that was just
                                        // changed would throw ConcurrentModificationException. The
                                        // delete toast appears once per removed user, and not at
                                        // all for an id with no matching member.
                                        for (User user : fragment.members) {
                                            if (user.getServerUserId().equals(userId)) {
                                                fragment.members.remove(user);
                                                fragment.relatedPersonnelAdapter.notifyDataSetChanged();
                                                Toast.makeText(fragment.act.getApplicationContext(),
                                                        fragment.act.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT)
                                                        .show();
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            // Any exception in this block is logged and reported with a toast, and
                            // the switch ends normally; the reply is parsed before the local file
                            // rows are deleted.
                            case 97://同步附件文件
                                //获取返回的附件相关信息之后先清空原有的同步信息，再添加新的信息
                                try {
                                    fragment.orderFiles = AttachmentParser.parseOrderFiles(jsonObject, Integer.valueOf(fragment.act.orderId));
                                    WorkOrderAttachmentFileDao workOrderAttachmentFileDao = new WorkOrderAttachmentFileDao(fragment.getActivity());
                                    // Every stored file row for this order and user is dropped, so
                                    // the parsed list becomes the whole local set rather than an
                                    // addition to it.
                                    workOrderAttachmentFileDao.deleteByOrderId(Integer.valueOf(fragment.act.orderId), fragment.userId, fragment.enterpriseCode);
                                    //清空dataList中附件数据
                                    if (fragment.dataList == null) {
                                        fragment.dataList = new ArrayList<>();
                                    } else {
                                        // Only entries flagged isFile 1 are removed, through the
                                        // iterator so that removal during the walk is allowed;
                                        // other attachment entries stay in the list.
                                        Iterator<AttachmentItem> iterator = fragment.dataList.iterator();
                                        while (iterator.hasNext()) {
                                            AttachmentItem item = iterator.next();
                                            if (item.getIsFile() != null && item.getIsFile() == 1) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                    if (fragment.orderFiles != null) {
                                        for (WorkOrderAttachmentFile workOrderAttachmentFile : fragment.orderFiles) {
                                            // Each parsed file is tagged with the local user
                                            // before saving so later queries by user find it; a
                                            // null parse result saves nothing and leaves the order
                                            // with no file rows.
                                            workOrderAttachmentFile.setLocalUserId(fragment.userId);
                                            workOrderAttachmentFileDao.saveFile(workOrderAttachmentFile, fragment.enterpriseCode);
                                        }
                                    }
                                    WorkOrderDetailUtil.loadEnclosures(fragment);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    Toast.makeText(fragment.act.getApplicationContext(),
                                            "附件同步失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                                break;
                            default:
                                break;
                            case 99:
                                // datas holds {code, id, type}; type 5 means the id is a file
                                // row's autoId, and any other type means it is an attachment id.
                                // Example: {"99", "12", "3"} deletes the attachment with id 12,
                                // while {"99", "12", "5"} deletes the file row whose autoId is 12.
                                int delId = Integer.valueOf(datas[1]);
                                int type = Integer.valueOf(datas[2]);
                                // dataList must be non-null here; it is searched only to confirm a
                                // matching entry exists, and the first match triggers one delete
                                // and one reload before the loop stops. The delete toast below is
                                // shown even when nothing matched.
                                for (AttachmentItem item : fragment.dataList) {
                                    if (type != 5 && item.getAttachmentId() != null && item.getAttachmentId() == delId) {
                                        WorkOrderAttachmentDao workOrderAttachmentDao2 = new WorkOrderAttachmentDao(fragment.act);
                                        workOrderAttachmentDao2.deleteById(Integer.valueOf(delId), fragment.userId, fragment.enterpriseCode);
                                        WorkOrderDetailUtil.loadEnclosures(fragment);
                                        break;
                                    } else if (type == 5 && item.getAutoId() != null && item.getAutoId() == delId) {
                                        WorkOrderAttachmentFileDao workOrderAttachmentFileDao = new WorkOrderAttachmentFileDao(fragment.act);
                                        workOrderAttachmentFileDao.deleteByAutoId(delId, fragment.userId, fragment.enterpriseCode);
                                        WorkOrderDetailUtil.loadEnclosures(fragment);
                                        break;
                                    }
                                }
                                Toast.makeText(fragment.act.getApplicationContext(),
                                        fragment.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                    }
                } else {
                    // With cancelable false no reply is read, and the resource's no-network
                    // message is shown instead.
                    Toast.makeText(fragment.act.getApplicationContext(),
                            fragment.act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 上传工单附件信息
     *
     * @param fragment
     * @param imagePath
     */
    public static void uploadImage(OrderDetailBaseFragment fragment, String imagePath) {
        WorkOrderAttachment workOrderAttachment_image = new WorkOrderAttachment();
        workOrderAttachment_image.setIsPhoto(1);
        workOrderAttachment_image.setLocalPhotoPath("file://" + imagePath);
        workOrderAttachment_image.setOrderId(fragment.act.orderId);
        workOrderAttachment_image.setType(2);
        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();
        String src = ImageUtils.compressImage(imagePath);
        // Each String[] pair is a form field name and its value; userId is the server user id kept
        // in AppPreferences, not fragment.userId.
        params.add(new String[]{"enterpriseCode", fragment.enterpriseCode});
        params.add(new String[]{"userId", AppPreferences.getString(fragment.act, "userServerId")});
        params.add(new String[]{"orderId", fragment.act.orderId + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(src)});
        files.add(new String[]{"file", src});
        // The URL joins the bcHttpUrl preference with a path from string resources, and the record
        // travels in ExportParams together with the fragment.
        ExportParams params1 = new ExportParams(fragment, AppPreferences.getString(fragment.getActivity(), "bcHttpUrl") + fragment.getString(R.string.bcHttpUrl_order_attImage), params, files, workOrderAttachment_image);
        FormUploader.submitFormSecond(params1);
    }

    /**
     * Sends a recorded voice file with its duration; if the path does not exist nothing happens
     * and no message is shown. maxAmplitude must be decimal integer text, since it is parsed for
     * the local record before any request, and non-numeric text throws NumberFormatException to
     * the caller; it is also sent unchanged as the duration field.
     */
    public static void uploadVoice(OrderDetailBaseFragment fragment, String path, String maxAmplitude) {
        File descFile = new File(path);
        if (descFile.exists()) {
            WorkOrderAttachment workOrderAttachment_voice = new WorkOrderAttachment();
            workOrderAttachment_voice.setIsPhon(1);
            workOrderAttachment_voice.setLocalPhonPath(path);
            workOrderAttachment_voice.setPhonDuration(Integer.valueOf(maxAmplitude));
            workOrderAttachment_voice.setOrderId(fragment.act.orderId);
            // Type 3 is the code for which handleResponse stores the returned path as the phon
            // path.
            workOrderAttachment_voice.setType(3);
            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();
            params.add(new String[]{"enterpriseCode", fragment.enterpriseCode});
            params.add(new String[]{"userId", AppPreferences.getString(fragment.act, "userServerId")});
            params.add(new String[]{"orderId", fragment.act.orderId + ""});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
            params.add(new String[]{"duration", maxAmplitude});
            // The file is sent uncompressed under the field name file, to the bcHttpUrl base
            // joined with the voice path.
            files.add(new String[]{"file", path});
            ExportParams params1 = new ExportParams(fragment, AppPreferences.getString(fragment.getActivity(), "bcHttpUrl") + fragment.getString(R.string.bcHttpUrl_order_attVoice), params, files, workOrderAttachment_voice);
            FormUploader.submitFormSecond(params1);
        }
    }

    /**
     * Same steps as uploadVoice for a video: type 4, video path and duration, and the video URL
     * path; a missing file is skipped silently, and maxAmplitude must be integer text.
     */
    public static void uploadVideo(OrderDetailBaseFragment fragment, String path, String maxAmplitude) {
        File descFile = new File(path);
        if (descFile.exists()) {
            WorkOrderAttachment workOrderAttachment_video = new WorkOrderAttachment();
            workOrderAttachment_video.setIsVideo(1);
            workOrderAttachment_video.setLocalVideoPath(path);
            workOrderAttachment_video.setVideoDuration(Integer.valueOf(maxAmplitude));
            workOrderAttachment_video.setOrderId(fragment.act.orderId);
            workOrderAttachment_video.setType(4);
            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();
            params.add(new String[]{"enterpriseCode", fragment.enterpriseCode});
            params.add(new String[]{"userId", AppPreferences.getString(fragment.act, "userServerId")});
            params.add(new String[]{"orderId", fragment.act.orderId + ""});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
            params.add(new String[]{"duration", maxAmplitude});
            files.add(new String[]{"file", path});
            ExportParams params1 = new ExportParams(fragment, AppPreferences.getString(fragment.getActivity(), "bcHttpUrl") + fragment.getString(R.string.bcHttpUrl_order_attVideo), params, files, workOrderAttachment_video);
            FormUploader.submitFormSecond(params1);
        }
    }

    /**
     * Sends a document to the file service under the erpRootUrl base rather than bcHttpUrl; a null
     * or missing path shows a message, and an oversized file is refused before any request is
     * made.
     */
    public static void uploadFile(OrderDetailBaseFragment fragment, String path) {
        if (path == null) {
            Toast.makeText(fragment.getActivity().getApplicationContext(),
                    "文件不存在", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        File file = new File(path);
        if (file != null && file.exists()) {
            // The limit is R.string.fileSize read as megabytes: "10" gives 10 * 1024 * 1024 =
            // 10485760 bytes, and a file of exactly that length is still accepted. The product is
            // computed in int, so the resource value must stay below 2048 to avoid overflow.
            if (file.length() > (Integer.valueOf(fragment.act.getString(R.string.fileSize)) * 1024 * 1024)) {
                Toast.makeText(fragment.getActivity().getApplicationContext(),
                        "文件不能大于" + fragment.act.getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            WorkOrderAttachmentFile workOrderAttachmentFile = new WorkOrderAttachmentFile();
            workOrderAttachmentFile.setLocalFilePath(path);
            workOrderAttachmentFile.setOrderId(fragment.act.orderId);
            // Name and readable size come from the path and the length; type 5 makes
            // handleResponse run its folder case for this record.
            workOrderAttachmentFile.setFileName(FileUtils.getFileName(path));
            workOrderAttachmentFile.setFileSize(FileUtils.formatSize(file.length()));
            workOrderAttachmentFile.setType(5);

            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();
            params.add(new String[]{"enterpriseCode", fragment.enterpriseCode});
            // This form uses different field names from the other uploads: the order's folder name
            // as FolderID, a fixed table name as FolderName, and the uploader's id and display
            // name; the file part is named filedata.
            params.add(new String[]{"FolderID", fragment.act.workOrder.getFloderName()});
            params.add(new String[]{"FolderName", "tb_workOrder"});
            params.add(new String[]{"BusinessClass", fragment.getString(R.string.app_order_msg)});
            params.add(new String[]{"employeeId", AppPreferences.getString(fragment.act, "userServerId")});
            params.add(new String[]{"employeeName", AppPreferences.getDisplayName(fragment.act)});
            params.add(new String[]{"FileName", workOrderAttachmentFile.getFileName()});
            files.add(new String[]{"filedata", path});
            ExportParams params1 = new ExportParams(fragment, AppPreferences.getString(fragment.getActivity(), "erpRootUrl") + fragment.getString(R.string.http_url_fileUpload), params, files, workOrderAttachmentFile);
            FormUploader.submitFormSecond(params1);
        } else {
            Toast.makeText(fragment.getActivity().getApplicationContext(),
                    "文件不存在", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
