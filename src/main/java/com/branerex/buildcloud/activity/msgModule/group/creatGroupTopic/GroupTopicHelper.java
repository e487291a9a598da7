/*
 * Static helpers that work directly on a CreatGroupTopicActivity's public fields. initAdapters
 * creates the five attachment lists and binds one adapter per grid. The show*Tab methods switch
 * which attachment view is visible and which tab label is highlighted. submitTopic validates the
 * form, builds the member id list and the ordered payload, and starts the create request behind a
 * loading dialog. Every method assumes the activity has already injected its views, and
 * submitTopic also assumes initAdapters has run.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectFile.FileExplorerTabActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupTopicHelper {

    /**
     * The image, video, voice and file grids each get a touch listener bound to the activity; the
     * link list set up in initHttpList gets none.
     */
    public static void initImgGrid(CreatGroupTopicActivity activity) {
        activity.imgAdapter = new PhotoGridAdapter(activity);
        activity.imgGridview.setAdapter(activity.imgAdapter);
        activity.imgGridview.setOnTouchListener(new ImageAdapterTouchListener(activity));
    }

    public static void initVideoGrid(CreatGroupTopicActivity activity) {
        activity.videoAdapter = new VideoGridAdapter(activity);
        activity.videoGridview.setAdapter(activity.videoAdapter);
        activity.videoGridview.setOnTouchListener(new VideoAdapterTouchListener(activity));
    }

    public static void initVoiceGrid(CreatGroupTopicActivity activity) {

        activity.voiceAdapter = new VoiceGridAdapter(activity);
        activity.voiceGridview.setAdapter(activity.voiceAdapter);
        activity.voiceGridview.setOnTouchListener(new VoiceAdapterTouchListener(activity));
    }
    
    public static void initFileGrid(CreatGroupTopicActivity activity) {
    	
    	activity.fileAdapter = new FileGridAdapter(activity);
    	activity.fileGridview.setAdapter(activity.fileAdapter);
    	activity.fileGridview.setOnTouchListener(new FileAdapterTouchListener(activity));
    }

    public static void initHttpList(CreatGroupTopicActivity activity) {
        activity.httpAdapter = new GroupTopicAdapter(activity);
        activity.httpListView.setAdapter(activity.httpAdapter);
    }

    /**
     * Each show*Tab method colours its own label red and the other four content1, and makes its
     * own view the only visible one of the five. Keep all five methods in step when adding a tab.
     */
    public static void showImgTab(CreatGroupTopicActivity activity) {
        activity.imgIdText.setTextColor(activity.getResources().getColor(R.color.red));
        activity.voiceIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.videoIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.fileIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.httpText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.imgGridview.setVisibility(View.VISIBLE);
        activity.voiceGridview.setVisibility(View.GONE);
        activity.videoGridview.setVisibility(View.GONE);
        activity.fileGridview.setVisibility(View.GONE);
        activity.httpListView.setVisibility(View.GONE);
    }

    public static void showVoiceTab(CreatGroupTopicActivity activity) {
        activity.imgIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.voiceIdText.setTextColor(activity.getResources().getColor(R.color.red));
        activity.videoIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.fileIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.httpText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.imgGridview.setVisibility(View.GONE);
        activity.voiceGridview.setVisibility(View.VISIBLE);
        activity.videoGridview.setVisibility(View.GONE);
        activity.fileGridview.setVisibility(View.GONE);
        activity.httpListView.setVisibility(View.GONE);
    }

    public static void showVideoTab(CreatGroupTopicActivity activity) {
        activity.imgIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.videoIdText.setTextColor(activity.getResources().getColor(R.color.red));
        activity.voiceIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.fileIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.httpText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.imgGridview.setVisibility(View.GONE);
        activity.voiceGridview.setVisibility(View.GONE);
        activity.videoGridview.setVisibility(View.VISIBLE);
        activity.fileGridview.setVisibility(View.GONE);
        activity.httpListView.setVisibility(View.GONE);
    }
    
    public static void showFileTab(CreatGroupTopicActivity activity) {
    	activity.imgIdText.setTextColor(activity.getResources().getColor(R.color.content1));
    	activity.voiceIdText.setTextColor(activity.getResources().getColor(R.color.content1));
    	activity.videoIdText.setTextColor(activity.getResources().getColor(R.color.content1));
    	activity.fileIdText.setTextColor(activity.getResources().getColor(R.color.red));
    	activity.httpText.setTextColor(activity.getResources().getColor(R.color.content1));
    	activity.imgGridview.setVisibility(View.GONE);
    	activity.voiceGridview.setVisibility(View.GONE);
    	activity.videoGridview.setVisibility(View.GONE);
    	activity.fileGridview.setVisibility(View.VISIBLE);
    	activity.httpListView.setVisibility(View.GONE);
    }


    public static void showHttpTab(CreatGroupTopicActivity activity) {
        activity.imgIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.voiceIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.videoIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.fileIdText.setTextColor(activity.getResources().getColor(R.color.content1));
        activity.httpText.setTextColor(activity.getResources().getColor(R.color.red));
        activity.imgGridview.setVisibility(View.GONE);
        activity.voiceGridview.setVisibility(View.GONE);
        activity.videoGridview.setVisibility(View.GONE);
        activity.fileGridview.setVisibility(View.GONE);
        activity.httpListView.setVisibility(View.VISIBLE);
    }

    public static void initAdapters(CreatGroupTopicActivity activity) {

        // The lists are created before the adapters. submitTopic later adds them to the payload
        // with addAll, which needs them non-null, so this must run first.
        activity.listHttps = new ArrayList<>();
        activity.listImgs = new ArrayList<>();
        activity.listVideos = new ArrayList<>();
        activity.listVoices = new ArrayList<>();
        activity.listFiles = new ArrayList<>();
        initImgGrid(activity);
        initVideoGrid(activity);
        initHttpList(activity);
        initVoiceGrid(activity);
        initFileGrid(activity);

    }


    public static void submitTopic(CreatGroupTopicActivity activity) {

        // A name of only whitespace counts as missing, because it is trimmed before the emptiness
        // test.
        if (activity.tv_groupname.getText() == null || activity.tv_groupname.getText().toString().trim().equals("")) {
            Toast.makeText(activity.getApplicationContext(), "专题讨论组名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Rejects only when the description and all five lists are empty; for example, a blank
        // description with one image passes.
        if ((activity.tv_topicText.getText() == null || activity.tv_topicText.getText().toString().trim().equals(""))
                && (activity.listImgs == null || activity.listImgs.size() == 0)
                && (activity.listVideos == null || activity.listVideos.size() == 0)
                && (activity.listHttps == null || activity.listHttps.size() == 0)
                && (activity.listVoices == null || activity.listVoices.size() == 0)
                && (activity.listFiles == null || activity.listFiles.size() == 0)) {

            Toast.makeText(activity.getApplicationContext(), "专题讨论(文本内容/图片/语音/视频/文件/网页链接)不能都为空", Toast.LENGTH_LONG).show();
            return;
        }

        // Example: members with ids a and b and current user c give [a, b, c]. If the current user
        // is a, the list stays [a, b] with no duplicate.
        activity.existsUserId = new ArrayList<>();
        for (User user : activity.members) {
            activity.existsUserId.add(user.getServerUserId());
        }
        if (!activity.existsUserId.contains(activity.userId)) {
            activity.existsUserId.add(activity.userId);
        }

        // Payload order is the trimmed description first, when present, then images, videos,
        // links, voices and files.
        activity.submitData = new ArrayList<>();
        if (activity.tv_topicText.getText() != null && !activity.tv_topicText.getText().toString().trim().equals("")) {
            // The text item carries only the description and the enterprise code; every other
            // field is null.
            activity.submitData.add(new GroupTopic(null, null, null, activity.tv_topicText.getText().toString().trim(), null, null,
                    null, null, null, null, null, activity.enterpriseCode, null, null, null, null));
        }

        activity.submitData.addAll(activity.listImgs);
        activity.submitData.addAll(activity.listVideos);
        activity.submitData.addAll(activity.listHttps);
        activity.submitData.addAll(activity.listVoices);
        activity.submitData.addAll(activity.listFiles);
        // Touching outside cannot dismiss this dialog; the activity's onDestroy dismisses it if it
        // is still showing.
        activity.dialog = LoadingDialog.create(activity);
        activity.dialog.setMessage(activity.getString(R.string.load_submit));
        activity.dialog.setCanceledOnTouchOutside(false);
        activity.dialog.show();
        HttpTask ht = new HttpTask();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("po.enterpriseCode", activity.enterpriseCode));
        params.add(new BasicNameValuePair("po.userId", activity.userId));
        params.add(new BasicNameValuePair("po.userName", AppPreferences.getDisplayName(activity)));
        params.add(new BasicNameValuePair("po.name", activity.tv_groupname.getText().toString().trim()));
        params.add(new BasicNameValuePair("po.type", "1"));
        // Each member id goes in as its own po.userIds pair, so three ids produce three pairs with
        // the same key.
        for (int i = 0; i < activity.existsUserId.size(); i++)
            params.add(new BasicNameValuePair("po.userIds", activity.existsUserId.get(i)));
        // The endpoint is the base URL stored in preferences followed by the group-create path
        // from resources.
        String bcHttpUrl = AppPreferences.getString(activity, "bcHttpUrl");
        bcHttpUrl += activity.getString(R.string.bcHttpUrl_group_create);
        // Besides the form parameters, HttpTask receives the id list and the payload built above.
        ht.execute(activity, bcHttpUrl, params, 0, activity.existsUserId, activity.submitData);//参数顺序不能乱

    }

    /**
     * Request code 13 lets the activity's result handling tell the file explorer's result apart
     * from others.
     */
    public static void openFileExplorer(CreatGroupTopicActivity activity) {
        Intent intent = new Intent(activity, FileExplorerTabActivity.class);
        activity.startActivityForResult(intent, 13);
    }
}
