/*
 * Static helpers that keep the quick-create work order screen's attachments and submission state
 * in the activity's own fields. init must run first: it builds the image display options and the
 * four empty attachment lists that addVoice and refreshEnclosures read. Each list change here ends
 * in refreshEnclosures, which flattens the lists into dataList, installs an adapter and resizes
 * the list view. submitOrder copies the form into a WorkOrder, stops with a dialog if a required
 * field is blank, and otherwise starts an HTTP create request with a progress dialog.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuicklyCreateHelper {
	/**
	 * Needs activity.enclosureList already bound, because the closing refresh sets its adapter and
	 * height. With every list empty, that height comes out as 0.
	 */
	public static void init(final QuicklyCreateOrderActivity activity) {
		// Avatar options: default_useravatar while loading, for an empty URI and on failure,
		// stretched to the view, cached on disk and in memory, with corners rounded at radius 5.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		// Same caching and scaling for general images, but with default_image placeholders and no
		// corner rounding.
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		
		//附件
		activity.crmImgs = new ArrayList<WorkOrderAttachment>();
		activity.crmVoices = new ArrayList<WorkOrderAttachment>();
		activity.crmVideos = new ArrayList<WorkOrderAttachment>();
		activity.crmFiles = new ArrayList<WorkOrderAttachmentFile>();
		refreshEnclosures(activity);
	}

	/**
	 * Adds a recorded voice only if its file exists on disk; a missing file is ignored without any
	 * message. voiceDuration must be a decimal integer string, or Integer.valueOf throws
	 * NumberFormatException. crmVoices must already exist, so init has to have run.
	 */
	public static void addVoice(QuicklyCreateOrderActivity activity, String localVoicePath, String voiceDuration) {
        // 判断文件是否存在
        if (new File(localVoicePath).exists()) {
        	WorkOrderAttachment attachment = new WorkOrderAttachment();
            attachment.setIsPhon(1);
            attachment.setLocalPhonPath(localVoicePath);
            attachment.setPhonDuration(Integer.valueOf(voiceDuration));
            attachment.setOrderId(null);
            attachment.setType(3);
            attachment.setLocalUserId(activity.userId);
            attachment.setEnterpriseCode(activity.enterpriseCode);
            activity.crmVoices.add(attachment);
            refreshEnclosures(activity);
        }
    }

	/**
	 * Rebuilds dataList from scratch on every call, in a fixed order: files, then images, voices
	 * and videos. A null list is skipped instead of failing.
	 */
	public static void refreshEnclosures(final QuicklyCreateOrderActivity activity) {
		activity.dataList = new ArrayList<AttachmentItem>();
	    //解析附件
	    if (activity.crmFiles != null) {
			for (WorkOrderAttachmentFile item : activity.crmFiles) {
				activity.dataList.add(new AttachmentItem(item));
			}
		}
		if (activity.crmImgs != null) {
			for (WorkOrderAttachment item : activity.crmImgs) {
				activity.dataList.add(new AttachmentItem(item));
			}
		}
		if (activity.crmVoices != null) {
			for (WorkOrderAttachment item : activity.crmVoices) {
				activity.dataList.add(new AttachmentItem(item));
			}
		}
		if (activity.crmVideos != null) {
			for (WorkOrderAttachment item : activity.crmVideos) {
				activity.dataList.add(new AttachmentItem(item));
			}
		}
		// A new adapter is created and set on every call instead of updating the old one.
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams lp = activity.enclosureList.getLayoutParams();
		// Height is 50dp per item; for example, 3 attachments give 150dp, which is converted to
		// pixels for the screen density.
		float scrollHeight = activity.dataList.size() * 50.0F;
		lp.height = DensityUtil.dpToPx(activity,scrollHeight);
		activity.enclosureList.setLayoutParams(lp);
	}
	
	/**
	 * Works in two phases: fill a WorkOrder from the form and preferences, then validate and send.
	 * Nothing is sent when validation fails.
	 */
	public static void submitOrder(QuicklyCreateOrderActivity activity) {
		WorkOrder po = new WorkOrder();
		po.setId(null);
		// 标题
		po.setTitleName(activity.titleName.getText() == null ? null 
				: activity.titleName.getText().toString());
		// 创建人
		po.setCreateUserId(AppPreferences.getString(activity, 
				"userServerId"));
		po.setCreateUserName(AppPreferences.getString(activity, 
				"nameZh"));
		po.setResponUserId(activity.responUserId);
		po.setResponUser(activity.responUser.getText() == null ? null 
				: activity.responUser.getText().toString());
		// 工作笔记
		po.setWorknote(activity.workNote.getText().toString());
		po.setWorkState(0);
		po.setCreateDate(DateUtils.currentDate());
		// 完成日期
		po.setEndDate(activity.endDate.getText() == null ? null : activity.endDate.getText().toString());

		po.setEnterpriseCode(activity.enterpriseCode);
		po.setVersion(1);
		po.setAttachmentVersion(null);
		po.setNodeVersion(null);
		po.setLocalUserId(AppPreferences.getString(activity, 
				"userServerId"));
		// 删除标记位
		po.setDelStatus(0);
		po.setType(54);
		
		// Checks run in order and only the first blank field is named; text that is only
		// whitespace counts as blank. For example, a blank title and a blank end date report only
		// the title label, joined with the fixed "must not be empty" suffix.
		String err = null;
		if (po.getTitleName() == null||po.getTitleName().trim().equals(""))
			err = "标题";
		else if (po.getResponUser() == null||po.getResponUser().trim().equals(""))
			err = "责任人";
		else if (po.getEndDate() == null ||po.getEndDate().trim().equals(""))
			err = "完成日期";

		// The dialog has only a confirm button whose listener does nothing. Returning here means
		// no request is made and no progress dialog appears.
		if (err != null) {
			new ConfirmDialog(activity, 
					activity.getString(R.string.tip), 
					err + "不能为空",
					null,
					activity.getString(R.string.btn_confirm),
					new NoOpDialogListener()).show();
			return;
		}
		HttpTask task = new HttpTask();
		// The parameter list is replaced on each submit and kept on the activity. Only userId and
		// eight po fields are sent as form pairs; the full WorkOrder is passed to the task
		// separately.
		activity.params = new ArrayList<NameValuePair>();
		activity.params.add(new BasicNameValuePair("userId", 
				AppPreferences.getString(activity, 
						"userServerId")));

		activity.params.add(new BasicNameValuePair("po.enterpriseCode", po.getEnterpriseCode()));
		activity.params.add(new BasicNameValuePair("po.titleName", po.getTitleName()));
		activity.params.add(new BasicNameValuePair("po.createUserId", po.getCreateUserId()));
		activity.params.add(new BasicNameValuePair("po.createUserName", po.getCreateUserName()));
		activity.params.add(new BasicNameValuePair("po.responUserId", po.getResponUserId()));
		activity.params.add(new BasicNameValuePair("po.responUser", po.getResponUser()));
		activity.params.add(new BasicNameValuePair("po.worknote", po.getWorknote()));
		activity.params.add(new BasicNameValuePair("po.endDate", po.getEndDate()));
		
		// The URL is the base address saved under bcHttpUrl, followed by the order-create path
		// resource.
		task.execute(activity, 
				new StringBuilder(String.valueOf(AppPreferences.getString(
						activity, "bcHttpUrl")))
				.append(activity.getString(R.string.bcHttpUrl_order_create))
				.toString(), 
				activity.params, po);
		activity.dialog.setMessage(activity.getString(R.string.load_order_create));
		activity.dialog.show();
	}

}
