/*
 * Callback that receives the dialog button that was clicked, as its View.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel.dialog;

import android.view.View;

public interface ButtonClickListener {
    public void onButtonClick(View bt);

}
