/*
 * Shows one user's project progress entries in a load-more list, under a header row with that
 * user's avatar and name and, on the signed-in user's own page, message and statistic counts. Each
 * load reads pages of 20 rows from the local database at once and also sends an HTTP request
 * tagged 49, 50 or 51. HttpResultHandler stores each reply and then rebuilds dataList from the
 * database. Its public fields are read and written by HttpResultHandler and the runnables in this
 * package, so they form this screen's shared state. Broadcasts are handed to
 * ProgressMessageDispatcher.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressStatisticDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail.PpDetailActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressStatistic;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.SelectDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 项进度
 *
 */
public class ProjectProgressDetailActivity extends BaseActivity2 implements View.OnClickListener, XxListViewListener {

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.ppList)
    public XxListView ppList;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private ProgressReceiverRegistry castUtil;

    public DisplayImageOptions options;
    public List<ProjectProgressDetail> dataList;
    public ProgressDetailAdapter ppAdapter;
    public ImageView iv_head;
    public TextView tv_name, tv_upCount, tv_placeCount, tv_msgCount;
    public ImageView iv_icon, iv_unread;
    public LinearLayout ll_statData;

    public int position;
    public DisplayImageOptions imgRoundOptions;

    public List<NameValuePair> params;
    public boolean useSpeaker;

    //当前登录用户ID
    public String userId;
    //朋友圈动态所有者的用户ID
    public String paramUserId;
    public Integer playObjId;

    //查数的起始点,每次加载的条数 以及查询是否能再加载数据
    public long startsize = 0;
    /**
     * Page size for both database reads and server batches; a batch shorter than this ends further
     * loading.
     */
    public final long pagesize = 20;
    /**
     * Checked by onLoadMore and set back to false after each load and by viewData.
     */
    private boolean isloading;
    public String enterpriseCode;
    /**
     * Set false once a local page or a server batch comes back short; onLoadMore then only stops
     * the loading indicator.
     */
    public boolean haveMoreData = true;

    /**
     * Runs the deferred list positioning; onDestroy clears its queue and sets it to null.
     */
    public Handler mHandler = new Handler();
    public boolean mark = false;
    public LinearLayout ll_msgCount;
    public SelectDialog selectDialog;
    public File cameraFile;
    /**
     * First visible position saved by viewData and read later by ScrollRestoreRunnable.
     */
    public int selection;
    public ProjectProgressDiscuss discuss;

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        ProgressMessageDispatcher.dispatch(this, intent);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_projectprocess_detail);
        ((TextView) this.findViewById(R.id.topText)).setText(R.string.app_projectProgress_one);
        // ViewUtils.inject fills the @ViewInject fields and binds the @OnClick and @OnItemClick
        // methods, so ppList and topBack are null before this call.
        ViewUtils.inject(this);
        View v=getLayoutInflater().inflate(R.layout.activity_projectprocess_detail_head, null);
        // The header is added before setAdapter, which older Android list views require.
        ppList.addHeaderView(v);
        // The user whose entries are shown; firstViewData and initHeadViewData call equals on it,
        // so the "string1" extra must be present.
        paramUserId = getIntent().getStringExtra("string1");
        iv_head 		= (ImageView)v.findViewById(R.id.iv_head);
        tv_name 		= (TextView)v.findViewById(R.id.tv_name);
        iv_icon 		= (ImageView)v.findViewById(R.id.iv_icon);
        ll_statData		= (LinearLayout)v.findViewById(R.id.ll_statData);
        ll_msgCount		= (LinearLayout)v.findViewById(R.id.ll_msgCount);
        tv_msgCount		= (TextView)v.findViewById(R.id.tv_msgCount);
        tv_placeCount	= (TextView)v.findViewById(R.id.tv_placeCount);
        tv_upCount		= (TextView)v.findViewById(R.id.tv_upCount);
        iv_unread		= (ImageView)v.findViewById(R.id.iv_unread);
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

        // Statistics stay hidden until initHeadViewData finds the page belongs to the signed-in
        // user.
        ll_statData.setVisibility(View.GONE);
        topBack.setVisibility(View.VISIBLE);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5))  // 设置成圆角图片
                .build();
        // imgRoundOptions is used for the header avatar, with a 100 px corner radius against 5 px
        // in options.
        imgRoundOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(100))  // 设置成圆角图片
                .build();
        dataList = new ArrayList<ProjectProgressDetail>();
        ppList.setPullRefreshEnable(true);
        ppList.setPullLoadEnable(true);
        ppList.setXListViewListener(this);
        ppList.setScrollingCacheEnabled(false);
        ppList.setCacheColorHint(0);
        ppList.setPullLoadEnable(true);
        // This later call overrides the one above, so pull-to-refresh ends up off, which leaves
        // onRefresh empty; only loading more at the bottom is enabled.
        ppList.setPullRefreshEnable(false);
        ppAdapter = new ProgressDetailAdapter(this);
        ppList.setAdapter(ppAdapter);
        castUtil = new ProgressReceiverRegistry();
        castUtil.register(this);
        // firstViewData runs before onResume, so the first screen shows cached rows while request
        // 49 is in flight.
        firstViewData();
    }
    /**
     * 显示列表数据
     */
    public void firstViewData(){
        //个人的进度查看
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));			//当前登录用户编号
        params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));	//当前企业编号
        params.add(new BasicNameValuePair("otherUserId", paramUserId));			//点击动态所属人编号
        // Request 49 sends upOrDown 1 and no compareId; onLoadMore sends upOrDown 0 together with
        // the last entry's id.
        params.add(new BasicNameValuePair("upOrDown", "1"));				//查数
        new HttpTask().execute(ProjectProgressDetailActivity.this,
                AppPreferences.getString(this, "bcHttpUrl")
                        + getString(R.string.bcHttpUrl_projectProgress_getOneSome),
                params, 49);

        // Shows the first cached page at once; when the 49 response arrives, HttpResultHandler
        // stores it and viewData replaces this list.
        dataList = new ProjectProgressDao(this).listByCreator(paramUserId, userId, 0, pagesize, enterpriseCode);
        if (dataList != null && dataList.size() > 0) {
            ppAdapter.notifyDataSetChanged();
        }
        UserDbManager userDb = new UserDbManager(this);
        // If the user is not in the local table, the avatar, name and avatar click keep their
        // layout defaults.
        User user = userDb.findUser(paramUserId, userId, 1, enterpriseCode);
        if (user != null) {
            if (user.getLocalIconPath()!=null && new File(user.getLocalIconPath().replace("file://", "")).exists()) {
                iv_head.setTag(user.getLocalIconPath());
                imageLoader.displayImage(user.getLocalIconPath(), iv_head, imgRoundOptions);
            }else if (user.getServerIconPath() != null) {
                imageLoader.displayImage(AppPreferences.getString(this, "erpRootUrl") + user.getServerIconPath(), iv_head, imgRoundOptions);
            }
            iv_head.setOnClickListener(new FriendOpenListener(this, user));
            // The Chinese name is preferred, with the plain name used when it is null.
            tv_name.setText(user.getNameZh() == null ? user.getName() : user.getNameZh());
        }
        // Cached statistics appear only on the user's own page, until request 51 from onResume
        // refreshes them.
        if(paramUserId.equals(userId)){
            ProjectProgressStatisticDao dao = new ProjectProgressStatisticDao(this);
            ProjectProgressStatistic stat = dao.getStatistic(userId, enterpriseCode);
            if(stat != null && stat.getPlaceCount() != null && stat.getUpCount() != null){
                tv_placeCount.setText(stat.getPlaceCount()+"");
                tv_upCount.setText(stat.getUpCount()+"");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.topBack})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the message counts and the statistics request are
        // refreshed each time.
        initHeadViewData();
    }

    /**
     * 初始化头部数据（动态数、统计）
     * */
    public void initHeadViewData() {
        if(paramUserId.equals(userId)){
            iv_icon.setVisibility(View.VISIBLE);
            ProjectProgressPushDataDao ppd = new ProjectProgressPushDataDao(getBaseContext());
            // The message count and the unread badge come from locally stored push data for the
            // signed-in user.
            tv_msgCount.setText(ppd.countForUser(userId)+ "");
            boolean b = (ppd.countUnread(userId) > 0);
            if(b){
                iv_unread.setVisibility(View.VISIBLE);
            }else{
                iv_unread.setVisibility(View.GONE);
            }
            //统计数据头
            ll_statData.setVisibility(View.VISIBLE);
            ll_msgCount.setOnClickListener(new MsgOpenListener(this));

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));			//朋友圈动态所有者的用户编号
            // Request 51 sends only the user id; its reply fills the two statistic labels.
            new HttpTask().execute(this,
                    AppPreferences.getString(this, "bcHttpUrl")
                            + getString(R.string.bcHttpUrl_projectProgress_statistic),
                    params, 51);
        }else{
            ll_statData.setVisibility(View.GONE);
            iv_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isloading && haveMoreData) {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));				//当前登录用户编号
            params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));	//当前企业编号
            params.add(new BasicNameValuePair("otherUserId", paramUserId));			//点击动态所属人编号
            // compareId is the id of the last loaded entry; it is left out when nothing is loaded
            // yet.
            if (dataList!=null&&dataList.size()>0) {
                params.add(new BasicNameValuePair("compareId", dataList.get(dataList.size()-1).projectProgress.getId()+""));	//已有数据中最后一条数据主键
            }
            params.add(new BasicNameValuePair("upOrDown", "0"));					//查数
            new HttpTask().execute(this,
                    AppPreferences.getString(this, "bcHttpUrl")
                            + getString(R.string.bcHttpUrl_projectProgress_getOneSome),
                    params, 50);

            List<ProjectProgressDetail> list = new ArrayList<ProjectProgressDetail>();
            int currentPosition = ppList.getFirstVisiblePosition();
            // Local paging starts at the current row count: with 40 rows loaded it reads rows 40
            // to 59.
            startsize = dataList.size();
            int size = 0;
            try{
                // If the read throws, the indicator stops and haveMoreData is left as it was.
                list = new ProjectProgressDao(getBaseContext()).listByCreator(paramUserId, userId, startsize, pagesize, enterpriseCode);
                size = list.size();
                dataList.addAll(list);
            }catch(Exception e){
                ppList.stopLoadMore();
                return;
            }

            if (size!=0) {
                ppAdapter.notifyDataSetChanged();
                // Restores the first visible position captured before the rows were appended.
                mHandler.postDelayed(new ListPositionResetRunnable(this, currentPosition), 1);
                // A short page, for example 7 rows, ends loading; HttpResultHandler can set
                // haveMoreData back to true when a full server batch arrives.
                if (size != pagesize) {
                    haveMoreData = false;
                }
            }else {
                haveMoreData = false;
            }
            isloading = false;
        }
        // stopLoadMore runs whenever no exception stopped it earlier, including when loading is
        // skipped.
        ppList.stopLoadMore();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnItemClick({R.id.ppList})
    public void itemClick(final AdapterView<?> parent, final View view, final int position, long i){
        // Positions 0 and 1 are not data rows, so position 2 opens dataList index 0; the progress
        // id goes in the "int1" extra.
        if (position>=2) {
            startActivity(new Intent(this, PpDetailActivity.class)
                    .putExtra("int1", dataList.get(position-2).projectProgress.getId()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and clearing pending callbacks keeps broadcasts and delayed
        // runnables from acting on this activity after it is destroyed.
        if (castUtil != null) {
            castUtil.unregister();
            castUtil = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {
        // Every HTTP result is routed by the request code that was passed to HttpTask.
        HttpResultHandler.handleHttpResult(this, alertParams);
    }

    /**
     * 更新列表
     */
    public void viewData(){
        // Child 0 is the first visible row; its top, for example -30 when partly scrolled off, is
        // reapplied after the reload so the view does not jump.
        View view =ppList.getChildAt(0); 
    	int topOffest = (view == null) ? 0 : view.getTop();//topOffest列表滚动后的top偏移量
        selection = ppList.getFirstVisiblePosition();
        // Reloads from row 0 enough whole pages to cover the first visible position: at position
        // 25 that is (25/20+1)*20 = 40 rows.
        dataList = new ProjectProgressDao(this).listByCreator(paramUserId, userId, 0, (selection/pagesize+1)*pagesize, enterpriseCode);
        ppAdapter.notifyDataSetChanged();
        //定位到刷新前看到的列表项
        mHandler.postDelayed(new ScrollRestoreRunnable(this, topOffest), 100);
        startsize = 0;
        isloading=false;
    }
}
