/*
 * Confirms the text-input dialog. When inputType is 0, the trimmed text becomes the group name;
 * otherwise it is added to listHttps as a web link. On success the dialog is cancelled, the
 * keyboard is hidden and GroupTopicHelper.showHttpTab is called for either input type.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branerex.buildcloud.entity.GroupTopic;

/**
 * OnClickListener for the dialog OK button that validates the input text and
 * uses it either as the group name or as a web link of the talk topic.
 */
class TextInputConfirmListener implements View.OnClickListener {
    private final CreatGroupTopicActivity activity;
    private final EditText text;
    private final int inputType;
    private final AlertDialog dialog;

    TextInputConfirmListener(CreatGroupTopicActivity activity, EditText text, int inputType, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.inputType = inputType;
        this.dialog = dialog;
    }

    @SuppressLint({"ShowToast", "DefaultLocale"})
    @Override
    public void onClick(View v) {
        String name = text.getText().toString().trim();
        // Blank or whitespace-only input does nothing and leaves the dialog open.
        if (TextUtils.isEmpty(name))
            return;

        if (inputType == 0) { // 名称
            activity.tv_groupname.setText(name);
        } else {
            if (name.toLowerCase().startsWith("http://")) {
                activity.listHttps.add(new GroupTopic(null, null, null, null, name, null, null, null,
                        null, null, null, activity.enterpriseCode, null, null, null, null));
                activity.httpAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity.getBaseContext(), "网页链接必须以http://开头", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        dialog.cancel();
        activity.hideKeyboard();
        GroupTopicHelper.showHttpTab(activity);
    }
}
