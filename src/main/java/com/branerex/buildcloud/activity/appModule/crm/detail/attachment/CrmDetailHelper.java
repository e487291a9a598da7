/*
 * Static helpers that fill a CRM detail fragment from the local database and start its network
 * requests, writing every result straight into the fragment's public fields. loadAttachments
 * queries the four attachment kinds and rebuilds the attachment list and its adapter. fillCrmInfo
 * copies one Crm record into the fragment's text views and then calls loadRelatedPersonnel, which
 * runs through buildMemberList to setupRelatedPersonnel to rebuild the member grid.
 * removeRelatedUser and requestFolderAttachments post form parameters through HttpFragmentTask,
 * with the fragment as first argument. Every public or protected method except showDatePicker
 * reads the crm or crmId of the fragment's act, so that must be set before calling.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 工具辅助类 */
@SuppressLint("ClickableViewAccessibility")
public class CrmDetailHelper {

	/** 加载附件数据 */
	public static void loadAttachments(CrmBaseFragment crmBaseFragment) {
		// A fresh list replaces the old one on each call, so reloading never duplicates entries;
		// the three queryAttachments calls differ only in the type code 2, 3 or 4 labelled beside
		// them, while files come from a separate DAO.
		crmBaseFragment.dataList = new ArrayList<AttachmentItem>();
		// 附件图片
		crmBaseFragment.crmImgs = new AttachmentDao(crmBaseFragment.getActivity()).queryAttachments(crmBaseFragment.act.crm.getId(), crmBaseFragment.userId,
				2, crmBaseFragment.enterpriseCode);
		// 附件音频
		crmBaseFragment.crmVoices = new AttachmentDao(crmBaseFragment.getActivity()).queryAttachments(crmBaseFragment.act.crm.getId(), crmBaseFragment.userId,
				3, crmBaseFragment.enterpriseCode);
		// 附件视频
		crmBaseFragment.crmVideos = new AttachmentDao(crmBaseFragment.getActivity()).queryAttachments(crmBaseFragment.act.crm.getId(), crmBaseFragment.userId,
				4, crmBaseFragment.enterpriseCode);
		// 附件文件
		crmBaseFragment.crmFiles = new AttachmentFileDao(crmBaseFragment.getActivity()).queryFiles(crmBaseFragment.act.crm.getId(), crmBaseFragment.userId,
				crmBaseFragment.enterpriseCode);

		// Items are appended files first, then images, audio and video, so dataList holds them in
		// that order; a null result from any query simply adds nothing.
		if (crmBaseFragment.crmFiles != null) {
			for (CrmAttachmentFile crmAttachmentFile : crmBaseFragment.crmFiles) {
				crmBaseFragment.dataList.add(new AttachmentItem(crmAttachmentFile));
			}
		}
		if (crmBaseFragment.crmImgs != null) {
			for (CrmAttachment crmAttachment : crmBaseFragment.crmImgs) {
				crmBaseFragment.dataList.add(new AttachmentItem(crmAttachment));
			}
		}
		if (crmBaseFragment.crmVoices != null) {
			for (CrmAttachment crmAttachment : crmBaseFragment.crmVoices) {
				crmBaseFragment.dataList.add(new AttachmentItem(crmAttachment));
			}
		}
		if (crmBaseFragment.crmVideos != null) {
			for (CrmAttachment crmAttachment : crmBaseFragment.crmVideos) {
				crmBaseFragment.dataList.add(new AttachmentItem(crmAttachment));
			}
		}

		// A new adapter is created and set only after dataList is fully built.
		crmBaseFragment.enclosureAdapter = new EnclosureAdapter(crmBaseFragment);
		crmBaseFragment.enclosureList.setAdapter(crmBaseFragment.enclosureAdapter);
		// 重新设置高度
		ViewGroup.LayoutParams lp = crmBaseFragment.enclosureList.getLayoutParams();
		// The list is sized at 50dp per item, converted to pixels for the current density; for
		// example 4 items give 200dp, and an empty list gets height 0.
		lp.height = DensityUtil.dpToPx(crmBaseFragment.getContext(), crmBaseFragment.dataList.size() * 50.0F);
		crmBaseFragment.enclosureList.setLayoutParams(lp);
	}

	/** 显示日期选择对话框 */
	public static void showDatePicker(CrmBaseFragment c, TextView view) {
		// A new DatePickerHelper and dialog are built on every call, bound to the TextView passed
		// in.
		new DatePickerHelper(c.act, view).getDialog().show();
	}

