/*
 * Builds an ask-report discussion entry from a pushed chat message, saves it, then broadcasts it
 * through IntentSender keyed by the message's crmId. Each send method casts the packet payload to
 * ChatMessage and passes a fixed data type to buildAskReportDiscuss: 1 text, 2 photo, 3 voice, 4
 * video, 5 file. The builder copies the shared sender and id fields, fills the content field and
 * media flags for that type, marks the entry unread and sent, and saves it under the
 * "enterpriseCode" preference before returning it.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.net.message.ChatMessage;
import com.branerex.buildcloud.util.AppPreferences;

public class AskReportDiscussHandler {
    /**
     * The returned object is the one already saved, so each caller broadcasts the persisted
     * values.
     */
    public static AskReportDiscuss buildAskReportDiscuss(ChatMessage chatMessage,Server server,int dataType) {
        AskReportDiscuss discuss=new AskReportDiscuss();
        // crmId is stored in its String form, the same form the send methods pass to IntentSender,
        // so the stored id and the broadcast key match.
        discuss.setAskReportId(String.valueOf(chatMessage.crmId));
        discuss.setUserId(chatMessage.sendUserId);
        discuss.setUserName(chatMessage.sendUserName);
        discuss.setDataId(chatMessage.msgId);
        discuss.setDt(chatMessage.dt);
        discuss.setDataType(dataType);
        // Types 2 to 5 set exactly one of the four media flags to 1 and text sets all four to 0; a
        // dataType outside 1 to 5 matches no case and leaves content fields and flags unset.
        switch (dataType){
            case 1:
                discuss.setText(chatMessage.text);
                discuss.setIsPhoto(0);
                discuss.setIsPhon(0);
                discuss.setIsVideo(0);
                discuss.setIsFile(0);
                break;
            case 2:
                discuss.setPhotoPath(chatMessage.photo);
                discuss.setIsPhoto(1);
                discuss.setIsPhon(0);
                discuss.setIsVideo(0);
                discuss.setIsFile(0);
                break;
            case 3:
                discuss.setPhonPath(chatMessage.phon);
                // A null voice duration becomes 0 rather than failing on unboxing: null gives 0,
                // 12 gives 12.
                discuss.setPhonDuration(chatMessage.phonDuration==null?0:chatMessage.phonDuration.intValue());
                discuss.setIsPhoto(0);
                discuss.setIsPhon(1);
                discuss.setIsVideo(0);
                discuss.setIsFile(0);
                break;
            case 4:
                discuss.setVideoPath(chatMessage.video);
                discuss.setVideoDuration(chatMessage.videoDuration==null?0:chatMessage.videoDuration.intValue());
                discuss.setIsPhoto(0);
                discuss.setIsPhon(0);
                discuss.setIsVideo(1);
                discuss.setIsFile(0);
                break;
            case 5:
                discuss.setFilePath(chatMessage.file);
                // fileSize is copied as received, with no null default unlike the two durations.
                discuss.setFileSize(chatMessage.fileSize);
                discuss.setIsPhoto(0);
                discuss.setIsPhon(0);
                discuss.setIsVideo(0);
                discuss.setIsFile(1);
                break;
        }
        // Type 1 marks an entry from another user; it becomes 0 when the sender is the logged-in
        // user, so sendUserId "u7" with serverUserId "u7" gives 0. The null check keeps equals
        // from being called on a missing sender, which then stays type 1.
        discuss.setType(1);
        if(chatMessage.sendUserId!=null&&chatMessage.sendUserId.equals(server.serverUserId)){
            discuss.setType(0);
        }
        discuss.setIsUnRead(1);
        discuss.setSendSuccess(1);
        // LocalUserId always holds the logged-in user, independent of who sent the message.
        discuss.setLocalUserId(server.serverUserId);

        AskReportDiscussDao askReportDiscussDao=new AskReportDiscussDao(server);
        askReportDiscussDao.save(discuss, AppPreferences.getString(server,"enterpriseCode"));

        return discuss;
    }

    /**
     * Text entry: type 1 fills text and sets every media flag to 0.
     */
    public static void sendTextDiscuss(Packet packet,Server server,boolean isOnline){
        ChatMessage chatMessage=(ChatMessage)packet.subData;
        AskReportDiscuss askReportDiscuss=buildAskReportDiscuss(chatMessage,server,1);
        IntentSender.sendAskReportDiscuss(askReportDiscuss,server,String.valueOf(chatMessage.crmId));
    }

    public static void sendPhonDiscuss(Packet packet,Server server,boolean isOnline){
        ChatMessage chatMessage=(ChatMessage)packet.subData;
        AskReportDiscuss askReportDiscuss=buildAskReportDiscuss(chatMessage,server,3);
        IntentSender.sendAskReportDiscuss(askReportDiscuss, server, String.valueOf(chatMessage.crmId));
    }

    public static void sendPhotoDiscuss(Packet packet,Server server,boolean isOnline){
        ChatMessage chatMessage=(ChatMessage)packet.subData;
        AskReportDiscuss askReportDiscuss=buildAskReportDiscuss(chatMessage,server,2);
        IntentSender.sendAskReportDiscuss(askReportDiscuss, server,String.valueOf( chatMessage.crmId));
    }

    public static void sendVideoDiscuss(Packet packet,Server server,boolean isOnline){
        ChatMessage chatMessage=(ChatMessage)packet.subData;
        AskReportDiscuss askReportDiscuss=buildAskReportDiscuss(chatMessage,server,4);
        IntentSender.sendAskReportDiscuss(askReportDiscuss, server,String.valueOf( chatMessage.crmId));
    }

    public static void sendFileDiscuss(Packet packet,Server server,boolean isOnline){
        ChatMessage chatMessage=(ChatMessage)packet.subData;
        AskReportDiscuss askReportDiscuss=buildAskReportDiscuss(chatMessage,server,5);
        IntentSender.sendAskReportDiscuss(askReportDiscuss, server, String.valueOf(chatMessage.crmId));
    }
}
