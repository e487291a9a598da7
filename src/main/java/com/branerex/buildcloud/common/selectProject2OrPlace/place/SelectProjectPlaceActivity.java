/*
 * Hosts a two-tab picker for project places: a common tab and an all tab in a ViewPager, a sliding
 * indicator image, a refresh action and a search pop-up. onCreate reads the project id from the
 * intent and the user and enterprise codes from preferences, then builds the tabs and pages.
 * Search filters live in the shared data array, which SearchPopupWindow writes and which
 * searchParamData and synchProject2Done use to reload the all tab from the local place table.
 * Refresh hands off to the all tab's sync, and SynchProjectTask calls synchProject2Done on this
 * activity when the sync ends.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.placelist.ProjectPlaceFragment;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.common.PlaceFragment;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectPlaceActivity extends BaseActivity2 implements View.OnClickListener {
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    int selectedColor;
    int unSelectedColor;
    public String projectId;
    public String userId;
    public String enterpriseCode;
    public String typeCode;
    /**
     * Set from a type picker result with request code 12.
     */
    public String typeName;
    /**
     * Used as the ViewPager's offscreen limit, which keeps both pages alive when switching tabs.
     */
    private static final int pageSize = 2;
    public TextView all;
    public TextView common;
    /**
     * The view that the next picker result is written into; showPp sets it.
     */
    public TextView textViewTemp;
    public List<SupportBaseFragment> fragments;
    /**
     * SyncClickListener checks this flag to refuse a second refresh; synchProject2Done resets it
     * to false.
     */
    public boolean isSynch = false;
    @ViewInject(R.id.iv_more)
    public ImageView iv_more;
    @ViewInject(R.id.iv_app_moreLinearLayout)
    public LinearLayout iv_app_moreLinearLayout;
    SearchPopupWindow searchPopWindow;
    @ViewInject(R.id.tv_checked)
    public TextView tv_checked;
    public PlaceFragment commonProjectPlaceFragment;
    public ProjectPlaceFragment allProjectPlaceFragment;
    public ViewPager viewPager;
    ImageView imageView;
    int bmpW;// 动画图片宽度
    /**
     * Left margin that centres the indicator image inside one half of the screen.
     */
    int offset = 0;
    /**
     * 0 for the common tab and 1 for the all tab; searchParamData only acts on 1.
     */
    public int currIndex = 0;// 当前页卡编号
    public ConfirmDialog dialog;
    public LoadingDialog fdialog;
    /**
     * Search filters in SearchPopupWindow's six-slot layout, or null for none.
     */
    public String[] data;

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 comes from showPp, and its "string2" extra is written into the view chosen
        // then; a cancelled picker returns null data and changes nothing.
        if (requestCode == 11 && data != null) {
            String title = data.getStringExtra("string2");
            if (textViewTemp != null) {
                textViewTemp.setText(title);
            }
        } else if (requestCode == 12 && data != null) {
            // Request 12 stores both the code and the name; the name is shown only if both it and
            // the target view exist.
            typeCode = data.getStringExtra("string1");
            typeName = data.getStringExtra("string2");
            if (textViewTemp != null && typeName != null) {
                textViewTemp.setText(typeName);
            }
        }
    }

    public void showPp(TextView tv) {
        textViewTemp = tv;
        Intent intent = new Intent(SelectProjectPlaceActivity.this, SelectUserActivity.class);
        // The result arrives in onActivityResult with request code 11.
        startActivityForResult(intent, 11);

    }

    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.slide_1);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取动皮肤图片的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: a 1080 px screen and a 200 px image give offset (540 - 200) / 2 = 170, so one
        // tab step of offset * 2 + bmpW is 540 px, half the screen.
        offset = ((screenW / 2) - bmpW) / 2;// 偏移量
        // Moves the indicator only when the all tab is current; on a fresh activity currIndex is
        // 0, so the indicator stays on the first tab.
        if (currIndex == 1) {
            TranslateAnimation animation = new TranslateAnimation((offset * 2 + bmpW) * currIndex, (offset * 2 + bmpW) * 1, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    private void InitTextView() {
        common = (TextView) findViewById(R.id.tab_1);
        all = (TextView) findViewById(R.id.tab_2);
        common.setTextColor(selectedColor);
        all.setTextColor(unSelectedColor);
        common.setText("常用");
        all.setText("全部");
        // The index given to each listener is the ViewPager page that tab selects.
        common.setOnClickListener(new TabClickListener(this, 0));
        all.setOnClickListener(new TabClickListener(this, 1));
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<SupportBaseFragment>();
        // Page order must match tab order, with index 0 common and index 1 all, because currIndex
        // and searchParamData rely on it.
        commonProjectPlaceFragment = new PlaceFragment();
        fragments.add(commonProjectPlaceFragment);//项目岗位
        allProjectPlaceFragment = new ProjectPlaceFragment();
        fragments.add(allProjectPlaceFragment);//所有岗位
        viewPager.setOffscreenPageLimit(pageSize);
        viewPager.setAdapter(new ProjectPagerAdapter(this, getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }


    private void initView() {
        selectedColor = getResources().getColor(R.color.blue);
        unSelectedColor = getResources().getColor(R.color.content2);
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_projectplace);
        // Injection fills the annotated fields, so tv_checked and iv_more must be bound here
        // before the lines below use them.
        ViewUtils.inject(this);
        ((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_ProjectPlace));

        topBack = (ImageView) findViewById(R.id.topBack);
        topBack.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.refresh));
        iv_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_search1));

        topBack.setOnClickListener(new BackClickListener(this));

        // The caller passes the project id in the "string1" extra; later place queries and sync
        // requests use it.
        projectId = getIntent().getStringExtra("string1");
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

        tv_checked.setOnClickListener(new SyncClickListener(this));
        iv_more.setOnClickListener(new SearchPopListener(this));

        initView();
    }



    @Override
    public Handler getHandler() {return null;}


    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the window goes away.
        if (fdialog != null && fdialog.isShowing()) {
            fdialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {}

	/*=============================数据同步相关===================================================*/

    public void synchProject2Done() {
        // Called when a sync ends. Reloads the all tab from row 0, fetching 20 rows with no
        // filter, and clears both the busy flag and any saved search filters so the list matches
        // the fresh data.
        if (fdialog != null && fdialog.isShowing()) fdialog.dismiss();
        allProjectPlaceFragment.startsize = 0;
        allProjectPlaceFragment.haveMoreData = true;
        allProjectPlaceFragment.dataList = new ProjectPlaceDao(getBaseContext()).searchPlaces(projectId, enterpriseCode, allProjectPlaceFragment.startsize, 20L, null);
        allProjectPlaceFragment.adapter.notifyDataSetChanged();
        isSynch = false;
        data = null;
    }

    public void searchParamData() {
        // Only the all tab reloads; on the common tab the filters stay in data with no effect
        // until a later call.
        if (currIndex == 1) {
            allProjectPlaceFragment.startsize = 0;
            allProjectPlaceFragment.haveMoreData = true;
            // The start row is reset to 0 before the query, so paging restarts within the filtered
            // result.
            allProjectPlaceFragment.dataList = new ProjectPlaceDao(getBaseContext()).searchPlaces(projectId, enterpriseCode, allProjectPlaceFragment.startsize, 20L, data);
            allProjectPlaceFragment.adapter.notifyDataSetChanged();
        }
    }


}
