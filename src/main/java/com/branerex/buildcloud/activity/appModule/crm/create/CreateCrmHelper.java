/*
 * Sets up and drives the create-customer screen by reading and writing fields on the
 * CreateCrmActivity that every method receives. initViews must run first: it builds the image
 * options, binds the related-personnel grid and creates the four empty attachment lists that
 * refreshEnclosureList merges into one adapter list. removeMember and addVoiceAttachment change
 * that state and then refresh the matching view. submitCrm copies the form into a Crm and stops at
 * the first blank required field with a dialog. Otherwise it posts the fields through HttpTask
 * while a loading dialog is shown.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CreateCrmHelper {
	
	/** 初始化 **/
	public static void initViews(CreateCrmActivity activity) {
		// Avatar display options. The image options below use the same calls and differ only in
		// the drawable and in passing a SimpleBitmapDisplayer instead of RoundedBitmapDisplayer(5).
		activity.options = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.default_useravatar) //
				.showImageForEmptyUri(R.drawable.default_useravatar) //
				.showImageOnFail(R.drawable.default_useravatar) //
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //
				.cacheOnDisk(true) //
				.cacheInMemory(true) //
				.displayer(new RoundedBitmapDisplayer(5)) //
				.build();
		activity.imgOptions = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.default_image) //
				.showImageForEmptyUri(R.drawable.default_image) //
				.showImageOnFail(R.drawable.default_image) //
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //
				.cacheOnDisk(true) //
				.cacheInMemory(true) //
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()) //
				.build();
		
		// related personnel
		setupRelatedPersonnel(activity, activity.members);
		// enclosure
		activity.crmImgs = new ArrayList<>();
		// addVoiceAttachment calls add() on crmVoices directly, so these lists must exist before
		// any attachment is added.
		activity.crmVoices = new ArrayList<>();
		activity.crmVideos = new ArrayList<>();
		activity.crmFiles = new ArrayList<>();
		// With all four lists still empty, dataList is empty and the enclosure list starts at
		// height 0.
		refreshEnclosureList(activity);
	}
	
	/** 移除相关人员 **/
	public static void removeMember(CreateCrmActivity activity, String id) {
		// Only the first user whose server id equals id is removed. The break right after the
		// remove leaves the for-each loop before its iterator advances, which would otherwise
		// throw ConcurrentModificationException. If no user matches, nothing changes and the grid
		// is not notified.
		for (User user : activity.members) {
			if (user.getServerUserId().equals(id)) {
				activity.members.remove(user);
				activity.relatedPersonnelAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Adds a recorded voice clip only when filename names an existing file; a missing file is
	 * ignored without notice. length must be a decimal integer string such as "12", otherwise
	 * Integer.valueOf throws NumberFormatException before anything is added.
	 */
	public static void addVoiceAttachment(CreateCrmActivity activity, String filename, String length) {
		if (new File(filename).exists()) {
			CrmAttachment attachment = new CrmAttachment();
			attachment.setIsPhon(1);
			attachment.setLocalPhonPath(filename);
			attachment.setPhonDuration(Integer.valueOf(length));
			attachment.setCrmId(null);
			attachment.setType(3);
			attachment.setLocalUserId(activity.userId);
			attachment.setEnterpriseCode(activity.enterpriseCode);
			activity.crmVoices.add(attachment);
			// Rebuilds the whole attachment list so the new clip appears and the list height grows
			// by one row.
			refreshEnclosureList(activity);
		}
	}
	
	/************************************
	 * 列表处理
	 ************************************/
	/** 相关人员 **/
	public static void setupRelatedPersonnel(CreateCrmActivity activity, List<User> members) {
		if (members == null) {
			members = new ArrayList<>();
		}
		// A new adapter is created on each call, and the touch listener lets a press on the grid
		// leave delete mode.
		activity.relatedPersonnelAdapter = new MemberGridAdapter(activity);
		activity.relatedPersonnelGridview.setAdapter(activity.relatedPersonnelAdapter);
		activity.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(activity));
	}
	
	/** 处理附件列表 **/
	public static void refreshEnclosureList(CreateCrmActivity activity) {
		// dataList is rebuilt from scratch on each call in a fixed order: files, then images,
		// voices and videos. Any list that is null is skipped.
		activity.dataList = new ArrayList<>();
		if (activity.crmFiles != null) {
			for (CrmAttachmentFile file : activity.crmFiles) {
				AttachmentItem item = new AttachmentItem(file);
				activity.dataList.add(item);
			}
		}
		if (activity.crmImgs != null) {
			for (CrmAttachment attachment : activity.crmImgs) {
				AttachmentItem item = new AttachmentItem(attachment);
				activity.dataList.add(item);
			}
		}
		if (activity.crmVoices != null) {
			for (CrmAttachment attachment : activity.crmVoices) {
				AttachmentItem item = new AttachmentItem(attachment);
				activity.dataList.add(item);
			}
		}
		if (activity.crmVideos != null) {
			for (CrmAttachment attachment : activity.crmVideos) {
				AttachmentItem item = new AttachmentItem(attachment);
				activity.dataList.add(item);
			}
		}
		// A new adapter replaces the old one so the list reads the fresh dataList.
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams params = activity.enclosureList.getLayoutParams();
		// The list is sized to show every row at 50 dp each. For example, 3 attachments give 150
		// dp, which is passed through DensityUtil.dipToPx, and an empty list gets height 0.
		params.height = DensityUtil.dipToPx(activity, (activity.dataList.size() * 50.0f));
		activity.enclosureList.setLayoutParams(params);
	}

	/*************************************
	 * 提交处理
	 *************************************/
	/** 创建客户 **/
	public static void submitCrm(CreateCrmActivity activity) {
		Crm crm = new Crm();
		// Each text field becomes its string, or null when the view has no text; blank checks
		// follow below.
		crm.setName(activity.titleName.getText() == null ? null : activity.titleName.getText().toString());
		crm.setProperty(activity.entNature.getText() == null ? null : activity.entNature.getText().toString());
		crm.setIndustry(activity.industry.getText() == null ? null : activity.industry.getText().toString());
		crm.setCapital(activity.regCapital.getText() == null ? null : activity.regCapital.getText().toString());
		crm.setAddress(activity.address.getText() == null ? null : activity.address.getText().toString());
		crm.setLng(activity.lng);
		crm.setLat(activity.lat);
		crm.setCreateUserId(activity.userId);
		crm.setCreateUserName(AppPreferences.getDisplayName(activity));
		crm.setLocalUserId(activity.userId);
		crm.setEnterpriseCode(activity.enterpriseCode);
		crm.setType(54);
		
		// check
		String word = null;
		boolean is = true;
		// Fields are checked in this order and only the first missing one is reported. A value of
		// only spaces counts as blank, and a coordinate counts as missing when it is null or
		// exactly 0.
		if (crm.getName() == null || crm.getName().trim().equals("")) {
			word = "标题";
			is = false;
		} else if (crm.getProperty() == null || crm.getProperty().trim().equals("")) {
			word = "企业性质";
			is = false;
		} else if (crm.getIndustry() == null || crm.getIndustry().trim().equals("")) {
			word = "所属行业";
			is = false;
		} else if (crm.getCapital() == null || crm.getCapital().trim().equals("")) {
			word = "注册资本";
			is = false;
		} else if (crm.getAddress() == null || crm.getAddress().trim().equals("")) {
			word = "企业地址";
			is = false;
		} else if (crm.getLng() == null || crm.getLng().compareTo(0d) == 0) {
			word = "企业地址经度";
			is = false;
		} else if (crm.getLat() == null || crm.getLat().compareTo(0d) == 0) {
			word = "企业地址纬度";
			is = false;
		}
		
		// On failure, word holds that field's label and the dialog shows it joined to the fixed
		// suffix; the confirm button's listener does nothing.
		if (!is) {
			new ConfirmDialog(activity, activity.getString(R.string.tip), new StringBuilder(word).append("不能为空").toString(), null, activity.getString(R.string.btn_confirm), new NoOpClickListener()).show();
		} else {
			HttpTask task = new HttpTask();
			activity.params = new ArrayList<>();
			// The userId sent is the stored server id, while po.createUserId carries
			// activity.userId.
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.enterpriseCode", activity.enterpriseCode));
			activity.params.add(new BasicNameValuePair("po.name", crm.getName()));
			activity.params.add(new BasicNameValuePair("po.createUserId", crm.getCreateUserId()));
			activity.params.add(new BasicNameValuePair("po.createUserName", crm.getCreateUserName()));
			activity.params.add(new BasicNameValuePair("po.property", crm.getProperty()));
			activity.params.add(new BasicNameValuePair("po.industry", crm.getIndustry()));
			activity.params.add(new BasicNameValuePair("po.capital", crm.getCapital()));
			activity.params.add(new BasicNameValuePair("po.address", crm.getAddress()));
			// Coordinates are sent as Double strings, so 116.4 becomes "116.4".
			activity.params.add(new BasicNameValuePair("po.lng", crm.getLng() + ""));
			activity.params.add(new BasicNameValuePair("po.lat", crm.getLat() + ""));
			// The URL is the stored base URL followed by the bcHttpUrl_crm_create string resource,
			// and crm is handed to the task along with the parameters.
			task.execute(activity, new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_crm_create)).toString(), activity.params, crm);
			
			// The loading dialog opens after the request starts, is kept on activity.dialog and
			// cannot be dismissed by touching outside it.
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setCanceledOnTouchOutside(false);
			activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}
}
