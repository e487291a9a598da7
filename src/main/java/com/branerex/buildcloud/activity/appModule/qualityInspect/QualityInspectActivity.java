/*
 * Hosts the quality-inspection screen: three tabs over a ViewPager of three fragments, with a
 * sliding underline marking the current page. onCreate injects the top-bar views, builds the tabs
 * and pager through initView, and registers a local broadcast receiver that reloads every list.
 * currIndex, updated by TabPageChangeListener, records the visible page and picks whose data the
 * search popup filters. QualityInspectHelper and the listeners read and write public fields such
 * as popwindow, yesOrNo and textViewTemp directly, so those fields are shared state.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.list.QualityListFragment;
import com.branerex.buildcloud.activity.appModule.qualityInspect.list2.QualityInspectFragment;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.QuicklyCreateQualityActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility.QualityFragment;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.CreateQualityActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class QualityInspectActivity extends BaseWorkOrderActivity{

    public PopupWindow popwindow;//更多弹出对话框
    /**
     * Created and registered in onCreate; unregistered and cleared in onDestroy.
     */
    public QualityBroadcastRegistrar castUtil;

    @ViewInject(R.id.topBack)
    public ImageView topBack;// 返回
    @ViewInject(R.id.topCreat)
    public LinearLayout topCreat; // 创建
    @ViewInject(R.id.topClander)
    public ImageView topClander; // 日历

    @ViewInject(R.id.iv_app_moreLinearLayout)
    public LinearLayout iv_app_moreLinearLayout; // 更多

    @ViewInject(R.id.iv_createOrder)
    public ImageView iv_createOrder; // 立即创建

    @ViewInject(R.id.iv_more)
    public ImageView iv_more; // 显示筛选条件

    // 顶部创建 参与 负责 三个tab标签
    public TextView create, partake, responsibility;
    // 创建 参与 负责的未读内容
    public TextView  tv_unRead1, tv_unRead2, tv_unRead3;

    //整个上下滑动的布局
    public ViewPager viewPager;
    public List<SupportBaseFragment> fragments; // 存放创建 参与 负责三个页面的容器
    public QualityListFragment createdFragment; // 我创建的
    public QualityInspectFragment partakeFragment;   // 我参与的
    public QualityFragment responsibilityFragment;   // 我负责的

    public QualityInspectSearchPopup searchPopWindow; // 筛选条件窗口

    private final static int pageSize = 3; // 页面数

    /**
     * QualityInspectHelper.initStateListView fills this with seven status arrays, and
     * YesOrNoItemClickListener shows element 1 of the one picked.
     */
    public List<String[]> yesOrNo; // 二级对话框的数据
    public YesNoAdapter yesOrNoAdapter; // 二级对话框的适配器

    public ListView workStateListView; // popwindown的二级对话框下来框

    ImageView imageView; // 当前颜色线条
    /**
     * The gap on each side of the underline bitmap within one tab's third of the screen, set in
     * InitImageView.
     */
    int offset = 0;
    int bmpW; // 条目宽度
    /**
     * Visible page, 0 to 2. It starts at 1 to match setCurrentItem(1) and the initial tab colours.
     */
    public int currIndex = 1; // 默认走到第二页

    int selectedColor; // 标签被选中的字体颜色
    int unSelectedColor; // 标签未被选中的字体颜色

    /**
     * Returned by getHandler; onDestroy removes its pending work and sets it to null.
     */
    public Handler mHandler = new Handler();

    /**
     * Set by QualityInspectHelper.selectUser before it starts the request with code 99, so the
     * result knows which view to fill.
     */
    public TextView textViewTemp;
    public com.nostra13.universalimageloader.core.DisplayImageOptions imgOptions;

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 99 is the user-picker request. The chosen text comes back in the string2 extra and
        // goes into textViewTemp.
        if ((requestCode == 99)) {
            if (data != null) {
                String string = data.getStringExtra("string2");

                if (textViewTemp != null) {
                    textViewTemp.setText(string);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here means a later broadcast can no longer call searchAllData on this
        // activity.
        if(null != castUtil){
            castUtil.unregister();
            castUtil = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending message and runnable on this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    private void initView() {

        // The colours are read first because InitTextView applies them.
        selectedColor = getResources().getColor(R.color.blue);
        unSelectedColor = getResources().getColor(R.color.content2);

        // InitImageView must run before InitViewPager, because TabPageChangeListener reads offset
        // and bmpW when it is constructed.
        InitImageView(); // 初始化滚动线条
        InitTextView(); // 初始化标签
        InitViewPager(); // 初始化ViewPager
    }

    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.slide_1);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // screenW：手机屏幕的宽度
        // Centres the underline in one third of the screen. With a 1080-pixel screen and a
        // 120-pixel bitmap, offset = (360 - 120) / 2 = 120, so dstBmpWidth = 360, one tab's width.
        offset = (dm.widthPixels / 3 - bmpW) / 2; // 计算偏移量
        int dstBmpWidth = bmpW + 2 * offset; // 横线条目宽度

        // Moves from currIndex * dstBmpWidth to one tab width. With currIndex 1 both are 360 in
        // that example, so the line simply rests under the middle tab.
        Animation animation = new TranslateAnimation(currIndex * dstBmpWidth, 1 * dstBmpWidth, 0, 0); // 根据当前索引位移
        animation.setFillAfter(true);// true:图片停在动画结束位置
        animation.setDuration(300);//设置动画持续时间
        imageView.startAnimation(animation); // 启动位移动画
    }

    private void InitTextView() {

        create = (TextView) findViewById(R.id.tab_1);
        partake = (TextView) findViewById(R.id.tab_2);
        responsibility = (TextView) findViewById(R.id.tab_3);

        tv_unRead1 = (TextView) findViewById(R.id.tv_unRead1);
        tv_unRead2 = (TextView) findViewById(R.id.tv_unRead2);
        tv_unRead3 = (TextView) findViewById(R.id.tv_unRead3);

        create.setTextColor(unSelectedColor);
        partake.setTextColor(selectedColor);
        responsibility.setTextColor(unSelectedColor);

        create.setText("创建的");
        partake.setText("参与的");
        responsibility.setText("主责的");


        // Each listener carries its page index, 0 to 2, and moves the pager there.
        create.setOnClickListener(new TabClickListener(this, 0));
        partake.setOnClickListener(new TabClickListener(this, 1));
        responsibility.setOnClickListener(new TabClickListener(this, 2));
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<SupportBaseFragment>();

        createdFragment = new QualityListFragment(); //我创建的
        fragments.add(createdFragment);
        partakeFragment = new QualityInspectFragment(); //我参与的
        fragments.add(partakeFragment);
        responsibilityFragment = new QualityFragment(); //我负责的
        fragments.add(responsibilityFragment);


        // A limit of 2 keeps the views of the two pages beside the current one, so all three stay
        // alive.
        viewPager.setOffscreenPageLimit(2); // ViewPager的缓存为2帧
        viewPager.setAdapter(new QualityPagerAdapter(this, getSupportFragmentManager(), fragments));
        // The page is set before the change listener is attached, so no onPageSelected fires here
        // and currIndex and the underline keep their initial values.
        viewPager.setCurrentItem(1); // 从第二个页面开始
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    // 顶部按钮及筛选、创建按钮的点击事件
    @OnClick({R.id.topBack, R.id.iv_more, R.id.topCreat, R.id.topClander, R.id.iv_createOrder})
    public void onClick(View v) {

        switch (v.getId()) {
            // 返回
            case R.id.topBack:
                finish();
                break;

            // 右上角搜索[可筛选]
            case R.id.iv_more:
                // The search popup is rebuilt on each tap from the data of the visible page's
                // fragment and toggled against the more button. A currIndex outside 0 to 2 does
                // nothing.
                switch (currIndex) {
                    case 0:
                        searchPopWindow = new QualityInspectSearchPopup(this, R.layout.popupwindow_quality_search, createdFragment.data);
                        searchPopWindow.toggle(iv_app_moreLinearLayout);
                        break;
                    case 1:
                        searchPopWindow = new QualityInspectSearchPopup(this, R.layout.popupwindow_quality_search, partakeFragment.data);
                        searchPopWindow.toggle(iv_app_moreLinearLayout);
                        break;
                    case 2:
                        searchPopWindow = new QualityInspectSearchPopup(this, R.layout.popupwindow_quality_search, responsibilityFragment.data);
                        searchPopWindow.toggle(iv_app_moreLinearLayout);
                        break;
                }
                break;

            // 右上角立即创建事件
            case R.id.topCreat:
                startActivity(new Intent(this, CreateQualityActivity.class));
                break;

            // 右上角日历
            case R.id.topClander:
                startActivity(new Intent(this, CalendarActivity.class));
                break;

            // 立即创建事件
            case R.id.iv_createOrder:
                startActivity(new Intent(this, QuicklyCreateQualityActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_order); // 加载带三个标签的外层布局
        ((TextView) this.findViewById(R.id.topText)).setText(R.string.app_qualityInspect_msg);

        // Injection must come before the setVisibility calls, because the @ViewInject fields are
        // null until it runs.
        ViewUtils.inject(this);								//使用xutils注入控件
        topBack.setVisibility(View.VISIBLE);		//返回按钮
        topCreat.setVisibility(View.VISIBLE);		//立即创建按钮
        topClander.setVisibility(View.VISIBLE);		//日历
        iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
        // initView looks up the tabs, the pager and the underline by id, so it needs the content
        // view set above.
        initView(); // 初始化内层布局

        // The default image is shown while loading, for an empty URI and on failure, with disk and
        // memory caching enabled.
        imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

        // Registration comes last, after initView has created the fragments that searchAllData
        // calls.
        castUtil = new QualityBroadcastRegistrar();
        castUtil.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads all three lists by calling each fragment's onResume directly;
     * QualityBroadcastDispatcher calls it for dataType 26.
     */
    public void searchAllData() {
        createdFragment.onResume();
        partakeFragment.onResume();
        responsibilityFragment.onResume();
    }

    /**
     * Reloads only the fragment chosen by currIndex; any other index does nothing.
     */
    public void searchData() {
        switch (currIndex) {
            case 0:
                createdFragment.onResume();
                break;
            case 1:
                partakeFragment.onResume();
                break;
            case 2:
                responsibilityFragment.onResume();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReceiveHttp(AlertParams aP){

    }

    @Override
    public void onReceiveCallBack(Object obj){

    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Every broadcast goes to QualityBroadcastDispatcher, which acts on its dataType extra.
        QualityBroadcastDispatcher.dispatch(this, intent);
    }

//    == 以下是父类的属性和方法===========================================================================================================
    @Override
    public List<SysAttrWorkType> getWorkType() {
        return null;
    }

    @Override
    public List<Project> getProjectList() {
        return null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public List<String[]> getYesOrNo() {
        // Null until the status dropdown is first opened, when QualityInspectHelper fills it.
        return yesOrNo;
    }
}