	/** 填充CRM信息 */
	public static void fillCrmInfo(CrmBaseFragment c, Crm crm) {
		c.titleName.setText(crm.getName()); // 标题设置名称
		c.entNature.setText(crm.getProperty());
		c.industry.setText(crm.getIndustry());
		c.entQual.setText(crm.getAptitude());
		c.regCapital.setText(crm.getCapital());
		c.staff.setText(crm.getEmployees());
		c.annualVal.setText(crm.getOutput());
		c.annualPros.setText(crm.getProjects());
		c.busiScope.setText(crm.getBusiScope());
		c.entryTime.setText(crm.getFunnelDt());
		c.address.setText(crm.getAddress());
		c.entDesc.setText(crm.getInfo());
		c.tv_state.setText(crm.getFunnel());
		// The call counts may be null, which shows as an empty string; otherwise the number is
		// turned into text by concatenation, e.g. 3 becomes "3".
		c.tv_phoneNum.setText(crm.getPhoneTimes() == null ? "" : crm.getPhoneTimes() + "");
		c.tv_doorNum.setText(crm.getVisitTimes() == null ? "" : crm.getVisitTimes() + "");
		c.tv_phoneTime.setText(crm.getNextPhoneDt());
		c.tv_doorTime.setText(crm.getNextVisitDt());
		// Filling the info also reloads the related-member grid from the local database, so each
		// call rebuilds that grid.
		loadRelatedPersonnel(c);
	}

	/** 移除关联成员 */
	protected static void removeRelatedUser(CrmBaseFragment c, String id) {
		// The dialog is kept in the fragment's field rather than a local, so it stays reachable
		// after this method returns while the request runs.
		c.dialog = LoadingDialog.create(c.getActivity());
		c.dialog.setMessage("正在移除...");
		c.dialog.setCanceledOnTouchOutside(false);
		c.dialog.show();
		HttpFragmentTask task = new HttpFragmentTask();
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// crmId is read from the activity rather than from act.crm and is stringified by
		// concatenation; userIds carries only the single id being removed.
		nvps.add(new BasicNameValuePair("crmId", c.act.crmId + ""));
		nvps.add(new BasicNameValuePair("userIds", id));
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		// The URL is the base stored under preference key bcHttpUrl followed by the delete path
		// resource; the final array pairs 0 with a one-element list of the same id, where
		// requestFolderAttachments passes 97 instead.
		task.execute(c, AppPreferences.getString(c.getActivity(), "bcHttpUrl") + c.getActivity().getString(R.string.bcHttpUrl_crm_relatedUsersDel),
				nvps, new Object[] { 0, ids });
	}

	/** 设置联系人列表 */
	private static void setupRelatedPersonnel(CrmBaseFragment c, final List<User> members) {
		// A new adapter and a new touch listener replace any previous ones on each rebuild.
		c.relatedPersonnelAdapter = new MemberGridAdapter(c);
		c.relatedPersonnelGridview.setAdapter(c.relatedPersonnelAdapter);
		// 设置touch事件，用来监控点击时，如果有关联人列表处于删除模式，点击其他位置可以退出删除模式。
		c.relatedPersonnelGridview.setOnTouchListener(new RelatedListTouchListener(c));
	}

	/** 加载关联成员列表; */
	public static void loadRelatedPersonnel(CrmBaseFragment c) {
		//查询关联联系人
		c.relatedPersonnels = new CrmUsersDao(c.getActivity()).findUsers(c.act.crm.getId(), c.userId, c.enterpriseCode);
		// The DAO result is stored on the fragment before buildMemberList reads it.
		buildMemberList(c);
	}

	/** 请求erp方法，获取附件 */
	public static void requestFolderAttachments(CrmBaseFragment c) {
		HttpFragmentTask task = new HttpFragmentTask();
		List<BasicNameValuePair> nvs = new ArrayList<BasicNameValuePair>();
		nvs.add(new BasicNameValuePair("method", c.getActivity().getString(R.string.http_url_attachment_method)));
		// The enterprise code here comes from preferences, not from the fragment's enterpriseCode
		// field, and FolderID carries the CRM's folder name.
		nvs.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(c.act, "enterpriseCode")));
		nvs.add(new BasicNameValuePair("FolderID", c.act.crm.getFolderName()));
		// Sent to the base URL under erpHttpUrl plus the common path, with 97 as the final
		// argument.
		task.execute(c, AppPreferences.getString(c.getActivity(), "erpHttpUrl") + c.getActivity().getString(R.string.http_url_common), nvs, 97);
	}

	/** 创建关联人列表 */
	private static void buildMemberList(CrmBaseFragment c) {
		// Each related record is resolved to a local User by its server user id; records with no
		// local match are skipped, so 3 records with one unknown yield 2 members.
		c.members = new ArrayList<User>();
		for (int i = 0; i < c.relatedPersonnels.size(); i++) {
			User u = new UserDbManager(c.getActivity()).findByServerUser(c.relatedPersonnels.get(i).getUserId(), c.userId, c.enterpriseCode);
			if (u == null) {
				continue;
			}
			c.members.add(u);
		}
		// The grid is set up only after members is complete.
		setupRelatedPersonnel(c, c.members);
	}
}
