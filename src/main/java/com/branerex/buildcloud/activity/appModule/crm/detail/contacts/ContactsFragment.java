/*
 * Shows the contact details of the customer held by the host CrmDetailActivity. On each resume,
 * CrmContactsBinder fills the manager and main contact fields, and OtherLinkDao loads the other
 * contacts into a list whose header holds the main contact views. Taps on phone and tel numbers go
 * to the matching click listener. Two toggle layouts expand or collapse the main contact detail.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.OtherLinkDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.model.DialogConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@SuppressLint("InflateParams")
public class ContactsFragment extends SupportBaseFragment {

	@ViewInject(R.id.tv_manager)
	public TextView tv_manager;

	@ViewInject(R.id.tv_manaPhone)
	public TextView tv_manaPhone;

	@ViewInject(R.id.tv_manaEmail)
	public TextView tv_manaEmail;

	@ViewInject(R.id.tv_manaTel)
	public TextView tv_manaTel;

	@ViewInject(R.id.tv_manPost)
	public TextView tv_manPost;

	@ViewInject(R.id.tv_manaInfo)
	public TextView tv_manaInfo;

	@ViewInject(R.id.tv_linkman)
	public TextView tv_linkman;

	@ViewInject(R.id.tv_linkPost)
	public TextView tv_linkPost;

	@ViewInject(R.id.tv_linkPhone)
	public TextView tv_linkPhone;

	@ViewInject(R.id.tv_linkEmail)
	public TextView tv_linkEmail;

	@ViewInject(R.id.tv_linkTel)
	public TextView tv_linkTel;

	@ViewInject(R.id.tv_linkRemark)
	public TextView tv_linkRemark;

	@ViewInject(R.id.otherLinkList)
	public ListView otherLinkList;

	@ViewInject(R.id.ll_openLinkman)
	public LinearLayout ll_openLinkman;

	@ViewInject(R.id.ll_closeLinkman)
	public LinearLayout ll_closeLinkman;

	@ViewInject(R.id.ll_linkDetail)
	public LinearLayout ll_linkDetail;

	/**
	 * Host activity, cast in onAttach; onCreateView and onResume read it, so both rely on
	 * attachment having come first.
	 */
	public CrmDetailActivity act;

	/**
	 * Shared with OtherLinkAdapter, which reads it on every getCount and getView call; replaced on
	 * each resume.
	 */
	public List<CrmOtherLink> otherLinks;

	public OtherLinkAdapter oadapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any other activity type hosts the fragment.
		act = (CrmDetailActivity) activity;
	}

	@OnClick({ R.id.tv_linkPhone, R.id.tv_linkTel, R.id.tv_manaPhone,
			R.id.tv_manaTel, R.id.ll_openLinkman, R.id.ll_closeLinkman })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_manaPhone:
			// A mobile number must be exactly 11 characters before it is dialled.
			if (tv_manaPhone.getText() != null
					&& tv_manaPhone.getText().length() == 11) {
				new ManagerPhoneClickListener(this).onClick(view);
			}
			break;

		case R.id.tv_manaTel:
			// Fixed-line numbers have no length rule; only a null text blocks the call.
			if (tv_manaTel.getText() != null) {
				new ManagerTelClickListener(this).onClick(view);
			}
			break;
		case R.id.tv_linkPhone:
			// Same 11-character rule as the manager mobile: a 10-character value, for example, is
			// ignored without feedback.
			if (tv_linkPhone.getText() != null
					&& tv_linkPhone.getText().length() == 11) {
				new LinkPhoneClickListener(this).onClick(view);
			}
			break;

		case R.id.tv_linkTel:
			if (tv_linkTel.getText() != null) {
				new LinkTelClickListener(this).onClick(view);
			}
			break;
		// Expanding shows the detail and swaps the open control for the close control, so exactly
		// one of the two is visible; the close case reverses all three.
		case R.id.ll_openLinkman:
			ll_linkDetail.setVisibility(View.VISIBLE);
			ll_openLinkman.setVisibility(View.GONE);
			ll_closeLinkman.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_closeLinkman:
			ll_linkDetail.setVisibility(View.GONE);
			ll_openLinkman.setVisibility(View.VISIBLE);
			ll_closeLinkman.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_crm_detail_contacts, null);
		// Fills the annotated fields found in the main layout; the header comes from another
		// layout, so it is inflated and injected separately.
		ViewUtils.inject(this, v);
		View headView = LayoutInflater.from(act).inflate(
				R.layout.fragment_crm_detail_contacts_head, null);
		ViewUtils.inject(this, headView);
		// The header is added here, before onResume calls setAdapter, which is the order older
		// ListView versions require.
		otherLinkList.addHeaderView(headView);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Left empty: this fragment reacts to neither broadcasts nor HTTP results.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(DialogConfig config) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a customer there is nothing to show, so the host activity is closed instead.
		if (act.crm == null) {
			act.finish();
		} else {
			CrmContactsBinder.bindCrm(this, act.crm);
			// The query reruns on every resume; crmId is passed in its string form.
			otherLinks = new OtherLinkDao(act).queryLinks(act.enterpriseCode,
					act.userId, act.crmId + "");
			// The adapter is built only after otherLinks is assigned, because it reads that list
			// as soon as the ListView asks for its count.
			oadapter = new OtherLinkAdapter(this);
			otherLinkList.setAdapter(oadapter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
