package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.util.LoadingDialog;

public class CrmDetailHelper {
    public static void  initCrm(CrmDetailActivity context) {
        // The client id comes from the "int1" entry of the "intentBundle" extra. Missing extras
        // throw here, and onCreate catches that.
        context.crmId = ((Bundle)context.getIntent().getExtras().get("intentBundle")).getInt("int1");
        context.crm = new CrmDao(context).findCrm(Integer.valueOf(context.crmId), context.userId, context.enterpriseCode);

        if (context.crm == null) {
            // finish() does not return from this method. A null crm then throws on the next line,
            // which reaches onCreate's catch.
            context.finish();
        }
        // Admin only when the creator matches the current user; a null creator means not admin.
        if (context.crm.getCreateUserId() != null && context.crm.getCreateUserId().equals(context.userId)) {
            context.is_admin = true;
        } else {
            context.is_admin = false;
        }

        context.topText.setText(context.crm.getName());
        context.topBack.setVisibility(View.VISIBLE);

        context.dialog = LoadingDialog.create(context);
        // This empty placeholder lasts until onResume loads the real record.
        context.crmVo = new CrmUserInfo();
        context.options = new com.a.a.b.f().a(R.drawable.default_useravatar).b(R.drawable.default_useravatar).c(R.drawable.default_useravatar).a(com.a.a.b.a.e.EXACTLY_STRETCHED).c(true).b(true).a(new com.a.a.b.c.d(5)).a();
        context.imgRoundOptions = new com.a.a.b.f().a(R.drawable.default_useravatar).b(R.drawable.default_useravatar).c(R.drawable.default_useravatar).a(com.a.a.b.a.e.EXACTLY_STRETCHED).c(true).b(true).a(new com.a.a.b.c.d(100)).a();
    }

    public static void updateUnreadBadge(CrmDetailActivity context) {
        if (context.currIndex == 0) {
            // A positive createTime shows the unread badge on the contacts and details tabs.
            if (context.crmVo.createTime > 0L) {
                context.tv_unReadDiscuss.setVisibility(View.VISIBLE);
            } else {
                context.tv_unReadDiscuss.setVisibility(View.GONE);
            }
        } else if (context.currIndex == 1) {
            // On the discussion tab the value is zeroed, so the badge stays hidden on other tabs
            // until the next reload.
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
