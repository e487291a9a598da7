/*
 * Copies a customer's manager and main contact fields into the TextViews of a ContactsFragment.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.Crm;

/**
 * 将客户的联系人信息填充到联系人页面
 */
@SuppressLint("ClickableViewAccessibility")
public class CrmContactsBinder {

	/**
	 * Needs the fragment's views already injected. The two position fields get a fixed label
	 * prefix, and a null position leaves just the label; every other value goes to setText
	 * unchanged.
	 */
	public static void bindCrm(ContactsFragment fragment,Crm crm) {
        fragment.tv_manager.setText(crm.getManager());
        fragment.tv_manPost.setText(crm.getManPost()==null?"职位 : ":"职位 : "+crm.getManPost());
        fragment.tv_manaPhone.setText(crm.getManaPhone());
        fragment.tv_manaEmail.setText(crm.getManaEmail());
        fragment.tv_manaTel.setText(crm.getManaTel());
        fragment.tv_manaInfo.setText(crm.getManaInfo());
        fragment.tv_linkman.setText(crm.getLinkman());
        fragment.tv_linkPost.setText(crm.getLinkPost()==null?"职位 : ":"职位 : "+crm.getLinkPost());
        fragment.tv_linkPhone.setText(crm.getLinkphone());
        fragment.tv_linkEmail.setText(crm.getLinkEmail());
        fragment.tv_linkTel.setText(crm.getLinkTel());
        fragment.tv_linkRemark.setText(crm.getLinkRemark());
	}
}
