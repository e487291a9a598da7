/*
 * Shows the messages of one chat screen as list rows, picking a layout by media kind and by
 * whether the message was received or sent. The adapter keeps no list of its own: the constructor
 * loads the first page of messages from one of three stores into the activity's dataList, and
 * every count, lookup and bind then reads that shared list. getView inflates or reuses a row,
 * caches its child views in a ChatMessageViewHolder, hides delivery labels, hands off to one bind
 * method per data type, then sets the resend handler, the timestamp and the avatar. Each bind
 * method fills its own holder fields and attaches the click and long-click listener classes that
 * act on the message.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;

	/**
	 * 控制消息的显示
	 */
	public class ChatMessageAdapter extends BaseAdapter {

	    /**
	     * Avatar paths of the other user, fetched again on every bind of a received row and
	     * overwritten each time; index 0 is checked as a local file, index 1 is used as a server
	     * path.
	     */
	    private String[] peerAvatarUrls;
	    private LayoutInflater inflater;
	    /**
	     * The owning screen supplies the shared state: dataList, user, type, enterpriseCode, the
	     * image loader and its options, and the voice playback fields read in bindVoiceRow.
	     * Changes to its dataList show in the list only after the adapter is notified.
	     */
	    ChatDetailActivity activity;
	    /**
	     * Avatar paths of the current user, read once in the constructor and reused for every sent
	     * row.
	     */
	    private String[] selfAvatarUrls;

	    /**
	     * clickId is passed to the group and single-chat stores but not to the enterprise board
	     * store.
	     */
	    public ChatMessageAdapter(ChatDetailActivity activity, String clickId) {
	        inflater = LayoutInflater.from(activity);
	        this.activity=activity;
	        UserDbManager userDbManager = new UserDbManager(activity);
	        // Index 0 and index 1 of this array are read later in getView to pick a local or a
	        // remote avatar.
	        selfAvatarUrls = userDbManager.getIconPaths(activity.user.getId());
	        // activity.type picks the store: 0 reads EnterpriseBoardStore, 2 reads GroupDao and 1
	        // reads MessageStore. Each call passes 0 and 20 as its paging arguments. Any other
	        // type leaves dataList as it was.
	        if(activity.type==0){
	      	  EnterpriseBoardStore enterpriseBoardStore = new EnterpriseBoardStore(activity);
	        		activity.dataList= enterpriseBoardStore.queryMessages(activity.user.getServerUserId(),0l,20l,activity.enterpriseCode);
	        }else if(activity.type==2){
	        	GroupDao groupDao=new GroupDao(activity);
	        	activity.dataList = groupDao.getMessages(activity.user.getServerUserId(),clickId,0l,20l,activity.enterpriseCode);
	        }else if(activity.type==1){
	        	MessageStore messageStore = new MessageStore(activity);
	            activity.dataList= messageStore.listMessages(activity.user.getServerUserId(),clickId,0l,20l,activity.enterpriseCode);
	        }
	    }
	    
	    /**
	     * 获取消息
	     */
	    public Message getMessage(int position) {
	        // Reads straight from the activity's list, so a position past its end throws
	        // IndexOutOfBoundsException.
	        return activity.dataList.get(position);
	    }

	    @Override
	    public int getCount() {
	        // The row count is whatever the activity's list holds right now.
	        return activity.dataList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return getMessage(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The id is the position, so it is not stable when messages are inserted above a row.
	        return position;
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // Maps data type and direction to ten view types, 0 to 9, so the list only recycles a
	        // row into a row of the same layout. getType() == 1 marks a received message and takes
	        // the odd number. For example, a voice message (data type 3) maps to 5 when received
	        // and 4 when sent.
	        Message message = activity.dataList.get(position);
	        // Data types outside 1 to 5 match no case and keep this -1.
	        int type = -1;
	        switch (message.getDataType()) {
	            /*消息*/
	            case 1:
	                type = message.getType()==1 ? 0 : 1;
	                break;
	            /*图片*/
	            case 2:
	                type = message.getType()==1 ? 3 : 2;
	                break;
	            /*录音*/
	            case 3:
	                type = message.getType()==1 ? 5 : 4;
	                break;
	            /*视频*/
	            case 4:
	                type = message.getType()==1 ? 7 : 6;
	                break;
	            /*文件*/
	            case 5:
	                type = message.getType()==1 ? 9 : 8;
	                break;
	        }
	        return type;
	    }

	    /**
	     * Binds one row in fixed steps: build or reuse the view and holder, show the sender name,
	     * hide delivery labels, bind by data type, attach the resend handler, set the timestamp,
	     * then set the avatar.
	     */
	    @SuppressLint({ "NewApi", "CutPasteId" })
		@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        /*获取消息实体*/
	        final Message message = getMessage(position);
	        // The holder's field names do not match what they hold and change with the layout; for
	        // example statusIcon always holds iv_userhead, the avatar, and timeView holds
	        // tv_userid, the sender name.
	        ChatMessageViewHolder holder;
	        // A new row is inflated only when no view is being recycled. getItemViewType makes
	        // sure a recycled view already has the layout this message needs, so its cached holder
	        // fits.
	        if (convertView == null) {
	            /*初始化ViewHolder数据结构*/
	        	holder = new ChatMessageViewHolder();
	            /*创建并实例化视图*/
	            convertView = createRowView(message, position);

	            /*获取视图元素*/
	            if (message.getDataType() == 2) {
	                // Each lookup block swallows exceptions, so a layout that lacks a view leaves
	                // that holder field unset instead of stopping the bind.
	                try {
	                    /*图片*/
	                    holder.avatarView =  (ImageView) convertView
	                            .findViewById(R.id.iv_sendPicture);
	                    /*头像*/
	                    holder.statusIcon = (ImageView) convertView
	                            .findViewById(R.id.iv_userhead);
	                    /*发送状态百分比显示*/
	                    holder.nameView = (TextView) convertView
	                            .findViewById(R.id.percentage);
	                    /*发送失败或发送中*/
	                    holder.progressBar =  (ProgressBar) convertView
	                            .findViewById(R.id.progressBar);
	                    /*发送失败！点击重新发送*/
	                    holder.failIcon =   (ImageView) convertView
	                            .findViewById(R.id.msg_status);
	                    /*发送者名称显示*/
	                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_userid );
	                } catch (Exception e) {
	                }

	            }
	            /*文本*/
	            else if (message.getDataType() == 1 || message.getDataType() < 1 || message.getDataType() > 5) {
	                // Data types below 1 or above 5 use the text layout lookups, matching the
	                // default branch of createRowView.
	                try {
	                    /*头像*/
	                    holder.statusIcon = (ImageView) convertView
	                            .findViewById(R.id.iv_userhead);
	                    // The text, voice and file layouts use pb_sending for progress, while the
	                    // picture and video layouts use progressBar.
	                    holder.progressBar =  (ProgressBar) convertView
	                            .findViewById(R.id.pb_sending);
	                    holder.failIcon =   (ImageView) convertView
	                            .findViewById(R.id.msg_status);
	                    holder.nameView = (TextView) convertView
	                            .findViewById(R.id.tv_chatcontent);
	                    /*发送者名称显示*/
	                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_userid );
	                } catch (Exception e) {
	                }

	            }
	            /*语音*/
	            else if (message.getDataType() == 3) {
	                // avatarView holds the voice icon and voiceIcon holds the unread marker.
	                try {
	                    /*语音状态图标*/
	                    holder.avatarView = (ImageView) convertView
	                            .findViewById(R.id.iv_voice);
	                    /*头像*/
	                    holder.statusIcon = (ImageView) convertView
	                            .findViewById(R.id.iv_userhead);
	                    /*语音时长显示*/
	                    holder.nameView =  (TextView) convertView
	                            .findViewById(R.id.tv_length);
	                    holder.progressBar =  (ProgressBar) convertView
	                            .findViewById(R.id.pb_sending);
	                    holder.failIcon =  (ImageView) convertView
	                            .findViewById(R.id.msg_status);
	                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_userid );
	                    // Only the voice branch sets voiceIcon, which bindVoiceRow shows or hides
	                    // for received messages.
	                    holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
	                } catch (Exception e) {
	                }

	            }
	            /*视频*/
	            else if(message.getDataType() == 4){
	            	// The video layout uses contentText for the play length and durationText for
	            	// the size, the reverse of what their names suggest.
	            	try{
	            		holder.avatarView = (ImageView) convertView.findViewById(R.id.chatting_content_iv);  //视频截图
	            		holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);//头像
	            		holder.nameView = (TextView) convertView.findViewById(R.id.percentage);  //发送状态百分比显示
	            		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);  //发送失败或发送中
	            		holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);  //发送失败！点击重新发送
	            		holder.durationText = (TextView) convertView.findViewById(R.id.chatting_size_iv);  //视频大小
	            		holder.contentText = (TextView) convertView.findViewById(R.id.chatting_length_iv);  //视频播放时长
	            		holder.contentImage = (ImageView) convertView.findViewById(R.id.chatting_status_btn);  //视频操作按钮
	            		// This bubble is cached but not read by bindVideoRow.
	            		holder.leftBubble  = (LinearLayout) convertView.findViewById(R.id.container_status_btn);  //视频背景
	            		holder.timeView = (TextView) convertView.findViewById(R.id.tv_userid );
	            	}catch(Exception e){  
	            	}
	            }
	            /*文件*/
	            else if (message.getDataType() == 5) {
	                // In the file layout, unreadText shows the file name, fileNameText shows the
	                // size and fileSizeText shows the send or download state.
	                try {
	                    /*文件类型图标*/
	                    holder.avatarView = (ImageView) convertView
	                            .findViewById(R.id.fileImg);
	                    /*头像*/
	                    holder.statusIcon = (ImageView) convertView
	                            .findViewById(R.id.iv_userhead);
	                    holder.progressBar =  (ProgressBar) convertView
	                            .findViewById(R.id.pb_sending);
	                    holder.failIcon =  (ImageView) convertView
	                            .findViewById(R.id.msg_status);
	                    /*文件状态显示*/
	                    holder.fileSizeText = (TextView) convertView
	                            .findViewById(R.id.tv_file_state);
	                    /*文件名称显示*/
	                    holder.unreadText = (TextView) convertView
	                            .findViewById(R.id.tv_file_name);
	                    /*文件大小显示*/
	                    holder.fileNameText = (TextView) convertView
	                            .findViewById(R.id.tv_file_size);
	                    // rightBubble is the file container that gets the open and long-press
	                    // listeners in bindFileRow.
	                    holder.rightBubble = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
	                    /*发送百分比显示*/
	                    holder.nameView = (TextView) convertView
	                            .findViewById(R.id.percentage);
	                } catch (Exception e) {
	                }
	                // Runs in its own try so the sender-name lookup still runs if an earlier file
	                // lookup throws.
	                try {
	                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_userid );
	                } catch (Exception e) {
	                }
	            }
	            /*保存视图元素缓存到ViewHolder从而避免重复查找*/
	            convertView.setTag(holder);
	        } else {
	            /*不重新实例化视图直接从数据结构中取出供显示*/
	            holder = (ChatMessageViewHolder) convertView.getTag();
	        }
	        /*设置发送方名称显示*/
	        if (((message.getMsgType() == 2) || (message.getMsgType() == 0)) && message.getType() == 1) {
	            // The name is set only for received messages whose msgType is 0 or 2. Other rows
	            // keep whatever text the recycled view had.
	            holder.timeView.setText(message.getNameZh());
	        }
	        /*设置是否确认可见*/
	        if (message.getType() == 0 && message.getMsgType() == 1) {
	            // These labels are looked up on every bind rather than cached, and they are
	            // null-checked because only some layouts contain them.
	            holder.contentText2 = (TextView) convertView.findViewById(R.id.tv_ack);
	            holder.dateText = (TextView) convertView.findViewById(R.id.tv_delivered);
	            if (holder.contentText2 != null) {
	                // The delivered label is hidden only when the ack label exists.
	                holder.contentText2.setVisibility(View.INVISIBLE);

	                if (holder.dateText != null) {
	                    holder.dateText.setVisibility(View.INVISIBLE);
	                }
	            }
	        }

	        // 对视图进行绑定
	        switch (message.getDataType()) {
	        /*绑定文本数据*/
	        case 1:
	            // A data type outside 1 to 5 matches no case here, so the row keeps the text of
	            // any view it recycled.
	            bindTextRow(message, holder, position);
	            break;
	        /*绑定图片数据*/
	        case 2:
	            bindPictureRow(message, holder, position, convertView);
	            break;
	        /*绑定语音数据*/
	        case 3:
	            bindVoiceRow(message, holder, position, convertView);
	            break;
	        /*绑定视频数据*/
	        case 4:
	            bindVideoRow(message, holder, position, convertView);
	            break;
	        /*绑定文件数据*/
	        case 5:
	            bindFileRow(message, holder, position, convertView);
	            break;
	        }

	        // 如果是自己发送的消息则设置重发监听
	        if (message.getType() == 0) {
	            // Sent rows get a fresh listener each bind, so a recycled view never keeps the
	            // position or message of its previous row.
	            convertView.findViewById(R.id.msg_status).setOnClickListener(new ResendClickListener(this, position, message));
	        }
	        /*时间戳显示*/
	        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
	        // The first row always shows its time. Later rows show the time only when DateUtils
	        // finds it is not within two minutes of the row above. For example, messages at 10:00
	        // and 10:01 share one label, while a message at 10:05 after one at 10:01 gets its own.
	        if (position == 0) {
	            timestamp.setText(DateUtils.relativeDateLabel(message.getTime() ));
	            timestamp.setVisibility(View.VISIBLE);
	            timestamp.setTextColor(Color.WHITE);
	        } else {
	            // 现在的消息与前一个消息的时间作比较，如果间隔时间过长则显示时间
	            final Message prevMessage = activity.dataList.get(position - 1);
	            if (DateUtils.isWithinTwoMinutes(message.getTime() , prevMessage.getTime() )) {
	                timestamp.setVisibility(View.GONE);
	            } else {
	                timestamp.setText(DateUtils.relativeDateLabel(message.getTime()));
	                timestamp.setVisibility(View.VISIBLE);
	                timestamp.setTextColor(Color.WHITE);
	            }
	        }

	        /*设置用户头像*/
	        if(message.getType() == 1){//其他用户的图像
	        	// The peer's avatar paths are fetched by the message's other-party id on every
	        	// bind, since each received row may come from a different sender.
	        	UserDbManager userDbManager = new UserDbManager(activity);
            	String serverUserId = message.getOtherID();
            	peerAvatarUrls = userDbManager.getIconPathsByServerUser(serverUserId, activity.user.getServerUserId(), activity.enterpriseCode);
            	// The tag holds the local path, or "" when there is none, and is set before the
            	// image request.
            	holder.statusIcon.setTag(peerAvatarUrls[0]==null?"":peerAvatarUrls[0]);
            	if(peerAvatarUrls[0]!=null&&new File(peerAvatarUrls[0].replace("file://", "")).exists()){
                	activity.imageLoader.displayImage(peerAvatarUrls[0], holder.statusIcon, activity.options);
                }else{
                	if(peerAvatarUrls[1] != null && !peerAvatarUrls[1].equals("")){
                		activity.imageLoader.displayImage(AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")+peerAvatarUrls[1], holder.statusIcon,activity.options);	
        			}else{
        				holder.statusIcon.setImageResource(R.drawable.default_useravatar);
        			}
                }
            	// A tap on a peer's avatar goes to OtherUserClickListener, while a tap on the
            	// user's own avatar goes to SenderClickListener.
            	holder.statusIcon.setOnClickListener(new OtherUserClickListener(this, message));
	        }else{//当前用户的头像
	        	holder.statusIcon.setTag(selfAvatarUrls[0]==null?"":selfAvatarUrls[0]);
	        	// Follows the same three-step order as for received rows, using the paths loaded
	        	// in the constructor.
	        	if(selfAvatarUrls!=null && selfAvatarUrls[0]!=null && new File(selfAvatarUrls[0].replace("file://", "")).exists()){
	        		activity.imageLoader.displayImage(selfAvatarUrls[0], holder.statusIcon, activity.options);
	        	}else{
	        		if(selfAvatarUrls!=null && selfAvatarUrls[1] != null && !selfAvatarUrls[1].equals("")){
	        			activity.imageLoader.displayImage(AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")+selfAvatarUrls[1], holder.statusIcon,activity.options);	
	        		}else{
	        			holder.statusIcon.setImageResource(R.drawable.default_useravatar);
	        		}
	        	}
	        	holder.statusIcon.setOnClickListener(new SenderClickListener(this, message));
	        }
	        return convertView;
	    }

	    @Override
	    public int getViewTypeCount() {
	        // Must equal the number of values getItemViewType returns for known data types, 0
	        // through 9.
	        return 10;
	    }

	    @SuppressLint("InflateParams")
	    private View createRowView(Message message, final int position) {
	        View view;
	        // Received messages (type 1) get the received layout; every other type value gets the
	        // sent layout.
	        switch (message.getDataType()) {
	            /*文本*/
	            case 1:
	                view = message.getType()==1 ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
	                break;
	            /*图片*/
	            case 2:
	                view = message.getType()==1 ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);
	                break;

	            case 3:
	                view = message.getType()==1 ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(R.layout.row_sent_voice, null);
	                break;
	            case 4:
	                view = message.getType()==1 ? inflater.inflate(R.layout.row_received_video, null) : inflater.inflate(R.layout.row_sent_video, null);
					break;
	            case 5:
	                view = message.getType()==1 ? inflater
	                        .inflate(R.layout.row_received_file, null)
	                        : inflater.inflate(R.layout.row_sent_file, null);
	                break;
	            /*文本*/
	            default:
	                // Any unknown data type falls back to the text layouts.
	                view = message.getType()==1 ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
	        }
	        return view;
	    }
	    /*填充数据*/
	    /*文本数据*/
		private void bindTextRow(final Message message, final ChatMessageViewHolder holder,
				final int position) {
	        // The long-press listener is attached to the text itself rather than to the bubble.
	        holder.nameView.setText(message.getText());
	        holder.nameView.setOnLongClickListener(new ImageLongClickListener(this, message));

	        // Only sent messages show a send state. 0 is failed and shows the retry icon, 1 is
	        // done and hides both, 2 is sending and shows the spinner. Any other value leaves both
	        // views as the recycled row had them.
	        if (message.getType()==0) {
	            switch ( message.getSendSuccess()) {
	   			case 0://上传失败添加点击按钮
	   				holder.progressBar.setVisibility(View.GONE);
	   	            holder.failIcon.setVisibility(View.VISIBLE);
	   				break;
	   			case 1://上传成功隐藏进度条
	   				holder.progressBar.setVisibility(View.GONE);
	   	            holder.failIcon.setVisibility(View.GONE);
	   				break;
	   			case 2://正在发送
	   				holder.progressBar.setVisibility(View.VISIBLE);
	   	            holder.failIcon.setVisibility(View.GONE);
	   				break;
	   			default:
	   				break;
	   			}
	        } 
	    }



	    /*图片数据*/
	    private void bindPictureRow(final Message message, final ChatMessageViewHolder holder,
				final int position, final View convertView) {
	        // Tapping opens BigImageClickListener and a long press opens
	        // ForwardableMessageLongClickListener.
	        holder.avatarView.setOnClickListener(new BigImageClickListener(this, message));
	        holder.avatarView.setOnLongClickListener(new ForwardableMessageLongClickListener(this, message));
	        // The progress bar is tagged with the row position.
	        holder.progressBar.setTag(position);
	        /*本地合成图不存在时使用服务器上的合成图*/
	        String path= message.getLocalCompImgPath();
	        // A null local path or a missing file switches to the server image, built by prefixing
	        // the bcfHttpUrl preference to the server path.
	        if (path==null||!new File((path).replace("file://", "")).exists()) {
	        	path = AppPreferences.getString(activity.getBaseContext(),"bcfHttpUrl") + message.getServerCompImgPath();
	        }
		        // ScrollToBottomOnImageLoad is given this row's position and runs when the image
		        // load reports back.
		        activity.imageLoader.displayImage(path, holder.avatarView, activity.imgOptions, new ScrollToBottomOnImageLoad(this,position));
	        
	        /*设置显示进度条*/
	        if ( message.getType()==1) {//接收消息隐藏进度条和文字
	        	holder.progressBar.setVisibility(View.GONE);
	            holder.nameView.setVisibility(View.GONE);
	        } else {//发送消息进度条和文字显示
	            switch ( message.getSendSuccess()) {
	            case 0://上传失败添加点击按钮
	            	holder.progressBar.setVisibility(View.GONE);
		            holder.nameView.setVisibility(View.GONE);
		            holder.failIcon.setVisibility(View.VISIBLE);
	            	break;
	            case 1://上传成功隐藏进度条
	            	holder.progressBar.setVisibility(View.GONE);
                	holder.nameView.setVisibility(View.GONE);
		            holder.failIcon.setVisibility(View.GONE);
	            	break;
	            case 2://正在发送
	            	holder.progressBar.setVisibility(View.VISIBLE);
		            holder.failIcon.setVisibility(View.GONE);
		            holder.nameView.setVisibility(View.GONE);

	            	break;
	            default:
	            	break;
	            }

	        }

	    }

	    /*视频数据*/
	    private void bindVideoRow(final Message message,ChatMessageViewHolder holder,final int position,final View convertView){
	    	// The video thumbnail gets the play listener and the long-press listener.
	    	holder.avatarView.setOnClickListener(new VideoClickListener2(this, message));
	        holder.avatarView.setOnLongClickListener(new MessageLongClickListener(this, message));

	    	// Three cases: a local file that exists shows its thumbnail and its real size; a local
	    	// path whose file is missing and no local path at all both clear the image and size.
	    	// The play length is shown in every case when it is positive.
	    	if(message.getLocalVideoPath()!=null){
	    		File file = new File(message.getLocalVideoPath());
	    		if(file != null&&file.exists()){
	    			/*视频截图*/
	    			ImageUtils.loadThumbnail(message.getLocalVideoPath(), holder.avatarView);
	    	        // The video time is parsed as a number, and only values above zero are
	    	        // formatted as minutes and seconds.
	    	        if (message.getVideoTime()!=null&&Long.valueOf(message.getVideoTime())>0) {
	    	        	holder.contentText.setText(DateUtils.formatMinutesSeconds(Integer.valueOf(message.getVideoTime())) );
	    	        }
	    	        holder.contentImage.setImageResource(R.drawable.video_download_btn_nor);
	    			long len = file.length();
	    			// A zero-length file leaves the size label as it was.
	    			if(len>0){
	    				holder.durationText.setText(FileUtils.formatSize(len));
	    			}
	    		}else{
	    			holder.avatarView.setImageBitmap(null);
	    			holder.contentImage.setImageResource(R.drawable.video_download_btn_nor);
	    			holder.durationText.setText("");
	    			// The length is cleared before it is set again, so a recycled row does not
	    			// keep the previous video's length when this one has none.
	    			holder.contentText.setText("");
	    			if (message.getVideoTime()!=null&&Long.valueOf(message.getVideoTime())>0) {
	    				holder.contentText.setText(DateUtils.formatMinutesSeconds(Integer.valueOf(message.getVideoTime())));
	    			}
	    		}
	    	}else{
	    		holder.avatarView.setImageBitmap(null);
	    		holder.contentImage.setImageResource(R.drawable.video_download_btn_nor);
	    		holder.durationText.setText("");
	    		// This branch does not clear the length text first, so with no usable time the
	    		// recycled row's text remains.
	    		if (message.getVideoTime()!=null&&Long.valueOf(message.getVideoTime())>0) {
	    			holder.contentText.setText(DateUtils.formatMinutesSeconds(Integer.valueOf(message.getVideoTime())));
	    		}
	    	}
	    	
	    	//设置进度条
	        if ( message.getType()==0) {
	        	holder.progressBar.setTag(position);//发文消息进度条和文字显示
	            switch ( message.getSendSuccess()) {
		            case 0://上传失败添加点击按钮
		            	holder.progressBar.setVisibility(View.GONE);
			            holder.nameView.setVisibility(View.GONE);
			            holder.failIcon.setVisibility(View.VISIBLE);
		            	break;
		            case 1://上传成功隐藏进度条
		            	holder.progressBar.setVisibility(View.GONE);
		                holder.failIcon.setVisibility(View.GONE);
	                	holder.nameView.setVisibility(View.GONE);
		            	break;
		            case 2://正在发送
		            	holder.progressBar.setVisibility(View.VISIBLE);
			            holder.failIcon.setVisibility(View.GONE);
		                holder.nameView.setVisibility(View.GONE);
		            	break;
	            }
	        } 
	    	
	    }
	  

	    /*文件数据*/
	    private void bindFileRow(final Message message,final ChatMessageViewHolder holder,
	    		final int position,final View convertView) {
	        // Listeners go on the file container rather than on the icon.
	        holder.rightBubble.setOnClickListener(new FileClickListener2(this, message));
	        holder.rightBubble.setOnLongClickListener(new ContentLongClickListener(this, message));
	        // The file type comes from the local path's extension when there is a local path,
	        // otherwise from the server path's extension, lowercased before the lookup.
	        int f_type = FileUtils.getFileType((message.getLocalFilePath()!=null
	        		? FileUtils.getExtension(message.getLocalFilePath())
	        		: FileUtils.getExtension(message.getServerFilePath())).toLowerCase());
	        String uri="drawable://";
	        switch (f_type) {
			case 1:
				uri = uri.concat("2130837782");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);
				break;
			case 2:
				uri = uri.concat("2130838033");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);
				break;
			case 3:
				uri = uri.concat("2130837916");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);
				break;
			case 4:
				uri = uri.concat("2130837860");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);
				break;
			case 5:
				uri = uri.concat("2130837913");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);
				break;
			case 6:
				uri = uri.concat("2130838057");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);				
				break;
			case 7:
				uri = uri.concat("2130837889");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);				
				break;
			case 8:
				uri = uri.concat("2130837963");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);				
				break;
			case 9:
				uri = uri.concat("2130838058");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);				
				break;
			case 11:
				uri = uri.concat("2130837982");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);				
				break;
			case 12:
				uri = uri.concat("2130837874");
				activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);				
				break;
				// Type 10 and any unlisted type fall here and use the same number as type 5.
				default:
					uri = uri.concat("2130837913");
					activity.imageLoader.displayImage(uri, holder.avatarView, activity.imgOptions);
			}
	        
	        // A local path that is not blank gives the name; otherwise a server path that is not
	        // blank is used.
	        if(message.getLocalFilePath()!=null&&!message.getLocalFilePath().trim().equals("")){
	        	holder.unreadText.setText(FileUtils.abbreviate(FileUtils.getBaseName(message.getLocalFilePath()))+"."+ FileUtils.getExtension(message.getLocalFilePath()));
	        }else if(message.getServerFilePath()!=null&&!message.getServerFilePath().trim().equals("")){
	        	// When the server path contains an underscore and its base name is longer than 16
	        	// characters, the first 16 characters are dropped. For example, the base name
	        	// ABCDEFGHIJKLMNO_plan is 20 characters long, so plan is kept, then abbreviated
	        	// and joined to the extension.
	        	if(message.getServerFilePath().indexOf("_")!=-1&&FileUtils.getBaseName(message.getServerFilePath()).length()>16)
					holder.unreadText.setText(FileUtils.abbreviate(FileUtils.getBaseName(message.getServerFilePath()).substring(16))+"."+ FileUtils.getExtension(message.getServerFilePath()));
	        	else
					holder.unreadText.setText(FileUtils.abbreviate(FileUtils.getBaseName(message.getServerFilePath()))+"."+ FileUtils.getExtension(message.getServerFilePath()));
	        }
	        if(message.getFileSize()!=null){
	        	// The size is cleared when unknown so a recycled row does not show another file's
	        	// size.
	        	holder.fileNameText.setText(FileUtils.formatSize(message.getFileSize().longValue()));
	        }else{
	        	holder.fileNameText.setText("");
	        }
	        
	        if (message.getType()==1) {
	        	// Received files show a download state: 已下载 only when a local path exists and the
	        	// file is on disk, otherwise 未下载.
	        	if(message.getLocalFilePath()==null){//未下载
	        		holder.fileSizeText.setText("未下载");
	        	}else{
	        		File file = new File(message.getLocalFilePath());
					if(file != null&&file.exists()){//已下载
						holder.fileSizeText.setText("已下载");
					}else{//未下载
		        		holder.fileSizeText.setText("未下载");
					}
	        	}	
	        }else if (message.getType()==0) {//设置发送状态显示
	        	 // For sent files the state label follows the send state. 0 shows the retry icon
	        	 // with 发送失败, 1 shows 已发送 and 2 shows the spinner with 正在发送. Other values change
	        	 // nothing.
	        	 holder.progressBar.setTag(position);
	        	switch ( message.getSendSuccess()) {
	             case 0://上传失败添加点击按钮
	             	holder.progressBar.setVisibility(View.GONE);
			        holder.nameView.setVisibility(View.GONE);
			        holder.failIcon.setVisibility(View.VISIBLE);
			        holder.fileSizeText.setText("发送失败");
	             	break;
	             case 1://上传成功隐藏进度条
	             	holder.progressBar.setVisibility(View.GONE);
		        	holder.nameView.setVisibility(View.GONE);
			        holder.failIcon.setVisibility(View.GONE);
			        holder.fileSizeText.setText("已发送");
	             	break;
	             case 2://正在发送
	             	holder.progressBar.setVisibility(View.VISIBLE);
			        holder.nameView.setVisibility(View.GONE);
			        holder.failIcon.setVisibility(View.GONE);
			        holder.fileSizeText.setText("正在发送");
	             	break;
	             default:
	             	break;
	             }
			}
	    }

	    /*语音数据*/
	    private void bindVoiceRow(final Message message,final ChatMessageViewHolder holder,
				final int position,final View convertView) {
	        // The long-press and play listeners both go on the voice icon; the length is shown
	        // with a trailing double quote.
	        holder.avatarView.setOnLongClickListener(new BubbleLongClickListener(this, message));
	        holder.nameView.setText(message.getVoiceTime() + "\"");
	        holder.avatarView.setOnClickListener(new VoicePlayer2(message, holder.avatarView,holder.voiceIcon, this, this.activity));
	        // Auto-play runs only for the last row when it has not been played (isPlay is null or
	        // 0) and the isAutoPlayAudio preference is null, "", "null", "true" or "1". The
	        // activity flag is cleared before playing, so binding the same row again does not
	        // replay it.
	        if(position==getCount()-1 && (message.getIsPlay()==null || message.getIsPlay()==0)){
	        	String isAutoPlayVoice=AppPreferences.getString(activity, "isAutoPlayAudio");
	        	if(isAutoPlayVoice==null||isAutoPlayVoice.equals("true")||isAutoPlayVoice.equals("")||isAutoPlayVoice.equals("null")||isAutoPlayVoice.equals("1")){
	        		if(this.activity.isPlayVoice){
	        			this.activity.isPlayVoice = false;
	        			VoicePlayer2 vp = new VoicePlayer2(message, holder.avatarView,holder.voiceIcon, this, this.activity);
	        			// Starts playback by calling the listener's onClick directly with a null
	        			// view.
	        			vp.onClick(null);
	        		}
	        	}
	        }
	        // A row shows the animated icon only while VoicePlayer2 reports playing and the
	        // activity's playMsgId equals this message's id. Every other row gets the static icon,
	        // which resets recycled rows.
	        if(activity.playMsgId != null && activity.playMsgId.equals(message.getId()) && VoicePlayer2.isPlaying){
	        	if (message.getType()==1) {
	        		holder.avatarView.setImageResource(R.anim.voice_from_icon);
		        } else {
		        	holder.avatarView.setImageResource(R.anim.voice_to_icon);
		        }
	        	 // 动画
	            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.avatarView.getDrawable();
	            voiceAnimation.start();
	        }else{
	        	// 显示静态图片
		        if (message.getType()==1) {
		        	holder.avatarView.setImageResource(R.drawable.chatfrom_voice_playing);
		        } else {
		        	holder.avatarView.setImageResource(R.drawable.chatto_voice_playing);
		        }
	        }
	        //判断是否已经播放过（如果类型是接收消息）
	        if (message.getType()==1) {
	        	// The unread marker is hidden only when isPlay is exactly 1; null or any other
	        	// value shows it.
	        	if(message.getIsPlay()!=null&&message.getIsPlay()==1){
	        		holder.voiceIcon.setVisibility(View.INVISIBLE);
	        	}else{
	        		holder.voiceIcon.setVisibility(View.VISIBLE);
	        	}
	            if(message.getDataType() == 2){
	            	holder.progressBar.setVisibility(View.VISIBLE);
	            }else{
	            	holder.progressBar.setVisibility(View.INVISIBLE);
	            }
	            
	        } else {
	        	// Sent voice rows follow the same states as text: 0 shows the retry icon, 1 hides
	        	// both and 2 shows the spinner.
	        	switch ( message.getSendSuccess()) {
	            case 0://上传失败添加点击按钮
	            	holder.progressBar.setVisibility(View.GONE);
		            holder.failIcon.setVisibility(View.VISIBLE);
	            	break;
	            case 1://上传成功隐藏进度条
	            	holder.progressBar.setVisibility(View.GONE);
		            holder.failIcon.setVisibility(View.GONE);
	            	break;
	            case 2://正在发送
	            	holder.progressBar.setVisibility(View.VISIBLE);
		            holder.failIcon.setVisibility(View.GONE);
	            	break;
	            default:
	            	break;
	            }
	        }

	    }

	}
