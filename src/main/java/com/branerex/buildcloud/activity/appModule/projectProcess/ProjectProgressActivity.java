/*
 * Shows a pull-to-refresh, paged list of project progress entries, with the user's avatar and an
 * unread-message banner in the list header and a discussion input below. Entries are read from the
 * local database through ProjectProgressDao in pages of 20, and each first load, refresh or
 * load-more also sends a server request with the filter fields and a compareId from the first or
 * last entry. Server replies arrive in onReceiveHttp and broadcasts in onReceiveBroadCast, both
 * handed to helper classes, while viewData, viewUpData and viewMoreData reload the list from the
 * database and restore the scroll position. Many fields are public because those helpers,
 * listeners and runnables read and write them.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushCreateDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectProject2OrPlace.project.SelectProject2Activity;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressPushData;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.SelectDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectProgressActivity extends BaseActivity2 implements View.OnClickListener, XxListViewListener {
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.rl_top)
    public RelativeLayout rl_top;
    @ViewInject(R.id.ppList)
    public XxListView ppList;
    @ViewInject(R.id.iv_create)
    public ImageView iv_create;
    public ImageView iv_head;
    public LinearLayout ll_newMsg;
    public ImageView iv_newMsgHead;
    public TextView tv_newMsgCount;
    public ProjectProgressPushData newData;
    //项目名称和搜索项目部分
    public LinearLayout ll_projectName;
    public TextView tv_projectName;

    @ViewInject(R.id.ll_toDiscuss)//讨论部分
    public LinearLayout ll_toDiscuss;
    @ViewInject(R.id.et_sendmessage)
    public PasteEditText et_sendmessage;
    @ViewInject(R.id.btn_send)
    public Button btn_send;
    /**
     * Replaced by each database reload; index 0 supplies the compareId for newer entries and the
     * last index the compareId for older ones.
     */
    public List<ProjectProgressDetail> dataList;
    public ProgressListAdapter ppAdapter;
    /**
     * Index into dataList of the entry the send button posts a discussion to.
     */
    public int position;
    /**
     * Passed along with a send only while the input shows a hint.
     */
    public ProjectProgressDiscuss discuss;

    public String userId;
    public String projectId;
    public String projectName;
    public String projectPlaceName;
    public String enterpriseCode;

    public SelectDialog selectDialog;
    public File cameraFile;

    public DisplayImageOptions imgRoundOptions;
    public DisplayImageOptions options;
    // 是否使用扬声器播放语音
    public boolean useSpeaker;

    public Integer playObjId;


    private ProgressReceiverManager castUtil;

    /**
     * Set before the first-load and refresh requests and cleared by viewData, viewUpData and a
     * finished load-more; while set, refresh and load-more send nothing.
     */
    private boolean isloading;  //是否正在加载
    /**
     * Database offset of the last load-more page; the view reload methods reset it to 0.
     */
    public long startsize = 0;   //每页第一条标记
    public final long pagesize = 20L;
    public List<NameValuePair> params;
    /**
     * Turned off when a load-more page comes back short or empty, and back on by every pull-down
     * refresh.
     */
    public boolean haveMoreData = true;
    /**
     * First visible list position, saved so reloads can scroll back to it.
     */
    public int selection;
    public boolean mark = false;

    @Override
    @OnClick({R.id.topBack, R.id.iv_search, R.id.iv_create, R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            // Both sends target the entry at position in dataList, so position must index an
            // existing entry.
            case R.id.btn_send:
                //有提示语时带上当前讨论发送
                if ((et_sendmessage.getHint()).length() > 0) {
                    ProjectProgressHelper.sendDiscuss(this, dataList.get(position).projectProgress, discuss, et_sendmessage.getText().toString());
                } else {//反之
                    ProjectProgressHelper.sendDiscuss(this, dataList.get(position).projectProgress, null, et_sendmessage.getText().toString());
                }
                break;
            // Request code 72 comes back through onActivityResult, which hands only RESULT_OK
            // results to ProjectProgressHelper.
            case R.id.iv_search:
                Intent toProjectList = new Intent(this, SelectProject2Activity.class);
                toProjectList.putExtra("string1", projectId);
                this.startActivityForResult(toProjectList, 72);
                break;
            case R.id.iv_create:
                ProjectProgressHelper.showPhotoSourceDialog(this);
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectprocess);

        ((TextView) findViewById(R.id.topText)).setText(R.string.app_projectProgress_msg);
        // Injection needs the content view set first; the @ViewInject fields stay null until this
        // line.
        ViewUtils.inject(this);

        View head = getLayoutInflater().inflate(R.layout.activity_projectprocess_head, null);

        // The header is added before setAdapter further down; older ListView versions reject
        // addHeaderView once an adapter is set.
        ppList.addHeaderView(head);
        iv_head = (ImageView) head.findViewById(R.id.iv_head);
        //未读消息部分
        ll_newMsg = (LinearLayout) head.findViewById(R.id.ll_newMsg);
        iv_newMsgHead = (ImageView) head.findViewById(R.id.iv_newMsgHead);
        tv_newMsgCount = (TextView) head.findViewById(R.id.tv_newMsgCount);
        //项目名称搜索
        ll_projectName = (LinearLayout) head.findViewById(R.id.ll_projectName);
        tv_projectName = (TextView) head.findViewById(R.id.tv_projectName);
        tv_projectName.setOnClickListener(new OpenProjectDetailListener(this));

        // firstViewData, called below, reads both values, so they are loaded before it.
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

        topBack.setVisibility(View.VISIBLE);

        // options rounds corners with radius 5 and is the set used for avatars and attachment
        // images here; imgRoundOptions has avatar placeholders and no displayer.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)//正在加载显示的图片
                .showImageForEmptyUri(R.drawable.empty_photo)//加载失败显示的图片
                .showImageOnFail(R.drawable.empty_photo)//url为空的显示图片
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();

        imgRoundOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)//正在加载显示的图片
                .showImageForEmptyUri(R.drawable.default_useravatar)//加载失败显示的图片
                .showImageOnFail(R.drawable.default_useravatar)//url为空显示的图片
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        ppList.setPullRefreshEnable(true);
        ppList.setPullLoadEnable(true);
        ppList.setXListViewListener(this);
        ppList.setScrollingCacheEnabled(false);
        // A cache colour hint of 0 is transparent.
        ppList.setCacheColorHint(0);

        // The list exists before the adapter is attached; later loads assign a new list to this
        // field and then call notifyDataSetChanged.
        dataList = new ArrayList<ProjectProgressDetail>();
        ppAdapter = new ProgressListAdapter(this);
        ppList.setAdapter(ppAdapter);

        // Registered here, then unregistered and cleared in onDestroy.
        castUtil = new ProgressReceiverManager();
        castUtil.register(this);

        firstViewData();

        rl_top.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));

        this.ppList.setOnTouchListener(new TouchHideKeyboardListener(this));

        ll_newMsg.setOnClickListener(new OpenMsgListener(this));
    }

    /**
     * 首次读取信息方法
     */
    public void firstViewData() {
        // The first page (offset 0, 20 rows) comes from the database at once, so the list can show
        // before the server answers.
        dataList = new ProjectProgressDao(this).listByProject(projectId, userId, 0L, pagesize, enterpriseCode, projectPlaceName);

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
        // 项目名称
        if (projectId != null && !projectId.equals("")) {
            params.add(new BasicNameValuePair("projectId", projectId + ""));
        }
        if (projectPlaceName != null && !projectPlaceName.equals("")) {
            params.add(new BasicNameValuePair("placeName", projectPlaceName));
        }

        // 读取 最大Id
        if (dataList != null && dataList.size() > 0) {
            // With an empty local list no compareId is sent; upOrDown 1 asks for entries above it.
            params.add(new BasicNameValuePair("compareId", "" + dataList.get(0).projectProgress.getId()));
        }
        // 读取比这个compareId大的数据
        params.add(new BasicNameValuePair("upOrDown", "1"));
        //发送服务器请求并判断
        isloading = true;
        // Request code 49 is shared with refresh; load-more uses 50.
        new ProjectDataLoadTask().execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_projectProgress_getSome), params, 49);
        //获取并显示数据
        if (dataList != null && dataList.size() > 0) {
            // Nothing is redrawn when the database page is empty.
            ppAdapter.notifyDataSetChanged();
        }
        //显示头像
        UserDbManager userDao = new UserDbManager(this);
        User user = userDao.findUser(userId, userId, 0, enterpriseCode);
        if (user != null) {
            if (user.getLocalIconPath()!=null && new File(user.getLocalIconPath().replace("file://", "")).exists()) {
                iv_head.setTag(user.getLocalIconPath());
                imageLoader.displayImage(user.getLocalIconPath(), iv_head, options);
            } else if (user.getServerIconPath() != null) {
                try {
                    imageLoader.displayImage(AppPreferences.getString(this, "erpRootUrl") + user.getServerIconPath(), iv_head, options);
                } catch (Exception e) {
                }
            }
            //用户头像点击响应
            iv_head.setOnClickListener(new OpenUserDetailListener(this, user));
        }

        new ProjectProgressPushCreateDao(this).deleteForUser(userId);
    }

    /**
     * 处理返回结果与来自ProjectProgressHelper中的 startActivityForResult 硬件与其他应用结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so the helper only sees RESULT_OK data.
        if (resultCode == RESULT_OK) {
            ProjectProgressHelper.handleActivityResult(this, requestCode, data);
        }
    }

    /**
     * Returns mHandler, which becomes null once onDestroy has run.
     */
    @Override
    public Handler getHandler() {

        return mHandler;
    }

    public Handler mHandler = new Handler();

    /**
     * 请求发送返回值
     */
    @Override
    public void onReceiveHttp(AlertParams ap) {
        ProjectProgressResultHandler.handleProjectProgressResult(this, ap);
    }

    /**
     * 广播接受
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        ProgressBroadcastHandler.handleBroadcast(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Pending runnables posted to mHandler are removed so none runs against a destroyed
        // activity.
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

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Set before the isloading check, so a pull-down during a running load still re-enables
        // load-more.
        haveMoreData = true;
        if (!isloading) {//判断现在是否正在加载数据
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
            // project name
            if (projectId != null) {
                params.add(new BasicNameValuePair("projectId", projectId + ""));
            }
            if (projectPlaceName != null && !projectPlaceName.equals("")) {
                params.add(new BasicNameValuePair("placeName", projectPlaceName));
            }
            // read max id
            if (dataList != null && dataList.size() > 0) {
                params.add(new BasicNameValuePair("compareId", "" + dataList.get(0).projectProgress.getId()));
            }

            // read bigger than compareId
            params.add(new BasicNameValuePair("upOrDown", "1"));

            isloading = true;
            // Same request shape and code 49 as firstViewData, but sent through
            // MoreProjectDataLoadTask.
            new MoreProjectDataLoadTask().execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_projectProgress_getSome), params, 49);

        }

        // The list refresh runnable is posted whether or not a request was sent.
        mHandler.postDelayed(new RefreshListRunnable(this), 1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //更改未读消息
        newData = new ProjectProgressPushDataDao(getBaseContext()).getLatestUnread(userId, enterpriseCode);
        if (newData != null) {
            ll_newMsg.setVisibility(View.VISIBLE);

            UserDbManager userDb = new UserDbManager(this);
            User user = userDb.findUser(newData.getUserId(), userId, 1, enterpriseCode);
            if (user != null) {
                if (user.getLocalIconPath()!=null&&new File(user.getLocalIconPath().replace("file://", "")).exists()) {
                    imageLoader.displayImage(user.getLocalIconPath(), iv_newMsgHead, options);
                } else if (user.getServerIconPath() != null) {
                    imageLoader.displayImage(AppPreferences.getString(this, "erpRootUrl") + user.getServerIconPath(), iv_newMsgHead, options);
                }
            }

            tv_newMsgCount.setText(new ProjectProgressPushDataDao(this).countUnread(userId) + "条消息");
        } else {
            ll_newMsg.setVisibility(View.GONE);
            tv_newMsgCount.setText("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void viewData() {
        // Saves the first child's pixel offset and the first visible position, then reloads whole
        // pages up to that position; e.g. selection 25 gives 25 / 20 + 1 = 2 pages, so 40 rows
        // from offset 0.
        View c = ppList.getChildAt(0);
        int top = (c == null) ? 0 : c.getTop();
        selection = ppList.getFirstVisiblePosition();
        dataList = new ProjectProgressDao(this).listByProject(projectId, userId, 0L, (selection / pagesize + 1L) * pagesize, enterpriseCode, projectPlaceName);
        ppAdapter.notifyDataSetChanged();
        // The scroll is restored 100 ms later through SelectFromTopRunnable with the saved offset.
        mHandler.postDelayed(new SelectFromTopRunnable(this, top), 100L);
        new ProjectProgressPushCreateDao(this).deleteForUser(userId);
        startsize = 0L;
        isloading = false;
    }

    /**
     * Reloads only the first 20 rows and restores the saved position and offset at once.
     */
    public void viewUpData() {
        View c = ppList.getChildAt(0);
        int top = (c == null) ? 0 : c.getTop();
        selection = ppList.getFirstVisiblePosition();
        dataList = new ProjectProgressDao(this).listByProject(projectId, userId, 0L, pagesize, enterpriseCode, projectPlaceName);
        ppAdapter.notifyDataSetChanged();
        ppList.setSelectionFromTop(selection, top);
        startsize = 0L;
        isloading = false;
    }

    /**
     * 上啦加载更多
     */
    @Override
    public void onLoadMore() {
        // Both guards must pass; otherwise only stopLoadMore runs.
        if (!isloading && haveMoreData) {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
            // 项目名称
            if (projectId != null) {
                params.add(new BasicNameValuePair("projectId", projectId + ""));
            }
            if (projectPlaceName != null && !projectPlaceName.equals("")) {
                params.add(new BasicNameValuePair("placeName", projectPlaceName));
            }

            // 读取 最小Id
            if (dataList != null && dataList.size() > 0) {
                // The last entry's id with upOrDown 0 asks the server for older entries, under
                // request code 50.
                params.add(new BasicNameValuePair("compareId", "" + dataList.get(dataList.size() - 1).projectProgress.getId()));
            }
            params.add(new BasicNameValuePair("upOrDown", "0"));
            // 发送到服务器下载数据
            new MoreProjectDataLoadTask().execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_projectProgress_getSome), params, 50);

            List<ProjectProgressDetail> dataList2 = new ArrayList<ProjectProgressDetail>();
            int top = ppList.getFirstVisiblePosition();
            // The next database page starts at the current list length; e.g. 40 loaded entries
            // read rows 40 to 59 and append them.
            startsize = dataList.size();
            int size;
            try {
                // 从数据库中获取下20条数据
                dataList2 = new ProjectProgressDao(getBaseContext()).listByProject(projectId, userId, startsize, pagesize, enterpriseCode, projectPlaceName);

                size = dataList2.size();
                dataList.addAll(dataList2);
            } catch (Exception e) {
                // A database error stops the footer and leaves haveMoreData and isloading as they
                // were.
                ppList.stopLoadMore();
                return;
            }

            // An empty page or a short one, e.g. 7 rows against 20, stops further load-more until
            // the next refresh.
            if (size == 0) {
                haveMoreData = false;
            } else {
                ppAdapter.notifyDataSetChanged();
                // top is the first visible position taken before the append, so the view stays in
                // place.
                mHandler.postDelayed(new ScrollToPositionRunnable(this,top), 1L);
                if (size != pagesize) {
                    haveMoreData = false;
                }
            }
            isloading = false;
        }
        ppList.stopLoadMore();
    }

    /**
     * 上啦查看最近的更多信息
     */
    public void viewMoreData() {
        // count rounds the list length up to the next full page and top is the first row past the
        // last full page; e.g. 45 entries give count 60 and top 41, and exactly 40 give count 60
        // and top 41.
        long count = (dataList.size() / pagesize + 1) * pagesize;
        long temp1 = dataList.size() / pagesize;
        long temp2 = temp1 * pagesize;
        int top = Integer.valueOf(temp2 + "") + 1;
        // The reload from offset 0 replaces dataList, and top is handed to DelayedSelectRunnable,
        // posted after 1 ms.
        dataList = new ProjectProgressDao(this).listByProject(projectId, userId, 0, count, enterpriseCode, projectPlaceName);
        ppAdapter.notifyDataSetChanged();

        mHandler.postDelayed(new DelayedSelectRunnable(this, top), 1L);
        startsize = 0L;
    }

}
