/*
 * Static helpers that hold the quick-create safety inspection screen's logic, reading and writing
 * the activity's fields directly. init sets two image display options and four attachment lists,
 * then builds the attachment list view; addVoice and the row listeners change those lists and call
 * refreshEnclosures to rebuild it. submitCreate checks the form's required fields and either shows
 * a tip dialog or sends the new record in a background HttpTask while a progress dialog shows.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class QuicklyCreateHelper {

    /**
     * Must run before addVoice, which adds to crmVoices with no null check; the lists are
     * replaced, so calling it again drops every attachment.
     */
    public static void init(QuicklyCreateSafetyActivity activity) {

        // Avatar options: the default avatar stands in while loading, for an empty URI and on
        // failure, and corners are rounded with radius 5.
        activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();

        // Attachment image options: the same caching and stretch scaling, but a plain displayer
        // and the default image as placeholder.
        activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();

        activity.crmImgs = new ArrayList<>();
        activity.crmVoices = new ArrayList<>();
        activity.crmVideos = new ArrayList<>();
        activity.crmFiles = new ArrayList<>();

        //附件初始化
        refreshEnclosures(activity);
    }

    /**
     * Adds nothing when no file exists at filepath; time must be a decimal integer string, since
     * Integer.valueOf throws NumberFormatException otherwise, so "12" gives a duration of 12.
     */
    public static void addVoice(QuicklyCreateSafetyActivity activity, String filepath, String time) {
        if (new File(filepath).exists()) {
            SafetyInspectAttachment voicelog = new SafetyInspectAttachment();
            voicelog.setIsPhon(1);
            voicelog.setLocalPhonPath(filepath);
            voicelog.setPhonDuration(Integer.valueOf(time));
            voicelog.setOrderId(null);
            voicelog.setType(3);
            voicelog.setLocalUserId(activity.userId);
            voicelog.setEnterpriseCode(activity.enterpriseCode);
            // The recording is only held in memory here; refreshEnclosures then shows it as a new
            // row.
            activity.crmVoices.add(voicelog);
            refreshEnclosures(activity);
        }
    }

    /**
     * Rebuilds dataList from scratch in a fixed order, files, images, voices, then videos, so a
     * row's position counts the entries of the earlier lists; null lists are skipped. A new
     * adapter is set each time rather than updating the old one.
     */
    public static void refreshEnclosures(QuicklyCreateSafetyActivity activity) {
        activity.dataList = new ArrayList<>();
        if (null != activity.crmFiles)
            for (SafetyInspectAttachmentFile file : activity.crmFiles)
                activity.dataList.add(new AttachmentItem(file));
        if (null != activity.crmImgs)
            for (SafetyInspectAttachment img : activity.crmImgs)
                activity.dataList.add(new AttachmentItem(img));
        if (null != activity.crmVoices)
            for (SafetyInspectAttachment img : activity.crmVoices)
                activity.dataList.add(new AttachmentItem(img));
        if (null != activity.crmVideos)
            for (SafetyInspectAttachment video : activity.crmVideos)
                activity.dataList.add(new AttachmentItem(video));
        //列表适配
        activity.enclosureAdapter = new EnclosureAdapter(activity);
        activity.enclosureList.setAdapter(activity.enclosureAdapter);
        //列表高度
        ViewGroup.LayoutParams linearParams = activity.enclosureList.getLayoutParams();
        // The list is sized to its content at 50 dp per row: three attachments give 150 dp,
        // converted to pixels, and an empty list gets height 0.
        float dataSize = activity.dataList.size();
        linearParams.height = DensityUtil.dip2px(activity, dataSize * 50);
        activity.enclosureList.setLayoutParams(linearParams);
    }

    /**
     * Builds a SafetyInspect from the form, the stored user preferences and the current date, then
     * validates and submits it.
     */
    public static void submitCreate(QuicklyCreateSafetyActivity activity) {
        SafetyInspect safetyInspect = new SafetyInspect();
        safetyInspect.setId(null);
        safetyInspect.setTitleName(activity.titleName.getText() == null ? null : activity.titleName.getText().toString());
        safetyInspect.setCreateUserId(AppPreferences.getString(activity, "userServerId"));
        safetyInspect.setCreateUserName(AppPreferences.getString(activity, "nameZh"));
        safetyInspect.setResponUserId(activity.responUserId);
        safetyInspect.setResponUser(activity.responUser.getText() == null ? null : activity.responUser.getText().toString());
        safetyInspect.setWorknote(activity.workNote.getText().toString());
        safetyInspect.setWorkState(0);
        safetyInspect.setInspectDate(DateUtils.currentDate());
        // Rectification date and end date both come from the same endDate field.
        safetyInspect.setRectificationDate(activity.endDate.getText() == null ? null : activity.endDate.getText().toString());
        safetyInspect.setCreateDate(DateUtils.currentDate());
        safetyInspect.setEndDate(activity.endDate.getText() == null ? null : activity.endDate.getText().toString());
        safetyInspect.setEnterpriseCode(activity.enterpriseCode);
        safetyInspect.setVersion(1);
        safetyInspect.setAttachmentVersion(null);
        safetyInspect.setNodeVersion(null);
        safetyInspect.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
        safetyInspect.setDelStatus(0);
        safetyInspect.setType(54);

        // Only the first empty required field is reported, checked in the order title, responsible
        // user, completion date; a value of only spaces counts as empty.
        String tipMsg = null;
        boolean isNull = true;
        if (safetyInspect.getTitleName() == null || safetyInspect.getTitleName().trim().equals("")) {
            tipMsg = "标题";
        } else if (safetyInspect.getResponUser() == null || safetyInspect.getResponUser().trim().equals("")) {
            tipMsg = "责任人";
        } else if (safetyInspect.getEndDate() == null || safetyInspect.getEndDate().trim().equals("")) {
            tipMsg = "完成日期";
        } else {
            isNull = false;
        }
        if (isNull) {
            // The message joins the field name with a "cannot be empty" suffix; the button's
            // listener does nothing, and no request is sent.
            new ConfirmDialog(activity, activity.getString(R.string.tip), tipMsg + "不能为空", null,
                    activity.getString(R.string.btn_confirm), new EmptyTipListener()).show();
        } else {
            HttpTask task = new HttpTask();
            // A new list replaces activity.params, so each submit carries only this record's form
            // values; type, version and state set above are not among these parameters.
            activity.params = new ArrayList<>();
            activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
            activity.params.add(new BasicNameValuePair("po.enterpriseCode", safetyInspect.getEnterpriseCode()));
            activity.params.add(new BasicNameValuePair("po.titleName", safetyInspect.getTitleName()));
            activity.params.add(new BasicNameValuePair("po.createUserId", safetyInspect.getCreateUserId()));
            activity.params.add(new BasicNameValuePair("po.createUserName", safetyInspect.getCreateUserName()));
            activity.params.add(new BasicNameValuePair("po.responUserId", safetyInspect.getResponUserId()));
            activity.params.add(new BasicNameValuePair("po.responUser", safetyInspect.getResponUser()));
            activity.params.add(new BasicNameValuePair("po.worknote", safetyInspect.getWorknote()));
            activity.params.add(new BasicNameValuePair("po.inspectDate", safetyInspect.getInspectDate()));
            activity.params.add(new BasicNameValuePair("po.rectificationDate", safetyInspect.getRectificationDate()));
            activity.params.add(new BasicNameValuePair("po.endDate", safetyInspect.getEndDate()));
            // The URL joins the stored bcHttpUrl preference with the create path resource; the
            // SafetyInspect object goes to the task as its last argument.
            task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") +
                    activity.getString(R.string.bcHttpUrl_safety_create), activity.params, safetyInspect);
            // The progress dialog is shown after the task starts, and nothing here dismisses it.
            activity.dialog.setMessage(activity.getString(R.string.load_order_create));
            activity.dialog.show();
        }
    }
}
