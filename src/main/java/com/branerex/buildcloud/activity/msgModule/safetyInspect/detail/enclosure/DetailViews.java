/*
 * Static helpers that fill a safety-inspection detail fragment from local DAOs and start its
 * server requests. bindInspect writes the inspection's text fields, avatars and state, then calls
 * loadRelatedPersonnels, which reads related-person records, resolves them to User rows in
 * loadMembers and installs the grid adapter. loadAttachments gathers files, images, voices and
 * videos into fragment.dataList and sizes the attachment list. The methods read and write the
 * fragment's fields and its activity's safetyInspect, which must be set before bindInspect,
 * loadAttachments or loadRelatedPersonnels runs. removeRelatedUser and fetchAttachmentFolder hand
 * the fragment to HttpFragmentTask along with a tag.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyTypeDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DetailViews {

	/**
	 * Rebuilds fragment.dataList from scratch on each call, in a fixed order: attachment files
	 * first, then images, voices and videos. The third argument to queryAttachments selects the
	 * kind: 2 fills orderImgs, 3 fills orderVoices and 4 fills orderVideos. A null result from any
	 * query is skipped rather than failing.
	 */
	public static void loadAttachments(SafetyDetailBaseFragment fragment) {
		fragment.dataList = new ArrayList<AttachmentItem>();
		SafetyInspectAttachmentDao attachmentDao = new SafetyInspectAttachmentDao(
				fragment.getActivity());
		
		fragment.orderImgs = attachmentDao.queryAttachments(fragment.act.safetyInspect.getId(), fragment.userId, 2,
				fragment.enterpriseCode);
		fragment.orderVoices = attachmentDao.queryAttachments(fragment.act.safetyInspect.getId(), fragment.userId, 3,
				fragment.enterpriseCode);
		fragment.orderVideos = attachmentDao.queryAttachments(fragment.act.safetyInspect.getId(), fragment.userId, 4,
				fragment.enterpriseCode);

		SafetyInspectAttachmentFileDao attachmentFileDao = new SafetyInspectAttachmentFileDao(
				fragment.getActivity());
		fragment.orderFiles = attachmentFileDao.queryAttachmentFiles(fragment.act.safetyInspect.getId(),
				fragment.userId, fragment.enterpriseCode);

		if (fragment.orderFiles != null) {
			for (SafetyInspectAttachmentFile file : fragment.orderFiles) {
				fragment.dataList.add(new AttachmentItem(file));
			}
		}
		if (fragment.orderImgs != null) {
			for (SafetyInspectAttachment attachment : fragment.orderImgs) {
				fragment.dataList.add(new AttachmentItem(attachment));
			}
		}
		if (fragment.orderVoices != null) {
			for (SafetyInspectAttachment attachment : fragment.orderVoices) {
				fragment.dataList.add(new AttachmentItem(attachment));
			}
		}
		if (fragment.orderVideos != null) {
			for (SafetyInspectAttachment attachment : fragment.orderVideos) {
				fragment.dataList.add(new AttachmentItem(attachment));
			}
		}
		fragment.enclosureAdapter = new EnclosureAdapter(fragment);
		fragment.enclosureList.setAdapter(fragment.enclosureAdapter);
		ViewGroup.LayoutParams params = fragment.enclosureList
				.getLayoutParams();
		// The list gets a fixed height of 50 dp per entry, converted to pixels: 4 attachments give
		// 200 dp, and an empty list collapses to height 0.
		params.height = DensityUtil.dip2px(fragment.getContext(),
				fragment.dataList.size() * 50f);
		fragment.enclosureList.setLayoutParams(params);
	}

	private static void loadImage(SafetyDetailBaseFragment fragment,
			ImageView img, String localPath, String serverPath) {
		if ((localPath != null)
				&& (new File(localPath.replace("file://", "")).exists())) {
			img.setTag(localPath);
			fragment.act.imageLoader.displayImage(localPath, img,
					fragment.act.imgRoundOptions);
		} else if (serverPath != null) {
			fragment.act.imageLoader
					.displayImage(AppPreferences.getString(fragment.act,
							"erpRootUrl") + serverPath, img,
							fragment.act.imgRoundOptions);
		}
	}

	/**
	 * Looks up the creator and the responsible person in the local user table, scoped by the
	 * signed-in user's server id and the enterprise code; a user not found leaves that avatar
	 * unchanged.
	 */
	public static void bindInspect(SafetyDetailBaseFragment fragment,
			SafetyInspect safetyInspect) {
		UserDbManager userDb = new UserDbManager(fragment.act);
		User user = userDb.findUser(safetyInspect.getCreateUserId(),
				AppPreferences.getString(fragment.act, "userServerId"),
				1, fragment.enterpriseCode);
		if (user != null) {
			loadImage(fragment, fragment.createrImage, user.getLocalIconPath(),
					user.getServerIconPath());
		}
		User userResp = userDb.findUser(safetyInspect.getResponUserId(),
				AppPreferences.getString(fragment.act, "userServerId"),
				1, fragment.enterpriseCode);
		if (userResp != null) {
			loadImage(fragment, fragment.responUserImage,
					userResp.getLocalIconPath(), userResp.getServerIconPath());
		}
		fragment.titleName.setText(safetyInspect.getTitleName());
		fragment.act.topText.setText(safetyInspect.getTitleName());
		fragment.projectName.setText(safetyInspect.getProjectName());
		if(safetyInspect.getWorkState() != null){
			updateOrderState(fragment, safetyInspect.getWorkState());
		}
		fragment.responUser.setText("责任人 : "
				+ safetyInspect.getResponUser());
		fragment.creater.setText("发起人 : " + safetyInspect.getCreateUserName());
		// Each StatusConstants pair holds a numeric code as text at index 0 and its label at index
		// 1. The code is parsed and compared with the unboxed workState, which is why null is
		// checked first. A state matching none of the six pairs leaves the workState text
		// unchanged.
		if(safetyInspect.getWorkState() != null){
			if(safetyInspect.getWorkState() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
				fragment.workState.setText(StatusConstants.executingStatus[1]);
			}else if(safetyInspect.getWorkState() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
				fragment.workState.setText(StatusConstants.finishedStatus[1]);
			}else if(safetyInspect.getWorkState() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
				fragment.workState.setText(StatusConstants.pausedStatus[1]);
			}else if(safetyInspect.getWorkState() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){
				fragment.workState.setText(StatusConstants.canceledStatus[1]);
			}else if(safetyInspect.getWorkState() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()){
				fragment.workState.setText(StatusConstants.passedStatus[1]);
			}else if(safetyInspect.getWorkState() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()){
				fragment.workState.setText(StatusConstants.failedStatus[1]);
			}
		}
		fragment.workNote.setText(safetyInspect.getWorknote());
		// Only state 1 shows the end-date row with realEndDate; every other state, including null,
		// hides it.
		if(safetyInspect.getWorkState() != null && safetyInspect.getWorkState() == 1){
			fragment.endDateLL.setVisibility(View.VISIBLE);
			fragment.endDate.setText(safetyInspect.getRealEndDate());
		}else{
			fragment.endDateLL.setVisibility(View.GONE);
		}
		// The type name is resolved from workType through the safety type table for this
		// enterprise.
		fragment.safety_safetytype.setText(new SafetyTypeDao(fragment.getActivity()).findTypeName(fragment.enterpriseCode, safetyInspect.getWorkType()));
		fragment.safety_location.setText(safetyInspect.getLocation());// 检查部位
		fragment.safety_inspectDate.setText(safetyInspect.getInspectDate());
		fragment.safety_rectificationDate.setText(safetyInspect.getRectificationDate());
		fragment.safety_endDate.setText("结束时间 : " + safetyInspect.getEndDate());
		
		fragment.createDate.setText("创建时间 : " + safetyInspect.getCreateDate());
		// Related personnel are reloaded on every bind, which also replaces the grid adapter.
		loadRelatedPersonnels(fragment);
	}

	/**
	 * Picks the icon and a bracketed label such as "[label]" from the six StatusConstants pairs,
	 * using the state on fragment.act.safetyInspect; an unmatched code changes neither view.
	 */
	public static void updateOrderState(SafetyDetailBaseFragment fragment,
			Integer orderState) {

		if (fragment.act.safetyInspect.getWorkState() == Integer
				.valueOf(StatusConstants.executingStatus[0]).intValue()) {
			fragment.orderStateImg.setImageResource(R.drawable.ic_go_1);
			fragment.orderStateText
					.setText("[" + StatusConstants.executingStatus[1] + "]");
		} else if (fragment.act.safetyInspect.getWorkState() == Integer
				.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			fragment.orderStateImg.setImageResource(R.drawable.ic_end_1);
			fragment.orderStateText
					.setText("[" + StatusConstants.finishedStatus[1] + "]");
		} else if (fragment.act.safetyInspect.getWorkState() == Integer
				.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
			fragment.orderStateImg.setImageResource(R.drawable.ic_pause_1);
			fragment.orderStateText
					.setText("[" + StatusConstants.pausedStatus[1] + "]");
		} else if (fragment.act.safetyInspect.getWorkState() == Integer
				.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
			fragment.orderStateImg.setImageResource(R.drawable.ic_cancel_1);
			fragment.orderStateText
					.setText("[" + StatusConstants.canceledStatus[1] + "]");
		} else if (fragment.act.safetyInspect.getWorkState() == Integer
				.valueOf(StatusConstants.passedStatus[0]).intValue()) {
			fragment.orderStateImg.setImageResource(R.drawable.ic_qualified);
			fragment.orderStateText
					.setText("[" + StatusConstants.passedStatus[1] + "]");
		} else if (fragment.act.safetyInspect.getWorkState() == Integer
				.valueOf(StatusConstants.failedStatus[0]).intValue()) {
			fragment.orderStateImg.setImageResource(R.drawable.ic_noqualified);
			fragment.orderStateText
					.setText("[" + StatusConstants.failedStatus[1] + "]");
		}
		// act.workState is copied even when no pair matched; WorkStateListener compares the user's
		// choice against it to skip sending an unchanged state.
		fragment.act.workState = fragment.act.safetyInspect.getWorkState();
	}

	/**
	 * 
	 * 移除相关人员
	 * 
	 * @param userId
	 *            要移除的人员Id（userIds，以","分隔）
	 */
	protected static void removeRelatedUser(
			final SafetyDetailBaseFragment fragment, String userId) {
		// A loading dialog that an outside touch cannot close stays up while the request runs;
		// nothing here dismisses it.
		fragment.dialog = LoadingDialog.create(fragment.getActivity());
		fragment.dialog.setMessage("正在移除...");
		fragment.dialog.setCanceledOnTouchOutside(false);
		fragment.dialog.show();
		HttpFragmentTask httpTask = new HttpFragmentTask();
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("orderId", fragment.act.orderId + ""));
		param.add(new BasicNameValuePair("userIds", userId));
		// uids holds the whole comma-separated string as a single element, so "5,8" becomes a
		// one-item list, and it travels with tag 0 in the extra argument.
		List<String> uids = new ArrayList<String>();
		uids.add(userId);
		httpTask.execute(
				fragment,
				(new StringBuilder(String.valueOf(AppPreferences.getString(
						fragment.getActivity(), "bcHttpUrl"))))
						.append(fragment.getActivity().getString(
								R.string.bcHttpUrl_safety_relatedUsersDel))
						.toString(), param, new Object[] {
						Integer.valueOf(0), uids });
	}

	/**
	 * 显示相关人员区域
	 */
	private static void showRelatedPersonnel(SafetyDetailBaseFragment fragment,
			final List<User> members) {
		// 初始Grid
		fragment.relatedPersonnelAdapter = new MemberGridAdapter(fragment);
		// A new MemberGridAdapter is built from the fragment on every call.
		fragment.relatedPersonnelGridview
				.setAdapter(fragment.relatedPersonnelAdapter);
		// 点击空白区域取消删除模式
		fragment.relatedPersonnelGridview
				.setOnTouchListener(new RelatedTouchListener(fragment));
	}

	/**
	 * 加载关联维护人
	 */
	public static void loadRelatedPersonnels(SafetyDetailBaseFragment fragment) {
		SafetyInspectUsersDao relatedDao = new SafetyInspectUsersDao(
				fragment.getActivity());
		// Related-person records for this inspection, filtered by the current user and enterprise,
		// are stored on the fragment before loadMembers resolves them.
		fragment.relatedPersonnels = relatedDao.listUsers(fragment.act.safetyInspect.getId(),
				fragment.userId, fragment.enterpriseCode);
		loadMembers(fragment);
	}

	/**
	 * Requests the attachment folder listing from erpHttpUrl plus the common endpoint, naming the
	 * method from resources and the folder from getFloderName. The enterprise code comes from
	 * preferences, not fragment.enterpriseCode, and the response is tagged 97.
	 */
	public static void fetchAttachmentFolder(SafetyDetailBaseFragment fragment) {
		HttpFragmentTask httpTask = new HttpFragmentTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", fragment.getActivity()
				.getString(R.string.http_url_attachment_method)));
		params.add(new BasicNameValuePair("enterpriseCode", AppPreferences
				.getString(fragment.act, "enterpriseCode")));
		params.add(new BasicNameValuePair("FolderID", fragment.act.safetyInspect.getFloderName()));
		httpTask.execute(
						fragment,
						new StringBuilder(String.valueOf(AppPreferences.getString(
								fragment.getActivity(), "erpHttpUrl"))).append(
								fragment.getActivity().getString(
										R.string.http_url_common)).toString(),
						params, Integer.valueOf(97));
	}

	/**
	 * Resolves each related-person record to a User by server id. Records with no matching local
	 * user are dropped, so members can be shorter than relatedPersonnels: 3 records with 1 unknown
	 * user give 2 members.
	 */
	private static void loadMembers(SafetyDetailBaseFragment fragment) {
		fragment.members = new ArrayList<User>();
		User user;
		for (int i = 0; i < fragment.relatedPersonnels.size(); i++) {
			user = new UserDbManager(fragment.getActivity())
					.findByServerUser(
							fragment.relatedPersonnels.get(i).getUserId(), fragment.userId,
							fragment.enterpriseCode);
			if (user != null) {
				fragment.members.add(user);
			}
		}
		showRelatedPersonnel(fragment, fragment.members);
	}
}
