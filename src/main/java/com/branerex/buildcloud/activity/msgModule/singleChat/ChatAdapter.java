package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;

public class ChatAdapter extends BaseAdapter {
	SingleChatActivity activity;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;
	private User user;
	public ChatAdapter(SingleChatActivity activity) {
		imageListener = new ImageFadeListener();
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.activity_chat_single_item,
					null);
			holder = new ViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_msgImg);
			holder.unreadText =  (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.content = (TextView) convertView.findViewById(R.id.tv_text);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_textTime);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		user = activity.dataList.get(position).user;
		if (user != null) {
			activity.imageLoader.displayImage(user.getLocalIconPath()==null?AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")+user.getServerIconPath():user.getLocalIconPath(), holder.image,
					activity.options, imageListener);
			holder.name.setText(user.getNameZh() == null ? user
					.getName() : user.getNameZh());
		} else {
			activity.imageLoader.displayImage("", holder.image, activity.options, imageListener);
			holder.name.setText(activity.dataList.get(position).latestMessage.getNameZh());
		}
		////时间格式处理
        String time= DateUtils.relativeDateLabel(activity.dataList.get(position).latestMessage.getTime() == null? 0 : activity.dataList.get(position).latestMessage.getTime());
		holder.time.setText(time);
		// 根据消息类型展示相关内容
		if(activity.dataList.get(position) == null) {
			holder.content.setText("");
		} else if(activity.dataList.get(position).latestMessage.getDataType() != null){
			switch (activity.dataList.get(position).latestMessage.getDataType()) {
			// 文本
			case 1:
				holder.content.setText(activity.dataList.get(position).latestMessage.getText());
				break;
			// 图片
			case 2:
				holder.content.setText("[图片]");
				
				break;
			// 语音
			case 3:
				holder.content.setText("[语音]");
				
				break;
			// 视频
			case 4:
				holder.content.setText("[视频]");
				
				break;
			// 文件
			case 5:
				holder.content.setText("[文件]");
				
				break;
			default:
				break;
			}
		} else {
			holder.content.setText("");
		}
		if(activity.dataList.get(position).time >0){
			holder.unreadText.setVisibility(View.VISIBLE);
			holder.unreadText.setText(String.valueOf(activity.dataList.get(position).time));
		} else {
			holder.unreadText.setVisibility(View.GONE);
		}
		return convertView;
	}

}
