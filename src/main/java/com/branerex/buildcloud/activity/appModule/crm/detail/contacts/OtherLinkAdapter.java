/*
 * Feeds the other contacts of the current customer to the fragment's ListView. It reads the list
 * straight from ContactsFragment.otherLinks rather than from a copy, so the rows always reflect
 * whatever list the fragment last assigned. Each row shows one contact, makes its numbers tappable
 * when they qualify, and wires expand and collapse listeners for its own detail section.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.CrmOtherLink;

/**
 * 其他联系人列表数据适配器
 */
public class OtherLinkAdapter extends BaseAdapter {

    ContactsFragment fragment;

    public OtherLinkAdapter(ContactsFragment ctx) {
        fragment = ctx;
    }

    public CrmOtherLink getOtherLink(int position) {
        // Index is the data position; the ListView's header is not counted here.
        return fragment.otherLinks.get(position);
    }

    @Override
    public int getCount() {
        // Throws if otherLinks is still null, so the fragment assigns it before setting this
        // adapter.
        return fragment.otherLinks.size();
    }

    @Override
    public Object getItem(int position) {
        return getOtherLink(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(fragment.getActivity());
            // A recycled row is reused as is, so every field and listener below is set on each
            // call.
            view = vi.inflate(R.layout.item_crm_otherlink_list, null);
        }
        TextView tv_manager = (TextView) view.findViewById(R.id.tv_otherLinkman),
                tv_manPost = (TextView) view.findViewById(R.id.tv_otherLinkPost),
                tv_manaPhone = (TextView) view.findViewById(R.id.tv_otherLinkPhone),
                tv_manaEmail = (TextView) view.findViewById(R.id.tv_otherLinkEmail),
                tv_manaTel = (TextView) view.findViewById(R.id.tv_otherLinkTel),
                tv_manaInfo = (TextView) view.findViewById(R.id.tv_otherLinkRemark);
        LinearLayout ll_openOtherLinkman = (LinearLayout) view.findViewById(R.id.ll_openOtherLinkman),
                ll_closeOtherLinkman = (LinearLayout) view.findViewById(R.id.ll_closeOtherLinkman),
                ll_otherLinkDetail = (LinearLayout) view.findViewById(R.id.ll_otherLinkDetail);
        CrmOtherLink crmOtherLink = fragment.otherLinks.get(position);
        tv_manager.setText(crmOtherLink.getLinkman());
        // A null position shows as empty text here, unlike the labelled main contact.
        tv_manPost.setText(crmOtherLink.getLinkPost() == null ? "" : crmOtherLink.getLinkPost());
        tv_manaPhone.setText(crmOtherLink.getLinkphone());
        // Only an 11-character phone becomes clickable. Otherwise the listener is cleared, so a
        // recycled row from a contact with a valid number does not keep calling the old contact.
        if (crmOtherLink.getLinkphone() != null && crmOtherLink.getLinkphone().length() == 11) {
            tv_manaPhone.setOnClickListener(new OtherLinkPhoneClickListener(this, crmOtherLink));
        } else {
            tv_manaPhone.setOnClickListener(null);
        }
        tv_manaEmail.setText(crmOtherLink.getLinkEmail());
        tv_manaTel.setText(crmOtherLink.getLinkTel());
        // Any non-null tel becomes clickable; a null tel clears the listener left by a recycled
        // row.
        if (crmOtherLink.getLinkTel() != null) {
            tv_manaTel.setOnClickListener(new OtherLinkTelClickListener(this, crmOtherLink));
        } else {
            tv_manaTel.setOnClickListener(null);
        }
        tv_manaInfo.setText(crmOtherLink.getLinkRemark());
        ll_openOtherLinkman.setOnClickListener(new ShowDetailClickListener(this, ll_otherLinkDetail, ll_openOtherLinkman, ll_closeOtherLinkman));
        ll_closeOtherLinkman.setOnClickListener(new HideDetailClickListener(this, ll_otherLinkDetail, ll_openOtherLinkman, ll_closeOtherLinkman));
        return view;
    }



}
