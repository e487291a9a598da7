package com.branerex.buildcloud.activity.msgModule.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.util.ProcessUtils;

import java.util.ArrayList;

public class GroupBroadcastHandler {


    /**
     * 处理群组相关广播，更新群组列表
     */
    public static void handleBroadcast(GroupActivity activity, Intent dataIntent) {
        try {
            Bundle bundle = dataIntent.getExtras();
            int dataType = bundle.getInt("dataType");
            switch (dataType) {
                // 群消息
                case 4:
                {
                    if (ProcessUtils.isAppInBackground(activity)) {
                        return;
                    }
                    // 取出消息
                    GroupMessage message = (GroupMessage) bundle
                            .getSerializable("bundleMessage");
                    boolean hasAddflg = false;
                    if (activity.grouplist != null) {

                        for (GroupChatInfo groupInfo : activity.grouplist) {
                            // 找到对应群组
                            if (message.getGroupId().equals(
                                    String.valueOf(groupInfo.group.getId()))) {
                                // 设置内存中消息对象
                                groupInfo.latestMessage = new LatestOneMessage(
                                        message);
                                // 累加内存中未读数
                                groupInfo.updateTime = groupInfo.updateTime
                                        + (message.getIsUnRead() == null ? 0
                                        : message.getIsUnRead());
                                hasAddflg = true;
                                break;
                            }
                        }
                        if (!hasAddflg) {
                            // 列表中没有该群组，查询数据库中当前群组信息
                            GroupDao dao = new GroupDao(activity);
                            GroupChatInfo groupInfo = dao.getGroupChatInfo(Integer
                                            .valueOf(message.getGroupId()),
                                    activity.userId, activity.enterpriseCode);
                            if (groupInfo.group != null) {
                                // 设置内存中消息对象
                                groupInfo.latestMessage = new LatestOneMessage(
                                        message);
                                // 未读数置为1
                                groupInfo.updateTime = 1;
                                // 添加到会话第一位置
                                activity.grouplist.add(0, groupInfo);
                            }
                        }

                    } else { // 当前群组列表为空
                        activity.grouplist = new ArrayList<GroupChatInfo>();
                        GroupDao dao = new GroupDao(activity);
                        GroupChatInfo groupInfo = dao.getGroupChatInfo(Integer
                                        .valueOf(message.getGroupId()), activity.userId,
                                activity.enterpriseCode);
                        if (groupInfo.group != null) {
                            // 设置内存中消息对象
                            groupInfo.latestMessage = new LatestOneMessage(message);
                            activity.grouplist.add(groupInfo);
                        }
                    }
                    // 更新列表
                    activity.groupAdapter.notifyDataSetChanged();

                    if (activity.grouplist != null && activity.grouplist.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

                // 移除群组
                case 10: {
                    if (activity.grouplist != null) {

                        for (GroupChatInfo groupInfo : activity.grouplist) {
                            // 找到对应群组
                            if (bundle.getString("string1").equals(
                                    String.valueOf(groupInfo.group.getId()))) {
                                activity.grouplist.remove(groupInfo);
                                // 更新列表
                                activity.groupAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    if (activity.grouplist != null && activity.grouplist.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

                // 群重命名或移除群组
                case 11: {
                    if (activity.grouplist != null) {

                        for (GroupChatInfo groupInfo : activity.grouplist) {
                            // 找到对应群组
                            if (bundle.getString("string1").equals(
                                    String.valueOf(groupInfo.group.getId()))) {
                                // 删除
                                if (bundle.getBoolean("boolean1")) {
                                    activity.grouplist.remove(groupInfo);
                                } else {
                                    groupInfo.group.setName(bundle
                                            .getString("string2"));
                                }
                                // 更新列表
                                activity.groupAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    if (activity.grouplist != null && activity.grouplist.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

                // 移除群组
                case 12: {
                    if (activity.grouplist != null) {

                        for (GroupChatInfo groupInfo : activity.grouplist) {
                            // 找到对应群组
                            if (bundle.getString("string1").equals(
                                    String.valueOf(groupInfo.group.getId()))) {
                                activity.grouplist.remove(groupInfo);
                                // 更新列表
                                activity.groupAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    if (activity.grouplist != null && activity.grouplist.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

                default:
                    break;
            }
        } catch (Exception e) {

        }
    }
}
