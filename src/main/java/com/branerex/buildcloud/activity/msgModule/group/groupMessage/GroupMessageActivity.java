/*
 * Shows a group chat built on ChatDetailActivity and, for groups of type 1, adds a topic panel.
 * The panel holds a pinned text topic plus a one-row strip of other topics. On resume it starts a
 * GroupHttpTask request carrying the group's topic version, then draws topics from the local
 * GroupTopicDao store. The reply arrives in processHttpTopicData, which either wipes the group's
 * local data when the server reports it deleted, or replaces the stored topics and draws again.
 * The group field is loaded in onCreate and read by every topic method, so those run only for type
 * 1 groups.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupMessage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMemberDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.common.immediateChatMsg.ChatDetailActivity;
import com.branerex.buildcloud.common.immediateChatMsg.ChatMessageAdapter;
import com.branerex.buildcloud.common.immediateChatMsg.TopicAdapter;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ByteUtil;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊模块
 *
 */
public class GroupMessageActivity extends ChatDetailActivity {
    /**
     * Set only when groupType is 1 and null otherwise; the topic methods below require it.
     */
    public Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topChatDetail.setVisibility(View.VISIBLE);
        iv_group.setVisibility(View.VISIBLE);
        init();
        type = 2;
        // Launch extras arrive nested in a Bundle under intentBundle: int1 is the group type,
        // defaulting to 0; string1 is the group id given to the chat adapter and GroupDao; string2
        // is the title; string3 is stored as serverOtherId.
        Bundle bundle = (Bundle) getIntent().getExtras().get("intentBundle");
        groupType = bundle.getInt("int1", 0);
        otherId = bundle.getString("string1");
        toChatName = bundle.getString("string2");
        serverOtherId = bundle.getString("string3");
        topText.setText(toChatName);
        adapter = new ChatMessageAdapter(this, otherId);
        list.setAdapter(adapter);
        // Scrolls to the last message when the list already has items.
        int len = list.getCount();
        if (len > 0) {
            list.setSelection(len - 1);
        }
        if (groupType == 1) {
            GroupDao groupDao = new GroupDao(this);
            // Integer.valueOf requires otherId to be a numeric string; anything else throws
            // NumberFormatException here.
            group = groupDao.getGroupById(Integer.valueOf(this.otherId));
        }

    }


    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();
        if (groupType == 1) {
            // The request is only started here. processTopicData then draws the locally stored
            // topics at once, and the server reply redraws them later. Any exception from either
            // call is discarded.
            try {
                updateGroup();
                processTopicData();

            } catch (Exception e) {

            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called on the main thread by GroupHttpTask.onPostExecute. A failed request toasts a network
     * message, and a reply whose result is false toasts its message field. Otherwise deleted
     * chooses between removing local group data and refreshing topics. JSON errors, including a
     * missing key read with getBoolean or get, are printed and otherwise ignored.
     */
    public void processHttpTopicData(HttpResult result) {

        try {
            if (!result.success) {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.text_nullNetWork),
                        Toast.LENGTH_SHORT).show();
            } else {
                JSONObject json = new JSONObject(result.text);
                if (!json.getBoolean("result")) {
                    // load error
                    Toast.makeText(this.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                } else {// 删除群组,退出群组 成员信息、消息、聊天记录
                    // Deletion removes the group row, the current user's membership, the group's
                    // messages and its chat records, all keyed by the local group id.
                    if (json.getBoolean("deleted")) {
                        // 本地群组
                        GroupDao groupDao = new GroupDao(result.activity);
                        groupDao.deleteGroup("" + group.getId());
                        // 群组用户
                        GroupMemberDao groupUserDao = new GroupMemberDao(result.activity);
                        groupUserDao.deleteGroupMember(group.getId(), AppPreferences.getString(this, "userServerId"),
                                enterpriseCode);
                        GroupMessageDao messageDao = new GroupMessageDao(result.activity);
                        messageDao.deleteGroupMessages(group.getId());
                        // 群聊记录
                        GroupChatRecordDao groupChatRecordDao = new GroupChatRecordDao(result.activity);
                        groupChatRecordDao.deleteByGroupId("" + group.getId(), enterpriseCode);

                    } else {
                        // update
                        JSONObject vo = json.getJSONObject("vo");
                        // get returns JSONObject.NULL for a JSON null, and its string form is
                        // null, so the string comparison is what skips a null topics value; a
                        // missing key throws instead and lands in the catch.
                        if (vo.get("topics") != null && !String.valueOf(vo.get("topics")).equals("null")) {
                            JSONArray topics = vo.getJSONArray("topics");
                            if (topics != null) {

                                GroupTopicDao groupTopicDaos = new GroupTopicDao(result.activity);
                                // Stored topics for this group, user and enterprise are deleted
                                // first, so only the topics in this reply remain; this uses the
                                // server groupId from the reply rather than the local id.
                                groupTopicDaos.deleteByGroup(vo.getString("groupId"), AppPreferences.getString(this, "userServerId"),
                                        enterpriseCode);

                                GroupTopicDao groupTopicDao = new GroupTopicDao(result.activity);
                                GroupTopic groupTopic;
                                for (int i = 0; i < topics.length(); i++) {
                                    JSONObject tOBJ = topics.getJSONObject(i);
                                    // textHex is hex-decoded into the topic text when present, dt
                                    // is parsed into milliseconds and the other paths are copied
                                    // as strings. The other constructor arguments are null, the
                                    // current user id or enterpriseCode.
                                    groupTopic = new GroupTopic(null, tOBJ.getString("id"), vo.getString("groupId"),
                                            TypeConverter.toStringValue(tOBJ.get("textHex")) == null ? null : ByteUtil.hexToString(
                                                    TypeConverter.toStringValue(tOBJ.get("textHex"))), TypeConverter
                                            .toStringValue(
                                                    tOBJ.get("webUrl")),
                                            TypeConverter
                                                    .toStringValue(tOBJ.get("photoPath")),
                                            TypeConverter
                                                    .toStringValue(

                                                            tOBJ.get("videoPath")),
                                            DateUtils.parseDateTimeMillis(
                                                    TypeConverter.toStringValue(tOBJ.get("dt"))),
                                            AppPreferences.getString(this, "userServerId"), null, null,
                                            enterpriseCode, null,
                                            TypeConverter.toStringValue(tOBJ.get("phonPath")), null, TypeConverter
                                            .toStringValue(
                                                    tOBJ.get("documentPath")));
                                    groupTopicDao.saveIfNotExists(groupTopic,
                                            enterpriseCode);
                                }
                                // The new topicVersion is saved only after every topic is stored,
                                // so the next updateGroup call sends it.
                                group.setTopicVersion(vo.getInt("topicVersion"));
                                GroupDao g = new GroupDao(result.activity);
                                g.saveGroup(group, enterpriseCode);
                            }
                            // Redraws the panel from the refreshed store.
                            processTopicData();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds allData and the topic panel from the local store. Type 0 supplies the pinned text:
     * the first such topic fills both a short and a full text view, only the short one is visible,
     * and clicks swap them. With no type 0 topic, both views show a single space.
     */
    public void processTopicData() {
        allData = new ArrayList<GroupTopic>();
        topic_view.setVisibility(View.VISIBLE);
        GroupTopicDao topicDao = new GroupTopicDao(this);
        List<GroupTopic> sqzz = topicDao.queryByType(user.getUserId(), group.getServerGroupId(), 0, enterpriseCode);
        if (sqzz != null && sqzz.size() > 0) {
            GroupTopic sqzztopic = sqzz.get(0);
            topicText.setVisibility(View.VISIBLE);
            topicText.setText(sqzztopic.getText());
            topicTextAll.setVisibility(View.GONE);
            topicTextAll.setText(sqzztopic.getText());
            topicText.setOnClickListener(new TopicTextExpandListener(this));
            topicTextAll.setOnClickListener(new TopicTextCollapseListener(this));
        } else {
            topicText.setVisibility(View.VISIBLE);
            topicText.setText(" ");
            topicTextAll.setVisibility(View.VISIBLE);
            topicTextAll.setText(" ");
        }

        // Types 2, 3, 4, 5 and 1 are appended in that order, which is the left-to-right order of
        // the grid; setType stamps each topic with the type it was queried by.
        topicContlImg.setOnClickListener(new TopicExpandToggleListener(this));
        List<GroupTopic> bp = topicDao.queryByType(user.getUserId(), group.getServerGroupId(), 2, enterpriseCode);
        List<GroupTopic> zp = topicDao.queryByType(user.getUserId(), group.getServerGroupId(), 1, enterpriseCode);
        List<GroupTopic> wx = topicDao.queryByType(user.getUserId(), group.getServerGroupId(), 3, enterpriseCode);
        List<GroupTopic> sp = topicDao.queryByType(user.getUserId(), group.getServerGroupId(), 4, enterpriseCode);
        List<GroupTopic> pdfList = topicDao.queryByType(user.getUserId(), group.getServerGroupId(), 5, enterpriseCode);
        if (bp != null && bp.size() > 0) {
            for (GroupTopic g : bp) {
                g.setType(2);
                allData.add(g);
            }
        }

        if (wx != null && wx.size() > 0) {
            for (GroupTopic g : wx) {
                g.setType(3);
                allData.add(g);
            }
        }

        if (sp != null && sp.size() > 0) {
            for (GroupTopic g : sp) {
                g.setType(4);
                allData.add(g);
            }
        }

        if (pdfList != null && pdfList.size() > 0) {
            for (GroupTopic g : pdfList) {
                g.setType(5);
                allData.add(g);
            }
        }

        if (zp != null && zp.size() > 0) {
            for (GroupTopic g : zp) {
                g.setType(1);
                allData.add(g);
            }
        }

        // The grid is sized before its adapter is set, and a new TopicAdapter is built on each
        // call.
        setGridView();
        topicadapter = new TopicAdapter(this);
        gridView.setAdapter(topicadapter);
    }

    /**
     * Lays the grid out as one row: one column per item, each 63 dp wide, inside a total width of
     * 67 dp per item. With 4 items at a density of 2.0, the grid is 536 px wide with 126 px
     * columns. The horizontal spacing of 5 is in pixels and is not scaled by density.
     */
    private void setGridView() {
        int size = allData.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (67) * density);
        int itemWidth = (int) (63 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setHorizontalSpacing(5); // 设置列表项水平间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }



    /**
     * Posts the group's server id, as both po.id and groupId, the current user's server id and the
     * local topicVersion. The URL is the bcHttpUrl preference plus a string resource. The trailing
     * 12 is the task tag echoed in error text, and the reply goes to processHttpTopicData.
     */
    protected void updateGroup() {
        GroupHttpTask task = new GroupHttpTask();
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        List<BasicNameValuePair> nvp = new ArrayList<BasicNameValuePair>();
        nvp.add(new BasicNameValuePair("po.id", group.getServerGroupId()));
        nvp.add(new BasicNameValuePair("userId", AppPreferences.getString(this, "userServerId")));
        nvp.add(new BasicNameValuePair("groupId", group.getServerGroupId()));
        nvp.add(new BasicNameValuePair("topicVersion", group.getTopicVersion() + ""));
        task.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_groupTopic_update), nvp, 12);

    }
}
