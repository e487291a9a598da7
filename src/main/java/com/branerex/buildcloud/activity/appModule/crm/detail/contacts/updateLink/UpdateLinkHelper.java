/*
 * Moves data between the contacts screen and the server. fillForm copies the Crm's manager and
 * main-contact fields into the screen's fixed inputs, and submit reads them back, adds the related
 * contacts and posts everything. submit first checks every entry in otherLinks for a non-blank
 * name and stops with a toast if one fails. On success it writes the inputs into crm, builds the
 * request parameters in the activity's params field, starts an HttpTask and shows a loading dialog
 * stored on the activity.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateLinkHelper {

	public static void submit(UpdateLinkActivity updateLinkActivity) {
		// validate stays true for an empty otherLinks list, so a save with no related contacts
		// goes ahead.
		boolean validate = true;
		for (CrmOtherLink crmOtherLink : updateLinkActivity.otherLinks) {
			if (crmOtherLink.getLinkman() == null
					|| crmOtherLink.getLinkman().trim().equals("")) {
				Toast.makeText(updateLinkActivity.getApplicationContext(),
						"相关联系人名称不能为空", Toast.LENGTH_LONG).show();
				validate = false;
				break;
			}
		}
		if (validate) {
			// The manager and main-contact name become null when the field has no text object,
			// while the other fields become empty strings. Either way they are sent as empty
			// strings, because each parameter below maps null to "".
			updateLinkActivity.crm.setManager(updateLinkActivity.tv_manager.getText() == null ? null
					: updateLinkActivity.tv_manager.getText().toString());
			updateLinkActivity.crm.setManPost(updateLinkActivity.tv_manPost.getText() == null ? ""
					: updateLinkActivity.tv_manPost.getText().toString());
			updateLinkActivity.crm.setManaPhone(updateLinkActivity.tv_manaPhone.getText() == null ? ""
					: updateLinkActivity.tv_manaPhone.getText().toString());
			updateLinkActivity.crm.setManaEmail(updateLinkActivity.tv_manaEmail.getText() == null ? ""
					: updateLinkActivity.tv_manaEmail.getText().toString());
			updateLinkActivity.crm.setManaTel(updateLinkActivity.tv_manaTel.getText() == null ? ""
					: updateLinkActivity.tv_manaTel.getText().toString());
			updateLinkActivity.crm.setManaInfo(updateLinkActivity.tv_manaInfo.getText() == null ? ""
					: updateLinkActivity.tv_manaInfo.getText().toString());
			updateLinkActivity.crm.setLinkman(updateLinkActivity.tv_linkman.getText() == null ? null
					: updateLinkActivity.tv_linkman.getText().toString());
			updateLinkActivity.crm.setLinkPost(updateLinkActivity.tv_linkPost.getText() == null ? ""
					: updateLinkActivity.tv_linkPost.getText().toString());
			updateLinkActivity.crm.setLinkphone(updateLinkActivity.tv_linkPhone.getText() == null ? ""
					: updateLinkActivity.tv_linkPhone.getText().toString());
			updateLinkActivity.crm.setLinkEmail(updateLinkActivity.tv_linkEmail.getText() == null ? ""
					: updateLinkActivity.tv_linkEmail.getText().toString());
			updateLinkActivity.crm.setLinkTel(updateLinkActivity.tv_linkTel.getText() == null ? ""
					: updateLinkActivity.tv_linkTel.getText().toString());
			updateLinkActivity.crm.setLinkRemark(updateLinkActivity.tv_linkRemark.getText() == null ? ""
					: updateLinkActivity.tv_linkRemark.getText().toString());

			// 传递参数
			HttpTask task = new HttpTask();
			// A new list replaces the one from any earlier save, so resubmitting does not pile up
			// pairs.
			updateLinkActivity.params = new ArrayList<NameValuePair>();
			updateLinkActivity.params.add(new BasicNameValuePair("userId", updateLinkActivity.userId));// 用户id
			// The fixed part is userId, po.id and twelve po.* fields, 14 pairs in all.
			updateLinkActivity.params.add(new BasicNameValuePair("po.id", updateLinkActivity.crm.getId() + ""));// crm id
			updateLinkActivity.params.add(new BasicNameValuePair("po.manager", updateLinkActivity.crm.getManager() == null ? ""
					: updateLinkActivity.crm.getManager()));// 负责人
			updateLinkActivity.params.add(new BasicNameValuePair("po.manPost", updateLinkActivity.crm.getManPost() == null ? ""
					: updateLinkActivity.crm.getManPost()));// 职位
			updateLinkActivity.params.add(new BasicNameValuePair("po.manaPhone", updateLinkActivity.crm.getManaPhone() == null ? ""
					: updateLinkActivity.crm.getManaPhone()));// 手机
			updateLinkActivity.params.add(new BasicNameValuePair("po.manaEmail", updateLinkActivity.crm.getManaEmail() == null ? ""
					: updateLinkActivity.crm.getManaEmail()));// 电子邮件
			updateLinkActivity.params.add(new BasicNameValuePair("po.manaTel", updateLinkActivity.crm.getManaTel() == null ? ""
					: updateLinkActivity.crm.getManaTel()));// 办公电话
			updateLinkActivity.params.add(new BasicNameValuePair("po.manaInfo", updateLinkActivity.crm.getManaInfo() == null ? ""
					: updateLinkActivity.crm.getManaInfo()));// 负责人信息
			updateLinkActivity.params.add(new BasicNameValuePair("po.linkman", updateLinkActivity.crm.getLinkman() == null ? ""
					: updateLinkActivity.crm.getLinkman()));// 联系人
			updateLinkActivity.params.add(new BasicNameValuePair("po.linkPost", updateLinkActivity.crm.getLinkPost() == null ? ""
					: updateLinkActivity.crm.getLinkPost()));// 联系人职务
			updateLinkActivity.params.add(new BasicNameValuePair("po.linkphone", updateLinkActivity.crm.getLinkphone() == null ? ""
					: updateLinkActivity.crm.getLinkphone()));// 联系人手机
			updateLinkActivity.params.add(new BasicNameValuePair("po.linkEmail", updateLinkActivity.crm.getLinkEmail() == null ? ""
					: updateLinkActivity.crm.getLinkEmail()));// 联系人邮箱
			updateLinkActivity.params.add(new BasicNameValuePair("po.linkTel", updateLinkActivity.crm.getLinkTel() == null ? ""
					: updateLinkActivity.crm.getLinkTel()));// 联系人办公电话
			updateLinkActivity.params.add(new BasicNameValuePair("po.linkRemark", updateLinkActivity.crm.getLinkRemark() == null ? ""
					: updateLinkActivity.crm.getLinkRemark()));// 联系人备注
			// Each related contact adds the same seven keys in the same order, so keys repeat and
			// an entry is told apart only by position. Two contacts add 14 pairs, making 28 in
			// total with the fixed part.
			for (CrmOtherLink crmOtherLink : updateLinkActivity.otherLinks) {// 相关联系人
				updateLinkActivity.params.add(new BasicNameValuePair("id", crmOtherLink.getId() == null ? ""
						: crmOtherLink.getId()));// 联系人id(新建传空)
				updateLinkActivity.params.add(new BasicNameValuePair("otherLinkman", crmOtherLink.getLinkman() == null ? ""
						: crmOtherLink.getLinkman()));// 其他联系人
				updateLinkActivity.params.add(new BasicNameValuePair("otherLinkPost", crmOtherLink.getLinkPost() == null ? ""
						: crmOtherLink.getLinkPost()));// 其他联系人职务
				updateLinkActivity.params.add(new BasicNameValuePair("otherLinkphone", crmOtherLink.getLinkphone() == null ? ""
						: crmOtherLink.getLinkphone()));// 其他联系人手机
				updateLinkActivity.params.add(new BasicNameValuePair("otherLinkEmail", crmOtherLink.getLinkEmail() == null ? ""
						: crmOtherLink.getLinkEmail()));// 其他联系人邮箱
				updateLinkActivity.params.add(new BasicNameValuePair("otherLinkTel", crmOtherLink.getLinkTel() == null ? ""
						: crmOtherLink.getLinkTel()));// 其他联系人办公电话
				updateLinkActivity.params.add(new BasicNameValuePair("otherLinkRemark", crmOtherLink.getLinkRemark() == null ? ""
						: crmOtherLink.getLinkRemark()));// 其他联系人备注
			}

			// The URL is the base address stored under the AppPreferences key bcHttpUrl followed
			// by the path from a string resource. The parameter list and the value 54 are passed
			// as the remaining arguments.
			task.execute(
					updateLinkActivity,
					AppPreferences.getString(updateLinkActivity, "bcHttpUrl")
							+ updateLinkActivity
									.getString(R.string.bcHttpUrl_crm_updateLink),
					updateLinkActivity.params, Integer.valueOf(54));

			// The dialog is created after the task has started and is kept in the activity's
			// dialog field. Touching outside it does not close it.
			updateLinkActivity.dialog = LoadingDialog.create(updateLinkActivity);
			updateLinkActivity.dialog.setCanceledOnTouchOutside(false);
			updateLinkActivity.dialog.setMessage(updateLinkActivity.getString(R.string.load_order_update));
			updateLinkActivity.dialog.show();

		}
		
	}

	/**
	 * Null Crm fields show as empty text. Only the twelve fixed inputs are set; the
	 * related-contact blocks are left untouched.
	 */
	public static void fillForm(final UpdateLinkActivity updateLinkActivity,
			final Crm crm) {
		// 联系人
		updateLinkActivity.tv_manager.setText(crm.getManager() == null ? "" : crm.getManager());
		updateLinkActivity.tv_manPost.setText(crm.getManPost() == null ? "" : crm.getManPost());
		updateLinkActivity.tv_manaPhone.setText(crm.getManaPhone() == null ? "" : crm.getManaPhone());
		updateLinkActivity.tv_manaEmail.setText(crm.getManaEmail() == null ? "" : crm.getManaEmail());
		updateLinkActivity.tv_manaTel.setText(crm.getManaTel() == null ? "" : crm.getManaTel());
		updateLinkActivity.tv_manaInfo.setText(crm.getManaInfo() == null ? "" : crm.getManaInfo());
		updateLinkActivity.tv_linkman.setText(crm.getLinkman() == null ? "" : crm.getLinkman());
		updateLinkActivity.tv_linkPost.setText(crm.getLinkPost() == null ? "" : crm.getLinkPost());
		updateLinkActivity.tv_linkPhone.setText(crm.getLinkphone() == null ? "" : crm.getLinkphone());
		updateLinkActivity.tv_linkEmail.setText(crm.getLinkEmail() == null ? "" : crm.getLinkEmail());
		updateLinkActivity.tv_linkTel.setText(crm.getLinkTel() == null ? "" : crm.getLinkTel());
		updateLinkActivity.tv_linkRemark.setText(crm.getLinkRemark() == null ? "" : crm.getLinkRemark());
	}

}
