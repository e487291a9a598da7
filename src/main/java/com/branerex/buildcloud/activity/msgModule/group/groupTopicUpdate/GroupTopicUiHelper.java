/*
 * Builds and drives the update-topic screen by writing straight into UpdateGroupTopicActivity's
 * fields. loadTopicData runs six GroupTopicDao queries that differ only in a type argument from 0
 * to 5. It keeps the first type-0 row as the text topic, assigns the five lists and then creates
 * every adapter and grid touch listener. The show*Tab methods color one tab label red and show its
 * view while hiding the other four. submitTopic creates or edits the text topic. openFileExplorer
 * starts the file picker, whose result GroupTopicResultHandler handles as request code 13.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.List;

/**
 * 修改专题的UI初始化和界面控制辅助类
 */
@SuppressLint("ClickableViewAccessibility")
public class GroupTopicUiHelper {

    // ==================== 列表初始化 ====================

    /** 初始化图片列表 */
    public static void setupImgGrid(UpdateGroupTopicActivity act) {
        // The touch listener reads act.imgAdapter at touch time, which is why the adapter is
        // assigned before the listener is attached; the other grids follow the same order.
        act.imgAdapter = new ImageTopicAdapter(act);
        act.imgGridview.setAdapter(act.imgAdapter);
        act.imgGridview.setOnTouchListener(new ImgGridTouchListener(act));
    }

    /** 初始化视频列表 */
    public static void setupVideoGrid(UpdateGroupTopicActivity act) {
        act.videoAdapter = new VideoGridAdapter(act);
        act.videoGridview.setAdapter(act.videoAdapter);
        act.videoGridview.setOnTouchListener(new VideoGridTouchListener(act));
    }

    /** 初始化语音列表 */
    public static void setupVoiceGrid(UpdateGroupTopicActivity act) {
        act.voiceAdapter = new VoiceGridAdapter(act);
        act.voiceGridview.setAdapter(act.voiceAdapter);
        act.voiceGridview.setOnTouchListener(new VoiceGridTouchListener(act));
    }

    /** 初始化文件列表 */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupFileGrid(UpdateGroupTopicActivity act) {
        act.fileAdapter = new GroupTopicFileAdapter(act);
        act.fileGridview.setAdapter(act.fileAdapter);
        act.fileGridview.setOnTouchListener(new FileGridTouchListener(act));
    }

    /** 初始化网页列表 */
    public static void setupHttpList(UpdateGroupTopicActivity act) {
        // Unlike the four grids, the web-link list gets no touch listener here.
        act.httpAdapter = new HttpTopicAdapter(act);
        act.httpListView.setAdapter(act.httpAdapter);
    }

    // ==================== Tab切换 ====================

    public static void showImgTab(UpdateGroupTopicActivity act) {
        // After each show*Tab call exactly one label is red and one view is visible, and the other
        // four get content1 and GONE.
        act.imgIdText.setTextColor(act.getResources().getColor(R.color.red));
        act.voiceIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.videoIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.fileIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.httpText.setTextColor(act.getResources().getColor(R.color.content1));

        act.imgGridview.setVisibility(View.VISIBLE);
        act.voiceGridview.setVisibility(View.GONE);
        act.videoGridview.setVisibility(View.GONE);
        act.fileGridview.setVisibility(View.GONE);
        act.httpListView.setVisibility(View.GONE);
    }

    public static void showVoiceTab(UpdateGroupTopicActivity act) {
        act.imgIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.voiceIdText.setTextColor(act.getResources().getColor(R.color.red));
        act.videoIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.fileIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.httpText.setTextColor(act.getResources().getColor(R.color.content1));

        act.imgGridview.setVisibility(View.GONE);
        act.voiceGridview.setVisibility(View.VISIBLE);
        act.videoGridview.setVisibility(View.GONE);
        act.fileGridview.setVisibility(View.GONE);
        act.httpListView.setVisibility(View.GONE);
    }

    /**
     * The label calls run in a different order than in the other tabs, but the end state follows
     * the same one-selected pattern with video chosen.
     */
    public static void showVideoTab(UpdateGroupTopicActivity act) {
        act.imgIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.videoIdText.setTextColor(act.getResources().getColor(R.color.red));
        act.voiceIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.fileIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.httpText.setTextColor(act.getResources().getColor(R.color.content1));

        act.imgGridview.setVisibility(View.GONE);
        act.voiceGridview.setVisibility(View.GONE);
        act.videoGridview.setVisibility(View.VISIBLE);
        act.fileGridview.setVisibility(View.GONE);
        act.httpListView.setVisibility(View.GONE);
    }

