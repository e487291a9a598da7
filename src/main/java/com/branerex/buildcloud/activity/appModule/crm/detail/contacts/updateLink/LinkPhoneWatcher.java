/*
 * Mirrors one extra contact's mobile number field into the activity's contact list on every
 * keystroke. Each CrmOtherLink whose index equals this watcher's index is updated. An empty field
 * is stored as null rather than an empty string, so clearing the field unsets the value.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.branerex.buildcloud.entity.CrmOtherLink;

class LinkPhoneWatcher implements TextWatcher {
    /**
     * The contact number this watcher is bound to; it is matched against getIndex(), not used as a
     * list position.
     */
    private final int index;
    final UpdateLinkActivity activity;

    LinkPhoneWatcher(UpdateLinkActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (!TextUtils.isEmpty(s)) {
            for (CrmOtherLink otherLink : activity.otherLinks) {
                if (otherLink.getIndex() == this.index) {
                    otherLink.setLinkphone(s.toString());
                }
            }
        }else{
            for (CrmOtherLink otherLink : activity.otherLinks) {
                if (otherLink.getIndex() == this.index) {
                    otherLink.setLinkphone(null);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
