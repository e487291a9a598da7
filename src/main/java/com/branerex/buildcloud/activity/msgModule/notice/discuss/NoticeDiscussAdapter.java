/*
 * Builds the rows of the comment list directly from the activity's dataList, so its count and
 * items always follow whatever list the activity holds at the moment. Rows of type 1 use the
 * received layout and show the commenter's name and avatar. Other rows use the sent layout with
 * the user's own avatar and a send-status indicator, whose failed icon opens the resend dialog. A
 * time label appears on the first row and wherever DateUtils says a row is not within two minutes
 * of the one before it.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;

import java.io.File;

public class NoticeDiscussAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	NoticeDiscussActivity activity;
	private String[] selfAvatarInfo;
	private String[] otherAvatarInfo;

	public NoticeDiscussAdapter(NoticeDiscussActivity a, String userId) {
		inflater = LayoutInflater.from(a);
		activity =a;
		// The user's own avatar paths are read once, here, from activity.userId, so the activity
		// must set userId and enterpriseCode before creating the adapter.
		selfAvatarInfo = new UserDbManager(a).getIconPathsByServerUser(activity.userId, activity.userId,activity.enterpriseCode);
	}

	@Override
	public int getViewTypeCount() {
		// The two view types match the two row layouts, so a recycled view is only handed back for
		// a row of the same kind.
		return 2;
	}

	@SuppressLint("InflateParams")
	private View createRowView(NoticeDiscuss msg, final int position) {
		return msg.getType().intValue() == 1 ? inflater.inflate(
				R.layout.row_received_message, null) : inflater.inflate(
				R.layout.row_sent_message, null);
	}

	private void bindRowView(NoticeDiscuss msg, DiscussViewHolder holder,
			int position) { // 内容
		holder.titleView.setText(msg.getCommentContent());
		holder.titleView.setOnLongClickListener(new DiscussLongClickListener(this, msg));
		// 发送进度
		if (msg.getType().intValue() == 0) {
			// Send status is shown only on the user's own rows: 0 shows the failed icon, 1 hides
			// both views and 2 shows the progress bar; any other value leaves the views as they
			// were recycled.
			switch (msg.getSendSuccess()) {
				case 0: // 失败
					holder.progressBar.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.VISIBLE);
					break;
				case 1: // 成功
					holder.progressBar.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
					break;
				case 2: // 处理中
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.GONE);
					break;
			}
		}
	}

	public NoticeDiscuss getDiscuss(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return getDiscuss(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id changes whenever rows are inserted before it.
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same type test as createRowView: type 1 gets view type 0 and every other type
		// gets 1, so a recycled convertview already has the layout this row needs.
		return activity.dataList.get(position).getType().intValue() == 1 ? 0 : 1;
	}

	@SuppressLint({"NewApi", "CutPasteId"})
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		DiscussViewHolder holder;
		NoticeDiscuss discuss = getDiscuss(position);// 可通过返回此值进行对象的上转型，并进行后续操作
		// getViewTypeCount和getItemViewType是配套的，用于设置多个类型的View，比listview设置多个分割线更具灵活性.
		if (convertview == null) {
			holder = new DiscussViewHolder();
			convertview = createRowView(discuss, position);
			try {
				holder.progressBar = (ProgressBar) convertview.findViewById(R.id.pb_sending);
				holder.imageView = (ImageView) convertview.findViewById(R.id.msg_status);
				holder.iconView=(ImageView) convertview.findViewById(R.id.iv_userhead);
				holder.titleView=(TextView) convertview.findViewById(R.id.tv_chatcontent);
				holder.contentView=(TextView) convertview.findViewById(R.id.tv_userid);
			} catch (Exception ex) {
			}
			try {
				holder.contentView = ((TextView) convertview.findViewById(R.id.tv_userid));
			} catch (Exception e) {
			}
			convertview.setTag(holder);
		} else {
			holder = (DiscussViewHolder) convertview.getTag();
		}
		// The name view is filled only on received rows.
		if (discuss.getType().intValue() == 1) {
			holder.contentView.setText(discuss.getCommentName());
		}
		// 为holder中的各成员赋值
		bindRowView(discuss, holder, position);
		// Only the user's own rows get a resend listener, which is bound to this position.
		if (discuss.getType().intValue() == 0) {
			convertview.findViewById(R.id.msg_status).setOnClickListener(
					new ResendClickListener(this, position));
		}
		TextView contentView = (TextView) convertview.findViewById(R.id.timestamp);//显示发送时间
		if(position == 0){
			contentView.setText(DateUtils.relativeDateLabel(discuss.getDt().longValue()));
			contentView.setVisibility(View.VISIBLE);
			contentView.setTextColor(Color.WHITE);
		}else{
			 // The label is hidden when DateUtils.isWithinTwoMinutes reports this row's dt as
			 // close to the previous row's, so a run of quick replies shares one label.
			 boolean flag = DateUtils.isWithinTwoMinutes(discuss.getDt().longValue(), activity.dataList.get(position-1).getDt().longValue());
			if(flag == true){// 根据两条消息聊天记录的时间差值判断是否需要显示时间
				contentView.setVisibility(View.GONE);
			}else{
				contentView.setText(DateUtils.relativeDateLabel(discuss.getDt().longValue()));
				contentView.setVisibility(View.VISIBLE);
				contentView.setTextColor(Color.WHITE);
			}
		}
		if (discuss.getType().intValue() == 1) // 接收消息, 头像的显示
		{
			otherAvatarInfo = new UserDbManager(activity).getIconPathsByServerUser(
					discuss.getCommentEmployeeID(),activity.userId,activity.enterpriseCode);
			// 若本地路径为null， 则设置tag为空字符串，否则设置为本地路径
			holder.iconView.setTag(otherAvatarInfo[0]== null ? "": otherAvatarInfo[0]);
			// 本地路径不为空且文件存在才加载本地图片
			if(otherAvatarInfo[0] != null && new File(otherAvatarInfo[0].replace("file://", "")).exists()){
				activity.imageLoader.displayImage(otherAvatarInfo[0],holder.iconView, activity.options);
			}
			// 本地路径为空或文件不存在时，加载网络图片
			else if((otherAvatarInfo[1] != null) && !otherAvatarInfo[1].equals("")){
				activity.imageLoader.displayImage(new StringBuilder(String.valueOf(
					AppPreferences.getString(activity.getBaseContext(), "erpRootUrl"))).
					append(otherAvatarInfo[1]).toString(),holder.iconView, activity.options);
			}
			// 远程头像地址为空，显示默认头像图片
			else{
				holder.iconView.setImageResource(R.drawable.default_useravatar);
			}
			// A commenter's avatar opens CommentUserClickListener, while the user's own avatar
			// opens UserClickListener.
			holder.iconView.setOnClickListener(new CommentUserClickListener(this,discuss));
		} else {// 自己头像的显示
			holder.iconView.setTag(selfAvatarInfo[0] == null ? "":selfAvatarInfo[0]);
			if(selfAvatarInfo[0] != null && new File(selfAvatarInfo[0].replace("file://", "")).exists()){
				activity.imageLoader.displayImage(selfAvatarInfo[0],holder.iconView, activity.options);
			}else if((selfAvatarInfo[1] != null) && !selfAvatarInfo[1].equals("")) {
				activity.imageLoader.displayImage(new StringBuilder(String.valueOf(
					AppPreferences.getString(activity.getBaseContext(), "erpRootUrl"))).
					append(selfAvatarInfo[1]).toString(),holder.iconView, activity.options);
			}else{
				holder.iconView.setImageResource(R.drawable.default_useravatar);
			}
			holder.iconView.setOnClickListener(new UserClickListener(this,discuss));
		}
		return convertview;
	}
}
