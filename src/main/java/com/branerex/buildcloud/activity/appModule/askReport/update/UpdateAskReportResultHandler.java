/*
 * Processes server replies for the report-edit screen. Each reply is an AlertParams whose title
 * holds the JSON body and whose data is the tag that was given to HttpTask.execute, and that tag
 * picks the branch. A saved report update is written to the local store and closes the screen;
 * attachment replies store the new server id and path. The folder-listing reply replaces the
 * stored file list, and the owner check can enable member deletion. Errors show a toast and close
 * the loading dialog.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateAskReportResultHandler {
    public static void handleUpdateResult(UpdateAskReportActivity activity, AlertParams alertParams) {
        // A null reply is ignored, and any loading dialog stays open.
        if (alertParams == null) return;

        AskReportAttachmentDao attachmentDao;

        int type = -1;

        String filePath;
        JSONObject json = null;
        try {
            // When cancelable is false, the handler shows the text_nullNetWork message, closes the
            // dialog and reads no JSON.
            if (!alertParams.cancelable) {
                Toast.makeText(activity
                                .getApplicationContext(),
                        activity.getString(R.string.text_nullNetWork),
                        Toast.LENGTH_SHORT).show();

                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                return;
            }

            // The reply body is in title; text that is not valid JSON ends in the outer catch.
            json = new JSONObject(alertParams.title);

            // filePath is optional; if the key is missing it stays null, and only the attachment
            // cases 2 to 4 use it.
            try {
                filePath = json.getString("filePath");
            } catch (Exception e) {
                filePath = null;
            }
            // When result is false, the server's message is shown and nothing is stored locally.
            if (!json.getBoolean("result")) {
                Toast.makeText(activity
                                .getApplicationContext(),
                        json.getString("message"), Toast.LENGTH_SHORT)
                        .show();
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                return;
            }

            AskReport askReport = null;
            AskReportAttachment askReportAttachment = null;
            AskReportAttachmentFile askReportAttachmentFile = null;

            int reportId = -1;

            // the request's tag decides which kind of response this is
            if (alertParams.data != null && alertParams.data instanceof AskReportAttachment) {
                // Attachment tags carry their own type: 2 sets the photo path, 3 the phon path and
                // 4 the video path.
                askReportAttachment = (AskReportAttachment) alertParams.data;
                type = askReportAttachment.getType();
            } else if (alertParams.data != null && alertParams.data instanceof AskReportAttachmentFile) {
                askReportAttachmentFile = (AskReportAttachmentFile) alertParams.data;
                type = askReportAttachmentFile.getType();
            } else if (alertParams.data != null && alertParams.data instanceof Integer) {
                // An Integer tag such as 58 from populateFields is used directly as the type.
                type = Integer.valueOf(String.valueOf(alertParams.data));
            } else if (alertParams.data != null && alertParams.data instanceof AskReport) {
                // The AskReport tag from submitAskReport carries type 54.
                askReport = (AskReport) alertParams.data;
                type = askReport.getType();
            } else if (alertParams.data != null && alertParams.data instanceof String[]) {
                String[] arrTmp = (String[]) alertParams.data;
                type = Integer.valueOf(String.valueOf(arrTmp[0]));
                reportId = Integer.valueOf(String.valueOf(arrTmp[1]));
            }
            AskReportAttachmentFileDao askReportAttachmentFileDao;
            // A tag of any other class, or no tag, leaves type at -1, which matches no case.
            // String[] tags carry {type, report id}; for example, {"56", "12"} gives type 56 and
            // reportId 12.
            switch (type) {
                case 54:
                    AskReportDao askReportDao = new AskReportDao(activity);
                    // Saves the report object that was sent, with the form values and state
                    // already set by submitAskReport, under the activity's enterprise code.
                    askReportDao.saveReport(askReport, activity.enterpriseCode);

                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();

                    // State 1 sends the NewInstance request to the sendFlow address with a null
                    // tag, so its reply leaves type at -1 and runs no case.
                    if (askReport.getState() != null && askReport.getState().intValue() == 1) {
                        HttpTask httpTask = new HttpTask();
                        activity.params = new ArrayList<NameValuePair>();
                        activity.params.add(new BasicNameValuePair("method", "NewInstance"));
                        activity.params.add(new BasicNameValuePair("CreateUser", askReport.getUserId()));
                        activity.params.add(new BasicNameValuePair("appName", "rcsw_qshb"));
                        activity.params.add(new BasicNameValuePair("appID", askReport.getId()));
                        httpTask.execute(activity, AppPreferences.getString(activity, "erpRootUrl") + activity.getString(R.string.bcHttpUrl_askReport_sendFlow),
                                activity.params, null);
                    }

                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("int1", Integer.valueOf(askReport.getId()));
                    // The screen closes right after its dialog is dismissed.
                    activity.finish();
                    break;
                case 2:
                    // The new server id is read as a string and parsed; a missing or non-numeric
                    // id throws into the outer catch, and the attachment is not saved.
                    askReportAttachment.setId(Integer.valueOf(json.getString("id")));
                    askReportAttachment.setPhotoPath(filePath);
                    askReportAttachment.setLocalUserId(activity.userId);
                    attachmentDao = new AskReportAttachmentDao(
                            activity);
                    attachmentDao.save(askReportAttachment, activity.enterpriseCode);
                    break;
                case 3:
                    askReportAttachment.setId(Integer.valueOf(json.getString("id")));
                    askReportAttachment.setPhonPath(filePath);
                    askReportAttachment.setLocalUserId(activity.userId);
                    attachmentDao = new AskReportAttachmentDao(
                            activity);
                    attachmentDao.save(askReportAttachment, activity.enterpriseCode);
                    break;
                case 4:
                    askReportAttachment.setId(Integer.valueOf(json.getString("id")));
                    askReportAttachment.setVideoPath(filePath);
                    askReportAttachment.setLocalUserId(activity.userId);
                    attachmentDao = new AskReportAttachmentDao(
                            activity);
                    attachmentDao.save(askReportAttachment, activity.enterpriseCode);
                    break;
                case 56:
                    // Replaces the local file list for report reportId: deletes first, then saves
                    // the parsed entries. Exceptions are ignored, so a failure after the delete
                    // leaves fewer stored files.
                    try {
                        askReportAttachmentFileDao = new AskReportAttachmentFileDao(activity);
                        askReportAttachmentFileDao.deleteByAskReport(reportId, activity.userId, activity.enterpriseCode);
                        List<AskReportAttachmentFile> tmpList = AttachmentParser.parseFileList(json, Integer.valueOf(reportId));
                        if (tmpList != null) {
                            for (AskReportAttachmentFile tmp : tmpList) {
                                tmp.setLocalUserId(activity.userId);
                                askReportAttachmentFileDao.save(tmp, activity.enterpriseCode);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    AskReportDao askReportDao2 = new AskReportDao(
                            activity);
                    // Looks up the parent report locally by the file's report id, then asks for
                    // its folder listing; that reply returns as case 56.
                    AskReport askReport2 = askReportDao2.getReport(String.valueOf(askReportAttachmentFile.getAskReportId()), activity.userId,
                            activity.enterpriseCode);

                    requestAttachmentFolder(activity, askReport2.getFolderName(), Integer.valueOf(askReport2.getId()));
                    break;
                case 58:
                    String userId = null;
                    try {
                        // A reply without userId leaves it null, so deletion stays off.
                        userId = json.getString("userId");
                    } catch (Exception e) {
                        userId = null;
                    }
                    if (userId != null && userId.equals(activity.askReportVo.askReport.getUserId())) {
                        activity.isShowDelete = true;
                        activity.relatedPersonnelAdapter.notifyDataSetChanged();
                    }
                    break;
            }


        } catch (Exception e) {
            // Any exception, including a JSON error or a tag that doesn't fit its case, is
            // logged and shown, and the loading dialog is closed.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "解析数据出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
        }
    }

    /**
     * The tag {"56", id} makes the reply arrive as case 56 with reportId set to id.
     */
    public static void requestAttachmentFolder(UpdateAskReportActivity activity,String folderId,Integer id) {
        // Uses its own local params list, so activity.params, which other requests fill, is left
        // as it is.
        HttpTask httpTask = new HttpTask();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", activity
                .getString(R.string.http_url_attachment_method)));
        params.add(new BasicNameValuePair("enterpriseCode", activity
                .enterpriseCode));
        params.add(new BasicNameValuePair("FolderID", folderId));
        String[] strs = new String[] { "56", id + "" };
        httpTask.execute(activity, AppPreferences.getString(activity, "erpHttpUrl") + activity
                .getString(R.string.http_url_common), params, strs);
    }
}
