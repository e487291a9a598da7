/*
 * Fills the quality-inspect detail fragment from local database tables and starts server requests
 * on its behalf. bindInspect writes the inspect's fields, avatars and state into the fragment's
 * views and ends by loading related personnel. loadAttachments merges file and typed attachments
 * into one list for the attachment adapter. The fragment is shared state: these methods replace
 * its lists, adapters and dialog, and bindOrderState also writes the activity's workState. Server
 * requests go through HttpFragmentTask, with the fragment passed first and a tag value passed
 * last.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityTypeDao;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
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

public class QualityInspectDetailBinder {

	/**
	 * Rebuilds host.dataList from scratch on each call. Type codes 2, 3 and 4 fill orderImgs,
	 * orderVoices and orderVideos, and files come from a separate table. Items are added as files,
	 * then images, voices and videos; a null list adds nothing.
	 */
	public static void loadAttachments(AttachmentFragment host) {
		host.dataList = new ArrayList();
		host.orderImgs = new QualityInspectAttachmentDao(host.getActivity()).queryAttachments(host.act.qualityInspect.getId(), host.userId, 2, host.enterpriseCode);
		host.orderVoices = new QualityInspectAttachmentDao(host.getActivity()).queryAttachments(host.act.qualityInspect.getId(), host.userId, 3, host.enterpriseCode);
		host.orderVideos = new QualityInspectAttachmentDao(host.getActivity()).queryAttachments(host.act.qualityInspect.getId(), host.userId, 4, host.enterpriseCode);
		host.orderFiles = new QualityInspectAttachmentFileDao(host.getActivity()).queryAttachmentFiles(host.act.qualityInspect.getId(), host.userId, host.enterpriseCode);
		if (host.orderFiles != null) {
			for (QualityInspectAttachmentFile af : host.orderFiles) {
				host.dataList.add(new AttachmentItem(af));
			}
		}
		if(host.orderImgs != null) {
			for (QualityInspectAttachment va : host.orderImgs) {
				host.dataList.add(new AttachmentItem(va));
			}
		}
		
		if(host.orderVoices != null) {
			for (QualityInspectAttachment va : host.orderVoices) {
				host.dataList.add(new AttachmentItem(va));
			}
		}
		if(host.orderVideos != null) {
			for (QualityInspectAttachment va : host.orderVideos) {
				host.dataList.add(new AttachmentItem(va));
			}
		}
		

		// The list's height is set to 50dp per item so it is sized to show every row. For example,
		// 4 items give 200dp, which DensityUtil converts to pixels.
		host.enclosureAdapter = new EnclosureAdapter(host);
		host.enclosureList.setAdapter(host.enclosureAdapter);
		ViewGroup.LayoutParams params = host.enclosureList.getLayoutParams();
		params.height = DensityUtil.dip2px(host.getContext(), host.dataList.size() * 50.0F);
		host.enclosureList.setLayoutParams(params);

	}

	private static void setAvatar(AttachmentFragment host, ImageView imageView, String local, String remote) {
		if (local != null) {
			File tmpFile = new File(local.replace("file://", ""));
			if (tmpFile.exists()) {
				imageView.setTag(local);
				host.act.imageLoader.displayImage(local, imageView, host.act.imgRoundOptions);
			} else if (remote != null) {
				host.act.imageLoader.displayImage(AppPreferences.getString(host.act, "erpRootUrl") + remote, imageView, host.act.imgRoundOptions);
			}
		} else if (remote != null) {
			host.act.imageLoader.displayImage(AppPreferences.getString(host.act, "erpRootUrl") + remote, imageView, host.act.imgRoundOptions);
		}
	}

	/**
	 * host.act.qualityInspect must already be set, because bindOrderState reads the state from it
	 * rather than from data.
	 */
	public static void bindInspect(AttachmentFragment host, QualityInspect data) {
		// Creator and responsible user are looked up in the local user table. A user not found
		// there leaves its image view untouched.
		User tmpCreater = new UserDbManager(host.act).findUser(data.getCreateUserId(), AppPreferences.getString(host.act, "userServerId"), 1, host.enterpriseCode);
		if (tmpCreater != null) {
			setAvatar(host, host.createrImage, tmpCreater.getLocalIconPath(), tmpCreater.getServerIconPath());
		}

		User tmpResponser = new UserDbManager(host.act).findUser(data.getResponUserId(), AppPreferences.getString(host.act,
				"userServerId"), 1, host.enterpriseCode);
		if (tmpResponser != null) {
			setAvatar(host, host.responUserImage, tmpResponser.getLocalIconPath(), tmpResponser.getServerIconPath());
		}

		host.titleName.setText(data.getTitleName());
		// The title is also shown in the activity's top bar.
		host.act.topText.setText(data.getTitleName());

		host.projectName.setText(data.getProjectName());
		if (data.getWorkState() != null) {
			bindOrderState(host, data.getWorkState());
		}
		host.responUser.setText("责任人 : " + data.getResponUser());
		host.creater.setText("发起人 : " + data.getCreateUserName());

		// Each StatusConstants array holds the code as a string at index 0 and its label at index
		// 1. A code matching none of them leaves the workState text as it was.
		if (data.getWorkState() != null) {
			if (data.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				host.workState.setText(StatusConstants.executingStatus[1]);
			} else if (data.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				host.workState.setText(StatusConstants.finishedStatus[1]);
			} else if (data.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				host.workState.setText(StatusConstants.pausedStatus[1]);
			} else if (data.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				host.workState.setText(StatusConstants.canceledStatus[1]);
			} else if (data.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
				host.workState.setText(StatusConstants.passedStatus[1]);
			} else if (data.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
				host.workState.setText(StatusConstants.failedStatus[1]);
			} 
		}
		host.workNote.setText(data.getWorknote());
		// The end-date row is shown, with the real end date, only for work state 1. It is hidden
		// for any other state, including null.
		if (data.getWorkState() != null && data.getWorkState().intValue() == 1) {
			host.endDateLL.setVisibility(View.VISIBLE);
			host.endDate.setText(data.getRealEndDate());
		} else {
			host.endDateLL.setVisibility(View.GONE);
		}

		// The work type is turned into a name through the local quality type table for this
		// enterprise.
		host.quality_qualitytype.setText(new QualityTypeDao(host.getActivity()).getTypeName(host.enterpriseCode, data.getWorkType()));
		host.quality_location.setText(data.getLocation());
		host.quality_inspectDate.setText(data.getInspectDate());
		host.quality_rectificationDate.setText(data.getRectificationDate());
		host.quality_endDate.setText("结束时间 : " + data.getEndDate());
		host.createDate.setText("创建时间 : " + data.getCreateDate());
		
		loadRelatedPersonnel(host);
	}

	/**
	 * Picks the icon and bracketed label from the state of the activity's current inspect, not
	 * from the status argument. For example, a state equal to pausedStatus[0] shows ic_pause_1 and
	 * "[" + pausedStatus[1] + "]".
	 */
	public static void bindOrderState(AttachmentFragment act, Integer status) {
		if (act.act.qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
			act.orderStateImg.setImageResource(R.drawable.ic_go_1);
			act.orderStateText.setText("[" + StatusConstants.executingStatus[1] + "]");
		} else if (act.act.qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			act.orderStateImg.setImageResource(R.drawable.ic_end_1);
			act.orderStateText.setText("[" + StatusConstants.finishedStatus[1] + "]");
		} else if (act.act.qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
			act.orderStateImg.setImageResource(R.drawable.ic_pause_1);
			act.orderStateText.setText("[" + StatusConstants.pausedStatus[1] + "]");
		} else if (act.act.qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
			act.orderStateImg.setImageResource(R.drawable.ic_cancel_1);
			act.orderStateText.setText("[" + StatusConstants.canceledStatus[1] + "]");
		} else if (act.act.qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
			act.orderStateImg.setImageResource(R.drawable.ic_qualified);
			act.orderStateText.setText("[" + StatusConstants.passedStatus[1] + "]");
		} else if (act.act.qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
			act.orderStateImg.setImageResource(R.drawable.ic_noqualified);
			act.orderStateText.setText("[" + StatusConstants.failedStatus[1] + "]");
		} 
		// The copy into the activity's workState happens even when no state matches.
		// OrderStateClickListener compares against this value to skip updates to the same state.
		act.act.workState = act.act.qualityInspect.getWorkState();
	}

	/**
	 * Shows a loading dialog that outside touches cannot dismiss, then posts the order id and the
	 * user ids to remove. The tag is {0, list holding relationIds}, so the removed ids travel with
	 * the request.
	 */
	protected static void removeRelatedUser(AttachmentFragment act, String relationIds) {
		act.dialog = LoadingDialog.create(act.getActivity());
		act.dialog.setMessage("正在移除...");
		act.dialog.setCanceledOnTouchOutside(false);
		act.dialog.show();

		HttpFragmentTask task = new HttpFragmentTask();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("orderId", String.valueOf(act.act.orderId)));
		params.add(new BasicNameValuePair("userIds", relationIds));
		List tag = new ArrayList();
		tag.add(relationIds);
		task.execute(act, new StringBuilder().append(AppPreferences.getString(act.getActivity(), "bcHttpUrl")).append(act.getActivity().getString(R.string.bcHttpUrl_quality_relatedUsersDel)).toString(), params, new Object[]{0, tag});
	}

	/**
	 * Builds a new grid adapter from the fragment and adds the touch listener that leaves delete
	 * mode on a press.
	 */
	private static void bindRelatedPersonnel(AttachmentFragment act, List<User> members) {
		act.relatedPersonnelAdapter = new MemberGridAdapter(act);
		act.relatedPersonnelGridview.setAdapter(act.relatedPersonnelAdapter);
		act.relatedPersonnelGridview.setOnTouchListener(new RelatedListTouchListener(act));
	}

	public static void loadRelatedPersonnel(AttachmentFragment act) {

		// Reads this inspect's related user records from the local database; loadMembers then
		// turns them into full users.
		act.relatedPersonnels = new QualityInspectUsersDao(act.getActivity()).listUsers(act.act.qualityInspect.getId(), act.userId, act.enterpriseCode);


		loadMembers(act);
	}

	/**
	 * Asks the ERP endpoint for the attachment list of the inspect's folder, passing tag 97 with
	 * the request.
	 */
	public static void requestAttachmentList(AttachmentFragment act) {
		HttpFragmentTask task = new HttpFragmentTask();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("method", act.getActivity().getString(R.string.http_url_attachment_method)));
		params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(act.act, "enterpriseCode")));
		params.add(new BasicNameValuePair("FolderID", act.act.qualityInspect.getFloderName()));

		task.execute(
				act,
				new StringBuilder()
						.append(AppPreferences.getString(act.getActivity(), "erpHttpUrl"))
						.append(act.getActivity().getString(R.string.http_url_common)).toString(), params, 97);
	}

	/**
	 * Looks up each related entry by its server user id. Entries with no local user are dropped,
	 * so members can be shorter than relatedPersonnels. The adapter is rebuilt afterwards.
	 */
	private static void loadMembers(AttachmentFragment act) {
		act.members = new ArrayList<User>();
		for(int i = 0; i < act.relatedPersonnels.size() ; i++){
			User user = new UserDbManager(act.getActivity()).findByServerUser(act.relatedPersonnels.get(i).getUserId(), act.userId, act.enterpriseCode);
			if(user != null){
				act.members.add(user);
			}
		}
		bindRelatedPersonnel(act, act.members);
	}

}
