/*
 * Routes a broadcast intent to the progress detail screen. An intent with dataType 51 whose
 * "bundleMessage" holds a serialized agree or discuss record makes the activity reload its header
 * through initHeadViewData; every other intent is ignored.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;

import java.io.Serializable;

public class ProgressMessageDispatcher {

    /**
     * Synchronized on the class, so calls from different activities run one at a time. Any
     * exception, such as the NullPointerException from an intent with no extras, is caught and the
     * intent is dropped without a trace.
     */
    public synchronized static void dispatch(ProjectProgressDetailActivity activity, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            int dataType = bundle.getInt("dataType");
            switch (dataType) {
                case 51:
                    Serializable bundleMessage = bundle.getSerializable("bundleMessage");
                    if (bundleMessage != null) {
                        if ((bundleMessage instanceof ProjectProgressAgree)
                                || (bundleMessage instanceof ProjectProgressDiscuss)) {
                            activity.initHeadViewData();
                        }
                    }
                    // 项目进展消息
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
