/*
 * Builds a workflow screen with three swipeable tabs (to-do, done, shared), each backed by a
 * fragment in a ViewPager. onCreate reads the user id and enterprise code from preferences, calls
 * updateCount with 0, builds the tab indicator, labels and pager, and registers a local broadcast
 * receiver that onDestroy removes. currIndex, written by PageChangeListener, is the shared key:
 * the search popup, searchData and the back key all pick the fragment by it (0 waitDo, 1 havaDo, 2
 * shareTask). Search filters live as String[4] on each fragment, and the user picker returns
 * through onActivityResult with request 99.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workFlow.myWorkFlow.MyWorkFlowFragment;
import com.branerex.buildcloud.activity.appModule.workFlow.shareWorkFlow.ShareWorkFlowFragment;
import com.branerex.buildcloud.activity.appModule.workFlow.workFlowList.WorkFlowListFragment;
import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程管理
 */
@SuppressLint("SetJavaScriptEnabled")
public class WorkFlowActivity extends BaseWorkOrderActivity implements View.OnClickListener {
    public String userId;
    public String enterpriseCode;
    /**
     * Created in onCreate, then released and nulled in onDestroy.
     */
    private ReceiverRegistry receiverRegistry;// 广播
    /**
     * The screen width is divided into this many equal tab cells for the indicator.
     */
    private static final int pageSize = 3;// 页面个数
    // UI
    @ViewInject(R.id.topBack)
    public ImageView topBack;// 返回
    @ViewInject(R.id.iv_moreLinearLayout)
    public LinearLayout iv_moreLinearLayout;// 更多linearlayout
    @ViewInject(R.id.iv_more)
    public ImageView iv_more;// 更多
    // Tab
    ImageView imageView;
    /**
     * Pixel width of tab_selected_bg, set in InitImageView and read by PageChangeListener.
     */
    int bmpW;
    /**
     * Left margin that centres the indicator in a tab cell: (cell width - bmpW) / 2.
     */
    int offset = 0;
    public TextView tab1;
    public TextView tab2;
    public TextView tab3;
    int selectedColor;// 选中TAB字体颜色
    int unSelectedColor;// 未选中TAB字体颜色
    public ViewPager viewPager;
    public MyWorkFlowFragment waitDoFragment;
    public WorkFlowListFragment havaDoFragment;
    public ShareWorkFlowFragment shareTaskFragment;
    public List<SupportBaseFragment> fragments;
    /**
     * The page, 0 to 2, currently shown; it is written only by PageChangeListener.
     */
    public int currIndex = 0;// 标记当前TAB下标
    public LoadingDialog dialog;
    public ListView workStateListView;
    public List<String[]> yesOrNo;
    public YesNoAdapter yesOrNoAdapter;
    // 更多
    public PopupWindow popwindow;//弹窗
    // Search
    public SearchPopWindow searchPopWindow;//搜索框
    /**
     * The text view the user picker writes into; WorkFlowHelper.startUserSelect sets it before
     * launching the picker.
     */
    public TextView textViewTemp;
    /**
     * Id of the last user picked, taken from the "string1" extra.
     */
    public String createUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_workflow);
        TextView top_bar_text = (TextView) findViewById(R.id.topText);
        top_bar_text.setText(R.string.top_workFlow_app);
        // Injection must run before topBack and the other @ViewInject fields are used below, or
        // they would still be null.
        ViewUtils.inject(this);

        topBack.setVisibility(View.VISIBLE);
        iv_moreLinearLayout.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(R.drawable.ic_search1);
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        WorkFlowCountDao dao = new WorkFlowCountDao(this);
        // Calls updateCount with 0 for this user and enterprise, as BroadcastHandler does on
        // dataType 6.
        dao.updateCount(userId, 0, enterpriseCode);
        initView();

        //注册接收后台消息广播
        receiverRegistry = new ReceiverRegistry();
        receiverRegistry.register(this);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // The colours are read first because InitTextView applies them to the labels.
        this.selectedColor = this.getResources().getColor(R.color.blue);
        this.unSelectedColor = this.getResources().getColor(R.color.content2);
        // InitImageView must run before InitViewPager, because PageChangeListener's constructor
        // reads offset and bmpW.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    /**
     * 初始化标签的图片
     * 动画效果
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.slide_1);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: on a 1080 px screen with bmpW 120, the cell is 360 and offset is (360 - 120) /
        // 2 = 120, so the indicator sits centred at x 120 in tab 0. Integer division truncates.
        offset = (screenW / pageSize - bmpW) / 2;// 计算偏移量
        int widht = offset * 2 + bmpW;
        // currIndex is 0 here, so this is a 0-to-0 move whose fillAfter places the indicator at
        // tab 0.
        Animation animation = new TranslateAnimation(currIndex * widht, widht * 0, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        imageView.startAnimation(animation);
    }

    /**
     * 初始化标签的文字
     */
    private void InitTextView() {
        tab1 = (TextView) findViewById(R.id.tab_1);
        tab2 = (TextView) findViewById(R.id.tab_2);
        tab3 = (TextView) findViewById(R.id.tab_3);
        tab1.setTextColor(selectedColor);
        tab2.setTextColor(unSelectedColor);
        tab3.setTextColor(unSelectedColor);
        tab1.setText("我的待办");
        tab2.setText("我的已办");
        tab3.setText("共享任务");
        // Indices 0 to 2 match the fragment order in InitViewPager.
        tab1.setOnClickListener(new TabClickListener(this, 0));
        tab2.setOnClickListener(new TabClickListener(this, 1));
        tab3.setOnClickListener(new TabClickListener(this, 2));
    }

    /**
     * 定义page切换操作
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<SupportBaseFragment>();
        waitDoFragment = new MyWorkFlowFragment();
        havaDoFragment = new WorkFlowListFragment();
        shareTaskFragment = new ShareWorkFlowFragment();
        fragments.add(waitDoFragment);
        fragments.add(havaDoFragment);
        fragments.add(shareTaskFragment);
        // 保留当前页两侧各2个页面不被销毁
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new WorkFlowPagerAdapter(this, getSupportFragmentManager(), fragments));
        // 设置样式，当前下标
        viewPager.setCurrentItem(0);
        // 设置监听
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 99 is the request code WorkFlowHelper.startUserSelect uses; "string1" carries the
            // user id and "string2" the name. A result with null data changes nothing.
            case 99:
                if (data != null) {
                    String selectedUserId = data.getStringExtra("string1");
                    String selectedUserName = data.getStringExtra("string2");
                    createUserId = selectedUserId;
                    if (textViewTemp != null) {
                        textViewTemp.setText(selectedUserName);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.topBack, R.id.iv_moreLinearLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.iv_moreLinearLayout:
                switch (currIndex) {
                    case 0:
                        // A fresh popup is built on each tap, pre-filled from the current tab's
                        // saved filter, and stored in searchPopWindow, which
                        // WorkFlowHelper.showDatePicker reads.
                        searchPopWindow = new SearchPopWindow(this, R.layout.popupwindow_workflow_search, waitDoFragment.data);
                        searchPopWindow.toggleDropDown(iv_moreLinearLayout);
                        break;
                    case 1:
                        searchPopWindow = new SearchPopWindow(this, R.layout.popupwindow_workflow_search, havaDoFragment.data);
                        searchPopWindow.toggleDropDown(iv_moreLinearLayout);
                        break;
                    case 2:
                        searchPopWindow = new SearchPopWindow(this, R.layout.popupwindow_workflow_search, shareTaskFragment.data);
                        searchPopWindow.toggleDropDown(iv_moreLinearLayout);
                        break;
                }
                break;
        }
    }


    /**
     * Reloads only the fragment of the visible tab.
     */
    public void searchData() {
        switch (currIndex) {
            case 0:
                waitDoFragment.searchData();
                break;
            case 1:
                havaDoFragment.searchData();
                break;
            case 2:
                shareTaskFragment.searchData();
                break;
        }
    }

    /**
     * 返回键优先让当前页面的网页后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view check runs for every key but only acts when the key is back.
        switch (currIndex) {
            case 0:
                if (waitDoFragment.webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                    waitDoFragment.webview.goBack();
                    return true;
                }
                break;
            case 1:
                if (havaDoFragment.webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                    havaDoFragment.webview.goBack();
                    return true;
                }
                break;
            case 2:
                if (shareTaskFragment.webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                    shareTaskFragment.webview.goBack();
                    return true;
                }
                break;
        }
        // Other keys get the default handling; back with no web history closes the screen and
        // returns false.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Hands off to BroadcastHandler, which acts only on dataType 6.
        BroadcastHandler.handleBroadcast(this, intent);
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {

    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy and then nulled, so a second call does
        // nothing.
        if (receiverRegistry != null) {
            receiverRegistry.unregister();
            receiverRegistry = null;
        }
        // A showing dialog is dismissed before the activity goes, so its window does not outlive
        // the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Handler getHandler() {
        // These BaseWorkOrderActivity overrides return null or the yesOrNo field; no handler,
        // project list or work types are supplied.
        return null;
    }

    @Override
    public List<String[]> getYesOrNo() {
        return yesOrNo;
    }

    @Override
    public List<Project> getProjectList() {
        return null;
    }

    @Override
    public List<SysAttrWorkType> getWorkType() {
        return null;
    }
}
