/*
 * Fills the ask-report detail fragment's views from local database records and starts related
 * server requests. bindReport is the entry point. It looks up the creator and writes the report
 * fields. It then compares the report's user id with fragment.userId to choose which controls
 * show. Last it calls loadRelatedPersonnels, which feeds collectMembers and the grid setup.
 * AttachmentUploadHelper calls bindEnclosures again after each local save or delete. Every method
 * writes straight into fields of the fragment and its activity, so those views and ids must be set
 * before any call.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportUsersDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailHelper;
import com.branerex.buildcloud.activity.appModule.askReport.detail.voice.VoiceTouchListener;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskReportDetailUtil {

	/**
	 * Rebuilds fragment.dataList from scratch on each call. Images, voices and videos are read by
	 * type codes 2, 3 and 4, the codes the upload methods set, and file attachments come from
	 * their own table, all scoped to report, user and enterprise. Files go in first, then images,
	 * voices and videos, which fixes the shown order. A null query result adds nothing.
	 */
	public static void bindEnclosures(AskReportDetailFragment fragment) {
		fragment.dataList = new ArrayList<AttachmentItem>();
		fragment.orderImgs = new AskReportAttachmentDao(fragment.getActivity())
				.queryAttachments(fragment.act.askReportId, fragment.userId, 2,fragment.enterpriseCode);
		fragment.orderVoices = new AskReportAttachmentDao(fragment.getActivity())
				.queryAttachments(fragment.act.askReportId, fragment.userId, 3,fragment.enterpriseCode);
		fragment.orderVideos = new AskReportAttachmentDao(fragment.getActivity())
				.queryAttachments(fragment.act.askReportId, fragment.userId, 4,fragment.enterpriseCode);
		fragment.orderFiles = new AskReportAttachmentFileDao(fragment.getActivity())
				.queryAttachmentFiles(fragment.act.askReportId, fragment.userId,fragment.enterpriseCode);
		if(fragment.orderFiles != null){
			for (AskReportAttachmentFile attFile : fragment.orderFiles) {
				fragment.dataList.add(new AttachmentItem(attFile));
			}
		}
		if(fragment.orderImgs != null){
			for (AskReportAttachment photo : fragment.orderImgs) {
				fragment.dataList.add(new AttachmentItem(photo));
			}
		}
		if(fragment.orderVoices != null){
			for (AskReportAttachment voic : fragment.orderVoices) {
				fragment.dataList.add(new AttachmentItem(voic));
			}
		}
		if(fragment.orderVideos != null){
			for (AskReportAttachment video : fragment.orderVideos) {
				fragment.dataList.add(new AttachmentItem(video));
			}
		}
		
		fragment.enclosureAdapter = new AttachmentAdapter(fragment);
		fragment.enclosureList.setAdapter(fragment.enclosureAdapter);
		
		ViewGroup.LayoutParams layoutParams = fragment.enclosureList.getLayoutParams();
		// Sizes the list to show every row without scrolling, at 50dp per item: three attachments
		// give 150dp converted to pixels, and an empty list gets height 0.
		layoutParams.height = DensityUtil.dipToPx(fragment.getContext(), fragment.dataList.size() * 50f);
		fragment.enclosureList.setLayoutParams(layoutParams);
		
		// Hides the section only when there are no attachments and the report is known to belong
		// to someone else. The creator always sees it, even empty, and so does everyone while
		// askReport or its user id is null.
		if(fragment.dataList.size() == 0 && fragment.act.askReport != null && fragment.act.askReport.getUserId() != null && !fragment.act.askReport.getUserId().equals(fragment.userId)){
			fragment.ll_enclosureBase.setVisibility(View.GONE);
			fragment.ll_line.setVisibility(View.GONE);
		} else {
			fragment.ll_enclosureBase.setVisibility(View.VISIBLE);
			fragment.ll_line.setVisibility(View.VISIBLE);
		}

	}
	
	private static void loadCreaterImage(AskReportDetailFragment fragment,ImageView imageView, String localImg,String serverImg) {
		if (localImg != null && new File(localImg.replace("file://", "")).exists()) {
			imageView.setTag(localImg);
			fragment.act.imageLoader.displayImage(localImg, imageView,fragment.act.imgRoundOptions);
		} else if (serverImg != null) {
			fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act, "erpRootUrl")+serverImg,
					imageView,fragment.act.imgRoundOptions);
		}
	}

	/**
	 * Does nothing when the report or its user id is null. The creator's name and icon are set
	 * only if that user is found locally; every other field is written regardless.
	 */
	public static void bindReport(AskReportDetailFragment fragment ,AskReport askReport) {

		if(askReport != null && askReport.getUserId() != null){
			UserDbManager userdbManager = new UserDbManager(fragment.act);
			User askReportuser = userdbManager.findUser(askReport.getUserId(),AppPreferences.getString(fragment.act, "userServerId"), 1,fragment.enterpriseCode);
			if(askReportuser != null){
				loadCreaterImage(fragment, fragment.createrImage,askReportuser.getLocalIconPath(), askReportuser.getServerIconPath());
				fragment.creater.setText(askReportuser.getNameZh());
			}

			fragment.titleName.setText(askReport.getName());
			fragment.act.topText.setText(askReport.getName());
			if(askReport.getImportantState()!=null){
				fragment.importantState.setText(askReport.getImportantState());
			}
			if( askReport.getEmergencyState()!=null){
				fragment.emergencyState.setText(askReport.getEmergencyState());
			}
			fragment.reportType.setText(askReport.getReportName());
			fragment.workNote.setText(askReport.getNote());
			fragment.tv_time.setText(DateUtils.relativeDayLabel(askReport.getDateTimeLong()));
			fragment.tv_from.setText("来自"+askReport.getComeFrom());
			
			// An approval state containing any of the four listed markers turns red. Every other
			// state, null included, takes the grey branch with the same label prefix.
			if(askReport.getApprovalState()!=null && (askReport.getApprovalState().indexOf("退")!=-1 || askReport.getApprovalState().indexOf("待")!=-1 || askReport.getApprovalState().indexOf("暂停")!=-1 || askReport.getApprovalState().indexOf("暂存")!=-1)){
				fragment.tv_approvalState.setText("审批: "+askReport.getApprovalState());
				fragment.tv_approvalState.setTextColor(Color.parseColor("#f60000"));
			} else {
				fragment.tv_approvalState.setText("审批: "+askReport.getApprovalState());
				fragment.tv_approvalState.setTextColor(Color.parseColor("#909090"));
			}
			fragment.askReportTime.setText(askReport.getDateTime());

			//只有创建人才显示这些信息
			if(askReport != null && askReport.getUserId() != null && askReport.getUserId().equals(fragment.userId)){
				fragment.ll_enclosure.setVisibility(View.VISIBLE);
				fragment.view_enclosure.setVisibility(View.VISIBLE);
				
				if(fragment.act.currIndex!=1){
					fragment.act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
					fragment.act.iv_more.setVisibility(View.VISIBLE);
				} else {
					fragment.act.iv_moreLinearLayout.setVisibility(View.GONE);
					fragment.act.iv_more.setVisibility(View.GONE);
				}
				
				fragment.act.is_admin = true;
				// The listener is built with no arguments, so it gets the fragment through this
				// static field, set first. It is attached only when PinyinUtils reports external
				// storage mounted; otherwise the button keeps its previous listener.
				VoiceTouchListener.fragment = fragment;
				if(PinyinUtils.isExternalStorageMounted())
				fragment.btn_voice.setOnTouchListener(new VoiceTouchListener());
			} else {
				fragment.ll_enclosure.setVisibility(View.GONE);
				fragment.view_enclosure.setVisibility(View.GONE);
				
				if(fragment.act.currIndex == 0){
					fragment.act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
					fragment.act.iv_more.setVisibility(View.VISIBLE);
				} else {
					fragment.act.iv_moreLinearLayout.setVisibility(View.GONE);
					fragment.act.iv_more.setVisibility(View.GONE);
				}

				fragment.act.is_admin = false;
			}
			
			AskReportDetailHelper.updateUnreadTabs(fragment.act);
			
			loadRelatedPersonnels(fragment);

		}
	}
	
	/**
	 * Posts the report id as orderId and the given id string as userIds to the bcHttpUrl endpoint,
	 * behind a loading dialog stored in fragment.dialog that outside touches cannot close. The
	 * same string also goes, as the only list element next to 0, into the task's extra array.
	 * Nothing local changes here.
	 */
	protected static void removeRelatedPerson(AskReportDetailFragment fragment,String userLeaveIds) {
		fragment.dialog = LoadingDialog.create(fragment.getActivity());
		fragment.dialog.setMessage("正在移除...");
		fragment.dialog.setCanceledOnTouchOutside(false);
		fragment.dialog.show();
		HttpFragmentTask task = new HttpFragmentTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderId", fragment.act.askReportId+""));
		params.add(new BasicNameValuePair("userIds", userLeaveIds));
		List<String> userCodeS = new ArrayList<String>();
		userCodeS.add(userLeaveIds);
		task.execute(fragment, AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
				+ fragment.getActivity().getString(R.string.bcHttpUrl_group_relatedUsersDel), params,new Object[]{0,userCodeS});
	
	}
	/**
	 * Sets a new member adapter and the touch listener that leaves delete mode. membersList is not
	 * read; collectMembers calls this only after fragment.members is filled.
	 */
	private static void setupRelatedPersonnelGrid(AskReportDetailFragment fragment,List<User> membersList) {
		fragment.relatedPersonnelAdapter = new AskReportMemberAdapter(fragment);
		fragment.relatedPersonnelGridview.setAdapter(fragment.relatedPersonnelAdapter);
		fragment.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(fragment));
	}

	public static void loadRelatedPersonnels(AskReportDetailFragment fragment) {
		fragment.relatedPersonnels = new AskReportUsersDao(fragment.getActivity())
				.listUsers(fragment.act.askReportId, fragment.userId,fragment.enterpriseCode);

		collectMembers(fragment);
	}

	/**
	 * Requests the report's folder contents from the ERP server under code 97, which matches the
	 * folder-sync branch of onUploadResult. FolderID is the report's folder name, the same value
	 * uploadFile sends. fragment.act.askReport must be non-null.
	 */
	public static void loadFolderAttachments(AskReportDetailFragment fragment) {
		HttpFragmentTask task = new HttpFragmentTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", fragment.getActivity().getString(R.string.http_url_attachment_method)));
		params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(fragment.act, "enterpriseCode")));
		params.add(new BasicNameValuePair("FolderID", fragment.act.askReport.getFolderName()));
		task.execute(fragment, AppPreferences.getString(fragment.getActivity(), "erpHttpUrl")+ fragment.getActivity().getString(R.string.http_url_common), params,97);
	}

	/**
	 * Looks up each related person's user id by server id in the local user table, keeping order.
	 * Ids with no local record are skipped, so members can be shorter than relatedPersonnels.
	 */
	private static void collectMembers(AskReportDetailFragment fragment) {
		fragment.members = new ArrayList<User>();
		for (int i = 0; i < fragment.relatedPersonnels.size(); i++) {
			User user = new UserDbManager(fragment.getActivity()).findByServerUser(fragment.relatedPersonnels.get(i).getUserId(),fragment.userId,fragment.enterpriseCode);
			if (user != null) {
				fragment.members.add(user);
			}
		}

		setupRelatedPersonnelGrid(fragment,fragment.members);
	}

}
