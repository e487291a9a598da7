/*
 * Stores, uploads and updates chat messages of five data kinds (text, image, voice, video, file)
 * for the enterprise board, single chats and group chats. Each send method first writes a local
 * row through the store or DAO that matches chat.type. It then puts the returned local id into the
 * tag of the ExportParams it passes to FormUploader.submitForm, and appends the message to
 * chat.dataList. handleServerResponse reads a tag of the same shape (local id, then data type)
 * from AlertParams.data to mark that row and list entry, and for data type 99 it merges a page of
 * server messages in front of the loaded history. Every method changes the shared dataList,
 * adapter and list of the ChatDetailActivity, so calls must come from the UI thread, and
 * resendMessage also needs StatusConstants.pageNo set beforehand.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.MessageTimeComparator;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天类型 chat.type：0 企业公告，1 个人聊天，2 群聊；
 * 消息类型 dataType：1 文本，2 图片，3 语音，4 视频，5 文件，99 服务器返回的消息列表；
 * 发送状态：0 失败，1 成功，2 发送中
 */
public class ChatMessageSender {
    /**
     * Resends the message at index StatusConstants.pageNo of chat.dataList. It first marks the
     * message as sending with a fresh synced time, writes that to the store for chat.type and
     * refreshes the list. It then rebuilds the same form the matching send method built and
     * submits it again. Nothing happens when pageNo is null, and a data type outside 1 to 5
     * updates the row and the list but uploads nothing.
     */
    public static void resendMessage(final ChatDetailActivity chat) {
        // 重新发送
        if (StatusConstants.pageNo != null) {
            // pageNo must be a valid index into the current dataList; nothing guards this lookup,
            // so an index past the end throws out of the method before any state is changed.
            Message message = chat.dataList.get(StatusConstants.pageNo);
            // 刷新状态，发送中
            message.setSendSuccess(2);
            // handleServerResponse re-sorts dataList with MessageTimeComparator when it applies a
            // reply to a message by id, so this new time decides where the resent message lands in
            // the list after its result is applied.
            message.setTime(ServerClock.getSyncedTime());
            // The row is written before the upload so the stored status matches the on-screen
            // sending state while the upload runs. Type 0 is stored as an EnterpriseBoard built
            // from the message, type 2 as a GroupMessage built from it, and type 1 stores the
            // Message itself.
            if (chat.type == 0) {
                EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                EnterpriseBoard board = new EnterpriseBoard(message);
                store.updateBoard(board, chat.enterpriseCode);
            } else if (chat.type == 2) {
                GroupMessageDao dao = new GroupMessageDao(chat);
                GroupMessage gm = new GroupMessage(message);
                dao.saveMessage(gm, chat.enterpriseCode);
            } else if (chat.type == 1) {
                MessageStore store = new MessageStore(chat);
                store.saveOrUpdateMessage(message, chat.enterpriseCode);
            }
            // The refresh comes before any form is built, so the row shows the sending state even
            // if building or submitting the form fails.
            chat.adapter.notifyDataSetChanged();
            // 消息重新发送
            List<String[]> listFields = new ArrayList<String[]>();
            List<String[]> listFiles = new ArrayList<String[]>();
            // The switch picks one of fifteen URL resources, by data type and chat type, and
            // appends it to the stored bcHttpUrl base. Enterprise and group forms name the sender
            // with userId and name, single-chat forms use sendUserId, sendUserName and
            // receiveUserId, and group forms add groupId.
            switch (message.getDataType()) {
            case 1:
                if (chat.type == 0) {
                    // 企业版
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", message.getUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"text", message.getText()});

                    // The tag is the message's local id, its data type as a string and a third
                    // element "1". First-time sends build only the first two, and
                    // handleServerResponse reads indexes 0 and 1 only.
                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_enterpriseBoardTxt), listFields, null, new String[]{
                            String.valueOf(message.getId()), "1", "1"});
                    FormUploader.submitForm(data);
                } else if (chat.type == 2) {
                    // 群聊
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", message.getUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"text", message.getText()});
                    // groupId takes the server-side group id from chat.serverOtherId, while the
                    // local group rows and chat records in this class are keyed by chat.otherId.
                    listFields.add(new String[]{"groupId", chat.serverOtherId});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_groupTxt), listFields, null, new String[]{
                            String.valueOf(message.getId()), "1", "1"});
                    FormUploader.submitForm(data);
                } else if (chat.type == 1) {
                    // 个人聊天
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    // Single-chat forms identify the sender by the current user's server id and
                    // display name, and the partner by receiveUserId, in place of the userId and
                    // name pair.
                    listFields.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"text", message.getText()});
                    listFields.add(new String[]{"receiveUserId", message.getOtherID()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_singleTxt), listFields, null, new String[]{
                            String.valueOf(message.getId()), "1", "1"});
                    FormUploader.submitForm(data);
                }
                break;
            case 2:
                if (chat.type == 0) {
                    // 企业版
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    // Media resends take the sender id from chat.user, the logged-in user, not
                    // from the stored message.
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalCompImgPath())});

                    listFiles.add(new String[]{"file", message.getLocalCompImgPath().replace("file://", "")});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_enterpriseBoardImage), listFields, listFiles,
                            new String[]{String.valueOf(message.getId()), "2", "1"});

                    FormUploader.submitForm(data);
                } else if (chat.type == 2) {
                    // 群聊
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalCompImgPath())});
                    // groupId again comes from serverOtherId, so a group resend reaches the same
                    // server group as the first send.
                    listFields.add(new String[]{"groupId", chat.serverOtherId});

                    listFiles.add(new String[]{"file", message.getLocalCompImgPath().replace("file://", "")});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_groupImage), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "2", "1"});

                    FormUploader.submitForm(data);
                } else if (chat.type == 1) {
                    // 个人聊天
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalCompImgPath())});
                    // The partner id for media resends is chat.otherId, the other user of the open
                    // conversation.
                    listFields.add(new String[]{"receiveUserId", chat.otherId});

                    listFiles.add(new String[]{"file", message.getLocalCompImgPath().replace("file://", "")});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_singleImage), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "2", "1"});

                    FormUploader.submitForm(data);
                }
                break;
            case 3:
                if (chat.type == 0) {
                    // 企业版
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalVoicePath())});
                    // duration is the stored voice time, the same length string that
                    // sendVoiceMessage sent on the first attempt.
                    listFields.add(new String[]{"duration", message.getVoiceTime()});

                    // Voice, video and file paths are stored without a prefix, so they are
                    // uploaded exactly as stored.
                    listFiles.add(new String[]{"file", message.getLocalVoicePath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_enterpriseBoardVoice), listFields, listFiles,
                            new String[]{String.valueOf(message.getId()), "3", "1"});

                    FormUploader.submitForm(data);
                } else if (chat.type == 2) {
                    // 群聊
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalVoicePath())});
                    listFields.add(new String[]{"duration", message.getVoiceTime()});
                    listFields.add(new String[]{"groupId", chat.serverOtherId});

                    listFiles.add(new String[]{"file", message.getLocalVoicePath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_groupVoice), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "3", "1"});

                    FormUploader.submitForm(data);
                } else if (chat.type == 1) {
                    // 个人聊天
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalVoicePath())});
                    listFields.add(new String[]{"duration", message.getVoiceTime()});
                    listFields.add(new String[]{"receiveUserId", chat.otherId});

                    listFiles.add(new String[]{"file", message.getLocalVoicePath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_singleVoice), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "3", "1"});

                    FormUploader.submitForm(data);
                }
                break;
            case 4:
                if (chat.type == 0) {
                    // 企业版
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalVideoPath())});
                    // For video the duration is the stored video time, and the file part is the
                    // stored local video path.
                    listFields.add(new String[]{"duration", message.getVideoTime()});

                    listFiles.add(new String[]{"file", message.getLocalVideoPath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_enterpriseBoardVideo), listFields, listFiles,
                            new String[]{String.valueOf(message.getId()), "4", "1"});
                    FormUploader.submitForm(data);
                } else if (chat.type == 2) {
                    // 群聊消息
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalVideoPath())});
                    listFields.add(new String[]{"duration", message.getVideoTime()});
                    listFields.add(new String[]{"groupId", chat.serverOtherId});

                    // Group video resends keep the same field order as the other group media
                    // forms, with groupId as the last field.
                    listFiles.add(new String[]{"file", message.getLocalVideoPath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_groupVideo), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "4", "1"});
                    FormUploader.submitForm(data);
                } else if (chat.type == 1) {
                    // 个人聊天消息
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileExtName", FileUtils.getExtension(message.getLocalVideoPath())});
                    listFields.add(new String[]{"duration", message.getVideoTime()});
                    listFields.add(new String[]{"receiveUserId", chat.otherId});

                    listFiles.add(new String[]{"file", message.getLocalVideoPath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_singleVideo), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "4", "1"});
                    FormUploader.submitForm(data);
                }
                break;
            case 5:
                if (chat.type == 0) {
                    // 企业版
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    // File messages send the file name instead of an extension, and carry no
                    // duration.
                    listFields.add(new String[]{"fileName", FileUtils.getFileName(message.getLocalFilePath())});

                    listFiles.add(new String[]{"file", message.getLocalFilePath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_enterpriseBoardFile), listFields, listFiles,
                            new String[]{String.valueOf(message.getId()), "5", "1"});
                    FormUploader.submitForm(data);
                } else if (chat.type == 2) {
                    // 群聊消息
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"userId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileName", FileUtils.getFileName(message.getLocalFilePath())});
                    listFields.add(new String[]{"groupId", chat.serverOtherId});

                    listFiles.add(new String[]{"file", message.getLocalFilePath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_groupFile), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "5", "1"});
                    FormUploader.submitForm(data);
                } else if (chat.type == 1) {
                    // 个人聊天消息
                    listFields.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                    listFields.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                    listFields.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                    listFields.add(new String[]{"fileName", FileUtils.getFileName(message.getLocalFilePath())});
                    listFields.add(new String[]{"receiveUserId", chat.otherId});

                    // The whole local file is uploaded again from its stored path. The size
                    // recorded at first send is not sent with the form.
                    listFiles.add(new String[]{"file", message.getLocalFilePath()});

                    ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                            + chat.getString(R.string.bcHttpUrl_singleFile), listFields, listFiles, new String[]{
                            String.valueOf(message.getId()), "5", "1"});
                    FormUploader.submitForm(data);
                }
                break;
            // Unknown data types end here after the local status update above, so the message
            // stays marked as sending in both storage and the list.
            default:
                break;
            }
        }
    }

    /**
     * 处理服务器返回结果
     * 
     * @param chat
     *            Acitvity上下文
     * @param serverResult
     *            服务器返回结果
     */
    public static void handleServerResponse(ChatDetailActivity chat, AlertParams serverResult) {
        // A null result is ignored entirely, including the loading flag, which keeps its value.
        if (null != serverResult) {
            try {
                // The flag is cleared before any parsing, so it is reset even when a later step
                // throws into the outer catch.
                chat.isloading = false;
                JSONObject json = null;
                String serverPath = null;
                // The defaults describe a reply that has not been understood: sendSuccess 0 is a
                // failure, and id and dataType of -1 mean no tag. With id -1 the final list update
                // is skipped, and with dataType -1 the switch does nothing.
                int sendSuccess = 0;
                int id = -1;
                int dataType = -1;
                // cancelable selects between a reply body held in title, which is parsed as JSON,
                // and no body at all. Without a body only a network toast appears, sendSuccess
                // stays 0 and json stays null.
                if (serverResult.cancelable) {
                    json = new JSONObject(serverResult.title);
                    // Success is assumed as soon as a body is parsed, and it is taken back below
                    // if the body's result is false.
                    sendSuccess = 1;
                    try {
                        // A missing or non-string filePath is swallowed here and leaves serverPath
                        // null.
                        serverPath = json.getString("filePath");
                    } catch (Exception e) {
                    }
                    // getBoolean throws when result is missing, and the outer catch then ends the
                    // method without any store or list update for this reply.
                    boolean result = json.getBoolean("result");
                    if (!result) {
                        sendSuccess = 0;
                        // The server's message text is shown as it is. A missing message key also
                        // throws into the outer catch after sendSuccess was set to 0, so nothing
                        // is updated.
                        Toast.makeText(chat.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(chat.getApplicationContext(), chat.getString(R.string.text_nullNetWork),
                            Toast.LENGTH_SHORT).show();
                }
                // A String[] tag carries the local id and data type as decimal strings; for
                // example {"42","3"} gives id 42 and dataType 3. An Integer tag carries only a
                // data type and leaves id at -1, so only the switch applies.
                if (null != serverResult.data && serverResult.data instanceof String[]) {
                    String[] str = (String[]) serverResult.data;
                    // Integer.valueOf throws NumberFormatException on a non-numeric element, and
                    // an array shorter than two elements throws as well. Either case skips every
                    // update through the outer catch.
                    id = Integer.valueOf(str[0]);
                    dataType = Integer.valueOf(str[1]);
                } else if (serverResult.data instanceof Integer) {
                    dataType = (Integer) serverResult.data;
                }
                String dataId = null;
                try {
                    // dataId is the id the server gave the message. It stays null when there was
                    // no body, because json is null, or when the body has no id; both exceptions
                    // are swallowed here.
                    dataId = json.getString("id");
                } catch (Exception e) {
                }
                // For data types 1 to 5 the stored row with this local id gets sendSuccess, a
                // server path and the data type. The three chat types call three differently named
                // store methods that take the same arguments in the same order.
                switch (dataType) {
                case 1:
                    // 文本消息
                    if (chat.type == 0) {
                        // 企业
                        EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                        // Text has no server file, so the path is always null whatever the reply
                        // held.
                        store.updateServerSendStatus(id, sendSuccess, null, 1, dataId);
                    } else if (chat.type == 2) {
                        // 群聊
                        GroupMessageDao dao = new GroupMessageDao(chat);
                        dao.updateServerSendState(id, sendSuccess, null, 1, dataId);
                    } else if (chat.type == 1) {
                        // 个人聊天
                        MessageStore store = new MessageStore(chat);
                        store.updateServerPath(id, sendSuccess, null, 1, dataId);
                    }
                    break;
                case 2:
                    // 缩略图
                    if (chat.type == 0) {
                        // 企业
                        EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                        // On failure the path is written as null even if the body carried a
                        // filePath. On success the filePath value is stored, or null if it was
                        // missing.
                        store.updateServerSendStatus(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 2, dataId);
                    } else if (chat.type == 2) {
                        // 群聊
                        GroupMessageDao dao = new GroupMessageDao(chat);
                        dao.updateServerSendState(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 2, dataId);
                    } else if (chat.type == 1) {
                        // 个人聊天
                        MessageStore store = new MessageStore(chat);
                        store.updateServerPath(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 2, dataId);
                    }
                    break;
                case 3:
                    // 语音
                    if (chat.type == 0) {
                        // 企业
                        EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                        store.updateServerSendStatus(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 3, dataId);
                    } else if (chat.type == 2) {
                        // 群聊
                        GroupMessageDao dao = new GroupMessageDao(chat);
                        dao.updateServerSendState(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 3, dataId);
                    } else if (chat.type == 1) {
                        // 个人聊天
                        MessageStore store = new MessageStore(chat);
                        store.updateServerPath(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 3, dataId);
                    }
                    break;
                case 4:
                    // 视频
                    if (chat.type == 0) {
                        // 企业
                        EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                        store.updateServerSendStatus(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 4, dataId);
                    } else if (chat.type == 2) {
                        // 群聊
                        GroupMessageDao dao = new GroupMessageDao(chat);
                        dao.updateServerSendState(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 4, dataId);
                    } else if (chat.type == 1) {
                        // 个人聊天
                        MessageStore store = new MessageStore(chat);
                        store.updateServerPath(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 4, dataId);
                    }
                    break;
                case 5:
                    // 文件
                    if (chat.type == 0) {
                        // 企业
                        EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                        store.updateServerSendStatus(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 5, dataId);
                    } else if (chat.type == 2) {
                        // 群聊
                        GroupMessageDao dao = new GroupMessageDao(chat);
                        dao.updateServerSendState(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 5, dataId);
                    } else if (chat.type == 1) {
                        // 个人聊天
                        MessageStore store = new MessageStore(chat);
                        store.updateServerPath(id, sendSuccess, sendSuccess == 0 ? null
                                : serverPath, 5, dataId);
                    }
                    break;
                case 99:
                    // 保存服务器返回的消息，并插入到列表前面
                    List<Message> messageList = new ArrayList<Message>();
                    if (chat.type == 0) {
                        // 企业
                        List<EnterpriseBoard> boardList = AttachmentParser.parseEnterpriseBoards(json,
                                chat.user.getServerUserId());
                        // A null list from the parser adds nothing, and the batch then ends at the
                        // empty-result toast below.
                        if (null != boardList) {
                            EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                            // The loop walks the parsed list from last to first, so messageList
                            // holds the items in reverse of their parsed order: items A, B, C
                            // become C, B, A.
                            for (int i = boardList.size() - 1; i >= 0; i--) {
                                EnterpriseBoard eb = boardList.get(i);

                                // As for pushed ones: the user's own messages are type 0.
                                eb.setType(chat.user.getServerUserId().equals(eb.getOtherID()) ? 0 : 1);
                                // Each item is saved to the local board table before it is wrapped
                                // as a Message for the list, so storage and screen receive the
                                // same batch.
                                store.saveBoard(eb, chat.enterpriseCode);

                                messageList.add(new Message(eb));
                            }
                        }
                    } else if (chat.type == 2) {
                        // 群聊
                        List<GroupMessage> gmList = AttachmentParser.parseGroupMessages(json, chat.otherId,
                                chat.user.getServerUserId(), chat.enterpriseCode);
                        if (null != gmList) {
                            GroupMessageDao dao = new GroupMessageDao(chat);
                            for (int i = gmList.size() - 1; i >= 0; i--) {
                                GroupMessage gm = gmList.get(i);
                                // Every parsed group message is set to msgType 2 before saving,
                                // and every single-chat message below to msgType 1, whatever the
                                // parser set.
                                gm.setMsgType(2);

                                dao.saveMessage(gm, chat.enterpriseCode);

                                messageList.add(new Message(gm));

                                // 保存最新的一条聊天记录
                                if (i == 0
                                        && !new GroupDao(chat).hasLatestMessage(chat.user.getServerUserId(),
                                                Integer.valueOf(chat.otherId), chat.enterpriseCode)) {
                                    // This branch runs only on the loop's last pass, i = 0, which
                                    // is the first item of the parsed list, and only when the
                                    // group has no latest record yet. Integer.valueOf needs
                                    // chat.otherId to be a decimal integer; otherwise the
                                    // NumberFormatException ends the whole reply in the outer
                                    // catch, and the items saved so far are not shown.
                                    GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                                    groupRecordDao.insertLatestMessage(new LatestOneMessage(gm), chat.enterpriseCode);
                                }
                            }
                        }
                    } else if (chat.type == 1) {
                        // 个人聊天
                        List<Message> chatList = AttachmentParser.parseSingleMessages(json,
                                chat.user.getServerUserId(), chat.enterpriseCode);
                        if (null != chatList) {
                            MessageStore store = new MessageStore(chat);
                            for (int i = chatList.size() - 1; i >= 0; i--) {
                                Message message = chatList.get(i);
                                message.setMsgType(1);
                                // Any exception from the user lookup or from reading its result is
                                // swallowed and leaves the name null; the message is still saved
                                // and listed.
                                try {
                                    if (message.getNameZh() == null) {// 名称为空时从本地用户表中查找
                                        UserDbManager userDb = new UserDbManager(chat);
                                        message.setNameZh(userDb.findByServerUser(message.getOtherID(),
                                                chat.user.getServerUserId(), chat.enterpriseCode).getNameZh());
                                    }
                                } catch (Exception e) {
                                }
                                // The message is saved with the name filled in by the lookup, when
                                // one was found, so storage and the list show the same name.
                                store.saveMessage(message, chat.enterpriseCode);

                                messageList.add(message);

                                // 保存最新的一条聊天记录
                                if (i == 0
                                        && !store.hasLatestTextMessage(chat.user.getServerUserId(), chat.otherId,
                                                chat.enterpriseCode)) {
                                    // As in the group branch, only the first parsed item, handled
                                    // on the last pass, can become the latest record, and only
                                    // when hasLatestTextMessage finds none for this user and
                                    // partner.
                                    GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                                    groupRecordDao.insertLatestMessage(new LatestOneMessage(message), chat.enterpriseCode);
                                }
                            }
                        }
                    }

                    // The batch size is taken before the old entries are added, because the last
                    // new item sits at position size minus one in the merged list.
                    int needSetDis = messageList.size();

                    // An empty batch shows a no-more-data toast, but the merge, refresh and
                    // selection below still run.
                    if (messageList.size() == 0) {
                        Toast.makeText(chat.getApplicationContext(), chat.getString(R.string.text_loadDataNull),
                                Toast.LENGTH_SHORT).show();
                    }

                    // The old entries follow the new batch, so the loaded history appears above
                    // what was already on screen. dataList is replaced by this new list rather
                    // than changed in place.
                    messageList.addAll(chat.dataList);
                    chat.dataList = messageList;
                    chat.adapter.notifyDataSetChanged();
                    // The selection lands on the last loaded item, just above the entries that
                    // were already shown: with 5 loaded it selects position 4, and with none it
                    // selects 0.
                    chat.list.setSelection(needSetDis == 0 ? 0 : needSetDis - 1);
                    break;

                default:
                    break;
                }
                // 更新列表中对应消息的发送结果
                if (id != -1) {
                    for (Message message : chat.dataList) {
                        // The first entry with a matching id is updated, the list is re-sorted and
                        // the method returns. Later entries with the same id are left alone, and
                        // if no entry matches the list is not refreshed.
                        if (message.getId() == id) {
                            message.setSendSuccess(sendSuccess);
                            message.setDataId(dataId);
                            switch (dataType) {
                            case 2:
                                // 缩略图
                                message.setServerCompImgPath(serverPath);
                                break;
                            case 3:
                                // 语音
                                message.setServerVoicePath(serverPath);
                                break;
                            case 4:
                                // 视频
                                message.setServerVideoPath(serverPath);
                                break;
                            case 5:
                                // 文件
                                message.setServerFilePath(serverPath);
                                break;
                            default:
                                break;
                            }
                            // Sorting by time places a message that resendMessage gave a new time;
                            // for a first send its time is unchanged and it normally stays where
                            // it was.
                            MessageTimeComparator mc = new MessageTimeComparator();
                            Collections.sort(chat.dataList, mc);
                            chat.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is only printed. Store writes and list changes made before it
                // remain in effect.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a new text message for the open chat, submits it, records it as the chat's latest
     * message for group and single chats, and appends it to the list. An empty string does
     * nothing, whitespace-only content is still sent, and null content throws.
     */
    public static void sendTextMessage(final ChatDetailActivity chat, String content) {
        if (content.length() > 0) {
            // 1.生成本地消息
            Message message = null;
            List<String[]> params = new ArrayList<String[]>();
            // The local insert has to come first: the id it returns becomes the first tag element,
            // which lets a reply be matched back to this row and list entry.
            if (chat.type == 0) {
                // 企业
                EnterpriseBoard eb = new EnterpriseBoard(null, null, chat.user.getServerUserId(), null, chat.toChatName,
                        0, 0, 1, content, null, null, null, null, null, null, null, null,
                        DateUtils.serverTimeMillis(), 2, 0, chat.enterpriseCode, null,
                        null, null);
                EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                // saveBoard returns the local id that the tag below carries; the board row is
                // written with the server-synced time from DateUtils.
                int id = store.saveBoard(eb, chat.enterpriseCode);
                message = new Message(eb);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"text", content});

                // First sends tag only the local id and the data type "1". The form URL is the
                // stored bcHttpUrl base plus the text endpoint resource for the board.
                ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_enterpriseBoardTxt), params, null, new String[]{
                        String.valueOf(id), "1"});
                FormUploader.submitForm(data);
            } else if (chat.type == 2) {
                // 群聊
                GroupMessage gm = new GroupMessage(null, null, chat.user.getServerUserId(), chat.user.getServerUserId(),
                        chat.toChatName, 0, 0, 1, content, null, null, null, null, null, null,
                        null, null, DateUtils.serverTimeMillis(), 2,
                        2, 0, null, chat.otherId, 0, chat.enterpriseCode, null, null, null);
                GroupMessageDao dao = new GroupMessageDao(chat);
                // insertMessage returns the local id for the group message, and that id is used in
                // the tag and nowhere else.
                int localMsgId = dao.insertMessage(gm, chat.enterpriseCode);
                message = new Message(gm);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"text", content});
                // The server group id goes in the form, while the group message row above is keyed
                // by chat.otherId.
                params.add(new String[]{"groupId", chat.serverOtherId});

                ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_groupTxt), params, null, new String[]{
                        String.valueOf(localMsgId), "1"});
                FormUploader.submitForm(data);

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                // Group records are keyed by the local group id, as the latest row is written. Single-chat records below are
                // keyed by the other user's id together with the sender's server user id. The
                // enterprise board branch updates neither the chat record nor the latest message.
                groupRecordDao.deleteByGroupId(chat.otherId, chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                // The old record for this group is removed just before this insert, so the record
                // now points at the message just sent.
                groupRecordDao.insertLatestMessage(new LatestOneMessage(gm), chat.enterpriseCode);

            } else if (chat.type == 1) {
                // 个人聊天
                message = new Message(null, null, chat.user.getServerUserId(), chat.otherId, chat.toChatName, 0, 0,
                        1, content, null, null, null, null, null, null, null, null, DateUtils
                                .serverTimeMillis(), 2, 1, 0,
                        null, 0, chat.enterpriseCode, null, null, null);
                MessageStore store = new MessageStore(chat);
                // saveMessage gives back the local id of the new single-chat row, which the tag
                // below uses.
                int localMsgId = store.saveMessage(message, chat.enterpriseCode);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                params.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"text", content});
                params.add(new String[]{"receiveUserId", chat.otherId});

                ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_singleTxt), params, null, new String[]{
                        String.valueOf(localMsgId), "1"});
                FormUploader.submitForm(data);

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                // Single-chat records are removed by partner id together with the current user's
                // server id, and then the new latest record is written.
                groupRecordDao.deleteByOtherId(chat.otherId, chat.user.getServerUserId(), chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(message), chat.enterpriseCode);
            }
            // The message is appended at the end for every chat type, before any reply arrives, so
            // it shows at once in its stored state.
            chat.dataList.add(message);
            chat.adapter.notifyDataSetChanged();
            // getCount is read after the adapter refresh, so the new last position includes this
            // message and the list scrolls to it.
            chat.list.setSelection(chat.list.getCount() - 1);
            chat.et_sendmessage.setText("");// 清空输入框
        }
    }

    /**
     * Sends a recorded voice file and its duration string. If the path does not exist on disk
     * nothing happens: no row, no upload and no list entry. The upload always starts at once here,
     * while the image, video and file senders ask first when not on Wi-Fi.
     */
    public static void sendVoiceMessage(final ChatDetailActivity chat, String path, String length) {
        if (new File(path).exists()) {
            // 1.生成本地消息
            Message message = null;
            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();
            if (chat.type == 0) {
                // 企业
                EnterpriseBoard eb = new EnterpriseBoard(null, null, chat.user.getServerUserId(), null, chat.toChatName,
                        0, 0, 3, null, null, null, length, null, path, null, null, null,
                        DateUtils.serverTimeMillis(), 2, 0, chat.enterpriseCode, null,
                        null, null);
                EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                // length is stored with the message and is sent unchanged as duration below;
                // resendMessage later reads it back through getVoiceTime.
                int id = store.saveBoard(eb, chat.enterpriseCode);
                message = new Message(eb);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
                params.add(new String[]{"duration", length});

                files.add(new String[]{"file", path});

                ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_enterpriseBoardVoice), params, files, new String[]{
                        String.valueOf(id), "3"});
                FormUploader.submitForm(data);
            } else if (chat.type == 2) {
                // 群聊
                GroupMessage gm = new GroupMessage(null, null, chat.user.getServerUserId(), chat.user.getServerUserId(),
                        chat.toChatName, 0, 0, 3, null, null, null, length, null, path, null,
                        null, null, DateUtils.serverTimeMillis(), 2,
                        2, 0, null, chat.otherId, 0, chat.enterpriseCode, null, null, null);
                GroupMessageDao dao = new GroupMessageDao(chat);
                int localMsgId = dao.insertMessage(gm, chat.enterpriseCode);
                message = new Message(gm);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
                params.add(new String[]{"duration", length});
                params.add(new String[]{"groupId", chat.serverOtherId});

                files.add(new String[]{"file", path});

                ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_groupVoice), params, files, new String[]{
                        String.valueOf(localMsgId), "3"});
                FormUploader.submitForm(data);

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                // As in the text sender, group and single voice sends remove the old chat record
                // and then write this message as latest.
                groupRecordDao.deleteByGroupId(chat.otherId, chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(gm), chat.enterpriseCode);
            } else if (chat.type == 1) {
                // 个人聊天
                message = new Message(null, null, chat.user.getServerUserId(), chat.otherId, chat.toChatName, 0, 0,
                        3, null, null, null, length, null, path, null, null, null,
                        DateUtils.serverTimeMillis(), 2, 1, 0,
                        null, 0, chat.enterpriseCode, null, null, null);
                MessageStore store = new MessageStore(chat);
                int localMsgId = store.saveMessage(message, chat.enterpriseCode);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                params.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
                params.add(new String[]{"duration", length});
                params.add(new String[]{"receiveUserId", chat.otherId});

                files.add(new String[]{"file", path});

                ExportParams data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_singleVoice), params, files, new String[]{
                        String.valueOf(localMsgId), "3"});
                FormUploader.submitForm(data);

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.deleteByOtherId(chat.otherId, chat.user.getServerUserId(), chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(message), chat.enterpriseCode);
            }
            // The input box is not cleared here, unlike the text and image senders.
            chat.dataList.add(message);
            chat.adapter.notifyDataSetChanged();
            chat.list.setSelection(chat.list.getCount() - 1);
        }
    }

    /**
     * Compresses the chosen image, stores and lists a new image message, and then either uploads
     * at once on Wi-Fi or shows a confirm dialog. Unlike the other media senders it does not check
     * that the file exists, and like the text sender it clears the input box.
     */
    public static void sendImageMessage(final ChatDetailActivity chat, String path) {
        Message message = null;
        int localId = 0;
        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();
        // 按比例缩小图片，生成压缩后图片文件地址
        path = ImageUtils.compressImage(path);
        // data is built in the chat-type branch and used after it, either submitted or handed to
        // the dialog listener.
        ExportParams data = null;
        if (chat.type == 0) {
            // 企业
            EnterpriseBoard eb = new EnterpriseBoard(null, null, chat.user.getServerUserId(), null, chat.toChatName, 0,
                    0, 2, null, null, "file://" + path, null, null, null, null, null, null,
                    DateUtils.serverTimeMillis(), 2, 0, chat.enterpriseCode, null, null,
                    null);
            EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
            localId = store.saveBoard(eb, chat.enterpriseCode);
            message = new Message(eb);

            // 2.发送到服务器端
            params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
            params.add(new String[]{"userId", chat.user.getServerUserId()});
            params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});

            // The file part is the bare compressed path, and fileExtName above is taken from the
            // same path.
            files.add(new String[]{"file", path});

            data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                    + chat.getString(R.string.bcHttpUrl_enterpriseBoardImage), params, files, new String[]{
                    String.valueOf(localId), "2"});
        } else if (chat.type == 2) {
            // 群聊
            GroupMessage gm = new GroupMessage(null, null, chat.user.getServerUserId(), chat.user.getServerUserId(),
                    chat.toChatName, 0, 0, 2, null, null, "file://" + path, null, null, null,
                    null, null, null, DateUtils.serverTimeMillis(), 2,
                    2, 0, null, chat.otherId, 0, chat.enterpriseCode, null, null, null);
            GroupMessageDao dao = new GroupMessageDao(chat);
            localId = dao.insertMessage(gm, chat.enterpriseCode);
            message = new Message(gm);

            // 2.发送到服务器端
            params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
            params.add(new String[]{"userId", chat.user.getServerUserId()});
            params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
            params.add(new String[]{"groupId", chat.serverOtherId});

            files.add(new String[]{"file", path});

            data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                    + chat.getString(R.string.bcHttpUrl_groupImage), params, files, new String[]{
                    String.valueOf(localId), "2"});

            // 3.保存本地群聊是否有消息更新
            GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
            groupRecordDao.deleteByGroupId(chat.otherId, chat.enterpriseCode);
            // 4.更新最新消息
            groupRecordDao = new GroupChatRecordDao(chat);
            groupRecordDao.insertLatestMessage(new LatestOneMessage(gm), chat.enterpriseCode);
        } else if (chat.type == 1) {
            // 个人聊天
            message = new Message(null, null, chat.user.getServerUserId(), chat.otherId, chat.toChatName, 0, 0,
                    2, null, null, "file://" + path, null, null, null, null, null, null,
                    DateUtils.serverTimeMillis(), 2, 1, 0, null,
                    0, chat.enterpriseCode, null, null, null);
            MessageStore store = new MessageStore(chat);
            localId = store.saveMessage(message, chat.enterpriseCode);

            // 2.发送到服务器端
            params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
            params.add(new String[]{"sendUserId", chat.user.getServerUserId()});
            params.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
            params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
            params.add(new String[]{"receiveUserId", chat.otherId});

            files.add(new String[]{"file", path});

            data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                    + chat.getString(R.string.bcHttpUrl_singleImage), params, files, new String[]{
                    String.valueOf(localId), "2"});

            // 3.保存本地群聊是否有消息更新
            GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
            groupRecordDao.deleteByOtherId(chat.otherId, chat.user.getServerUserId(), chat.enterpriseCode);
            // 4.更新最新消息
            groupRecordDao = new GroupChatRecordDao(chat);
            groupRecordDao.insertLatestMessage(new LatestOneMessage(message), chat.enterpriseCode);
        }
        // Off Wi-Fi no upload is started here. The dialog is built with the local id and the
        // prepared parameters, and its listener handles what follows; on Wi-Fi the form is
        // submitted at once.
        if (!NetworkUtil.isWifiConnected(chat)) {
            // 不是wifi
            ConfirmDialog sendDialog = new ConfirmDialog(chat, chat.getString(R.string.tip),
                    chat.getString(R.string.text_isSend), chat.getString(R.string.save),
                    chat.getString(R.string.button_send), new ResendDialogClickListener(chat, localId, data));
            sendDialog.show();
        } else {
            FormUploader.submitForm(data);
        }
        // The message is added to the list right after the dialog is shown or the upload is
        // started, without waiting for either.
        chat.dataList.add(message);
        chat.adapter.notifyDataSetChanged();
        chat.list.setSelection(chat.list.getCount() - 1);
        chat.et_sendmessage.setText("");// 清空输入框
    }

    /**
     * Stores, lists and uploads a recorded video with its duration; a path that does not exist
     * does nothing. Off Wi-Fi it asks through a confirm dialog before uploading, as
     * sendImageMessage does, but passes the local id and parameters to a different listener class.
     */
    public static void sendVideoMessage(final ChatDetailActivity chat, String path, String length) {
        if (new File(path).exists()) {
            Message message = null;
            int localId = 0;
            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();
            ExportParams data = null;
            if (chat.type == 0) {
                // 企业
                EnterpriseBoard eb = new EnterpriseBoard(null, null, chat.user.getServerUserId(), null, chat.toChatName,
                        0, 0, 4, null, null, null, null, null, null, length, null, path, DateUtils
                                .serverTimeMillis(), 2, 0, chat.enterpriseCode, null,
                        null, null);
                EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                // resendMessage later reads this path and length back through getLocalVideoPath
                // and getVideoTime; both are stored without changes.
                localId = store.saveBoard(eb, chat.enterpriseCode);

                message = new Message(eb);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
                // The duration field carries the length string exactly as the caller gave it.
                params.add(new String[]{"duration", length});

                files.add(new String[]{"file", path});

                data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_enterpriseBoardVideo), params, files, new String[]{
                        String.valueOf(localId), "4"});
            } else if (chat.type == 2) {
                // 群聊
                GroupMessage gm = new GroupMessage(null, null, chat.user.getServerUserId(), chat.user.getServerUserId(),
                        chat.toChatName, 0, 0, 4, null, null, null, null, null, null, length,
                        null, path, DateUtils.serverTimeMillis(), 2,
                        2, 0, null, chat.otherId, 0, chat.enterpriseCode, null, null, null);
                GroupMessageDao dao = new GroupMessageDao(chat);
                localId = dao.insertMessage(gm, chat.enterpriseCode);
                message = new Message(gm);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
                params.add(new String[]{"duration", length});
                // groupId uses the server group id, while the row and the chat record use
                // chat.otherId.
                params.add(new String[]{"groupId", chat.serverOtherId});
                files.add(new String[]{"file", path});

                data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_groupVideo), params, files, new String[]{
                        String.valueOf(localId), "4"});
                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.deleteByGroupId(chat.otherId, chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(gm), chat.enterpriseCode);
            } else if (chat.type == 1) {
                // 个人聊天
                message = new Message(null, null, chat.user.getServerUserId(), chat.otherId, chat.toChatName, 0, 0,
                        4, null, null, null, null, null, null, length, null, path, DateUtils
                                .serverTimeMillis(), 2, 1, 0,
                        null, 0, chat.enterpriseCode, null, null, null);
                MessageStore store = new MessageStore(chat);
                localId = store.saveMessage(message, chat.enterpriseCode);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                params.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileExtName", FileUtils.getExtension(path)});
                params.add(new String[]{"duration", length});
                params.add(new String[]{"receiveUserId", chat.otherId});

                files.add(new String[]{"file", path});

                data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_singleVideo), params, files, new String[]{
                        String.valueOf(localId), "4"});

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.deleteByOtherId(chat.otherId, chat.user.getServerUserId(), chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(message), chat.enterpriseCode);
            }
            // The Wi-Fi rule is the same as for images: off Wi-Fi the upload waits on the dialog
            // listener, and on Wi-Fi it starts at once.
            if (!NetworkUtil.isWifiConnected(chat)) {
                // 不是wifi
                ConfirmDialog sendDialog = new ConfirmDialog(chat, chat.getString(R.string.tip),
                        chat.getString(R.string.text_isSend), chat.getString(R.string.save),
                        chat.getString(R.string.button_send), new RetryDialogClickListener(chat, localId, data));
                sendDialog.show();
            } else {
                FormUploader.submitForm(data);
            }
            // The input box is left as it is; only the list is extended and scrolled to the new
            // entry.
            chat.dataList.add(message);
            chat.adapter.notifyDataSetChanged();
            chat.list.setSelection(chat.list.getCount() - 1);
        }
    }

    /**
     * Stores, lists and uploads any file, sending its name in place of an extension and a
     * duration. One File object serves both the existence check and the size stored with the
     * message, and a missing file does nothing.
     */
    public static void sendFileMessage(final ChatDetailActivity chat, String path) {
        File f = new File(path);
        if (f.exists()) {
            Message message = null;
            int localId = 0;
            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();
            ExportParams data = null;
            if (chat.type == 0) {
                // 企业版
                EnterpriseBoard eb = new EnterpriseBoard(null, null, chat.user.getServerUserId(), null, chat.toChatName,
                        0, 0, 5, null, null, null, null, null, null, null, null, null, DateUtils
                                .serverTimeMillis(), 2, 0, chat.enterpriseCode, null,
                        path, f.length());
                EnterpriseBoardStore store = new EnterpriseBoardStore(chat);
                // The size from f.length() is taken at send time and stored with the row, and the
                // path is stored without a prefix.
                localId = store.saveBoard(eb, chat.enterpriseCode);

                message = new Message(eb);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                // Only the file name goes in the form fields; the full path is used for the file
                // part.
                params.add(new String[]{"fileName", FileUtils.getFileName(path)});

                files.add(new String[]{"file", path});

                data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_enterpriseBoardFile), params, files, new String[]{
                        String.valueOf(localId), "5"});
            } else if (chat.type == 2) {
                // 群聊
                GroupMessage gm = new GroupMessage(null, null, chat.user.getServerUserId(), chat.user.getServerUserId(),
                        chat.toChatName, 0, 0, 5, null, null, null, null, null, null, null,
                        null, null, DateUtils.serverTimeMillis(), 2,
                        2, 0, null, chat.otherId, 0, chat.enterpriseCode, null, path,
                        f.length());
                GroupMessageDao dao = new GroupMessageDao(chat);
                localId = dao.insertMessage(gm, chat.enterpriseCode);
                message = new Message(gm);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"userId", chat.user.getServerUserId()});
                params.add(new String[]{"name", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileName", FileUtils.getFileName(path)});
                // As with the other group sends, the form names the server group id.
                params.add(new String[]{"groupId", chat.serverOtherId});
                files.add(new String[]{"file", path});

                data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_groupFile), params, files, new String[]{
                        String.valueOf(localId), "5"});

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.deleteByGroupId(chat.otherId, chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(gm), chat.enterpriseCode);

            } else if (chat.type == 1) {
                // 个人聊天
                message = new Message(null, null, chat.user.getServerUserId(), chat.otherId, chat.toChatName, 0, 0,
                        5, null, null, null, null, null, null, null, null, null, DateUtils
                                .serverTimeMillis(), 2,
                        1, 0, null, 0, chat.enterpriseCode, null, path, f.length());
                MessageStore store = new MessageStore(chat);
                localId = store.saveMessage(message, chat.enterpriseCode);

                // 2.发送到服务器端
                params.add(new String[]{"enterpriseCode", chat.user.getEnterpriseCode()});
                params.add(new String[]{"sendUserId", chat.user.getServerUserId()});
                params.add(new String[]{"sendUserName", AppPreferences.getDisplayName(chat)});
                params.add(new String[]{"fileName", FileUtils.getFileName(path)});
                // The partner of the open conversation receives the file, given by chat.otherId.
                params.add(new String[]{"receiveUserId", chat.otherId});
                files.add(new String[]{"file", path});

                data = new ExportParams(chat, AppPreferences.getString(chat, "bcHttpUrl")
                        + chat.getString(R.string.bcHttpUrl_singleFile), params, files, new String[]{
                        String.valueOf(localId), "5"});

                // 3.保存本地群聊是否有消息更新
                GroupChatRecordDao groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.deleteByOtherId(chat.otherId, chat.user.getServerUserId(), chat.enterpriseCode);
                // 4.更新最新消息
                groupRecordDao = new GroupChatRecordDao(chat);
                groupRecordDao.insertLatestMessage(new LatestOneMessage(message), chat.enterpriseCode);
            }
            // Off Wi-Fi the upload is left to the dialog listener, as for images and videos; on
            // Wi-Fi it is submitted here.
            if (!NetworkUtil.isWifiConnected(chat)) {
                // 不是wifi
                ConfirmDialog sendDialog = new ConfirmDialog(chat, chat.getString(R.string.tip),
                        chat.getString(R.string.text_isSend), chat.getString(R.string.save),
                        chat.getString(R.string.button_send), new FailDialogClickListener(chat, localId, data));
                sendDialog.show();
            } else {
                FormUploader.submitForm(data);
            }
            // As in the other senders, the new entry goes at the end and the list scrolls to it,
            // whatever the network choice.
            chat.dataList.add(message);
            chat.adapter.notifyDataSetChanged();
            chat.list.setSelection(chat.list.getCount() - 1);
        }
    }
}
