/*
 * Applies a broadcast received by the chat screen to its state, choosing the action from the
 * dataType extra. Incoming single-chat (5), group (4) and board (7) messages are handled only when
 * the screen's type matches (1, 2 and 0). A message for the open conversation is re-broadcast on
 * the dataLoop action, marked read, saved, appended to dataList, sorted by time and scrolled into
 * view. A single or group message for another conversation goes to notifyNewMessage instead. The
 * remaining types clear the list, close the screen or change its title.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.MessageTimeComparator;

import java.util.ArrayList;
import java.util.Collections;

public class ChatBroadcastHandler {

    public static void handleBroadcast(ChatDetailActivity activity, Intent intent) {
        // Any exception while reading extras or updating views is caught and ignored, which ends
        // the handling of that broadcast.
        try {

            Bundle bundle = intent.getExtras();

            // getInt returns 0 when dataType is absent, and 0 matches no case.
            int dataType = bundle.getInt("dataType");
            switch (dataType) {
            // 单聊消息广播
                case 5:
                    // Type 1 is the single-chat screen. On any other screen this broadcast is
                    // ignored.
                    if (activity.type == 1) {
                        Message message = (Message) bundle
                                .getSerializable("bundleMessage");

                        // Messages from another contact are not shown in this list; the activity
                        // is told about them instead.
                        if (!message.getOtherID().equals(activity.otherId)) {
                            activity.notifyNewMessage(message);
                        } else {
                            Long currentDataId = bundle.getLong("dataId");
                            if (currentDataId != null) {
                                // The dataLoop intent carries every extra of the received bundle
                                // and goes out on the same local broadcast manager.
                                Intent collectionIntent = new Intent();
                                collectionIntent.setAction("com.branerex.buildcloud.dataLoop");
                                Bundle currentBundle = new Bundle();
                                currentBundle.putLong("dataId", currentDataId);
                                collectionIntent.putExtras(bundle);
                                activity.mLocalBroadcastManager.sendBroadcast(collectionIntent);
                            }

                            // refresh the ui
                            message.setIsUnRead(0);
                            // The message is stored with isUnRead at 0 because it is already on
                            // screen.
                            MessageStore messageStore = new MessageStore(activity);
                            messageStore.saveOrUpdateMessage(message, activity.enterpriseCode);

                            activity.dataList.add(message);
                            MessageTimeComparator mMessageTimeComparator = new MessageTimeComparator();
                            // Sorting after the append places the new message by its time rather
                            // than at the tail, and the selection then jumps to the last row.
                            Collections.sort(activity.dataList, mMessageTimeComparator);
                            activity.adapter.notifyDataSetChanged();// 通知ListView，映射数据已更改
                            activity.list.setSelection(activity.list.getCount() - 1);// 跳至新消息处
                            activity.isPlayVoice = true;// 标识--是否可以播放声音
                        }

                    }
                    break;

                // 群聊消息广播
                case 4:
                    // Only a group screen (type 2) handles group broadcasts.
                    if (activity.type == 2) {
                        GroupMessage groupMessage = (GroupMessage) bundle
                                .getSerializable("bundleMessage");

                        // Group messages are matched by group id against otherId.
                        if (!groupMessage.getGroupId().equals(activity.otherId)) {
                            Message message = new Message(groupMessage);
                            activity.notifyNewMessage(message);
                        } else {
                            Long currentDataId = bundle.getLong("dataId");
                            if (currentDataId != null) {
                                Intent collectionIntent = new Intent();
                                collectionIntent.setAction("com.branerex.buildcloud.dataLoop");
                                Bundle currentBundle = new Bundle();
                                currentBundle.putLong("dataId", currentDataId);
                                collectionIntent.putExtras(bundle);
                                activity.mLocalBroadcastManager.sendBroadcast(collectionIntent);
                            }
                            // refresh the ui
                            groupMessage.setIsUnRead(0);
                            GroupMessageDao messageStore = new GroupMessageDao(activity);
                            messageStore.saveMessage(groupMessage, activity.enterpriseCode);

                            MessageTimeComparator mMessageTimeComparator = new MessageTimeComparator();
                            Collections.sort(activity.dataList, mMessageTimeComparator);
                            // The GroupMessage is wrapped in a Message so it fits the list's
                            // element type.
                            Message message = new Message(groupMessage);
                            activity.dataList.add(message);
                            activity.adapter.notifyDataSetChanged();
                            activity.list.setSelection(activity.list.getCount() - 1);// 跳至新消息处

                            activity.isPlayVoice = true;
                        }

                    }
                    break;
                case 7:

                    // Board messages are always added to the open list with no id check, and none
                    // of them goes to notifyNewMessage.
                    if (activity.type == 0) {

                        EnterpriseBoard board = (EnterpriseBoard) bundle
                                .getSerializable("bundleMessage");
                        Message message = new Message(board);
                        activity.dataList.add(message);
                        Long currentDataId = bundle
                                .getLong("dataId");
                        if (currentDataId != null) {
                            Intent collectionIntent = new Intent();
                            collectionIntent
                                    .setAction("com.branerex.buildcloud.dataLoop");
                            Bundle currentBundle = new Bundle();
                            currentBundle.putLong("dataId",
                                    currentDataId);
                            collectionIntent.putExtras(bundle);
                            activity.mLocalBroadcastManager
                                    .sendBroadcast(collectionIntent);
                        }
                        // refresh the ui
                        board.setIsUnRead(0);
                        EnterpriseBoardStore boardStore = new EnterpriseBoardStore(
                                activity);
                        // The board row is updated through updateBoard rather than inserted.
                        boardStore.updateBoard(board, activity.enterpriseCode);
                        MessageTimeComparator mMessageTimeComparator = new MessageTimeComparator();
                        Collections.sort(activity.dataList, mMessageTimeComparator);
                        activity.adapter.notifyDataSetChanged();// 通知ListView，映射数据已更改
                        activity.list.setSelection(activity.list.getCount() - 1);// 跳至新消息处
                        activity.isPlayVoice = true;

                    }
                    break;

                // 清空当前会话的消息
                case 10:
                    String existMessageId = bundle.getString("string1");
                    // Only the open conversation is cleared: string1 must equal otherId, and
                    // dataList is replaced by a new empty list before the adapter refresh.
                    if (existMessageId.equals(activity.otherId)) {
                        activity.dataList = new ArrayList<Message>();
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;

                case 11:
                    // boolean1 defaults to false, and true closes the screen at once.
                    boolean isKicked = bundle.getBoolean("boolean1", false);
                    if (isKicked) {
                        activity.finish();
                    } else {
                        String groupId = bundle.getString("string1");
                        // Otherwise the title takes string2, but only when string1 names this
                        // screen's otherId.
                        if (groupId.equals(String.valueOf(activity.otherId))) {
                            activity.topText.setText(bundle.getString("string2"));
                        }
                    }
                    break;
                case 12:
                    // dataType 12 closes the screen with no further checks.
                    activity.finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