    public static void showFileTab(UpdateGroupTopicActivity act) {
        act.imgIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.voiceIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.videoIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.fileIdText.setTextColor(act.getResources().getColor(R.color.red));
        act.httpText.setTextColor(act.getResources().getColor(R.color.content1));

        act.imgGridview.setVisibility(View.GONE);
        act.voiceGridview.setVisibility(View.GONE);
        act.videoGridview.setVisibility(View.GONE);
        act.fileGridview.setVisibility(View.VISIBLE);
        act.httpListView.setVisibility(View.GONE);
    }

    /**
     * TopicInputConfirmListener also calls this after both a rename and a link submission.
     */
    public static void showHttpTab(UpdateGroupTopicActivity act) {
        act.imgIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.voiceIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.videoIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.fileIdText.setTextColor(act.getResources().getColor(R.color.content1));
        act.httpText.setTextColor(act.getResources().getColor(R.color.red));

        act.imgGridview.setVisibility(View.GONE);
        act.voiceGridview.setVisibility(View.GONE);
        act.videoGridview.setVisibility(View.GONE);
        act.fileGridview.setVisibility(View.GONE);
        act.httpListView.setVisibility(View.VISIBLE);
    }

    // ==================== 数据加载 ====================

    public static void loadTopicData(UpdateGroupTopicActivity act) {
        // All six queries use the same userId, server group id and enterpriseCode, and only the
        // type argument changes.
        GroupTopicDao dao = new GroupTopicDao(act);
        List<GroupTopic> topics = dao.queryByType(act.userId, act.group.getServerGroupId(), 0, act.enterpriseCode);
        // When several type-0 rows exist, only the first is kept and its text shown. When none
        // exist, an empty GroupTopic is assigned and the text view is left untouched.
        if (topics != null && topics.size() > 0) {
            act.groupTopicText = topics.get(0);
            act.tv_topicText.setText(act.groupTopicText.getText());
        } else {
            act.groupTopicText = new GroupTopic();
        }
        act.listHttps = dao.queryByType(act.userId, act.group.getServerGroupId(), 1, act.enterpriseCode);
        act.listImgs = dao.queryByType(act.userId, act.group.getServerGroupId(), 2, act.enterpriseCode);
        act.listVideos = dao.queryByType(act.userId, act.group.getServerGroupId(), 3, act.enterpriseCode);
        act.listVoices = dao.queryByType(act.userId, act.group.getServerGroupId(), 4, act.enterpriseCode);
        act.listFiles = dao.queryByType(act.userId, act.group.getServerGroupId(), 5, act.enterpriseCode);

        // 初始化各列表
        setupImgGrid(act);
        // Calling loadTopicData again replaces every list and builds new adapters and touch
        // listeners from them.
        setupVideoGrid(act);
        setupHttpList(act);
        setupVoiceGrid(act);
        setupFileGrid(act);
    }

    // ==================== 发布逻辑 ====================

    /**
     * 发布专题讨论：提交专题正文
     */
    public static void submitTopic(UpdateGroupTopicActivity act) {
        // Text made only of whitespace counts as empty, since "  " trims to "". A long toast is
        // shown in that case and no request is made.
        if (act.tv_topicText.getText() == null || act.tv_topicText.getText().toString().trim().equals("")) {
            Toast.makeText(act.getApplicationContext(),
                    "专题讨论文本内容不能为空", Toast.LENGTH_LONG).show();
        } else {
            // 显示加载对话框
            act.dialog = LoadingDialog.create(act);
            act.dialog.setMessage(act.getString(R.string.load_submit));
            act.dialog.setCanceledOnTouchOutside(false);
            act.dialog.show();

            // A null text topic, or one without an autoId, means no text topic is stored yet, so a
            // new one is created. Otherwise the existing object's text is changed in place and
            // sent as an edit.
            if (act.groupTopicText == null || act.groupTopicText.getAutoId() == null) {
                GroupTopic topic = new GroupTopic(null, null, act.group.getServerGroupId(),
                        act.tv_topicText.getText().toString(), null, null, null, ServerClock.getSyncedTime(),
                        act.userId, null, null, act.enterpriseCode, null, null, null, null);
                // Both create and edit receive the local group id as an int, while the topic
                // itself carries the server group id.
                UpdateGroupTopicHelper.createText(act, topic, act.group.getId().intValue());
            } else {
                act.groupTopicText.setText(act.tv_topicText.getText().toString());
                UpdateGroupTopicHelper.editText(act, act.groupTopicText, act.group.getId().intValue());
            }
        }
    }

    /** 打开文件浏览器 */
    public static void openFileExplorer(UpdateGroupTopicActivity act) {
        // The picker's result returns through GroupTopicResultHandler under request code 13, and
        // the chosen path is read from the "string1" extra.
        Intent intent = new Intent(act, FileExplorerTabActivity.class);
        act.startActivityForResult(intent, 13);
    }
}
