/*
 * Static helpers that run the create-order screen by reading and writing fields of a
 * CreateOrderActivity directly. init builds the image options, the related-personnel grid and four
 * empty attachment lists, then draws the attachment list. addVoiceAttachment and removeMember
 * change those lists and refresh their views. The importance and emergency pickers share one
 * popwindow and one yesOrNo list, and each click rebuilds its list before showing it. submitOrder
 * copies the form into a WorkOrder and stops at the first empty required field with a dialog.
 * Otherwise it posts the fields through HttpTask and shows a loading dialog.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderFormHelper
{
	public static void init(CreateOrderActivity activity)
	{
		// The default_useravatar image stands in while loading, for an empty URI and on failure;
		// results are cached in memory and on disk and drawn with corners rounded by 5.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		// Same caching and placeholders, using default_image, but drawn without rounding.
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		
		setupRelatedPersonnel(activity, activity.members);
		// The lists start empty so the first refresh draws a list of zero height and later adds
		// have a list to append to.
		activity.crmImgs = new ArrayList<>();
		activity.crmVoices = new ArrayList<>();
		activity.crmVideos = new ArrayList<>();
		activity.crmFiles = new ArrayList<>();
		refreshEnclosureList(activity);
	}
	
	/**
	 * 移除关联人员
	 * @param memberId
	 */
	public static void removeMember(CreateOrderActivity activity, String memberId)
	{
		// The loop breaks right after remove, so iteration never continues over the changed list;
		// only the first user with a matching server id is dropped, and an unknown id changes
		// nothing.
		for(User user : activity.members)
		{
			if(user.getServerUserId().equals(memberId))
			{
				activity.members.remove(user);
				activity.relatedPersonnelAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * 添加语音作为附件
	 * @param filePath
	 */
	public static void addVoiceAttachment(CreateOrderActivity activity, String filePath, String second){
		File file = new File(filePath);
		// A path to a missing file adds nothing and leaves the lists as they were.
		if(file.exists())
		{
			WorkOrderAttachment voiceAttachment = new WorkOrderAttachment();
			voiceAttachment.setIsPhon(1);
			voiceAttachment.setLocalPhonPath(filePath);
			// second must parse as an integer or Integer.valueOf throws NumberFormatException; for
			// example "7" stores a duration of 7.
			voiceAttachment.setPhonDuration(Integer.valueOf(second));
			voiceAttachment.setOrderId(null);
			voiceAttachment.setType(3);
			voiceAttachment.setLocalUserId(activity.userId);
			voiceAttachment.setEnterpriseCode(activity.enterpriseCode);
			activity.crmVoices.add(voiceAttachment);
			refreshEnclosureList(activity);
		}
	}
	
	public static void setupRelatedPersonnel(CreateOrderActivity activity, List<User> members){
		if(members == null)
			members = new ArrayList<>();
		activity.relatedPersonnelAdapter = new MemberAdapter(activity);
		activity.relatedPersonnelGridview.setAdapter(activity.relatedPersonnelAdapter);
		// On a touch-down while the grid is in edit mode, this listener turns edit mode off.
		activity.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(activity));
	}
	
	/** 
	* @Title: refreshEnclosureList 
	* @Description: 刷新附件显示列表
	*/
	public static void refreshEnclosureList(CreateOrderActivity activity){
		// Rebuilt from scratch on each call in the order files, images, voices, videos, so
		// positions in the list follow that order.
		activity.dataList = new ArrayList<AttachmentItem>();
		if(activity.crmFiles!=null){
			for(WorkOrderAttachmentFile file : activity.crmFiles)
			{
				activity.dataList.add(new AttachmentItem(file));
			}
		}
		if(activity.crmImgs!=null){
			for(WorkOrderAttachment img : activity.crmImgs)
			{
				activity.dataList.add(new AttachmentItem(img));
			}
		}
		if(activity.crmVoices!=null){
			for(WorkOrderAttachment voice : activity.crmVoices)
			{
				activity.dataList.add(new AttachmentItem(voice));
			}
		}
		if(activity.crmVideos!=null){
			for(WorkOrderAttachment video : activity.crmVideos)
			{
				activity.dataList.add(new AttachmentItem(video));
			}
		}
		// A new adapter is set on each refresh rather than notifying the old one.
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams lp = activity.enclosureList.getLayoutParams();
		// The height is sized at 50 dp per row and converted to pixels, for example 3 attachments
		// give 150 dp; with no attachments the list gets height 0.
		lp.height = DensityUtil.dip2px(activity, activity.dataList.size()*50.0F);
		activity.enclosureList.setLayoutParams(lp);
	}
	
	/**
	 * 提交创建的工单
	 */
	public static void submitOrder(CreateOrderActivity activity){
		//存储创建的信息
		WorkOrder form = new WorkOrder();
		form.setId(null);
		form.setTitleName(null==activity.titleName.getText()?null:activity.titleName.getText().toString());
		form.setCreateUserId(AppPreferences.getString(activity, "userServerId"));
		form.setCreateUserName(AppPreferences.getString(activity, "nameZh"));
		form.setProjectId(null==activity.projectId?null:String.valueOf(activity.projectId));
		form.setProjectName(null==activity.projectName.getText()?null:activity.projectName.getText().toString());
		form.setWorkType(activity.workTypeCd);
		form.setWorkState(0);
		form.setImportantState(activity.importantStateId);
		form.setEmergencyState(activity.emergencyStateId);
		form.setResponUserId(activity.responUserId);
		form.setResponUser(null==activity.responUser.getText()?null:activity.responUser.getText().toString());
		// A blank or whitespace-only note falls back to the title, so the note is filled whenever
		// the title check passes.
		if(null!=activity.workNote.getText() && !activity.workNote.getText().toString().trim().equals("")){
			form.setWorknote(activity.workNote.getText().toString());
		} else {
			form.setWorknote(form.getTitleName());
		}
		form.setCreateDate(DateUtils.currentDate());
		form.setEndDate(null==activity.endDate.getText()?null:activity.endDate.getText().toString());
		form.setEnterpriseCode(activity.enterpriseCode);
		form.setVersion(1);
		form.setAttachmentVersion(null);
		form.setNodeVersion(null);
		form.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
		form.setDelStatus(0);
		form.setType(54);
		//确定信息是否为空，为空时提示;非空正常提交
		String text = null;
		boolean isNull = true;
		// The checks run in this order and only the first empty field is reported; for example,
		// with both title and project blank, the dialog names only the title.
		if(form.getTitleName()==null || form.getTitleName().trim().equals("")){
			text = "标题";
		} else if(form.getProjectName()==null || form.getProjectName().trim().equals("")){
			text = "项目";
		} else if(form.getImportantState()==null){
			text = "重要程度";
		} else if(form.getEmergencyState()==null){
			text = "紧急程度";
		} else if(form.getResponUser()==null || form.getResponUser().trim().equals("")){
			text = "责任人";
		} else if(form.getWorkType()==null || form.getWorkType().trim().equals("")){
			text = "任务来源";
		} else if(form.getEndDate()==null || form.getEndDate().trim().equals("")){
			text = "完成日期";
		} else {
			isNull = false;
		}
		if(isNull){
			// The message is that field's label followed by the must-not-be-empty text, and no
			// request is sent.
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip), text+"不能为空", null, activity.getString(R.string.btn_confirm), new ConfirmDialogListener());
			dialog.show();
		} else {
			//发送创建的表单信息
			HttpTask task = new HttpTask();
			// A new parameter list is built on each submit and kept on the activity.
			activity.params = new ArrayList<NameValuePair>();
			//userId
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
			//po
			activity.params.add(new BasicNameValuePair("po.enterpriseCode", form.getEnterpriseCode()));
			activity.params.add(new BasicNameValuePair("po.titleName", form.getTitleName()));
			activity.params.add(new BasicNameValuePair("po.createUserId", form.getCreateUserId()));
			activity.params.add(new BasicNameValuePair("po.createUserName", form.getCreateUserName()));
			activity.params.add(new BasicNameValuePair("po.projectId", form.getProjectId()));
			activity.params.add(new BasicNameValuePair("po.projectName", form.getProjectName()));
			activity.params.add(new BasicNameValuePair("po.importantState", form.getImportantState()==null?null:String.valueOf(form.getImportantState())));
			activity.params.add(new BasicNameValuePair("po.emergencyState", form.getEmergencyState()==null?null:String.valueOf(form.getEmergencyState())));
			activity.params.add(new BasicNameValuePair("po.responUserId", form.getResponUserId()));
			activity.params.add(new BasicNameValuePair("po.responUser", form.getResponUser()));
			activity.params.add(new BasicNameValuePair("po.workType", form.getWorkType()));
			// The work state sent comes from StatusConstants.executingStatus[0], not from the 0
			// stored on the form.
			activity.params.add(new BasicNameValuePair("po.workState", String.valueOf(StatusConstants.executingStatus[0])));
			activity.params.add(new BasicNameValuePair("po.worknote", form.getWorknote()));
			activity.params.add(new BasicNameValuePair("po.endDate", form.getEndDate()));
			// The URL is the stored base URL plus the create-order path, and the WorkOrder is
			// passed to the task along with the parameters.
			task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")+activity.getString(R.string.bcHttpUrl_order_create), activity.params, form);
			//显示loading提示框
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}
	
	public static void onImportantStateClick(CreateOrderActivity activity){
		// The list setup always returns true, so the popup always follows; the ListView, its
		// adapter and yesOrNo are built anew on every click.
		if(initImportantStateList(activity))
		{
			showImportantStatePopup(activity);
		}
	}
	
	public static void showImportantStatePopup(CreateOrderActivity activity) {
		// A new popup is only made when none is showing, so a click while a picker is already open
		// shows nothing new.
		if(activity.popwindow == null || !activity.popwindow.isShowing())
		{
			int width = activity.importantState.getWidth();
			// The popup matches the field's width and has a fixed height of 250 pixels.
			activity.popwindow = new PopupWindow(activity.importantStateListView, width, 250);
			activity.popwindow.setOutsideTouchable(true);
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置popupwindow可聚焦
			activity.popwindow.setFocusable(true);
			// The dismiss listener restores the arrow icon however the popup closes.
			activity.popwindow.setOnDismissListener(new ImportantStateDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.importantState);
		}
	}
	
	public static void onEmergencyStateClick(CreateOrderActivity activity){
		if(initEmergencyStateList(activity))
		{
			showEmergencyStatePopup(activity);
		}
	}
	
	public static void showEmergencyStatePopup(CreateOrderActivity activity) {
		// Uses the same shared popwindow as the importance picker, so only one of the two can be
		// open at a time.
		if(activity.popwindow == null || !activity.popwindow.isShowing())
		{
			int width = activity.emergencyState.getWidth();
			activity.popwindow = new PopupWindow(activity.emergencyStateListView, width, 250);
			activity.popwindow.setOutsideTouchable(true);
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置popupwindow可聚焦
			activity.popwindow.setFocusable(true);
			activity.popwindow.setOnDismissListener(new EmergencyStateDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.emergencyState);
		}
	}
	
	private static boolean initImportantStateList(CreateOrderActivity activity){
		// Each call makes a new ListView, and yesOrNo holds {code, label} pairs that the item
		// listener reads by position.
		activity.importantStateListView = new ListView(activity);
		activity.importantStateListView.setOnItemClickListener(new ImportantStateItemClickListener(activity));
		activity.importantStateListView.setDivider(null);
		activity.importantStateListView.setDividerHeight(0);
		activity.importantStateListView.setBackgroundResource(R.drawable.bg_pop);
		activity.yesOrNo = new ArrayList<String[]>();
		activity.yesOrNo.add(new String[]{"1","重要"});
		activity.yesOrNo.add(new String[]{"0","不重要"});
		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.importantStateListView.setAdapter(activity.yesOrNoAdapter);
		return true;
	}
	
	private static boolean initEmergencyStateList(CreateOrderActivity activity){
		activity.emergencyStateListView = new ListView(activity);
		activity.emergencyStateListView.setOnItemClickListener(new EmergencyStateItemClickListener(activity));
		activity.emergencyStateListView.setDivider(null);
		activity.emergencyStateListView.setDividerHeight(0);
		activity.emergencyStateListView.setBackgroundResource(R.drawable.bg_pop);
		// This replaces whatever the importance picker put in yesOrNo; the codes are again 1 and
		// 0.
		activity.yesOrNo = new ArrayList<String[]>();
		activity.yesOrNo.add(new String[]{"1","紧急"});
		activity.yesOrNo.add(new String[]{"0","不紧急"});
		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.emergencyStateListView.setAdapter(activity.yesOrNoAdapter);
		return true;
	}
}
