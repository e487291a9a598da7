/*
 * Sends chat messages for a ChatDetailFragment to the server and folds upload outcomes back into
 * local storage and the shown list. Each send method builds an entity for the fragment's type (3,
 * 4, 5, 9, 10 or 11) and saves it through the matching DAO to get a local id. It then hands
 * FormUploader.submitFormSecond an ExportParams tagged with that id and a data type. onSendResult
 * reads an outcome from a DialogConfig and updates the stored row and the list item with the
 * tagged id, or prepends a page of older messages for send type 99. resendFailedDiscuss rebuilds
 * an upload for the list item at StatusConstants.pageNo.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.widget.XListView;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgVO;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.ItemComparator;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own. Every call reads and writes the
 * ChatDetailFragment it is given: type, enterpriseCode, userId, otherId, dataList, adapter, list
 * and et_sendmessage. The type value picks both the DAO and the server path in every method. A new
 * type therefore has to be added to each type chain in each send method, in resendFailedDiscuss,
 * in both switches of onSendResult and in the older-page branch. Otherwise its messages are saved
 * in one place but ignored in another.
 */
public class DiscussSender {
    /**
     * Retries the list item at index StatusConstants.pageNo. It first refreshes and saves the
     * item, then builds a form with the field names the send methods use for its dataType. It
     * submits that form with the tag {discussId, dataType}, the pair onSendResult parses. Nothing
     * happens when pageNo is null. For an unmatched type or dataType the item is still marked,
     * saved where a DAO matches and redrawn, but no upload starts.
     */
    public static void resendFailedDiscuss(ChatDetailFragment chatDetailFragment) {
        // When the fragment has an end time and the synced server clock has passed it, only a
        // toast is shown and the item is left untouched; a null endDt never blocks a retry.
        // Example: endDt 1000 with synced time 1001 blocks, while synced time 1000 goes on.
        if (chatDetailFragment.endDt != null && ServerClock.getSyncedTime() > chatDetailFragment.endDt) {
            Toast.makeText(chatDetailFragment.getActivity().getApplicationContext(), chatDetailFragment.getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT).show();
        } else if (StatusConstants.pageNo != null) {
            // pageNo must be a valid index into dataList at this moment; an out-of-range value
            // throws IndexOutOfBoundsException. Prepending older messages in onSendResult shifts
            // every index, so the index must be taken from the current list.
            DiscussItem discussItem = chatDetailFragment.dataList.get(StatusConstants.pageNo.intValue());
            // 2 marks the item as being sent
            discussItem.sendSuccess = 2;
            // The retry takes the current synced server time as its timestamp, so the saved row
            // and the list item carry the time the retry started rather than the time of the first
            // attempt.
            discussItem.dt = ServerClock.getSyncedTime();
            // Persists the refreshed item through the DAO for the fragment's type, using each
            // entity's constructor that copies from a DiscussItem. Each DAO has its own method
            // name. The row is written before the upload, so the stored state already shows the
            // retry before any outcome arrives.
            if (chatDetailFragment.type == 3) {
                new WorkOrderDiscussDao(chatDetailFragment.getActivity()).upsertDiscuss(new WorkOrderDiscuss(discussItem), chatDetailFragment.enterpriseCode);
            } else if (chatDetailFragment.type == 10) {
                new DiscussDao(chatDetailFragment.getActivity()).upsert(new CrmDiscuss(discussItem), chatDetailFragment.enterpriseCode);
            } else if (chatDetailFragment.type == 11) {
                new AskReportDiscussDao(chatDetailFragment.getActivity()).saveOrUpdate(new AskReportDiscuss(discussItem), chatDetailFragment.enterpriseCode);
            } else if (chatDetailFragment.type == 9) {
                new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).updateResult(new DailyPolicyOrderResult(discussItem), chatDetailFragment.enterpriseCode);
            } else if (chatDetailFragment.type == 4) {
                new QualityInspectDiscussDao(chatDetailFragment.getActivity()).upsert(new QualityInspectDiscuss(discussItem), chatDetailFragment.enterpriseCode);
            } else if (chatDetailFragment.type == 5) {
                new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).upsertDiscuss(new SafetyInspectDiscuss(discussItem), chatDetailFragment.enterpriseCode);
            }
            // Redraws the list now, so the item shows its new send state and time while the upload
            // is running.
            chatDetailFragment.adapter.notifyDataSetChanged();
            // params holds {field name, value} pairs and files holds {part name, path} pairs. The
            // text case passes null instead of files, so files stays unused there.
            List<String[]> params = new ArrayList<>();
            List<String[]> files = new ArrayList<>();
            // dataType: 1 text, 2 image, 3 voice, 4 video, 5 file, 6 multimedia
            switch (discussItem.dataType) {
                // Text retry. Types 3, 10, 11, 4 and 5 send the stored item's parentId under the
                // id field of their module (orderId, crmId or askReportId). Type 9 sends the
                // fragment's otherId and also adds createDt, lat and lng. Each branch ends with
                // its own break, so the trailing break only runs for a type with no branch, and
                // that type uploads nothing.
                case 1:
                    if (chatDetailFragment.type == 3) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        // parentId is read from the stored item, so the retry names the record the
                        // message was first saved under.
                        params.add(new String[]{"orderId", discussItem.parentId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"text", discussItem.text});
                        // The address is the bcHttpUrl preference joined with a per-module path
                        // resource. The last argument, {discussId, "1"}, is the tag that
                        // onSendResult splits into the local id and send type 1, where text stores
                        // no path.
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussTxt), params, null, new String[]{discussItem.discussId + "", "1"}));
                        break;
                    } else if (chatDetailFragment.type == 10) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"crmId", discussItem.parentId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"text", discussItem.text});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussTxt), params, null, new String[]{discussItem.discussId + "", "1"}));
                        break;
                    } else if (chatDetailFragment.type == 11) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"askReportId", discussItem.parentId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"text", discussItem.text});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussTxt), params, null, new String[]{discussItem.discussId + "", "1"}));
                        break;
                    } else if (chatDetailFragment.type == 4) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", discussItem.parentId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"text", discussItem.text});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussTxt), params, null, new String[]{discussItem.discussId + "", "1"}));
                        break;
                    } else if (chatDetailFragment.type == 5) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", discussItem.parentId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"text", discussItem.text});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussTxt), params, null, new String[]{discussItem.discussId + "", "1"}));
                        break;
                    } else if (chatDetailFragment.type == 9) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        // Unlike the other text branches, this one takes the order id from the
                        // fragment's otherId instead of from the stored item.
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"text", discussItem.text});
                        // createDt is formatted from the clock at retry time. lat and lng are
                        // whatever LocationManager2 holds now, not the values of the first
                        // attempt.
                        params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                        params.add(new String[]{"lat", LocationManager2.latitude});
                        params.add(new String[]{"lng", LocationManager2.longitude});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultTxt), params, null, new String[]{discussItem.discussId + "", "1"}));
                        break;
                    }
                    break;
                case 2:
                    if (chatDetailFragment.type == 3) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        // The extension is computed from the stored path with its prefix still on;
                        // the prefix sits at the front, so the path's end and its extension are
                        // the same either way.
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhotoPath)});
                        // Only the file part uses the stripped path, since it must name a real
                        // file on disk.
                        files.add(new String[]{"file", discussItem.localPhotoPath.replace("file://", "")});
                        // The tag {discussId, "2"} makes onSendResult store the returned filePath
                        // as the item's photoPath.
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussImage), params, files, new String[]{discussItem.discussId + "", "2"}));
                        break;
                    } else if (chatDetailFragment.type == 10) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"crmId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhotoPath)});
                        files.add(new String[]{"file", discussItem.localPhotoPath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussImage), params, files, new String[]{discussItem.discussId + "", "2"}));
                        break;
                    } else if (chatDetailFragment.type == 11) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhotoPath)});
                        files.add(new String[]{"file", discussItem.localPhotoPath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussImage), params, files, new String[]{discussItem.discussId + "", "2"}));
                        break;
                    } else if (chatDetailFragment.type == 4) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhotoPath)});
                        files.add(new String[]{"file", discussItem.localPhotoPath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussImage), params, files, new String[]{discussItem.discussId + "", "2"}));
                        break;
                    } else if (chatDetailFragment.type == 5) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhotoPath)});
                        files.add(new String[]{"file", discussItem.localPhotoPath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussImage), params, files, new String[]{discussItem.discussId + "", "2"}));
                        break;
                    } else if (chatDetailFragment.type == 9) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhotoPath)});
                        params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                        params.add(new String[]{"lat", LocationManager2.latitude});
                        params.add(new String[]{"lng", LocationManager2.longitude});
                        files.add(new String[]{"file", discussItem.localPhotoPath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultImage), params, files, new String[]{discussItem.discussId + "", "2"}));
                        break;
                    }
                    break;
                // Voice retry. localPhonPath is attached as stored, with no prefix stripped,
                // because the voice send method saves the raw path it was given. The same id rules
                // as the image retry apply: each type uses the fragment's otherId.
                case 3:
                    if (chatDetailFragment.type == 3) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhonPath)});
                        // The duration field is phonDuration turned to text; for example, 7 is
                        // sent as "7".
                        params.add(new String[]{"duration", discussItem.phonDuration + ""});
                        files.add(new String[]{"file", discussItem.localPhonPath});
                        // The tag {discussId, "3"} makes onSendResult store the returned path as
                        // phonPath.
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussVoice), params, files, new String[]{discussItem.discussId + "", "3"}));
                        break;
                    } else if (chatDetailFragment.type == 10) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"crmId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhonPath)});
                        params.add(new String[]{"duration", discussItem.phonDuration + ""});
                        files.add(new String[]{"file", discussItem.localPhonPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussVoice), params, files, new String[]{discussItem.discussId + "", "3"}));
                        break;
                    } else if (chatDetailFragment.type == 11) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhonPath)});
                        params.add(new String[]{"duration", discussItem.phonDuration + ""});
                        files.add(new String[]{"file", discussItem.localPhonPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussVoice), params, files, new String[]{discussItem.discussId + "", "3"}));
                        break;
                    } else if (chatDetailFragment.type == 4) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhonPath)});
                        params.add(new String[]{"duration", discussItem.phonDuration + ""});
                        files.add(new String[]{"file", discussItem.localPhonPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussVoice), params, files, new String[]{discussItem.discussId + "", "3"}));
                        break;
                    } else if (chatDetailFragment.type == 5) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhonPath)});
                        params.add(new String[]{"duration", discussItem.phonDuration + ""});
                        files.add(new String[]{"file", discussItem.localPhonPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussVoice), params, files, new String[]{discussItem.discussId + "", "3"}));
                        break;
                    } else if (chatDetailFragment.type == 9) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localPhonPath)});
                        params.add(new String[]{"duration", discussItem.phonDuration + ""});
                        params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                        params.add(new String[]{"lat", LocationManager2.latitude});
                        params.add(new String[]{"lng", LocationManager2.longitude});
                        files.add(new String[]{"file", discussItem.localPhonPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultVoice), params, files, new String[]{discussItem.discussId + "", "3"}));
                        break;
                    }
                    break;
                // Video retry, shaped like the voice one. The stored localVideoPath goes up
                // unchanged and videoDuration is sent as text under duration. The tag's send type
                // is 4, which onSendResult maps to videoPath.
                case 4:
                    if (chatDetailFragment.type == 3) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localVideoPath)});
                        params.add(new String[]{"duration", discussItem.videoDuration + ""});
                        files.add(new String[]{"file", discussItem.localVideoPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussVideo), params, files, new String[]{discussItem.discussId + "", "4"}));
                        break;
                    } else if (chatDetailFragment.type == 10) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"crmId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localVideoPath)});
                        params.add(new String[]{"duration", discussItem.videoDuration + ""});
                        files.add(new String[]{"file", discussItem.localVideoPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussVideo), params, files, new String[]{discussItem.discussId + "", "4"}));
                        break;
                    } else if (chatDetailFragment.type == 11) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localVideoPath)});
                        params.add(new String[]{"duration", discussItem.videoDuration + ""});
                        files.add(new String[]{"file", discussItem.localVideoPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussVideo), params, files, new String[]{discussItem.discussId + "", "4"}));
                        break;
                    } else if (chatDetailFragment.type == 4) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localVideoPath)});
                        params.add(new String[]{"duration", discussItem.videoDuration + ""});
                        files.add(new String[]{"file", discussItem.localVideoPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussVideo), params, files, new String[]{discussItem.discussId + "", "4"}));
                        break;
                    } else if (chatDetailFragment.type == 5) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localVideoPath)});
                        params.add(new String[]{"duration", discussItem.videoDuration + ""});
                        files.add(new String[]{"file", discussItem.localVideoPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussVideo), params, files, new String[]{discussItem.discussId + "", "4"}));
                        break;
                    } else if (chatDetailFragment.type == 9) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileExtName", FileUtils.getExtension(discussItem.localVideoPath)});
                        params.add(new String[]{"duration", discussItem.videoDuration + ""});
                        params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                        params.add(new String[]{"lat", LocationManager2.latitude});
                        params.add(new String[]{"lng", LocationManager2.longitude});
                        files.add(new String[]{"file", discussItem.localVideoPath});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultVideo), params, files, new String[]{discussItem.discussId + "", "4"}));
                        break;
                    }
                    break;
                case 5:
                    if (chatDetailFragment.type == 3) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileName", FileUtils.getFileName(discussItem.localFilePath)});
                        files.add(new String[]{"file", discussItem.localFilePath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussFile), params, files, new String[]{discussItem.discussId + "", "5"}));
                        break;
                    } else if (chatDetailFragment.type == 10) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"crmId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileName", FileUtils.getFileName(discussItem.localFilePath)});
                        files.add(new String[]{"file", discussItem.localFilePath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussFile), params, files, new String[]{discussItem.discussId + "", "5"}));
                        break;
                    } else if (chatDetailFragment.type == 11) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileName", FileUtils.getFileName(discussItem.localFilePath)});
                        files.add(new String[]{"file", discussItem.localFilePath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussFile), params, files, new String[]{discussItem.discussId + "", "5"}));
                        break;
                    } else if (chatDetailFragment.type == 4) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileName", FileUtils.getFileName(discussItem.localFilePath)});
                        files.add(new String[]{"file", discussItem.localFilePath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussFile), params, files, new String[]{discussItem.discussId + "", "5"}));
                        break;
                    } else if (chatDetailFragment.type == 5) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileName", FileUtils.getFileName(discussItem.localFilePath)});
                        files.add(new String[]{"file", discussItem.localFilePath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussFile), params, files, new String[]{discussItem.discussId + "", "5"}));
                        break;
                    } else if (chatDetailFragment.type == 9) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"orderId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        params.add(new String[]{"fileName", FileUtils.getFileName(discussItem.localFilePath)});
                        params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                        params.add(new String[]{"lat", LocationManager2.latitude});
                        params.add(new String[]{"lng", LocationManager2.longitude});
                        files.add(new String[]{"file", discussItem.localFilePath.replace("file://", "")});
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultFile), params, files, new String[]{discussItem.discussId + "", "5"}));
                        break;
                    }
                    break;
                // The multimedia retry exists only for type 10; any other type falls to the
                // trailing break and nothing is uploaded. Each part is optional and is sent only
                // when its stored value is non-blank. The parts use suffixed names (_photo, _phon,
                // _video), so several files travel in one form, the same way sendMediaDiscuss
                // builds it.
                case 6:
                    if (chatDetailFragment.type == 10) {
                        params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                        params.add(new String[]{"crmId", chatDetailFragment.otherId});
                        params.add(new String[]{"userId", discussItem.userId});
                        params.add(new String[]{"name", discussItem.userName});
                        if (!(discussItem.localPhotoPath == null || discussItem.localPhotoPath.trim().equals(""))) {
                            String photoPathNew = ImageUtils.compressImage(discussItem.localPhotoPath.replace("file://", ""));
                            params.add(new String[]{"fileExtName_photo", FileUtils.getExtension(photoPathNew)});
                            files.add(new String[]{"file_photo", photoPathNew});
                        }
                        if (!(discussItem.localPhonPath == null || discussItem.localPhonPath.trim().equals(""))) {
                            params.add(new String[]{"fileExtName_phon", FileUtils.getExtension(discussItem.localPhonPath)});
                            params.add(new String[]{"duration_phon", discussItem.phonDuration + ""});
                            files.add(new String[]{"file_phon", discussItem.localPhonPath});
                        }
                        if (!(discussItem.localVideoPath == null || discussItem.localVideoPath.trim().equals(""))) {
                            params.add(new String[]{"fileExtName_video", FileUtils.getExtension(discussItem.localVideoPath)});
                            params.add(new String[]{"duration_video", discussItem.videoDuration + ""});
                            files.add(new String[]{"file_video", discussItem.localVideoPath});
                        }
                        // Text is optional here. Null or whitespace-only text sends no text field
                        // at all.
                        if (discussItem.text != null && !discussItem.text.trim().equals("")) {
                            params.add(new String[]{"text", discussItem.text});
                        }
                        // locationLng alone decides whether any location fields are sent. When it
                        // is set, the location text and locationLat go along with it.
                        if (discussItem.locationLng != null) {
                            params.add(new String[]{"location", discussItem.location});
                            params.add(new String[]{"locationLng", "" + discussItem.locationLng});
                            params.add(new String[]{"locationLat", "" + discussItem.locationLat});
                        }
                        // processFlag is sent only when it is nonzero. Because it is unboxed with
                        // intValue, the stored value must not be null.
                        if (discussItem.processFlag.intValue() != 0) {
                            params.add(new String[]{"processFlag", "" + discussItem.processFlag});
                        }
                        // The tag {discussId, "6"} leads onSendResult into its multi-path branch.
                        FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussMedia), params, files, new String[]{discussItem.discussId + "", "6"}));
                        break;
                    }
                    break;
                // Data types outside 1 to 6 build no upload. The item keeps the state set above.
                default:
                    break;
            }
        }
    }

    /**
     * Applies the outcome of an upload. A DialogConfig with its cancelable flag set carries JSON
     * text in its title with result, message, id and path fields; otherwise the call counts as a
     * failure and shows the no-network toast. The data field names the local row, either as a
     * String[] {discussId, sendType} or, as an Integer, only a send type. Any exception inside,
     * such as bad JSON or a non-numeric id, is printed and the rest of the update is skipped. A
     * null config does nothing.
     */
    public static void onSendResult(ChatDetailFragment chatDetailFragment, DialogConfig dialogConfig) {
        int discussId;
        int sendType;
        if (dialogConfig != null) {
            try {
                // Cleared first, before anything that can throw, so even a reply that fails to
                // parse ends the loading state.
                chatDetailFragment.isloading = false;
                String dataId = null;
                // success becomes the new sendSuccess: 1 after a good reply and 0 after a failed
                // one or when no reply came.
                int success = 0;
                JSONObject json = null;
                String filePath = null;
                if (dialogConfig.cancelable) {
                    success = 1;
                    // A title that is not valid JSON throws here and the outer catch prints it.
                    // Then no row or item is updated, and the item keeps the state it had while
                    // sending.
                    json = new JSONObject(dialogConfig.title);
                    // filePath is optional: a reply without it, such as one for text, leaves
                    // filePath null through the swallowed exception.
                    try {
                        filePath = json.getString("filePath");
                    } catch (Exception e) {
                    }
                    // A missing result key throws and ends the call through the outer catch. A
                    // false result shows the reply's message and turns the outcome into a failure,
                    // but the id and path are still read below and used.
                    if (!json.getBoolean("result")) {
                        Toast.makeText(chatDetailFragment.getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                        success = 0;
                    }
                } else {
                    // Without a reply, json stays null. Every later json read throws and is
                    // swallowed, so dataId and the case 6 paths stay null, and in case 99 the
                    // parsers receive null.
                    Toast.makeText(chatDetailFragment.getActivity().getApplicationContext(), chatDetailFragment.getActivity().getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                }
                // -1 means no local row. With an Integer payload, or any payload that is not a
                // String[], discussId stays -1 and the final list update is skipped.
                discussId = -1;
                sendType = -1;
                // Two payload shapes are read: a String[] of {discussId, sendType} as the send
                // methods build it, or an Integer that carries only the send type. Any other
                // object, or null, leaves both at -1, so the switch reaches default and nothing
                // changes.
                if (dialogConfig.data == null || !(dialogConfig.data instanceof String[])) {
                    if (dialogConfig.data instanceof Integer) {
                        sendType = ((Integer) dialogConfig.data).intValue();
                    }
                } else {
                    String[] list = (String[]) dialogConfig.data;
                    // Both parts are parsed as integers. A non-numeric entry throws
                    // NumberFormatException, and the outer catch ends the call before any row or
                    // item is touched.
                    discussId = Integer.valueOf(list[0]).intValue();
                    sendType = Integer.valueOf(list[1]).intValue();
                }
                // The reply's id value is kept as dataId and written to both the stored row and
                // the list item. It stays null when absent.
                try {
                    dataId = json.getString("id");
                } catch (Exception e2) {
                }
                String[] filePathArray = null;
                // Each send type updates the stored row through the DAO for the fragment's type.
                // The call passes the local id, the fragment's user id, the outcome, any returned
                // path, a send type, the enterprise code and dataId.
                switch (sendType) {
                    case 1:
                        if (chatDetailFragment.type == 3) {
                            // Text has no file, so the path argument is null and the send type
                            // passed is 1.
                            new WorkOrderDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, null, 1, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 10) {
                            new DiscussDao(chatDetailFragment.getActivity()).updatePathsWithDataId(discussId, chatDetailFragment.userId, success, null, 1, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 11) {
                            new AskReportDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, null, 1, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 4) {
                            new QualityInspectDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, null, 1, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 5) {
                            new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithDataId(discussId, chatDetailFragment.userId, success, null, 1, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 9) {
                            new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, null, 1, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        }
                        break;
                    // Image, voice, video and file replies share one branch, and the send type is
                    // passed through unchanged along with the returned path. On failure the path
                    // argument is null whatever the reply contained.
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (chatDetailFragment.type == 3) {
                            new WorkOrderDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePath, sendType, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 10) {
                            new DiscussDao(chatDetailFragment.getActivity()).updatePathsWithDataId(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePath, sendType, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 11) {
                            new AskReportDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePath, sendType, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 4) {
                            new QualityInspectDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePath, sendType, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 5) {
                            new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).updateSendStatusWithDataId(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePath, sendType, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        } else if (chatDetailFragment.type == 9) {
                            new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).updateSendStatusWithData(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePath, sendType, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        }
                        break;
                    // Multimedia replies are handled only for type 10. The four paths are read in
                    // separate tries, so a reply that holds, say, only filePath_photo fills index
                    // 1 and leaves the other three null.
                    case 6:
                        if (chatDetailFragment.type == 10) {
                            // The index order is relied on again in the list update below: 0
                            // filePath_phon, 1 filePath_photo, 2 filePath_video, 3 filePath_doc.
                            filePathArray = new String[4];
                            try {
                                filePathArray[0] = json.getString("filePath_phon");
                            } catch (Exception e3) {
                            }
                            try {
                                filePathArray[1] = json.getString("filePath_photo");
                            } catch (Exception e4) {
                            }
                            try {
                                filePathArray[2] = json.getString("filePath_video");
                            } catch (Exception e5) {
                            }
                            try {
                                filePathArray[3] = json.getString("filePath_doc");
                            } catch (Exception e6) {
                            }
                            // On failure null is passed instead of the array, so the DAO receives
                            // no paths at all.
                            new DiscussDao(chatDetailFragment.getActivity()).updateAllPaths(discussId, chatDetailFragment.userId, success, success == 0 ? null : filePathArray, 5, chatDetailFragment.enterpriseCode, dataId);
                            break;
                        }
                        break;
                    case 99: {
                        // earlier messages loaded from the server are stored and put before the current ones
                        List<DiscussItem> loadedItems = new ArrayList<>();
                        if (chatDetailFragment.type == 3) {
                            // The type decides which parser and DAO handle the page. Each parser
                            // gets the reply JSON, the fragment's user id and the enterprise code.
                            // A type with no branch leaves loadedItems empty, which then takes the
                            // empty-page path below.
                            List<WorkOrderDiscuss> workOrderDiscussList = AttachmentParser.parseWorkOrderDiscuss(json, chatDetailFragment.userId, chatDetailFragment.enterpriseCode);
                            if (workOrderDiscussList != null) {
                                WorkOrderDiscussDao workOrderDiscussDao = new WorkOrderDiscussDao(chatDetailFragment.act);
                                // Walks the parsed list from its end, so loadedItems holds the page in
                                // reverse order. Each row is saved locally before its view item is
                                // added. A null list from the parser adds nothing.
                                for (int index = workOrderDiscussList.size() - 1; index >= 0; index--) {
                                    WorkOrderDiscuss discuss = workOrderDiscussList.get(index);
                                    workOrderDiscussDao.saveDiscuss(discuss, chatDetailFragment.enterpriseCode);
                                    loadedItems.add(new DiscussItem(discuss));
                                }
                            }
                        } else if (chatDetailFragment.type == 10) {
                            List<CrmDiscuss> crmDiscussList = AttachmentParser.parseCrmDiscuss(json, chatDetailFragment.userId, chatDetailFragment.enterpriseCode);
                            if (crmDiscussList != null) {
                                DiscussDao discussDao = new DiscussDao(chatDetailFragment.act);
                                for (int index = crmDiscussList.size() - 1; index >= 0; index--) {
                                    CrmDiscuss discuss = crmDiscussList.get(index);
                                    discussDao.save(discuss, chatDetailFragment.enterpriseCode);
                                    loadedItems.add(new DiscussItem(discuss));
                                }
                            }
                        } else if (chatDetailFragment.type == 11) {
                            List<AskReportDiscuss> askReportDiscusses = AttachmentParser.parseAskReportDiscuss(json, chatDetailFragment.userId, chatDetailFragment.enterpriseCode);
                            if (askReportDiscusses != null) {
                                AskReportDiscussDao askReportDiscussDao = new AskReportDiscussDao(chatDetailFragment.act);
                                for (int index = askReportDiscusses.size() - 1; index >= 0; index--) {
                                    AskReportDiscuss discuss = askReportDiscusses.get(index);
                                    askReportDiscussDao.save(discuss, chatDetailFragment.enterpriseCode);
                                    loadedItems.add(new DiscussItem(discuss));
                                }
                            }
                        } else if (chatDetailFragment.type == 4) {
                            List<QualityInspectDiscuss> qualityInspectDiscusses = AttachmentParser.parseQualityInspectDiscuss(json, chatDetailFragment.userId, chatDetailFragment.enterpriseCode);
                            if (qualityInspectDiscusses != null) {
                                QualityInspectDiscussDao qualityInspectDiscussDao = new QualityInspectDiscussDao(chatDetailFragment.act);
                                for (int index = qualityInspectDiscusses.size() - 1; index >= 0; index--) {
                                    QualityInspectDiscuss discuss = qualityInspectDiscusses.get(index);
                                    qualityInspectDiscussDao.save(discuss, chatDetailFragment.enterpriseCode);
                                    loadedItems.add(new DiscussItem(discuss));
                                }
                            }
                        } else if (chatDetailFragment.type == 5) {
                            List<SafetyInspectDiscuss> safetyInspectDiscusses = AttachmentParser.parseSafetyInspectDiscuss(json, chatDetailFragment.userId, chatDetailFragment.enterpriseCode);
                            if (safetyInspectDiscusses != null) {
                                SafetyInspectDiscussDao safetyInspectDiscussDao = new SafetyInspectDiscussDao(chatDetailFragment.act);
                                for (int index = safetyInspectDiscusses.size() - 1; index >= 0; index--) {
                                    SafetyInspectDiscuss discuss = safetyInspectDiscusses.get(index);
                                    safetyInspectDiscussDao.saveDiscuss(discuss, chatDetailFragment.enterpriseCode);
                                    loadedItems.add(new DiscussItem(discuss));
                                }
                            }
                        } else if (chatDetailFragment.type == 9) {
                            List<DailyPolicyOrderResult> dailyPolicyOrderResults = AttachmentParser.parseDailyPolicyOrderResults(json, chatDetailFragment.userId, chatDetailFragment.enterpriseCode);
                            if (dailyPolicyOrderResults != null) {
                                DailyPolicyOrderResultDao dailyPolicyOrderResultDao = new DailyPolicyOrderResultDao(chatDetailFragment.act);
                                for (int index = dailyPolicyOrderResults.size() - 1; index >= 0; index--) {
                                    DailyPolicyOrderResult result = dailyPolicyOrderResults.get(index);
                                    dailyPolicyOrderResultDao.saveResult(result, chatDetailFragment.enterpriseCode);
                                    loadedItems.add(new DiscussItem(result));
                                }
                            }
                        }
                        // size is taken before the current items are appended, so it counts only
                        // the older page.
                        int size = loadedItems.size();
                        // An empty page still runs the rest of the branch: the toast says there is
                        // nothing more to load, and the list is rebuilt with the same items.
                        if (loadedItems.size() == 0) {
                            Toast.makeText(chatDetailFragment.getActivity().getApplicationContext(), chatDetailFragment.getActivity().getString(R.string.text_loadDataNull), Toast.LENGTH_SHORT).show();
                        }
                        // The older page goes in front: the new list is loadedItems followed by
                        // the previous dataList. The fragment's field is replaced rather than
                        // edited, so every index held into the old list now points at a different
                        // item.
                        loadedItems.addAll(chatDetailFragment.dataList);
                        chatDetailFragment.dataList = loadedItems;
                        chatDetailFragment.adapter.notifyDataSetChanged();
                        XListView xListView = chatDetailFragment.list;
                        // Keeps the view at the join between old and new messages. With 20 older
                        // items the list moves to position 19, the last of the new page, just
                        // above the message that used to be first. With none it goes to position
                        // 0.
                        if (size == 0) {
                            size = 0;
                        } else {
                            size--;
                        }
                        xListView.setSelection(size);
                        break;
                    }
                    default:
                        break;
                }
                // After a send reply, the list item with the same local id is updated in memory,
                // so the screen matches the row saved above.
                if (discussId != -1) {
                    for (DiscussItem discussItem : chatDetailFragment.dataList) {
                        // Only the first item with this discussId is updated; the return below
                        // stops the scan.
                        if (discussItem.discussId == discussId) {
                            discussItem.sendSuccess = success;
                            discussItem.dataId = dataId;
                            // The returned path goes into the list item field for the send type.
                            // Text, send type 1, sets no path, and other values fall to default.
                            switch (sendType) {
                                case 2:
                                    discussItem.photoPath = filePath;
                                    break;
                                case 3:
                                    discussItem.phonPath = filePath;
                                    break;
                                case 4:
                                    discussItem.videoPath = filePath;
                                    break;
                                case 5:
                                    discussItem.filePath = filePath;
                                    break;
                                case 6:
                                    if (filePathArray != null && filePathArray.length == 4) {
                                        // Each slot is copied only when it holds a path. Both null
                                        // and the text "null" leave the item's existing field as
                                        // it was.
                                        if (!(filePathArray[0] == null || filePathArray[0].trim().equals("null"))) {
                                            discussItem.phonPath = filePathArray[0];
                                        }
                                        if (!(filePathArray[1] == null || filePathArray[1].trim().equals("null"))) {
                                            discussItem.photoPath = filePathArray[1];
                                        }
                                        if (!(filePathArray[2] == null || filePathArray[2].trim().equals("null"))) {
                                            discussItem.videoPath = filePathArray[2];
                                        }
                                        if (!(filePathArray[3] == null || filePathArray[3].trim().equals("null"))) {
                                            discussItem.filePath = filePathArray[3];
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Sorting and redrawing happen only when a matching item was found. If
                            // no item has this id, the list is neither re-sorted nor redrawn by
                            // this call.
                            ItemComparator itemComparator = new ItemComparator();
                            Collections.sort(chatDetailFragment.dataList, itemComparator);
                            chatDetailFragment.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in parsing or storage lands here and is only printed. The item's
                // sendSuccess is not reset, so it keeps the value it had before the call.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and sends one message that can combine a photo, a voice clip, a video, text, a
     * location and a process flag from mediaMsgVO. Only type 10 builds a message. The row is
     * inserted first to get its local id. On Wi-Fi the upload runs at once; otherwise a
     * ConfirmDialog is shown with a CrmResendDialogListener holding the id and the prepared
     * ExportParams. The new item is then appended, the view scrolls to the end and the input box
     * is cleared.
     */
    public static void sendMediaDiscuss(ChatDetailFragment chatDetailFragment, MediaMsgVO mediaMsgVO) {
        List<String[]> params = new ArrayList();
        List<String[]> files = new ArrayList();
        ExportParams exportParams = null;
        DiscussItem discussItem = null;
        int discussId = 0;
        // The multimedia form exists only for type 10 here, matching the multimedia branches of
        // resendFailedDiscuss and onSendResult.
        if (chatDetailFragment.type == 10) {
            CrmDiscuss discuss = new CrmDiscuss();
            discuss.setCrmId(chatDetailFragment.otherId);
            discuss.setUserId(chatDetailFragment.userId);
            discuss.setUserName(AppPreferences.getDisplayName(chatDetailFragment.getActivity()));
            // All four part flags start at 0, and each is set to 1 below only when that part is
            // present, so the stored row records which parts were sent.
            discuss.setIsPhoto(Integer.valueOf(0));
            discuss.setIsPhon(Integer.valueOf(0));
            discuss.setIsVideo(Integer.valueOf(0));
            discuss.setIsFile(Integer.valueOf(0));
            discuss.setDt(DateUtils.serverTimeMillis());
            discuss.setType(Integer.valueOf(0));
            discuss.setDataType(6);
            discuss.setIsUnRead(Integer.valueOf(0));
            // dataType 6 sends a later retry of this message to the multimedia branch of
            // resendFailedDiscuss.
            discuss.setSendSuccess(2);
            discuss.setIsPlay(Integer.valueOf(0));
            discuss.setLocalUserId(chatDetailFragment.userId);
            discuss.setEnterpriseCode(chatDetailFragment.enterpriseCode);
            // processFlag starts at 0 and is overwritten only when a nonzero send type comes in
            // below. The retry also sends processFlag only when it is nonzero.
            discuss.setProcessFlag(0);
            discuss.setIsMultimedia(1);
            // These four fields go into every multimedia form. The optional parts follow with
            // suffixed names, so one request can carry several files.
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"userId", discuss.getUserId()});
            params.add(new String[]{"name", discuss.getUserName()});
            params.add(new String[]{"crmId", chatDetailFragment.otherId});
            if (!(mediaMsgVO.getImagePath() == null || mediaMsgVO.getImagePath().trim().equals(""))) {
                // The photo is compressed first. The compressed path is the one attached, used for
                // the extension and stored.
                String photoPathNew = ImageUtils.compressImage(mediaMsgVO.getImagePath());
                params.add(new String[]{"fileExtName_photo", FileUtils.getExtension(photoPathNew)});
                files.add(new String[]{"file_photo", photoPathNew});
                discuss.setIsPhoto(Integer.valueOf(1));
                discuss.setPhotoPath(null);
                discuss.setLocalPhotoPath("file://" + photoPathNew);
            }
            // Voice is attached as given. Its duration is sent as text under duration_phon and
            // also kept on the row.
            if (!(mediaMsgVO.getVoicePath() == null || mediaMsgVO.getVoicePath().trim().equals(""))) {
                params.add(new String[]{"fileExtName_phon", FileUtils.getExtension(mediaMsgVO.getVoicePath())});
                params.add(new String[]{"duration_phon", mediaMsgVO.getVoiceDuration() + ""});
                files.add(new String[]{"file_phon", mediaMsgVO.getVoicePath()});
                discuss.setIsPhon(Integer.valueOf(1));
                discuss.setPhonPath(null);
                discuss.setLocalPhonPath(mediaMsgVO.getVoicePath());
                discuss.setPhonDuration(mediaMsgVO.getVoiceDuration());
            }
            // Video follows the same pattern as voice, under the _video names.
            if (!(mediaMsgVO.getVideoPath() == null || mediaMsgVO.getVideoPath().trim().equals(""))) {
                params.add(new String[]{"fileExtName_video", FileUtils.getExtension(mediaMsgVO.getVideoPath())});
                params.add(new String[]{"duration_video", mediaMsgVO.getVideoDuration() + ""});
                files.add(new String[]{"file_video", mediaMsgVO.getVideoPath()});
                discuss.setIsVideo(Integer.valueOf(1));
                discuss.setVideoPath(null);
                discuss.setLocalVideoPath(mediaMsgVO.getVideoPath());
                discuss.setVideoDuration(mediaMsgVO.getVideoDuration());
            }
            // Text is optional. Blank or whitespace-only content is neither sent nor stored.
            if (!(mediaMsgVO.getContent() == null || mediaMsgVO.getContent().trim().equals(""))) {
                params.add(new String[]{"text", mediaMsgVO.getContent()});
                discuss.setText(mediaMsgVO.getContent());
            }
            // Location fields are sent and stored only when mediaMsgVO has a latitude.
            if (mediaMsgVO.getLatitude() != null) {
                params.add(new String[]{"location", mediaMsgVO.getAddress()});
                params.add(new String[]{"locationLng", "" + mediaMsgVO.getLatitude()});
                params.add(new String[]{"locationLat", "" + mediaMsgVO.getLongitude()});
                discuss.setLocation(mediaMsgVO.getAddress());
                discuss.setLocationLat(mediaMsgVO.getLongitude());
                discuss.setLocationLng(mediaMsgVO.getLatitude());
            }
            // A nonzero getSendType becomes processFlag on both the form and the row.
            if (mediaMsgVO.getSendType() != 0) {
                params.add(new String[]{"processFlag", mediaMsgVO.getSendType() + ""});
                discuss.setProcessFlag(mediaMsgVO.getSendType());
            }
            // The id returned by insertIfAbsent becomes the first element of the tag, the key
            // onSendResult uses to find both the row and the list item.
            discussId = new DiscussDao(chatDetailFragment.getActivity()).insertIfAbsent(discuss, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(discuss);
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussMedia), params, files, new String[]{discussId + "", "6"});
        }
        // Only Wi-Fi uploads at once; on any other connection the dialog is shown instead. Either
        // way the item is added to the list below in its sending state.
        if (NetworkUtil.isWifiConnected(chatDetailFragment.getActivity())) {
            FormUploader.submitFormSecond(exportParams);
        } else {
            // The dialog gets the tip title, the confirm text and the save and send button labels.
            // The listener holds the local id and the prepared ExportParams for this message.
            new ConfirmDialog(chatDetailFragment.getActivity(), chatDetailFragment.getActivity().getString(R.string.tip), chatDetailFragment.getActivity().getString(R.string.text_isSend), chatDetailFragment.getActivity().getString(R.string.save), chatDetailFragment.getActivity().getString(R.string.button_send), new CrmResendDialogListener(chatDetailFragment, discussId, exportParams)).show();
        }
        // Appending after the send call keeps the new message last, and setSelection with
        // getCount() - 1 then scrolls to it.
        chatDetailFragment.dataList.add(discussItem);
        chatDetailFragment.adapter.notifyDataSetChanged();
        chatDetailFragment.list.setSelection(chatDetailFragment.list.getCount() - 1);
        // The input box is cleared whether or not the upload started.
        chatDetailFragment.et_sendmessage.setText("");
    }

    /**
     * Sends one text message for any of the six known types. Each branch creates the entity with a
     * long positional constructor and saves it to get the local id. It then submits the form at
     * once, without a network check. Empty content does nothing, and null content throws at
     * length().
     */
    public static void sendTextDiscuss(ChatDetailFragment chatDetailFragment, String content) {
        if (content.length() > 0) {
            int discussId = 0;
            DiscussItem discussItem = null;
            List<String[]> params = new ArrayList();
            if (chatDetailFragment.type == 3) {
                // The positional arguments are shared by the entity types. The value that differs
                // between the send methods (1 here, 3 for voice, 2 for image, 4 for video, 5 for
                // file) lines up with the dataType codes used in resendFailedDiscuss. The text
                // itself goes in the sixth slot.
                WorkOrderDiscuss discuss = new WorkOrderDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), content, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                // insertDiscussIfAbsent returns the local id that becomes the first element of the
                // tag.
                discussId = new WorkOrderDiscussDao(chatDetailFragment.getActivity()).insertDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"text", content});
                // Text uploads pass null for files and use the tag {discussId, "1"}.
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussTxt), params, null, new String[]{discussId + "", "1"}));
            } else if (chatDetailFragment.type == 10) {
                // The CRM entity takes extra trailing arguments beyond the shared ones; the rest
                // mirrors the work order branch.
                CrmDiscuss discuss = new CrmDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), content, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, null, null, null, null, Integer.valueOf(0));
                discussId = new DiscussDao(chatDetailFragment.getActivity()).insertIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"crmId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"text", content});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussTxt), params, null, new String[]{discussId + "", "1"}));
            } else if (chatDetailFragment.type == 11) {
                // AskReportDiscuss takes one more argument after the shared ones,
                // DateUtils.currentDateTime().
                AskReportDiscuss discuss = new AskReportDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), content, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, DateUtils.currentDateTime());
                discussId = new AskReportDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"text", content});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussTxt), params, null, new String[]{discussId + "", "1"}));
            } else if (chatDetailFragment.type == 4) {
                QualityInspectDiscuss discuss = new QualityInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), content, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new QualityInspectDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"text", content});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussTxt), params, null, new String[]{discussId + "", "1"}));
            } else if (chatDetailFragment.type == 5) {
                SafetyInspectDiscuss discuss = new SafetyInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), content, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).createDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"text", content});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussTxt), params, null, new String[]{discussId + "", "1"}));
            } else if (chatDetailFragment.type == 9) {
                // Type 9 takes its timestamp from ServerClock.getSyncedTime() instead of
                // DateUtils.serverTimeMillis(). It also stores the current LocationManager2
                // latitude and longitude, the same values sent as lat and lng below.
                DailyPolicyOrderResult result = new DailyPolicyOrderResult(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), content, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), ServerClock.getSyncedTime(), Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), LocationManager2.latitude, LocationManager2.longitude, chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                // findOrCreateId gives the local id for the tag, as the insert methods do for the
                // other types.
                discussId = new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).findOrCreateId(result, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(result);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", result.getUserId()});
                params.add(new String[]{"name", result.getUserName()});
                params.add(new String[]{"text", content});
                // createDt is formatted by ServerClock at send time.
                params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                params.add(new String[]{"lat", LocationManager2.latitude});
                params.add(new String[]{"lng", LocationManager2.longitude});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultTxt), params, null, new String[]{discussId + "", "1"}));
            }
            // The item is appended after the upload starts. The view then scrolls to the last
            // position and the input box is cleared.
            chatDetailFragment.dataList.add(discussItem);
            chatDetailFragment.adapter.notifyDataSetChanged();
            chatDetailFragment.list.setSelection(chatDetailFragment.list.getCount() - 1);
            chatDetailFragment.et_sendmessage.setText("");
        }
    }

    /**
     * Sends a recorded voice file, with lenth as its duration text, for any of the six types. The
     * call does nothing if voicePath does not name an existing file. The upload starts at once,
     * with no Wi-Fi check, and unlike text the input box is not cleared.
     */
    public static void sendVoiceDiscuss(ChatDetailFragment chatDetailFragment, String voicePath, String lenth) {
        if (new File(voicePath).exists()) {
            int discussId = 0;
            DiscussItem discussItem = null;
            List<String[]> params = new ArrayList();
            List<String[]> files = new ArrayList();
            if (chatDetailFragment.type == 3) {
                // lenth is parsed with Integer.valueOf for the stored duration, so it must be
                // decimal digits, for example "12". Other text throws NumberFormatException before
                // anything is saved. The same text is sent unparsed under duration.
                WorkOrderDiscuss discuss = new WorkOrderDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(1), null, voicePath, Integer.valueOf(lenth), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new WorkOrderDiscussDao(chatDetailFragment.getActivity()).insertDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(voicePath)});
                params.add(new String[]{"duration", lenth});
                files.add(new String[]{"file", voicePath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussVoice), params, files, new String[]{discussId + "", "3"}));
            } else if (chatDetailFragment.type == 10) {
                CrmDiscuss discuss = new CrmDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(1), null, voicePath, Integer.valueOf(lenth), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, null, null, null, null, Integer.valueOf(0));
                discussId = new DiscussDao(chatDetailFragment.getActivity()).insertIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"crmId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(voicePath)});
                params.add(new String[]{"duration", lenth});
                files.add(new String[]{"file", voicePath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussVoice), params, files, new String[]{discussId + "", "3"}));
            } else if (chatDetailFragment.type == 11) {
                AskReportDiscuss discuss = new AskReportDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(1), null, voicePath, Integer.valueOf(lenth), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, DateUtils.currentDateTime());
                discussId = new AskReportDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(voicePath)});
                params.add(new String[]{"duration", lenth});
                files.add(new String[]{"file", voicePath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussVoice), params, files, new String[]{discussId + "", "3"}));
            } else if (chatDetailFragment.type == 4) {
                QualityInspectDiscuss discuss = new QualityInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(1), null, voicePath, Integer.valueOf(lenth), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new QualityInspectDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(voicePath)});
                params.add(new String[]{"duration", lenth});
                files.add(new String[]{"file", voicePath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussVoice), params, files, new String[]{discussId + "", "3"}));
            } else if (chatDetailFragment.type == 5) {
                SafetyInspectDiscuss discuss = new SafetyInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(1), null, voicePath, Integer.valueOf(lenth), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).createDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(voicePath)});
                params.add(new String[]{"duration", lenth});
                files.add(new String[]{"file", voicePath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussVoice), params, files, new String[]{discussId + "", "3"}));
            } else if (chatDetailFragment.type == 9) {
                // Type 9 also stores the synced server time and the current location, and adds
                // createDt, lat and lng to the form, as in sendTextDiscuss.
                DailyPolicyOrderResult result = new DailyPolicyOrderResult(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(1), null, voicePath, Integer.valueOf(lenth), Integer.valueOf(0), null, null, Integer.valueOf(0), ServerClock.getSyncedTime(), Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), LocationManager2.latitude, LocationManager2.longitude, chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).findOrCreateId(result, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(result);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", result.getUserId()});
                params.add(new String[]{"name", result.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(voicePath)});
                params.add(new String[]{"duration", lenth});
                params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                params.add(new String[]{"lat", LocationManager2.latitude});
                params.add(new String[]{"lng", LocationManager2.longitude});
                files.add(new String[]{"file", voicePath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultVoice), params, files, new String[]{discussId + "", "3"}));
            }
            // The item is appended and the list scrolled to the end.
            chatDetailFragment.dataList.add(discussItem);
            chatDetailFragment.adapter.notifyDataSetChanged();
            chatDetailFragment.list.setSelection(chatDetailFragment.list.getCount() - 1);
        }
    }

    public static void sendImageDiscuss(ChatDetailFragment chatDetailFragment, String photoPath) {
        int discussId = 0;
        ExportParams exportParams = null;
        DiscussItem discussItem = null;
        List<String[]> params = new ArrayList();
        List<String[]> files = new ArrayList();
        // Compression runs before the type check. The compressed path is used for the row, the
        // extension and the file part.
        String photoPathNew = ImageUtils.compressImage(photoPath);
        if (chatDetailFragment.type == 3) {
            WorkOrderDiscuss discuss = new WorkOrderDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, "file://" + photoPathNew, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
            discussId = new WorkOrderDiscussDao(chatDetailFragment.getActivity()).insertDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(discuss);
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"orderId", chatDetailFragment.otherId});
            params.add(new String[]{"userId", discuss.getUserId()});
            params.add(new String[]{"name", discuss.getUserName()});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(photoPathNew)});
            files.add(new String[]{"file", photoPathNew});
            // The params are kept rather than submitted, so the Wi-Fi check below can choose
            // between sending at once and asking first.
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussImage), params, files, new String[]{discussId + "", "2"});
        } else if (chatDetailFragment.type == 10) {
            CrmDiscuss discuss = new CrmDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, "file://" + photoPathNew, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, null, null, null, null, Integer.valueOf(0));
            discussId = new DiscussDao(chatDetailFragment.getActivity()).insertIfAbsent(discuss, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(discuss);
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"crmId", chatDetailFragment.otherId});
            params.add(new String[]{"userId", discuss.getUserId()});
            params.add(new String[]{"name", discuss.getUserName()});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(photoPathNew)});
            files.add(new String[]{"file", photoPathNew});
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussImage), params, files, new String[]{discussId + "", "2"});
        } else if (chatDetailFragment.type == 11) {
            AskReportDiscuss discuss = new AskReportDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, "file://" + photoPathNew, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, DateUtils.currentDateTime());
            discussId = new AskReportDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(discuss);
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"askReportId", chatDetailFragment.otherId});
            params.add(new String[]{"userId", discuss.getUserId()});
            params.add(new String[]{"name", discuss.getUserName()});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(photoPathNew)});
            files.add(new String[]{"file", photoPathNew});
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussImage), params, files, new String[]{discussId + "", "2"});
        } else if (chatDetailFragment.type == 4) {
            QualityInspectDiscuss discuss = new QualityInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, "file://" + photoPathNew, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
            discussId = new QualityInspectDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(discuss);
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"orderId", chatDetailFragment.otherId});
            params.add(new String[]{"userId", discuss.getUserId()});
            params.add(new String[]{"name", discuss.getUserName()});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(photoPathNew)});
            files.add(new String[]{"file", photoPathNew});
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussImage), params, files, new String[]{discussId + "", "2"});
        } else if (chatDetailFragment.type == 5) {
            SafetyInspectDiscuss discuss = new SafetyInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, "file://" + photoPathNew, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
            discussId = new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).createDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(discuss);
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"orderId", chatDetailFragment.otherId});
            params.add(new String[]{"userId", discuss.getUserId()});
            params.add(new String[]{"name", discuss.getUserName()});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(photoPathNew)});
            files.add(new String[]{"file", photoPathNew});
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussImage), params, files, new String[]{discussId + "", "2"});
        } else if (chatDetailFragment.type == 9) {
            // Type 9 also stores the synced time and the current location, and adds createDt, lat
            // and lng to the form.
            DailyPolicyOrderResult result = new DailyPolicyOrderResult(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, "file://" + photoPathNew, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), ServerClock.getSyncedTime(), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), LocationManager2.latitude, LocationManager2.longitude, chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
            discussId = new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).findOrCreateId(result, chatDetailFragment.enterpriseCode);
            discussItem = new DiscussItem(result);
            params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
            params.add(new String[]{"orderId", chatDetailFragment.otherId});
            params.add(new String[]{"userId", result.getUserId()});
            params.add(new String[]{"name", result.getUserName()});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(photoPathNew)});
            params.add(new String[]{"createDt", ServerClock.formatDateTime()});
            params.add(new String[]{"lat", LocationManager2.latitude});
            params.add(new String[]{"lng", LocationManager2.longitude});
            files.add(new String[]{"file", photoPathNew});
            exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultImage), params, files, new String[]{discussId + "", "2"});
        }
        // The same choice as in sendMediaDiscuss, but the dialog listener here is
        // ChatResendDialogListener.
        if (NetworkUtil.isWifiConnected(chatDetailFragment.getActivity())) {
            FormUploader.submitFormSecond(exportParams);
        } else {
            new ConfirmDialog(chatDetailFragment.getActivity(), chatDetailFragment.getActivity().getString(R.string.tip), chatDetailFragment.getActivity().getString(R.string.text_isSend), chatDetailFragment.getActivity().getString(R.string.save), chatDetailFragment.getActivity().getString(R.string.button_send), new ChatResendDialogListener(chatDetailFragment, discussId, exportParams)).show();
        }
        // The item is shown in its sending state whichever path was taken, and the input box is
        // cleared.
        chatDetailFragment.dataList.add(discussItem);
        chatDetailFragment.adapter.notifyDataSetChanged();
        chatDetailFragment.list.setSelection(chatDetailFragment.list.getCount() - 1);
        chatDetailFragment.et_sendmessage.setText("");
    }

    /**
     * Sends a recorded video with videoLength as its duration text, for any of the six types. The
     * file must exist and be non-empty; otherwise a fixed toast is shown and nothing is saved. The
     * upload starts at once, without a Wi-Fi check.
     */
    public static void sendVideoDiscuss(ChatDetailFragment chatDetailFragment, String videoPath, String videoLength) {
        File videoFile = new File(videoPath);
        // A zero-length file counts as invalid here, while sendVoiceDiscuss only checks that its
        // file exists.
        if (videoFile.exists() && videoFile.length() > 0L) {
            int discussId = 0;
            DiscussItem discussItem = null;
            List<String[]> params = new ArrayList();
            List<String[]> files = new ArrayList();
            if (chatDetailFragment.type == 3) {
                // videoLength is parsed with Integer.valueOf, so text such as "15" is required.
                // Other text throws before the row is saved. The video path goes in unchanged.
                WorkOrderDiscuss discuss = new WorkOrderDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(1), null, videoPath, Integer.valueOf(videoLength), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new WorkOrderDiscussDao(chatDetailFragment.getActivity()).insertDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
                params.add(new String[]{"duration", videoLength});
                files.add(new String[]{"file", videoPath});
                // The tag's send type 4 makes onSendResult store the returned path as videoPath.
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussVideo), params, files, new String[]{discussId + "", "4"}));
            } else if (chatDetailFragment.type == 10) {
                CrmDiscuss discuss = new CrmDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(1), null, videoPath, Integer.valueOf(videoLength), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, null, null, null, null, Integer.valueOf(0));
                discussId = new DiscussDao(chatDetailFragment.getActivity()).insertIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"crmId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
                params.add(new String[]{"duration", videoLength});
                files.add(new String[]{"file", videoPath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussVideo), params, files, new String[]{discussId + "", "4"}));
            } else if (chatDetailFragment.type == 11) {
                AskReportDiscuss discuss = new AskReportDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(1), null, videoPath, Integer.valueOf(videoLength), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null, DateUtils.currentDateTime());
                discussId = new AskReportDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
                params.add(new String[]{"duration", videoLength});
                files.add(new String[]{"file", videoPath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussVideo), params, files, new String[]{discussId + "", "4"}));
            } else if (chatDetailFragment.type == 4) {
                QualityInspectDiscuss discuss = new QualityInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(1), null, videoPath, Integer.valueOf(videoLength), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new QualityInspectDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
                params.add(new String[]{"duration", videoLength});
                files.add(new String[]{"file", videoPath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussVideo), params, files, new String[]{discussId + "", "4"}));
            } else if (chatDetailFragment.type == 5) {
                SafetyInspectDiscuss discuss = new SafetyInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(1), null, videoPath, Integer.valueOf(videoLength), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).createDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
                params.add(new String[]{"duration", videoLength});
                files.add(new String[]{"file", videoPath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussVideo), params, files, new String[]{discussId + "", "4"}));
            } else if (chatDetailFragment.type == 9) {
                // Type 9 again uses the synced clock and the current location.
                DailyPolicyOrderResult result = new DailyPolicyOrderResult(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(1), null, videoPath, Integer.valueOf(videoLength), ServerClock.getSyncedTime(), Integer.valueOf(0), Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), LocationManager2.latitude, LocationManager2.longitude, chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, null, null);
                discussId = new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).findOrCreateId(result, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(result);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", result.getUserId()});
                params.add(new String[]{"name", result.getUserName()});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
                params.add(new String[]{"duration", videoLength});
                params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                params.add(new String[]{"lat", LocationManager2.latitude});
                params.add(new String[]{"lng", LocationManager2.longitude});
                files.add(new String[]{"file", videoPath});
                FormUploader.submitFormSecond(new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultVideo), params, files, new String[]{discussId + "", "4"}));
            }
            chatDetailFragment.dataList.add(discussItem);
            chatDetailFragment.adapter.notifyDataSetChanged();
            chatDetailFragment.list.setSelection(chatDetailFragment.list.getCount() - 1);
            // Returns here, so the invalid-file toast below runs only when the check failed.
            return;
        }
        // Shown only for a missing or empty video file.
        Toast.makeText(chatDetailFragment.getActivity().getApplicationContext(), "\u5f02\u5e38\u89c6\u9891,\u8bf7\u91cd\u65b0\u9009\u62e9", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends any file as an attachment for the six types, and does nothing when the file does not
     * exist. The path is passed through ImageUtils.compressImage, and the returned path is used
     * for the row, the fileName field and the file part. The stored size is the length of the file
     * at the path that was passed in. Like images and media, the upload waits on the Wi-Fi check.
     */
    public static void sendFileDiscuss(ChatDetailFragment chatDetailFragment, String filePath) {
        File fileObj = new File(filePath);
        if (fileObj.exists()) {
            int discussId = 0;
            ExportParams exportParams = null;
            DiscussItem discussItem = null;
            List<String[]> params = new ArrayList();
            List<String[]> files = new ArrayList();
            String filePathNew = ImageUtils.compressImage(filePath);
            if (chatDetailFragment.type == 3) {
                // The row, the list item and the form are built in the same order as in the other
                // send methods, with 5 as the value that lines up with the dataType codes.
                WorkOrderDiscuss discuss = new WorkOrderDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, filePathNew, Long.valueOf(fileObj.length()));
                discussId = new WorkOrderDiscussDao(chatDetailFragment.getActivity()).insertDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                // File messages send fileName, taken from the path, where media messages send
                // fileExtName.
                params.add(new String[]{"fileName", FileUtils.getFileName(filePathNew)});
                files.add(new String[]{"file", filePathNew});
                // The tag's send type 5 makes onSendResult store the returned path as filePath.
                exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_orderDiscussFile), params, files, new String[]{discussId + "", "5"});
            } else if (chatDetailFragment.type == 10) {
                CrmDiscuss discuss = new CrmDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, filePathNew, Long.valueOf(fileObj.length()), null, null, null, null, Integer.valueOf(0));
                discussId = new DiscussDao(chatDetailFragment.getActivity()).insertIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"crmId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileName", FileUtils.getFileName(filePathNew)});
                files.add(new String[]{"file", filePathNew});
                exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_crmDiscussFile), params, files, new String[]{discussId + "", "5"});
            } else if (chatDetailFragment.type == 11) {
                AskReportDiscuss discuss = new AskReportDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, filePathNew, Long.valueOf(fileObj.length()), DateUtils.currentDateTime());
                discussId = new AskReportDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"askReportId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileName", FileUtils.getFileName(filePathNew)});
                files.add(new String[]{"file", filePathNew});
                exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_askReportDiscussFile), params, files, new String[]{discussId + "", "5"});
            } else if (chatDetailFragment.type == 4) {
                QualityInspectDiscuss discuss = new QualityInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, filePathNew, Long.valueOf(fileObj.length()));
                discussId = new QualityInspectDiscussDao(chatDetailFragment.getActivity()).createIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileName", FileUtils.getFileName(filePathNew)});
                files.add(new String[]{"file", filePathNew});
                exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_qualityDiscussFile), params, files, new String[]{discussId + "", "5"});
            } else if (chatDetailFragment.type == 5) {
                SafetyInspectDiscuss discuss = new SafetyInspectDiscuss(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(DateUtils.serverTimeMillis()), Integer.valueOf(0), Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, filePathNew, Long.valueOf(fileObj.length()));
                discussId = new SafetyInspectDiscussDao(chatDetailFragment.getActivity()).createDiscussIfAbsent(discuss, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(discuss);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", discuss.getUserId()});
                params.add(new String[]{"name", discuss.getUserName()});
                params.add(new String[]{"fileName", FileUtils.getFileName(filePathNew)});
                files.add(new String[]{"file", filePathNew});
                exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_safetyDiscussFile), params, files, new String[]{discussId + "", "5"});
            } else if (chatDetailFragment.type == 9) {
                // Type 9 keeps its extra time and location values here as well.
                DailyPolicyOrderResult result = new DailyPolicyOrderResult(null, null, chatDetailFragment.otherId, chatDetailFragment.userId, AppPreferences.getDisplayName(chatDetailFragment.getActivity()), null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), ServerClock.getSyncedTime(), Integer.valueOf(0), Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(0), LocationManager2.latitude, LocationManager2.longitude, chatDetailFragment.userId, chatDetailFragment.enterpriseCode, Integer.valueOf(0), null, filePathNew, Long.valueOf(fileObj.length()));
                discussId = new DailyPolicyOrderResultDao(chatDetailFragment.getActivity()).findOrCreateId(result, chatDetailFragment.enterpriseCode);
                discussItem = new DiscussItem(result);
                params.add(new String[]{"enterpriseCode", chatDetailFragment.enterpriseCode});
                params.add(new String[]{"orderId", chatDetailFragment.otherId});
                params.add(new String[]{"userId", result.getUserId()});
                params.add(new String[]{"name", result.getUserName()});
                params.add(new String[]{"fileName", FileUtils.getFileName(filePathNew)});
                params.add(new String[]{"createDt", ServerClock.formatDateTime()});
                params.add(new String[]{"lat", LocationManager2.latitude});
                params.add(new String[]{"lng", LocationManager2.longitude});
                files.add(new String[]{"file", filePathNew});
                exportParams = new ExportParams(chatDetailFragment, AppPreferences.getString(chatDetailFragment.getActivity(), "bcHttpUrl") + chatDetailFragment.getString(R.string.bcHttpUrl_dailyPolicyResultFile), params, files, new String[]{discussId + "", "5"});
            }
            // On Wi-Fi the prepared upload is submitted at once.
            if (NetworkUtil.isWifiConnected(chatDetailFragment.getActivity())) {
                FormUploader.submitFormSecond(exportParams);
            } else {
                // On other connections a ConfirmDialog is shown, and its ChatClickListener
                // receives the local id and the prepared ExportParams.
                new ConfirmDialog(chatDetailFragment.getActivity(), chatDetailFragment.getActivity().getString(R.string.tip), chatDetailFragment.getActivity().getString(R.string.text_isSend), chatDetailFragment.getActivity().getString(R.string.save), chatDetailFragment.getActivity().getString(R.string.button_send), new ChatClickListener(chatDetailFragment, discussId, exportParams)).show();
            }
            // The item is appended and shown whichever path was taken, and the input box is
            // cleared.
            chatDetailFragment.dataList.add(discussItem);
            chatDetailFragment.adapter.notifyDataSetChanged();
            chatDetailFragment.list.setSelection(chatDetailFragment.list.getCount() - 1);
            chatDetailFragment.et_sendmessage.setText("");
        }
    }
}
