/*
 * Runs the chain of server requests that follows creating a CRM: it saves the new record, links
 * the selected members, and then uploads each queued attachment one at a time. Each request
 * carries a tag that comes back as result.data in the AlertParams reply. The tag is either the
 * entity being saved or a String[] of step number and CRM id. handleUploadResponse turns that tag
 * into a step number, stores the reply through the local DAOs, and then calls processNextItem.
 * processNextItem stamps the CRM id on the head of activity.dataList, sends it to the matching
 * upload method and removes it from the queue. When the queue is empty, the reply handler ends the
 * chain on the detail screen; activity.members, activity.dialog, userId and enterpriseCode are
 * shared with CreateCrmActivity throughout.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.HisFunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.entity.CrmUsers;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Routes attachment upload by type after CRM creation, then opens CrmDetailActivity. */
public class CrmAttachmentUploader {

    /**
     * Single reply handler for every request in the create-CRM chain. result.data picks the step.
     * Each successful step either starts the next request or, once dataList is empty, shows a
     * toast, closes the dialog, opens CrmDetailActivity with "int1" set to the CRM id, and
     * finishes.
     */
    public static void handleUploadResponse(CreateCrmActivity activity, AlertParams result) {
        JSONObject jsonObject;
        String filePath = null;
        // Stays -1 when result.data matches none of the branches below, so the switch falls
        // through to default and the reply is ignored.
        int uploadType = -1;
        // Only set from the second element of a String[] tag; cases 55 and 56 use it as the CRM
        // id.
        int questionId = -1;
        Crm crm = null;
        CrmAttachment attachment = null;
        CrmAttachmentFile attachmentFile = null;
        try {
            if (result == null) {
                return;
            }
            // A non-cancelable result is handled as a network failure: the toast and dismissal end
            // the chain here, because no further request is started.
            if (!result.cancelable) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
            } else {
                // result.title carries the raw JSON body of the reply.
                jsonObject = new JSONObject(result.title);
                // filePath is optional; if the key is missing, filePath stays null and the media
                // cases store null as the server path.
                try {
                    filePath = jsonObject.getString("filePath");
                } catch (Exception e) {
                }
                // getBoolean throws when "result" is missing or not a boolean; that exception
                // reaches the outer catch, which only prints the stack trace.
                boolean res = jsonObject.getBoolean("result");
                // On a false result, the server's own message is shown and the dialog closed; no
                // next request is started, so the remaining queue is left as it is.
                if (!res) {
                    String message = jsonObject.getString("message");
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                } else {
                    // The tag's runtime type decides where the step comes from: CrmAttachment
                    // carries 2, 3 or 4 as set by the media upload methods, CrmAttachmentFile
                    // carries 5, and a Crm carries the type that selects case 54.
                    if (result.data != null && result.data instanceof CrmAttachment) {
                        CrmAttachment attachment2 = (CrmAttachment) result.data;
                        uploadType = attachment2.getType();
                        attachment = attachment2;
                    } else if (result.data != null && result.data instanceof CrmAttachmentFile) {
                        CrmAttachmentFile attachmentFile2 = (CrmAttachmentFile) result.data;
                        uploadType = attachmentFile2.getType();
                        attachmentFile = attachmentFile2;
                    } else if (result.data != null && result.data instanceof Integer) {
                        // A bare Integer tag is used directly as the step number.
                        uploadType = Integer.valueOf(String.valueOf(result.data));
                    } else if (result.data != null && result.data instanceof Crm) {
                        Crm crm2 = (Crm) result.data;
                        uploadType = crm2.getType();
                        crm = crm2;
                    } else if (result.data != null && result.data instanceof String[]) {
                        // 多个参数可以用数组传递进来
                        String[] ids = (String[]) result.data;
                        // For example, the tag {"55", "17"} gives uploadType 55 and questionId 17;
                        // a non-numeric element throws NumberFormatException into the outer catch.
                        uploadType = Integer.valueOf(String.valueOf(ids[0]));
                        questionId = Integer.valueOf(String.valueOf(ids[1]));
                    }
                    // The default label sits between cases, which does not change matching; each
                    // case ends in break, so there is no fall-through.
                    switch (uploadType) {
                        case 54: { // 新建crm
                            // The "po" object holds the new record; its "id" is parsed as an
                            // Integer. This case needs crm, so the tag must have been a Crm.
                            JSONObject crmjson = jsonObject.getJSONObject("po");
                            crm.setId(Integer.valueOf(crmjson.getString("id")));
                            // The four optional fields are read one by one; a missing key leaves
                            // the value already on crm untouched instead of aborting the save.
                            try {
                                crm.setFolderName(crmjson.getString("folderName"));
                            } catch (Exception e1) {
                            }
                            try {
                                crm.setFunnel(crmjson.getString("funnel"));
                            } catch (Exception e2) {
                            }
                            try {
                                crm.setFunnelDt(crmjson.getString("funnelDt"));
                            } catch (Exception e3) {
                            }
                            try {
                                crm.setFunnelCode(crmjson.getString("funnelCode"));
                            } catch (Exception e3) {
                            }
                            // Timestamps come from the synced clock, not from the reply; dt and
                            // createDateLong get the same millisecond value.
                            crm.setDt(ServerClock.getSyncedTime());
                            crm.setCreateDate(ServerClock.formatDate());
                            crm.setCreateDateLong(ServerClock.getSyncedTime());
                            crm.setLocalUserId(activity.userId);
                            crm.setIsNew(1);
                            new CrmDao(activity).saveCrm(crm, activity.enterpriseCode);

                            // A funnel history row is written only when a funnel is known, whether
                            // it came from the reply or was already set on crm.
                            if (crm.getFunnel() != null) {
                                CrmHisFunnel hisFunnel = new CrmHisFunnel();
                                hisFunnel.setCrmId(crm.getId());
                                hisFunnel.setFunnel(crm.getFunnel());
                                hisFunnel.setDt(crm.getFunnelDt());
                                hisFunnel.setEnterpriseCode(activity.enterpriseCode);
                                new HisFunnelDao(activity).save(hisFunnel);
                            }
                            CrmUsersDao crmUsersDao = new CrmUsersDao(activity);
                            // The creator's link to the CRM is stored locally first, before the
                            // member list is trimmed.
                            crmUsersDao.saveIfAbsent(new CrmUsers(null, crm.getId(), crm.getCreateUserId(), activity.userId, activity.enterpriseCode), activity.enterpriseCode);
                            List<User> members = activity.members;
                            // The loop removes only the first member whose server id equals the
                            // creator id, then breaks at once, which keeps the for-each iterator
                            // from touching the changed list. Because activity.members itself is
                            // changed, case 55 later sees the list without the creator.
                            if (members != null && members.size() > 0) {
                                for (User user : members) {
                                    if (user.getServerUserId().equals(crm.getCreateUserId())) {
                                        members.remove(user);
                                        break;
                                    }
                                }
                            }
                            // Any members that remain are sent in one request tagged {"55", id},
                            // whose reply arrives in case 55; with no members, the chain goes
                            // straight to the attachment queue or finishes.
                            if (members.size() > 0) {
                                HttpTask httpTask = new HttpTask();
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("crmId", "" + crm.getId()));
                                for (int i = 0; i < members.size(); i++) {
                                    User user = members.get(i);
                                    // Each member adds a repeated "userIds" pair; two members give
                                    // crmId=17, userIds=a, userIds=b.
                                    params.add(new BasicNameValuePair("userIds", user.getServerUserId()));
                                }
                                httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
                                        + activity.getString(R.string.bcHttpUrl_crm_relatedUsersAdd), params, new String[]{"55", crm.getId() + ""});
                            } else {
                                // The server-assigned id is passed on, so every queued attachment
                                // is uploaded against the new CRM.
                                if (activity.dataList != null && activity.dataList.size() > 0) {
                                    processNextItem(activity, crm.getId());
                                } else {
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                                    if (activity.dialog != null && activity.dialog.isShowing()) {
                                        activity.dialog.dismiss();
                                    }
                                    Bundle bundle = new Bundle();
                                    // "int1" carries the CRM id to CrmDetailActivity.
                                    bundle.putInt("int1", crm.getId());
                                    ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, bundle);
                                    // Finishing removes the create form from the back stack, so
                                    // Back does not return to it after the detail screen opens.
                                    activity.finish();
                                }
                            }
                            break;
                        }
                        // Reply to requestFolderAttachments; questionId is the CRM id from the
                        // tag. Any exception in this case is logged and closes the dialog.
                        case 56: { // 获取附件信息
							try{
                            	AttachmentFileDao attachmentFileDao = new AttachmentFileDao(activity);
                            	// The local file rows for this CRM are deleted before the parsed
                            	// listing is saved, so the listing replaces them completely; a
                            	// null parse result leaves none.
                            	attachmentFileDao.deleteByCrmId(questionId, activity.userId, activity.enterpriseCode);
                            	List<CrmAttachmentFile> files = AttachmentParser.parseFiles(jsonObject, questionId);
                            	if (files != null) {
                                	for (CrmAttachmentFile file : files) {
                                    	file.setLocalUserId(activity.userId);
                                    	attachmentFileDao.save(file, activity.enterpriseCode);
                                	}
                            	}

                            	if (activity.dataList != null && activity.dataList.size() > 0) {
                                	processNextItem(activity, questionId);
                            	} else {
                                	// This path uses text_operation_msg rather than
                                	// text_create_msg, so its toast differs from the one after a
                                	// CRM is created.
                                	Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                                	if (activity.dialog != null && activity.dialog.isShowing()) {
                                    	activity.dialog.dismiss();
                                	}
                                	Bundle bundle = new Bundle();
                                	bundle.putInt("int1", questionId);
                                	ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, bundle);
                                	activity.finish();
                            	}
							}catch(Exception e){
								e.printStackTrace();
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
							}
                            break;
                        }
                        case 55: { // 关联用户添加成功
                            // "crmPo" carries the server's version counters after the members were
                            // added.
                            JSONObject crmjson = jsonObject.getJSONObject("crmPo");
                            CrmUsersDao crmUsersDao = new CrmUsersDao(activity);
                            // This saves a link for every member still in activity.members; the
                            // creator was removed in case 54 and linked there.
                            for (User user : activity.members) {
                                crmUsersDao.saveIfAbsent(new CrmUsers(null, questionId, user.getServerUserId(), activity.userId, activity.enterpriseCode), activity.enterpriseCode);
                            }
                            // The CRM saved in case 54 is reloaded by id, its three version fields
                            // are updated from the reply, and it is saved again.
                            Crm createCrm2 = new CrmDao(activity).findCrm(questionId, activity.userId, activity.enterpriseCode);
                            // Each version string is converted by TypeConverter.toInteger before
                            // it is stored.
                            createCrm2.setVersion(TypeConverter.toInteger(crmjson.getString("version")));
                            createCrm2.setAttachmentVersion(TypeConverter.toInteger(crmjson.getString("attachmentVersion")));
                            createCrm2.setProcessVersion(TypeConverter.toInteger(crmjson.getString("processVersion")));
                            new CrmDao(activity).saveCrm(createCrm2, activity.enterpriseCode);

                            // The chain continues with the reloaded record's id, which is the same
                            // value as questionId.
                            if (activity.dataList != null && activity.dataList.size() > 0) {
                                processNextItem(activity, createCrm2.getId());
                            } else {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", createCrm2.getId());
                                ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, bundle);
                                activity.finish();
                            }
                            break;
                        }
                        // Any other step, including -1, does nothing.
                        default:
                            break;
                        // Image reply: the server id comes from the top-level "id" and the server
                        // path from "filePath"; the tag's own crmId then decides where the chain
                        // continues.
                        case 2: // 图片
                            attachment.setId(Integer.valueOf(jsonObject.getString("id")));
                            attachment.setPhotoPath(filePath);
                            attachment.setLocalUserId(activity.userId);
                            new AttachmentDao(activity).save(attachment, activity.enterpriseCode);
                            if (activity.dataList != null && activity.dataList.size() > 0) {
                                processNextItem(activity, attachment.getCrmId());
                            } else {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", attachment.getCrmId());
                                ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, bundle);
                                activity.finish();
                            }
                            break;
                        // Voice reply: this matches case 2 except that the server path goes into
                        // phonPath.
                        case 3: // 音频
                            attachment.setId(Integer.valueOf(jsonObject.getString("id")));
                            attachment.setPhonPath(filePath);
                            attachment.setLocalUserId(activity.userId);
                            new AttachmentDao(activity).save(attachment, activity.enterpriseCode);
                            if (activity.dataList != null && activity.dataList.size() > 0) {
                                processNextItem(activity, attachment.getCrmId());
                            } else {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", attachment.getCrmId());
                                ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, bundle);
                                activity.finish();
                            }
                            break;
                        // Video reply: this matches case 2 except that the server path goes into
                        // videoPath.
                        case 4: // 视频
                            attachment.setId(Integer.valueOf(jsonObject.getString("id")));
                            attachment.setVideoPath(filePath);
                            attachment.setLocalUserId(activity.userId);
                            new AttachmentDao(activity).save(attachment, activity.enterpriseCode);
                            if (activity.dataList != null && activity.dataList.size() > 0) {
                                processNextItem(activity, attachment.getCrmId());
                            } else {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", attachment.getCrmId());
                                ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, bundle);
                                activity.finish();
                            }
                            break;
                        case 5: // 文件
                            // The file reply itself is not saved. Instead, the CRM is reloaded for
                            // its folderName and the folder listing is requested; case 56 then
                            // replaces the local file rows and continues the queue.
                            Crm crmFile = new CrmDao(activity).findCrm(attachmentFile.getCrmId(), activity.userId, activity.enterpriseCode);
                            // 再请求一次服务器数据
                            requestFolderAttachments(activity, crmFile.getFolderName(), crmFile.getId());
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始上传第一个要上传的附件
     *
     * @param crmId
     */
    public static void processNextItem(CreateCrmActivity activity, Integer crmId) {
        // A null or empty queue does nothing; the callers check the queue first and finish the
        // chain themselves in that case.
        if (activity.dataList != null && activity.dataList.size() > 0) {
            AttachmentItem data = activity.dataList.get(0);
            // itemType is reused to carry the CRM id; every upload method reads it back through
            // getItemType as the CRM id.
            data.setItemType(crmId);
            // The flags are tested in the order photo, voice, video, file, and the first one equal
            // to 1 wins. An item with no flag set starts no request but is still removed below, so
            // no reply comes back to continue the queue.
            if (data.getIsPhoto() != null && data.getIsPhoto().intValue() == 1) {
                uploadImage(activity, data);
            } else if (data.getIsPhon() != null && data.getIsPhon().intValue() == 1) {
                uploadVoice(activity, data);
            } else if (data.getIsVideo() != null && data.getIsVideo().intValue() == 1) {
                uploadVideo(activity, data);
            } else if (data.getIsFile() != null && data.getIsFile().intValue() == 1) {
                uploadFile(activity, data);
            }
            // Removed right after its request starts, so the reply sees the next item at index 0.
            // When uploadFile finds a missing file, it requests the folder listing instead, whose
            // reply starts the next one.
            activity.dataList.remove(data);
        }
    }

    // 再获取一次文件信息
    public static void requestFolderAttachments(CreateCrmActivity activity, String folderName, Integer questionId) {
        // 构建负责网络请求的httpTask对象
        HttpTask httpTask = new HttpTask();
        // 构建请求参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The method name sent to the common ERP endpoint comes from a string resource.
        params.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_attachment_method)));
        params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
        // FolderID is the CRM's folderName. The request is tagged {"56", id}, so the reply reaches
        // case 56 with questionId set to this CRM id.
        params.add(new BasicNameValuePair("FolderID", folderName));

        // 构建url地址
        String url = AppPreferences.getString(activity, "erpHttpUrl") + activity.getString(R.string.http_url_common);
        // 执行网络请求
        httpTask.execute(activity, url, params, new String[]{"56", questionId + ""});
    }

    /**
     * Builds a type-2 CrmAttachment that goes with the request as its tag, so the reply lands in
     * case 2 with the crmId and local path already set.
     */
    public static void uploadImage(CreateCrmActivity activity, AttachmentItem data) {
        CrmAttachment attachment = new CrmAttachment();
        attachment.setCrmId(data.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsPhoto(1);
        attachment.setLocalPhotoPath(data.getLocalPhotoPath());
        attachment.setType(2);
        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();

        String filePath = data.getLocalPhotoPath().replace("file://", "");
        // The compressed copy is what gets uploaded, and its extension is sent. The attachment
        // itself keeps the original local path set above.
        String newPath = ImageUtils.compressImage(filePath);
        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"userId", activity.userId});
        params.add(new String[]{"crmId", attachment.getCrmId() + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(newPath)});
        files.add(new String[]{"file", newPath});
        String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_attImage);
        FormUploader.submitForm(new ExportParams(activity, url, params, files, attachment));
    }

    /**
     * Builds a type-3 CrmAttachment as the tag, so the reply lands in case 3; the recording is
     * uploaded as it is, without compression.
     */
    public static void uploadVoice(CreateCrmActivity activity, AttachmentItem data) {
        CrmAttachment attachment = new CrmAttachment();
        attachment.setCrmId(data.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsPhon(1);
        attachment.setLocalPhonPath(data.getLocalPhonPath());
        attachment.setPhonDuration(data.getPhonDuration());
        attachment.setType(3);
        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();

        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"userId", activity.userId});
        params.add(new String[]{"crmId", attachment.getCrmId() + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(attachment.getLocalPhonPath())});
        // The duration is sent as its string form, so a null duration is sent as "null".
        params.add(new String[]{"duration", attachment.getPhonDuration() + ""});
        files.add(new String[]{"file", attachment.getLocalPhonPath()});
        String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_attVoice);
        FormUploader.submitForm(new ExportParams(activity, url, params, files, attachment));
    }

    /**
     * Builds a type-4 CrmAttachment as the tag, so the reply lands in case 4. The path and
     * duration come straight from the queue item, and the file is sent uncompressed.
     */
    public static void uploadVideo(CreateCrmActivity activity, AttachmentItem data) {
        CrmAttachment attachment = new CrmAttachment();
        attachment.setCrmId(data.getItemType());
        attachment.setLocalUserId(activity.userId);
        attachment.setEnterpriseCode(activity.enterpriseCode);
        attachment.setIsVideo(1);
        attachment.setLocalVideoPath(data.getLocalVideoPath());
        attachment.setVideoDuration(data.getVideoDuration());
        attachment.setType(4);
        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();
        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"userId", activity.userId});
        params.add(new String[]{"crmId", attachment.getCrmId() + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(data.getLocalVideoPath())});
        params.add(new String[]{"duration", data.getVideoDuration() + ""});
        files.add(new String[]{"file", data.getLocalVideoPath()});
        String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_attVideo);
        FormUploader.submitForm(new ExportParams(activity, url, params, files, attachment));
    }

    /**
     * A missing local file requests the folder listing instead. The CRM must already be saved locally,
     * because its folderName is sent as FolderID to the ERP upload endpoint with the fixed
     * FolderName "tb_crm". Type 5 routes the reply to case 5.
     */
    public static void uploadFile(CreateCrmActivity activity, AttachmentItem data) {
        // The existence check comes first, so the size read by file.length() below always refers
        // to a file that exists.
        File file = new File(data.getLocalFilePath());
        if (!file.exists()) {
            Crm missingCrm = new CrmDao(activity).findCrm(data.getItemType(), activity.userId, activity.enterpriseCode);
            requestFolderAttachments(activity, missingCrm.getFolderName(), data.getItemType());
            return;
        }

        // The CRM is loaded again here, for the folderName sent as FolderID.
        Crm crm = new CrmDao(activity).findCrm(data.getItemType(), activity.userId, activity.enterpriseCode);
        CrmAttachmentFile bean = new CrmAttachmentFile();
        bean.setCrmId(data.getItemType());
        bean.setLocalUserId(activity.userId);
        bean.setEnterpriseCode(activity.enterpriseCode);
        bean.setLocalFilePath(data.getLocalFilePath());
        bean.setFileName(FileUtils.getFileName(data.getLocalFilePath()));
        // fileSize is stored as a formatted string, not as a byte count.
        bean.setFileSize(FileUtils.formatSize(file.length()));
        bean.setType(5);
        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();

        params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
        params.add(new String[]{"FolderID", crm.getFolderName()});
        params.add(new String[]{"FolderName", "tb_crm"});
        // BusinessClass is the text of the app_crm string resource.
        params.add(new String[]{"BusinessClass", activity.getString(R.string.app_crm)});
        params.add(new String[]{"employeeId", activity.userId});
        params.add(new String[]{"employeeName", AppPreferences.getDisplayName(activity)});
        params.add(new String[]{"FileName", bean.getFileName()});
        // The multipart field is named "filedata", unlike the "file" field used by the three media
        // uploads.
        files.add(new String[]{"filedata", data.getLocalFilePath()});
        String url = AppPreferences.getString(activity, "erpRootUrl") + activity.getString(R.string.http_url_fileUpload);
        FormUploader.submitForm(new ExportParams(activity, url, params, files, bean));
    }
}
