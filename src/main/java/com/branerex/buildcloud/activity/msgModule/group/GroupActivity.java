/*
 * Shows the logged-in user's group chats, loaded from GroupDao, in a list with a header row and a
 * footer that shows the group count. onCreate injects the views with xUtils, shows or hides the
 * create and group-topic buttons according to StatusConstants feature checks, and reads userId and
 * enterpriseCode from preferences. It also builds the avatar display options and registers a
 * GroupReceiverRegistry, which onDestroy unregisters. Each onResume reloads grouplist and sets a
 * new GroupListAdapter, which reads grouplist, options and imageLoader straight from this
 * activity. Broadcasts are passed to GroupBroadcastHandler, and the four top buttons are routed
 * through onClick.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.CreatGroupTopicActivity;
import com.branerex.buildcloud.activity.msgModule.group.createGroup.CreatGroupActivity;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic.SynchroGroupTopicActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Suppresses the lint warning raised by inflating the header and footer with a null parent in
 * onCreate.
 */
@SuppressLint("InflateParams")
public class GroupActivity extends BaseActivity2 {

    /**
     * 返回
     */
    @ViewInject(R.id.topBack)
    public ImageView topBack;

    /**
     * 标题
     */
    @ViewInject(R.id.topText)
    public TextView topText;

    /**
     * 创建
     */
    @ViewInject(R.id.topCreat)
    public LinearLayout topCreat;

    /**
     * 更多
     */
    @ViewInject(R.id.iv_more)
    public ImageView iv_more;

    /**
     * 更多
     */
    @ViewInject(R.id.iv_moreLinearLayout)
    public LinearLayout iv_moreLinearLayout;

    /**
     * 同步
     */
    @ViewInject(R.id.loadButton)
    public Button loadButton;

    /**
     * 列表视图:群组列表
     */
    @ViewInject(R.id.groupListView)
    public ListView groupListView;

    /**
     * 群组的总数
     */
    TextView tv_total;

    /**
     * 群组列表
     */
    protected List<GroupChatInfo> grouplist;

    /**
     * 群组适配器
     */
    public GroupListAdapter groupAdapter;

    /**
     * 空消息列表布局
     */
    @ViewInject(R.id.nullLinearLayout)
    public LinearLayout nullLinearLayout;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 企业ID
     */
    public String enterpriseCode;

    /**
     * 头像显示选项
     */
    DisplayImageOptions options;

    /**
     * Created and registered in onCreate; onDestroy unregisters it and sets it to null, and the
     * null check there keeps a second teardown from calling unregister again.
     */
    private GroupReceiverRegistry castUtil;

    /**
     * xUtils binds these four view ids to this method during ViewUtils.inject; the back button
     * closes the screen, and the others open the topic, create-group and sync screens.
     */
    @OnClick({R.id.topBack,R.id.iv_more,R.id.topCreat,R.id.loadButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            // 更多
            case R.id.iv_more:// 群话题
                ActivityNavigator.startActivity(this, CreatGroupTopicActivity.class);
                break;
            // 创建
            case R.id.topCreat:
                ActivityNavigator.startActivity(this, CreatGroupActivity.class);
                break;
            // 同步
            case R.id.loadButton:
                Intent intent = new Intent(this, SynchroGroupTopicActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        // Must run before any @ViewInject field is used; every view access below depends on the
        // injection done here.
        ViewUtils.inject(this);

        topText.setText(getString(R.string.text_chat_group));
        topBack.setVisibility(View.VISIBLE);
        // 更多(群话题)
        iv_moreLinearLayout.setVisibility(View.VISIBLE);
        loadButton.setVisibility(View.VISIBLE);

        //判断是否显示创建群聊
        if(StatusConstants.isFeatureEnabled(9,this)) {
            topCreat.setVisibility(View.VISIBLE);
        }else{
            topCreat.setVisibility(View.GONE);
        }

        //判断是否显示创建群话题
        if(StatusConstants.isFeatureEnabled(10,this)) {
            iv_more.setVisibility(View.VISIBLE);
        }else{
            iv_more.setVisibility(View.GONE);
        }

        // Read once here; every onResume filters the group list by these two values.
        userId = AppPreferences.getString(this,
                "userServerId");
        enterpriseCode = AppPreferences.getString(this,
                "enterpriseCode");

        // 列表头部
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.item_chat_group_header, null);
        //群组总数
        View footerView = LayoutInflater.from(this).inflate(
                R.layout.item_chat_group_footer, null);
        // tv_total lives in the footer layout rather than the content view, so it is looked up by
        // hand instead of injected.
        tv_total = (TextView) footerView.findViewById(R.id.tv_total);
        // Header and footer are added once, before onResume sets any adapter, which older Android
        // releases require for addHeaderView.
        groupListView.addHeaderView(headerView);
        groupListView.addFooterView(footerView);

        // Shared with the adapter through the options field: the default avatar shows while
        // loading, for an empty uri and on failure, and images are cached on disk and in memory
        // with rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();

        castUtil = new GroupReceiverRegistry();
        castUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        if (castUtil != null) {
            castUtil.unregister();
            castUtil = null;
        }
        super.onDestroy();

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // All broadcast handling is done by GroupBroadcastHandler, which receives this activity.
        GroupBroadcastHandler.handleBroadcast(this, intent);
    }

    @Override
    public void onReceiveHttp(AlertParams params) {
    }

    @Override
    public void onResume() {
        // 取出数据
        grouplist = new GroupDao(this).getGroupChatInfos(userId, enterpriseCode);
        // The empty-list layout shows when the query returns null or no groups.
        if (grouplist != null && grouplist.size() > 0) {
            nullLinearLayout.setVisibility(View.GONE);
        } else {
            nullLinearLayout.setVisibility(View.VISIBLE);
        }
        // E.g. 3 groups set the footer to "3个群聊".
        tv_total.setText(String.valueOf(grouplist.size()) + "个群聊");
        // 设置适配器
        groupAdapter = new GroupListAdapter(this);
        groupListView.setAdapter(groupAdapter);
        super.onResume();
    }

}
