package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Static helpers for the create form of CreateSafetyActivity. They read and write the activity's
 * fields directly.
 */
public class SafetyCreateHelper {
	/**
	 * Builds the display options and the member grid. It then replaces all four attachment lists
	 * with empty ones, so any earlier attachments are dropped before the list view is rebuilt.
	 */
	public static void initData(CreateSafetyActivity activity){
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(
						new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		setupRelatedPersonnel(activity, activity.members);
		activity.crmImgs = new ArrayList<SafetyInspectAttachment>();
		activity.crmVoices = new ArrayList<SafetyInspectAttachment>();
		activity.crmVideos = new ArrayList<SafetyInspectAttachment>();
		activity.crmFiles = new ArrayList<SafetyInspectAttachmentFile>();
		refreshEnclosures(activity);
	}
	/**
	 * Removes only the first member whose server user id matches. A member checked before the
	 * match with a null server user id makes equals throw.
	 */
	public static void removeMember(CreateSafetyActivity activity,String userId){
		// Stops right after the removal, so the iterator is not used again
		for (Iterator<User> iterator = activity.members.iterator();iterator.hasNext();) {
			User user = iterator.next();
			if (user.getServerUserId().equals(userId)) {
				activity.members.remove(user);
				activity.relatedPersonnelAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Adds a voice attachment only when the file exists. Otherwise nothing changes and no message
	 * is shown. The duration must be a decimal integer string, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	public static void addVoice(CreateSafetyActivity activity,String filePath,
			String duration){
		File file = new File(filePath);
		if (file.exists()) {
			SafetyInspectAttachment voice = new SafetyInspectAttachment();
			voice.setIsPhon(1);
			voice.setLocalPhonPath(filePath);
			voice.setPhonDuration(Integer.valueOf(duration));
			voice.setOrderId(null);
			voice.setType(3);
			voice.setLocalUserId(activity.userId);
			voice.setEnterpriseCode(activity.enterpriseCode);
			activity.crmVoices.add(voice);
			refreshEnclosures(activity);
		}
	}
	/**
	 * Replaces the grid adapter and installs the touch listener that leaves edit mode.
	 */
	public static void setupRelatedPersonnel(CreateSafetyActivity activity,List<User> members){
		if (members == null) {
			members = new ArrayList<User>();
		}
		activity.relatedPersonnelAdapter = new MemberGridAdapter(activity);
		activity.relatedPersonnelGridview.setAdapter(activity.relatedPersonnelAdapter);
		activity.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(activity));
	}
	/**
	 * Rebuilds dataList in the order files, images, voices, videos, and a null list is skipped. A
	 * new adapter replaces the old one, so callers need no notify call.
	 */
	public static void refreshEnclosures(CreateSafetyActivity activity){
		activity.dataList = new ArrayList<AttachmentItem>();
		if (activity.crmFiles != null) {
			for (SafetyInspectAttachmentFile file : activity.crmFiles) {
				activity.dataList.add(new AttachmentItem(file));
			}
		}
		if (activity.crmImgs != null) {
			for (SafetyInspectAttachment img : activity.crmImgs) {
				activity.dataList.add(new AttachmentItem(img));
			}
		}
		if (activity.crmVoices != null) {
			for (SafetyInspectAttachment voice : activity.crmVoices) {
				activity.dataList.add(new AttachmentItem(voice));
			}
		}
		if (activity.crmVideos != null) {
			for (SafetyInspectAttachment video : activity.crmVideos) {
				activity.dataList.add(new AttachmentItem(video));
			}
		}
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		// Sizes the list to fit every row at 50 dp each. For example, 3 attachments give 150 dp in
		// pixels, and none gives a height of 0.
		ViewGroup.LayoutParams params = activity.enclosureList.getLayoutParams();
    	float itemHeight = 50.0F;
		params.height = DensityUtil.dpToPx(activity, activity.dataList.size() * itemHeight);
		activity.enclosureList.setLayoutParams(params);
	}
	/**
	 * Builds the order from the form and checks the required fields. It either shows one dialog
	 * naming the first empty field or starts the create request with a loading dialog.
	 */
	public static void submitSafetyInspect(CreateSafetyActivity activity)
	{
		SafetyInspect orderInfo = new SafetyInspect();
		orderInfo.setId(null);
		orderInfo.setTitleName(activity.titleName.getText()==null?null:activity.titleName.getText().toString());
		orderInfo.setCreateUserId(AppPreferences.getString(activity, "userServerId"));
		orderInfo.setCreateUserName(AppPreferences.getString(activity, "nameZh"));
		orderInfo.setProjectId(activity.projectId == null ? null:String.valueOf(activity.projectId));
		orderInfo.setProjectName(activity.projectName.getText()==null?null:activity.projectName.getText().toString());
		orderInfo.setWorkState(0);
		orderInfo.setResponUserId(activity.responUserId);
		orderInfo.setResponUser(activity.responUser.getText() == null ? null : activity.responUser.getText().toString());
		orderInfo.setWorkType(activity.safetytype);
		String isNull="";
		// A missing or blank note is replaced by the title.
		if (activity.workNote.getText()==null||activity.workNote.getText().toString().trim().equals("")){
			orderInfo.setWorknote(orderInfo.getTitleName());
		}else{
			orderInfo.setWorknote(activity.workNote.getText().toString());
		}
		orderInfo.setCreateDate(DateUtils.currentDate());
		orderInfo.setLocation(activity.safety_location.getText()==null?null:activity.safety_location.getText().toString());
		orderInfo.setInspectDate(activity.safety_inspectDate.getText()==null?null:activity.safety_inspectDate.getText().toString());
		orderInfo.setRectificationDate(activity.safety_rectificationDate.getText()==null?null:activity.safety_rectificationDate.getText().toString());
		orderInfo.setEndDate(activity.safety_endDate.getText()==null?null:activity.safety_endDate.getText().toString());
		orderInfo.setEnterpriseCode(activity.enterpriseCode);
		orderInfo.setVersion(1);
		orderInfo.setAttachmentVersion(null);
		orderInfo.setNodeVersion(null);
		orderInfo.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
		orderInfo.setDelStatus(0);
		orderInfo.setType(54);
		// Finds the first required field that is empty
		boolean nullValue = true;
		// Only the first empty field is reported, so the order of these checks decides which label
		// the user sees. Whitespace-only text counts as empty.
		if (orderInfo.getTitleName() == null || orderInfo.getTitleName().trim().equals(""))
		{
			isNull = "标题";
		}
		else if (orderInfo.getProjectName() == null || orderInfo.getProjectName().trim().equals(""))
		{
			isNull = "项目";
		}
		else if (orderInfo.getWorkType() == null || orderInfo.getWorkType().trim().equals(""))
		{
			isNull = "问题类型";
		}
		else if (orderInfo.getResponUser() == null || orderInfo.getResponUser().trim().equals(""))
		{
			isNull = "责任人";
		}
	
		else if (orderInfo.getLocation() == null || orderInfo.getLocation().trim().equals(""))
		{
			isNull = "检查部位";
		}
		else if (orderInfo.getInspectDate() == null || orderInfo.getInspectDate().trim().equals(""))
		{
			isNull = "检查日期";
		}
		else if (orderInfo.getRectificationDate() == null || orderInfo.getRectificationDate().trim().equals(""))
		{
			isNull = "整改日期";
		}
		else if (orderInfo.getEndDate() == null || orderInfo.getEndDate().trim().equals(""))
		{
			isNull = "完成日期";
		}
		else
		{
			nullValue = false;
		}
		if (nullValue)
		{
			// The message is the field label plus a fixed suffix. The confirm listener does
			// nothing, so the dialog only informs.
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
					isNull + "不能为空",null,activity.getString(R.string.btn_confirm),new ConfirmClickListener());
			dialog.show();
		}
		else
		{
			HttpTask task = new HttpTask();
			// Replaces any params kept from an earlier submit.
			activity.params = new ArrayList<NameValuePair>();
	        activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
	        activity.params.add(new BasicNameValuePair("po.enterpriseCode", orderInfo.getEnterpriseCode()));
	        activity.params.add(new BasicNameValuePair("po.titleName", orderInfo.getTitleName()));
	        activity.params.add(new BasicNameValuePair("po.createUserId", orderInfo.getCreateUserId()));
	        activity.params.add(new BasicNameValuePair("po.createUserName", orderInfo.getCreateUserName()));
	        activity.params.add(new BasicNameValuePair("po.projectId", orderInfo.getProjectId()));
	        activity.params.add(new BasicNameValuePair("po.projectName", orderInfo.getProjectName()));
	        activity.params.add(new BasicNameValuePair("po.responUserId", orderInfo.getResponUserId()));
	        activity.params.add(new BasicNameValuePair("po.responUser", orderInfo.getResponUser()));
	        // The state sent comes from StatusConstants.executingStatus[0], not from the 0 set on
	        // orderInfo.
	        activity.params.add(new BasicNameValuePair("po.workState", String.valueOf(StatusConstants.executingStatus[0])));
	        activity.params.add(new BasicNameValuePair("po.worknote", orderInfo.getWorknote()));
	        activity.params.add(new BasicNameValuePair("po.workType", orderInfo.getWorkType()));
	        activity.params.add(new BasicNameValuePair("po.location", orderInfo.getLocation()));
	        activity.params.add(new BasicNameValuePair("po.inspectDate", orderInfo.getInspectDate()));
	        activity.params.add(new BasicNameValuePair("po.rectificationDate", orderInfo.getRectificationDate()));
	        activity.params.add(new BasicNameValuePair("po.endDate", orderInfo.getEndDate()));
	        // The URL is the stored base URL joined to the create path resource. orderInfo goes
	        // along with the params.
	        task.execute(activity,AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_safety_create), 
	        		activity.params,orderInfo);
	        
	        // Stored on the activity and shown after the task has been started.
	        activity.dialog = LoadingDialog.create(activity);
	        activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}
}
