package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.branerex.buildcloud.entity.CrmOtherLink;

/**
 * Calls the mobile number of one other contact row.
 */
class OtherLinkPhoneClickListener implements View.OnClickListener {
	final OtherLinkAdapter adapter;
	private final CrmOtherLink link;

	OtherLinkPhoneClickListener(OtherLinkAdapter adapter, CrmOtherLink link) {
		this.adapter = adapter;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + link.getLinkphone())));
	}
}
