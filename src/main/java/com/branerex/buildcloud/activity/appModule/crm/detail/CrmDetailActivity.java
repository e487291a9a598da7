/*
 * Shows one customer record as a three-tab pager (contacts, work discussion, customer details)
 * that opens on the discussion tab. onCreate reads the user and enterprise from preferences and
 * has CrmDetailHelper load the record and fill the header. It then builds the tab indicator, the
 * tab labels and the pager, in that order. onResume reloads the record from the local CrmDao each
 * time, marks the discussion read when that tab is shown, and refreshes the unread badge. The
 * shared field currIndex decides which header buttons, menu entries and badge state apply, and
 * which fragment receives activity results.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.CrmBaseFragment;
import com.branerex.buildcloud.activity.appModule.crm.detail.contacts.ContactsFragment;
import com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink.UpdateLinkActivity;
import com.branerex.buildcloud.activity.appModule.crm.detail.discuss.CrmDiscussFragment;
import com.branerex.buildcloud.activity.appModule.crm.update.UpdateCrmActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.chat.MoreMenuPopup;
import com.branerex.buildcloud.common.chatFragment.setting.ChatFmSettingActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户详情
 */
public class CrmDetailActivity extends BaseActivity2 {
    /**
     * Number of tabs: it divides the screen width for the indicator and sets how many pages stay
     * loaded beside the visible one.
     */
    private static final int pageSize = 3;
    public TextView base;//基本信息
    public CrmBaseFragment baseFragment;
    /**
     * Width in pixels of the tab indicator image, read from its drawable in InitImageView.
     */
    int bmpW;
    public File cameraFile;
    /**
     * Registered in onCreate and unregistered in onDestroy; incoming broadcasts arrive in
     * onReceiveBroadCast.
     */
    private BroadcastRegistrar castUtil;
    public ConfirmDialog cdialog;
    public ContactsFragment contactsFragment;
    public Crm crm;
    public int crmId;
    public CrmUserInfo crmVo;
    public LoadingDialog dialog;
    public TextView disscuss;//工作沟通
    public String enterpriseCode;
    public List<SupportBaseFragment> fragments;
    ImageView imageView;
    public DisplayImageOptions imgOptions;
    public DisplayImageOptions imgRoundOptions;
    public boolean is_admin;
    @ViewInject(R.id.iv_group)
    public ImageView iv_group;
    @ViewInject(R.id.iv_more)
    public ImageView iv_more;
    @ViewInject(R.id.iv_moreLinearLayout)
    public LinearLayout iv_moreLinearLayout;
    public LocalBroadcastManager mLocalBroadcastManager;
    public String nodeId;
    public DisplayImageOptions options;
    public List<NameValuePair> params;
    public TextView result;
    /**
     * Set in initView before InitTextView reads it, together with unSelectedColor.
     */
    int selectedColor;
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.topChatDetail)
    public LinearLayout topChatDetail;
    @ViewInject(R.id.topText)
    public TextView topText;
    public TextView tv_unReadDiscuss;
    int unSelectedColor;
    public String userId;
    public ViewPager viewPager;
    /**
     * Gap on each side of the indicator image inside one tab's width, computed in InitImageView.
     */
    int offset = 0;
    /**
     * Index of the visible tab (0 contacts, 1 discussion, 2 details), starting on discussion; it
     * indexes fragments, so it must stay between 0 and 2.
     */
    public int currIndex = 1;
    /**
     * Returned by getHandler; onDestroy drops its queued messages and sets it to null.
     */
    public Handler mHandler = new Handler();

    /**
     * Centres the indicator under the current tab: each tab is screenW / pageSize wide, so one tab
     * step is offset * 2 + bmpW. With a 1080 px screen and a 120 px image, offset is (360 - 120) /
     * 2 = 120 and one step is 360.
     */
    private void InitImageView() {
        imageView = ((ImageView) findViewById(R.id.slide_1));
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / pageSize - bmpW) / 2;// 计算偏移量
        if (currIndex == 1) {
            int one = offset * 2 + bmpW;// 页卡1
            // Start and end are both one * 1 here, so nothing moves visibly; fillAfter keeps the
            // image drawn one tab step to the right, under the discussion tab.
            Animation animation = new TranslateAnimation(one * currIndex, one * 1, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    private void InitTextView() {
        result = ((TextView) findViewById(R.id.tab_1));
        disscuss = ((TextView) findViewById(R.id.tab_2));
        base = ((TextView) findViewById(R.id.tab_3));
        tv_unReadDiscuss = ((TextView) findViewById(R.id.tv_unReadDiscuss));

        result.setTextColor(unSelectedColor);
        base.setTextColor(unSelectedColor);
        // Only the discussion label is highlighted, matching the starting value of currIndex.
        disscuss.setTextColor(selectedColor);

        result.setText("联系人");
        disscuss.setText("工作沟通");
        base.setText("客户详情");

        // Each listener gets the index of its tab, which must match the fragment order built in
        // InitViewPager.
        result.setOnClickListener(new TabClickListener(this, 0));
        disscuss.setOnClickListener(new TabClickListener(this, 1));
        base.setOnClickListener(new TabClickListener(this, 2));
    }

    /**
     * The order of adds fixes the tab indices: contacts 0, discussion 1, details 2.
     */
    private void InitViewPager() {
        viewPager = ((ViewPager) findViewById(R.id.vPager));
        fragments = new ArrayList<SupportBaseFragment>();
        contactsFragment = new ContactsFragment();
        fragments.add(contactsFragment);
        fragments.add(new CrmDiscussFragment());
        baseFragment = new CrmBaseFragment();

        fragments.add(baseFragment);
        // A limit of pageSize - 1 = 2 keeps all three fragments alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(pageSize - 1);
        viewPager.setAdapter(new DetailPagerAdapter(this, this.getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(currIndex);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void initView() {
        // Colors are read before the tab labels are built, because InitTextView uses them.
        selectedColor = getResources().getColor(R.color.blue);
        unSelectedColor = getResources().getColor(R.color.content2);
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    /**
     * Sends the local record, attachment and process version numbers so the server can report what
     * changed, with "0" for any missing version; the reply, tagged with request code 0, is handled
     * in onReceiveHttp.
     */
    public void compVer() {
        HttpTask httpTask = new HttpTask();
        this.params = new ArrayList<NameValuePair>();
        this.params.add(new BasicNameValuePair("userId", userId));
        this.params.add(new BasicNameValuePair("crmId", new StringBuilder(String.valueOf(crmId)).toString()));
        this.params.add(new BasicNameValuePair("version",  crm.getVersion()  == null ? "0" : crm.getVersion() + ""));
        this.params.add(new BasicNameValuePair("attachmentVersion", crm.getAttachmentVersion() == null ? "0" : crm.getAttachmentVersion() + ""));
        this.params.add(new BasicNameValuePair("processVersion", crm.getProcessVersion() == null ? "0" : crm.getProcessVersion() + ""));
        this.params.add(new BasicNameValuePair("enterpriseCode", crm.getEnterpriseCode()));

        httpTask.execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_crm_checkUpdate), this.params, 0);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the tab that is visible when the result returns receives it.
        fragments.get(currIndex).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.topBack, R.id.iv_moreLinearLayout, R.id.topChatDetail})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.topBack:
                finish();
                break;
            case R.id.topChatDetail:
                startActivity(new Intent(this, ChatFmSettingActivity.class).putExtra("orderId", String.valueOf(crmId)).putExtra("orderName", crm.getName()).putExtra("is_admin", is_admin).putExtra("createUserId", crm.getCreateUserId()).putExtra("type", 10));
                break;
            case R.id.iv_moreLinearLayout:
                // The record travels serialized under "parcelable", inside a bundle stored under
                // the key "bundel" as it stands.
                Bundle bundle = new Bundle();
                bundle.putSerializable("parcelable", crm);
                bundle.putBoolean("boolean1", false);
                // the popup always takes three slots; unused ones stay null
                Intent[] intents = new Intent[3];
                // On the contacts tab the menu holds only the link editor; on the other tabs it
                // holds the record editor and the related-personnel settings.
                if (currIndex == 0) {
                    intents[0] = new Intent(this, UpdateLinkActivity.class).putExtra("bundel", bundle);
                    new MoreMenuPopup(this, R.layout.popupwindow_add, intents).toggle(iv_moreLinearLayout);
                } else {
                    intents[0] = new Intent(this, UpdateCrmActivity.class).putExtra("bundel", bundle);
                    // This opens the same settings screen as the header button, but titled with
                    // the related-personnel string, with isHideClear set, and with the creator
                    // also passed as responUserId.
                    intents[1] = new Intent(this, ChatFmSettingActivity.class)
                                    .putExtra("orderId", String.valueOf(crmId))
                                    .putExtra("is_admin", is_admin)
                                    .putExtra("createUserId", crm.getCreateUserId())
                                    .putExtra("responUserId", crm.getCreateUserId())
                                    .putExtra("isHideClear", true)
                                    .putExtra("orderName", getString(R.string.text_relatedpersonnel))
                                    .putExtra("type", 10);
                    new MoreMenuPopup(this, R.layout.popupwindow_add, intents).toggle(iv_moreLinearLayout);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_detail);
        // Injection must run before initCrm, which writes to topText and topBack.
        ViewUtils.inject(this);
        // userId and enterpriseCode must be set before initCrm, which uses them for the lookup and
        // for the admin check.
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        // initCrm throws when the intent lacks its bundle or no record is found; the activity is
        // then finished.
        try {
            CrmDetailHelper.initCrm(this);
        } catch (Exception e) {
            finish();
        }
        initView();

        // Options for ordinary images: the same default picture is shown while loading, for an
        // empty address and on failure, and results are cached in memory and on disk.
        imgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        castUtil = new BroadcastRegistrar();
        castUtil.register(this);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The chat and group icons stay hidden until onResume shows them on the discussion tab.
        // The more menu shows only on the contacts tab, so it is hidden at start because currIndex
        // is 1.
        topChatDetail.setVisibility(View.GONE);
        iv_group.setVisibility(View.GONE);
        if (currIndex == 0) {
            iv_moreLinearLayout.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        } else {
            iv_moreLinearLayout.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further onReceiveBroadCast calls during teardown. Open dialogs
        // are dismissed so their windows do not outlive the activity.
        if (castUtil != null) {
            castUtil.unregister();
            castUtil = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
        if ((cdialog != null) && (cdialog.isShowing())) {
            cdialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        CrmBroadcastHandler.handleBroadcast(this, intent);
    }

    @Override
    public void onReceiveCallBack(Object data) {
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {
        CrmDetailResponseHandler.handleDetailResponse(this, alertParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清空未读数
        crmVo = new CrmDao(this).findCrmDetail(new StringBuilder(String.valueOf(crmId)).toString(), userId, enterpriseCode);
        crm = this.crmVo.crm;
        if ((this.crm == null) || (this.crm.getId() == null)) {
            finish();
        } else {
            // A record with no isNew flag is saved with 0, so later reads find a value.
            if (crm.getIsNew() == null) {
                crm.setIsNew(0);
                new CrmDao(this).updateCrm(crm, this.enterpriseCode);
            }
            // On the discussion tab, the discussion is marked read and the chat and group buttons
            // replace the more menu.
            if (currIndex == 1) {
                new DiscussDao(getBaseContext()).markRead(crmId, userId, enterpriseCode);
                topChatDetail.setVisibility(View.VISIBLE);
                iv_group.setVisibility(View.VISIBLE);
                iv_moreLinearLayout.setVisibility(View.GONE);
                iv_more.setVisibility(View.GONE);
            }
            // Runs after crmVo is reloaded, so the badge uses the fresh createTime.
            CrmDetailHelper.updateUnreadBadge(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
