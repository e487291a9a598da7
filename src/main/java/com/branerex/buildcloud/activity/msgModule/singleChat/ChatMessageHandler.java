package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.model.LatestMessageItem;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.Message;

import java.util.ArrayList;

public class ChatMessageHandler {

    /**
     * 监听到消息的广播后的处理。收到消息时更新会话列表；
     * 如果是接收到会话空消息则删除对应的会话记录。
     */
    public static void handleBroadcast(
            final SingleChatActivity activity,
            final Intent intent) {
        try {
        Bundle b = intent.getExtras();
        switch (b.getInt("dataType")) {
        // 移除对应的消息会话。
        case 10:
            if (activity.dataList != null) {
            	for (LatestMessageItem item : activity.dataList) {
            		 if (b.getString("string1").equals(item.latestMessage.getOtherID())) {
     					activity.dataList.remove(item);
     					activity.chatAdapter.notifyDataSetChanged();
     					 break;
     				}
            		
            	}
            }
            break;
        //当接受到一条消息
	    case 5:
	        Message message = (Message) b.getSerializable("bundleMessage");
	        //刷新会话列表
	        if (activity.dataList != null) {
				boolean match = false;
				for (LatestMessageItem item : activity.dataList) {
					//当最新消息和当前消息的对象id相同时，更新该会话
					if (message.getOtherID().equals(item.latestMessage.getOtherID())) {
						item.latestMessage = new LatestOneMessage(message);
						item.time += message.getIsUnRead()==null?0:message.getIsUnRead();
						match = true;
						break;
					}
				}
				//没有匹配的会话
				if (!match) {
					//从首部插入当前消息
					LatestMessageItem item = new LatestMessageItem();
					item.latestMessage = new LatestOneMessage(message);
					item.time = 1;
					activity.dataList.add(0, item);
				}
	        } else {
	        	activity.dataList = new ArrayList<LatestMessageItem>();
				LatestMessageItem item = new LatestMessageItem();
				item.latestMessage = new LatestOneMessage(message);
				item.time = 1;
				activity.dataList.add(item);
				
	        }
			activity.chatAdapter.notifyDataSetChanged();
			break;
        default:
            break;
        }
        } catch(Exception e) {}
    }
}
