/*
 * Lets the user pick a project from two ViewPager tabs: common projects and all projects, each
 * shown by a ProjectListFragment from its own package. onCreate sets up the title bar and reads
 * the caller's preselected project, then initView builds the tab indicator, the tab titles and the
 * pager, in that order. searchParamData and synchProject2Done reload a fragment's list through
 * Project2Dao by writing that fragment's fields directly. onActivityResult either fills a text
 * view with a picked user name or returns the project together with a second result.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.app.Activity;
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
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择项目的界面
 * 
 */
public class SelectProject2Activity extends BaseActivity2 implements
        View.OnClickListener {
    private static final int pageSize = 2;
    /**
     * projectId is the project preselected by the caller, taken from the intent extra "string1".
     */
    public String projectId, userId, enterpriseCode;
    public TextView textViewTemp;
    @ViewInject(R.id.tv_checked)
    public TextView tv_checked; // 同步
    @ViewInject(R.id.iv_more)
    public ImageView iv_more; // 搜索
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.iv_app_moreLinearLayout)
    public LinearLayout iv_app_moreLinearLayout;
    /**
     * These are the search terms passed to Project2Dao queries; synchProject2Done clears them to
     * null.
     */
    public String[] data;

    public LoadingDialog fdialog;
    public ConfirmDialog dialog;
    /**
     * This must be set before a result for request 12 arrives, because its id and name fill the
     * reply.
     */
    public Project2 project;

	/* ViewPager相关变量 start */
    public ViewPager viewPager;
    public List<SupportBaseFragment> fragments;
    public com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList.ProjectListFragment commonProjectFragment;
    public com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject.ProjectListFragment allProjectFragment;
    /**
     * Tab index 0 is the common projects tab and 1 is all projects; it decides which fragment
     * searchParamData reloads.
     */
    public int currIndex = 0;// 当前页卡编号
    ImageView imageView;
    int bmpW; // 动画图片宽度
    int offset = 0;// 动画图片偏移量
    int selectedColor;
    int unSelectedColor;
    public TextView common, all;
    /* ViewPager相关变量 end */

    /**
     * 项目搜索框弹出窗口
     */
    SearchPopupWindow searchPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project2);
        // Fills the @ViewInject fields, so it must run before tv_checked, iv_more or
        // iv_app_moreLinearLayout are used below.
        ViewUtils.inject(this);
        TextView tv = (TextView) findViewById(R.id.topText);
        tv.setText(getString(R.string.text_select_project));
        topBack = (ImageView) findViewById(R.id.topBack);
        topBack.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.refresh));
        iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_search1));
        topBack.setOnClickListener(new FinishClickListener(this));
        projectId = this.getIntent().getStringExtra("string1");
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        tv_checked.setOnClickListener(new SyncClickListener(this)
        );
        iv_more.setOnClickListener(new SearchClickListener(this)
        );
        // This needs the fields set above already in place, because the fragments it creates are
        // built against this activity.
        initView();
    }

    /**
     * Description: 搜索数据准备
     *
     * @return void 返回类型
     */
    public void searchParamData() {
        // Paging is reset so the next load-more continues from the end of the new first page and
        // not from an old offset.
        if (currIndex == 0) {
            commonProjectFragment.startsize = 0;
            commonProjectFragment.haveMoreData = true;
            commonProjectFragment.dataList = new Project2Dao(
                    this.getBaseContext())
                    .queryCommonProjects(userId, enterpriseCode,
                            commonProjectFragment.startsize,
                            commonProjectFragment.pagesize, data);
            commonProjectFragment.adapter.notifyDataSetChanged();
        } else {
            allProjectFragment.startsize = 0;
            allProjectFragment.haveMoreData = true;
            allProjectFragment.dataList = new Project2Dao(this.getBaseContext())
                    .queryProjects(userId, enterpriseCode,
                            allProjectFragment.startsize,
                            allProjectFragment.pagesize, data);
            allProjectFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 comes from showPp. The returned "string2" is written into the text view that
        // started the pick, if that view is still set.
        if (requestCode == 11) {
            if (null != data) {
                String userName = data.getStringExtra("string2");
                if (null != this.textViewTemp) {
                    this.textViewTemp.setText(userName);
                }
            }
        } else if (requestCode == 12) {
            if (null != data) {
                // The reply carries the project id as "string1", its name as "string2", and the
                // child's "string2" value as "string4".
                setResult(Activity.RESULT_OK,
                        getIntent()
                                .putExtra("string1", this.project.getId())
                                .putExtra("string2", this.project.getName())
                                .putExtra("string4",
                                        data.getStringExtra("string2")));
                finish();
            }
        }
    }

    /**
     * The text view is remembered here and filled in onActivityResult once the user screen
     * returns.
     */
    public void showPp(TextView textView) {
        this.textViewTemp = textView;
        Intent intent = new Intent(SelectProject2Activity.this,
                com.branerex.buildcloud.common.selectUser.SelectUserActivity.class);
        startActivityForResult(intent, 11);
    }

    public boolean isSynch = false;

    @Override
    public void onReceiveHttp(AlertParams config) {

    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * 同步完成显示数据处理
     */
    public void synchProject2Done() {
        if (allProjectFragment.fdialog != null
                && allProjectFragment.fdialog.isShowing()) {
            allProjectFragment.fdialog.dismiss();
        }
        allProjectFragment.startsize = 0;
        allProjectFragment.haveMoreData = true;
        allProjectFragment.dataList = new Project2Dao(this.getBaseContext())
                .queryProjects(userId, enterpriseCode,
                        allProjectFragment.startsize,
                        allProjectFragment.pagesize, null);
        if (allProjectFragment.dataList != null
                && allProjectFragment.dataList.size() > 0 && projectId != null) {
            // The projects are compared by id, so a project whose id equals projectId is shown as
            // selected.
            for (Project2 project2 : allProjectFragment.dataList) {
                if (project2.getId().equals(projectId)) {
                    project2.setSelect(true);
                }
            }
        }
        // When a project was preselected, the all-projects icon shows as unselected; otherwise it
        // shows as selected.
        if (projectId != null && !projectId.equals("")) {
            allProjectFragment.iv_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
        } else {
            allProjectFragment.iv_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        allProjectFragment.adapter.notifyDataSetChanged();
        isSynch = false;
        data = null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化动画
     * <p/>
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.slide_1);
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_selected_bg).getWidth();
        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The indicator is centered in half of the screen: at 1080 px wide with a 200 px bitmap,
        // offset = (540 - 200) / 2 = 170.
        offset = (dm.widthPixels / 2 - bmpW) / 2;// 计算偏移量

        // currIndex is still 0 when this runs from onCreate, so the animation only runs if the
        // second tab is already current.
        if (SelectProject2Activity.this.currIndex == 1) {
            // One tab step is offset*2 + bmpW, which is 170*2 + 200 = 540 in the example above,
            // exactly half the screen.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            TranslateAnimation animation = new TranslateAnimation(
                    SelectProject2Activity.this.currIndex * one, one * 1, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    /**
     * 初始化标题
     * <p/>
     */
    private void InitTextView() {
        common = (TextView) findViewById(R.id.tab_1);
        all = (TextView) findViewById(R.id.tab_2);

        // selectedColor and unSelectedColor must already be loaded, which initView does before
        // calling this.
        common.setTextColor(selectedColor);
        all.setTextColor(unSelectedColor);
        common.setText("常用");
        all.setText("全部");
        // Each tab listener gets the page index it should switch to.
        common.setOnClickListener(new TabClickListener(this, 0));
        all.setOnClickListener(new TabClickListener(this, 1));
    }

    /**
     * 初始化ViewPager页卡
     * <p/>
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<SupportBaseFragment>();
        commonProjectFragment = new com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList.ProjectListFragment();
        fragments.add(commonProjectFragment);
        allProjectFragment = new com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject.ProjectListFragment();
        fragments.add(allProjectFragment);
        // The limit equals the page count (2), so neither fragment is torn down and the activity
        // can always reach both fragments' fields.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ProjectPagerAdapter(this,
                getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

    }

    /**
     * 初始化头标
     * <p/>
     */
    private void initView() {
        selectedColor = getResources().getColor(R.color.blue);
        unSelectedColor = getResources().getColor(R.color.content2);
        // The colors above are loaded first because InitTextView uses them.
        InitImageView();// 初始化滑动像
        InitTextView(); // 初始化头标
        InitViewPager();// 初始化页卡内容区

    }

    @Override
    protected void onDestroy() {
        // The loading dialog is cancelled before the window goes away, so it is not left showing
        // on a finished activity.
        if (fdialog != null && fdialog.isShowing()) {
            fdialog.cancel();
        }
        super.onDestroy();
    }

}
