package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 帮助器，初始化，数据刷新，提交
 *
 */
public class QuicklyCreateHelper {
	/**
	 * 
	 * 初始化
	 */
	public static void init(QuicklyCreateQualityActivity activity) {
		// Both option sets are built before refreshList, so the adapter created there finds them
		// already set.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(
						R.drawable.default_useravatar).showImageOnFail(
						R.drawable.default_useravatar).imageScaleType(
						com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(
						new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		// All four lists are created empty here, so the add and delete listeners can use them
		// without null checks.
		activity.crmImgs = new ArrayList<QualityInspectAttachment>();// 图片
		activity.crmVoices = new ArrayList<QualityInspectAttachment>();// 语音
		activity.crmVideos = new ArrayList<QualityInspectAttachment>();// 视频
		activity.crmFiles = new ArrayList<QualityInspectAttachmentFile>();// 文件
		
		refreshList(activity);
	}
	/**
	 * 添加语音
	 * @param localPhonPath 语音的本地路径
	 * @param duration 语音时长
	 */
	public static void addVoice(QuicklyCreateQualityActivity activity, String localPhonPath, String duration) {
		// A path whose file does not exist is ignored, and no entry is added.
		File file = new File(localPhonPath);
		if (file.exists()) {
			QualityInspectAttachment v = new QualityInspectAttachment();
			v.setIsPhon(1);
			v.setLocalPhonPath(localPhonPath);
			// A non-numeric duration throws NumberFormatException before anything is added.
			Integer intDuration = Integer.valueOf(duration);
			v.setPhonDuration(intDuration);
			v.setOrderId(null);// 工单id
			v.setType(3);// 3语音
			v.setLocalUserId(activity.userId);
			v.setEnterpriseCode(activity.enterpriseCode);
			activity.crmVoices.add(v);
			refreshList(activity);
		}
	}
	/**
	 * 
	 * 各种文件的存储列表，添加、删除的时候自动刷新
	 */
	public static void refreshList(QuicklyCreateQualityActivity activity){
		// The list is rebuilt from scratch in a fixed order: files, then images, voices, videos.
		// Lists that are null are skipped.
		activity.dataList = new ArrayList<AttachmentItem>();
		if (activity.crmFiles != null) {
			for (QualityInspectAttachmentFile crmFile : activity.crmFiles) {
				AttachmentItem item = new AttachmentItem(crmFile);
				activity.dataList.add(item);
			}
		}
		if (activity.crmImgs != null) {
			for (QualityInspectAttachment crmImgs : activity.crmImgs) {
				AttachmentItem item = new AttachmentItem(crmImgs);
				activity.dataList.add(item);
			}
		}
		if (activity.crmVoices != null) {
			for (QualityInspectAttachment crmVoice : activity.crmVoices) {
				AttachmentItem item = new AttachmentItem(crmVoice);
				activity.dataList.add(item);
			}
		}
		if (activity.crmVideos != null) {
			for (QualityInspectAttachment crmVideo : activity.crmVideos) {
				AttachmentItem item = new AttachmentItem(crmVideo);
				activity.dataList.add(item);
			}
		}
		
	
		// A new adapter is set on every refresh instead of notifying the old one.
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams linearParams = activity.enclosureList
				.getLayoutParams();
		// The list height is fixed to 50dp per row so that every row shows without scrolling. For
		// example, 4 attachments give 200dp, and an empty list gives 0.
		linearParams.height = DensityUtil.dpToPx(activity, activity.dataList.size() * 50.0F);
		activity.enclosureList.setLayoutParams(linearParams);
	}

	/**
	 * 
	 * 提交创建
	 */
	public static void submitCreate(QuicklyCreateQualityActivity activity) {
		//赋值
		QualityInspect qualityInspect = new QualityInspect();
		qualityInspect.setId(null);
		qualityInspect
				.setTitleName(activity.titleName.getText() == null ? null : activity.titleName
						.getText().toString());
		qualityInspect.setCreateUserId(AppPreferences.getString(activity,
				"userServerId"));
		qualityInspect.setCreateUserName(AppPreferences.getString(activity,
				"nameZh"));
		qualityInspect.setResponUserId(activity.responUserId);
		qualityInspect.setResponUser(activity.responUser.getText() == null ? null
				: activity.responUser.getText().toString());
		qualityInspect.setWorknote(activity.workNote.getText().toString());
		qualityInspect.setWorkState(0);
		qualityInspect.setInspectDate(DateUtils.currentDate());
		// Both the rectification date and the end date are taken from the same endDate field.
		qualityInspect
				.setRectificationDate(activity.endDate.getText() == null ? null
						: activity.endDate.getText().toString());
		qualityInspect.setCreateDate(DateUtils.currentDate());
		qualityInspect.setEndDate(activity.endDate.getText() == null ? null
				: activity.endDate.getText().toString());
		qualityInspect.setEnterpriseCode(activity.enterpriseCode);
		qualityInspect.setVersion(1);
		qualityInspect.setAttachmentVersion(null);
		qualityInspect.setNodeVersion(null);
		qualityInspect.setLocalUserId(AppPreferences.getString(activity,
				"userServerId"));
		qualityInspect.setDelStatus(0);
		qualityInspect
				.setType(54);
		//检查必填项
		String s = null;
		// Fields are checked in order (title, responsible user, end date), and only the first
		// empty one is reported. A value made only of spaces counts as empty.
		Boolean isErr = true;
		if (qualityInspect.getTitleName() == null
				|| qualityInspect.getTitleName().trim().equals("")) {
			s = "标题";
		} else if (qualityInspect.getResponUser() == null
				|| qualityInspect.getResponUser().trim().equals("")) {
			s = "责任人";
		} else if (qualityInspect.getEndDate() == null
				|| qualityInspect.getEndDate().trim().equals("")) {
			s = "完成日期";
		} else {
			isErr = false;
		}
		//提交后台
		if (isErr) {
			new ConfirmDialog(activity, activity
					.getString(R.string.tip), s + "不能为空", null,
					activity.getString(R.string.btn_confirm),
					new EmptyDialogListener()).show();
		} else {
			HttpTask task = new HttpTask();
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId",
					AppPreferences.getString(
							activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.enterpriseCode",
					qualityInspect.getEnterpriseCode()));
			activity.params.add(new BasicNameValuePair("po.titleName",
					qualityInspect.getTitleName()));
			activity.params.add(new BasicNameValuePair("po.createUserId",
					qualityInspect.getCreateUserId()));
			activity.params.add(new BasicNameValuePair("po.createUserName",
					qualityInspect.getCreateUserName()));
			activity.params.add(new BasicNameValuePair("po.responUserId",
					qualityInspect.getResponUserId()));
			activity.params.add(new BasicNameValuePair("po.responUser",
					qualityInspect.getResponUser()));
			activity.params.add(new BasicNameValuePair("po.worknote",
					qualityInspect.getWorknote()));
			activity.params.add(new BasicNameValuePair("po.inspectDate",
					qualityInspect.getInspectDate()));
			activity.params.add(new BasicNameValuePair("po.rectificationDate",
					qualityInspect.getRectificationDate()));
			activity.params.add(new BasicNameValuePair("po.endDate",
					qualityInspect.getEndDate()));
			// The request runs asynchronously, so the progress dialog is shown after the task
			// starts.
			task.execute(
					activity,
					AppPreferences.getString(activity,
							"bcHttpUrl")
					+ activity
							.getString(R.string.bcHttpUrl_quality_create),
							activity.params, qualityInspect);
			activity.dialog.setMessage(activity
					.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}
}
