/*
 * Static helpers that write straight into CrmDetailActivity's public fields. onCreate calls
 * initCrm once, after view injection and after userId and enterpriseCode are set; it loads the
 * record, sets the title and admin flag, and builds the loading dialog and the avatar image
 * options. onResume calls updateUnreadBadge to show or hide the discussion badge for the current
 * tab.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.util.LoadingDialog;

public class CrmDetailHelper {
    public static void  initCrm(CrmDetailActivity context) {
        // This throws a NullPointerException when the intent has no extras or no "intentBundle";
        // onCreate catches it.
        context.crmId = ((Bundle)context.getIntent().getExtras().get("intentBundle")).getInt("int1");
        context.crm = new CrmDao(context).findCrm(Integer.valueOf(context.crmId), context.userId, context.enterpriseCode);

        // finish() does not return from this method; with a null record the next line throws, and
        // onCreate's catch handles it.
        if (context.crm == null) {
            context.finish();
        }
        // The user counts as admin only when they created the record; a null creator gives false.
        if (context.crm.getCreateUserId() != null && context.crm.getCreateUserId().equals(context.userId)) {
            context.is_admin = true;
        } else {
            context.is_admin = false;
        }

        context.topText.setText(context.crm.getName());
        context.topBack.setVisibility(View.VISIBLE);

        context.dialog = LoadingDialog.create(context);
        // This empty holder is replaced by the lookup in onResume.
        context.crmVo = new CrmUserInfo();
        context.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
        // This matches options except for the corner radius, 100 instead of 5, which gives fully
        // rounded avatars.
        context.imgRoundOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100)).build();
    }

    /**
     * On tab 1 createTime is reset to 0 and the badge is hidden; on tabs 0 and 2 the badge shows
     * only when createTime is above 0, so a value of 0 hides it; any other index leaves it
     * unchanged.
     */
    public static void updateUnreadBadge(CrmDetailActivity context) {
        if (context.currIndex == 0) {
            if (context.crmVo.createTime > 0L) {
                context.tv_unReadDiscuss.setVisibility(View.VISIBLE);
            } else {
                context.tv_unReadDiscuss.setVisibility(View.GONE);
            }
        } else if (context.currIndex == 1) {
            context.crmVo.createTime = 0L;
            context.tv_unReadDiscuss.setVisibility(View.GONE);
        } else if (context.currIndex == 2) {
            if (context.crmVo.createTime > 0L) {
                context.tv_unReadDiscuss.setVisibility(View.VISIBLE);
            } else {
                context.tv_unReadDiscuss.setVisibility(View.GONE);
            }
        }

    }
}
