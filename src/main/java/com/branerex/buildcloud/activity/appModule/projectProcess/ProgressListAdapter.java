/*
 * Builds each row of the project progress list from the activity's dataList, which holds the rows'
 * data. For each row it fills in the author, the text, the project name and place, the time, the
 * image grid, the names of users who liked the post and the reply threads. Each clickable part
 * gets its own listener, which holds this adapter so it can reach the activity. The helper methods
 * build the dynamic rows and text views, and buildClickableText makes a user name open that user
 * through ProgressOpenListener.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.activity.widget.LineBreakLayout;
import com.branerex.buildcloud.activity.widget.movement.ActionGate;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;

/**
 * 项目进度列表适配器<br>
 * 显示发布人、进度内容、附件、点赞和回复信息
 */
public class ProgressListAdapter extends BaseAdapter{
	/**
	 * Shared with every listener through their adapter field; all row data, the image loader and
	 * the input box are read from it.
	 */
	ProjectProgressActivity activity;

	public ProgressListAdapter(ProjectProgressActivity ppactivity) {
		super();
		this.activity = ppactivity;
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers must use the position and not the id to tell rows
		// apart.
		return 0;
	}
	/**
	 * 私有成员变量,行对象<br/>
	 * */
	private LinearLayout linlayout;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is never reused, so no
		// visibility set for an earlier row can leak into this one.
		View view = View.inflate(activity, R.layout.item_projectprogress, null);
		ImageView iv_head = (ImageView) view.findViewById(R.id.head);
		TextView headName=(TextView) view.findViewById(R.id.headName);
		// 进度类型
		TextView tv_type = ((TextView) view.findViewById(R.id.tv_type));
		// 进度内容
		TextView tv_text = ((TextView) view.findViewById(R.id.tv_text));// text
		// 进度项目名称
		TextView tv_projectName = ((TextView) view.findViewById(R.id.tv_projectName));
		// 进度项目的地点
		TextView tv_projectLoc = ((TextView) view.findViewById(R.id.tv_projectLoc));
		// 发布时间
		TextView tv_time = ((TextView) view.findViewById(R.id.tv_time));
		// 删除信息
		TextView tv_delete = ((TextView) view.findViewById(R.id.tv_delete));
		// 赞的图片
		ImageView Iv_agree = (ImageView) view.findViewById(R.id.iv_agree);
		// 回复信息
		ImageView Iv_discuss = (ImageView) view.findViewById(R.id.iv_discuss);
		// 相册控件
		ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gv_gridView);

		LinearLayout ll_c_agree = ((LinearLayout) view.findViewById(R.id.ll_c_agree));
		LineBreakLayout ll_agree = ((LineBreakLayout) view.findViewById(R.id.ll_agree));
		// 背景
		LinearLayout ll_c_bg = ((LinearLayout) view.findViewById(R.id.ll_c_bg));
		// 回复类型
		LinearLayout ll_discuss = (LinearLayout) view.findViewById(R.id.ll_discuss);

		ProjectProgressDetail projectProgressDetail = activity.dataList.get(position);
		User user = projectProgressDetail.user;

		// With no user, the avatar is still loaded with an empty URL, so the image view gets the
		// loader's placeholder or failure image instead of a stale one.
		if (user != null) {
			String iconName = user.getServerIconPath();
			// The avatar URL is the stored erpRootUrl preference followed by the user's icon path.
			String reallUrl = AppPreferences.getString(activity, "erpRootUrl") + iconName;
			activity.imageLoader.displayImage(  reallUrl,iv_head, activity.imgRoundOptions);
		} else {
			activity.imageLoader.displayImage("",iv_head, activity.imgRoundOptions);
		}
		iv_head.setOnClickListener(new ProfileClickListener(this, user));
		headName.setText(user != null ? user.getNameZh() : "");
		headName.setOnClickListener(new UserDetailClickListener(this, user));

		// A type that is null or only whitespace hides the label instead of leaving an empty gap.
		if(projectProgressDetail.projectProgress.getType() == null || projectProgressDetail.projectProgress.getType().trim().equals("")){
			tv_type.setVisibility(View.GONE);
		}else{
			tv_type.setText(projectProgressDetail.projectProgress.getType());
		}
		// The literal text "null" is treated the same as a missing text, which hides the body
		// view.
		if(projectProgressDetail.projectProgress.getText() == null ||
				projectProgressDetail.projectProgress.getText().equals("null") || projectProgressDetail.projectProgress.getText().equals("")){
			tv_text.setVisibility(View.GONE);
		}else{
			tv_text.setText(projectProgressDetail.projectProgress.getText());
		}
		String projectName = projectProgressDetail.projectProgress.getProjectName() == null? "":projectProgressDetail.projectProgress.getProjectName();
		tv_projectName.setText(projectName);
		// The place gets a " · " separator prefix only when present, so a missing place leaves the
		// project name on its own.
		String place = projectProgressDetail.projectProgress.getPlace() == null? "":  " · " + projectProgressDetail.projectProgress.getPlace();
		tv_projectLoc.setText(place);
			tv_projectName.setOnClickListener( new ProjectDetailClickListener(this, projectProgressDetail) );
			tv_projectLoc.setOnClickListener( new ProjectTitleClickListener(this, projectProgressDetail) );
		tv_time.setText( DateUtils.relativeDateLabel(projectProgressDetail.projectProgress.getCreateDateLong()) );
		//判断删除按钮的显示
		if(user != null && user.getServerUserId().equals(activity.userId)){
			tv_delete.setVisibility(View.VISIBLE);
			tv_delete.setOnClickListener( new ProgressActionClickListener(this, position ) );
		}else{
			tv_delete.setVisibility(View.GONE);
		}
		if (projectProgressDetail.attachments != null && projectProgressDetail.attachments.size() > 0) {
			ProjectAttachmentAdapter gvadapter = new ProjectAttachmentAdapter(activity,projectProgressDetail.attachments);
			// A single attachment gets a 165dp one-column grid. Two or more get a 246dp grid with
			// 3 columns, so 4 images fill one full row and one partial row.
			if (projectProgressDetail.attachments.size() == 1) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 165.0F),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				gridView.setLayoutParams(layoutParams);
				gridView.setNumColumns(1);
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 246.0F),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				gridView.setLayoutParams(layoutParams);
				gridView.setNumColumns(3);
			}
			gridView.setAdapter(gvadapter);
		} else {
			gridView.setVisibility(View.GONE);
		}
		Iv_agree.setOnClickListener( new ProgressAltActionClickListener( this, position ) );
		Iv_discuss.setOnClickListener( new ReplyInputClickListener( this, position ) );
		// The shared background starts hidden and is shown again if there are any likes or any
		// replies, so a post with neither has no empty box.
		ll_c_bg.setVisibility(View.GONE);

		if (projectProgressDetail.agrees != null && projectProgressDetail.agrees.size() > 0) {
			ll_c_bg.setVisibility(View.VISIBLE);
			ll_c_agree.setVisibility(View.VISIBLE);
			ll_agree.removeAllViews();

			// num counts from 1 so the first name gets two leading spaces and every name but the
			// last gets a "、" separator. For example, likes from A, B and C produce "  A、", "B、"
			// and "C".
			int num = 1;
			TextView textView3;
			for (ProjectProgressAgree agree : projectProgressDetail.agrees) {
				if (num == projectProgressDetail.agrees.size()) {
					textView3 = createTextView(((num == 1) ? "  " : "") + agree.getUserName()
							,R.color.ppdiscuss); 
				} else {
					textView3 = createTextView(((num == 1) ? "  " : "") + agree.getUserName() + "、",
							R.color.ppdiscuss);
				}
				textView3.setOnClickListener( new AgreeUserClickListener( this, agree ) );
				ll_agree.addView(textView3);
				num++;
			}
		} else {
			ll_c_agree.setVisibility(View.GONE);
		}

		// Each reply becomes one horizontal row in ll_discuss; removeAllViews clears any rows from
		// the inflated layout first.
		if (projectProgressDetail.discusses != null && projectProgressDetail.discusses.size() > 0) {
			ll_c_bg.setVisibility(View.VISIBLE);
			ll_discuss.setVisibility(View.VISIBLE);
			ll_discuss.removeAllViews();
			// One ActionGate is built per post and shared by all of its reply rows, both as their
			// movement method and inside their click listeners.
			ActionGate actionGate = new ActionGate(R.color.ppdiscussselect, R.color.ppdiscussselect);
			for (ProjectProgressDiscuss discuss : projectProgressDetail.discusses) {
				linlayout = createRow();
				// A reply with no target user shows as "sender :text" and uses
				// DiscussReplyClickListener. A reply to a user shows as "sender  回复 target:text"
				// and uses DiscussClickListener. Both user names are clickable spans.
				if (discuss.getToUserId() == null) {
					SpannableStringBuilder b = new SpannableStringBuilder();
					b.append(buildClickableText(discuss.getFromUserName(), discuss.getFromUserId()));
					b.append(" :"+discuss.getText() );
					TextView moreTextView = createSpannableTextView(b, R.color.content1);
					moreTextView.setMovementMethod(actionGate);
					moreTextView.setOnClickListener( new DiscussReplyClickListener(this, actionGate, discuss, position) );
					linlayout.addView(moreTextView);// 将信息放进去
				} else {
					SpannableStringBuilder b = new SpannableStringBuilder();
					b.append(buildClickableText(discuss.getFromUserName(), discuss.getFromUserId()));
					b.append("  回复 ");
					b.append(buildClickableText(discuss.getToUserName(), discuss.getToUserId()));
					b.append(":"+discuss.getText());
					TextView tvspannable = createSpannableTextView(b, R.color.content1);
					tvspannable.setMovementMethod(actionGate);
					tvspannable.setOnClickListener( new DiscussClickListener( this, actionGate, discuss, position ) );
					linlayout.addView(tvspannable);// 将信息放进去
				}
				ll_discuss.addView(linlayout);
			}
		} else {
			ll_discuss.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	/**
	 * Returns a fresh full-width horizontal row; getView stores each one in the linlayout field
	 * only long enough to add it to ll_discuss.
	 */
	public LinearLayout createRow() {
		LinearLayout para = new LinearLayout(activity);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setOrientation(LinearLayout.HORIZONTAL);
		para.setLayoutParams(ll);
		return para;
	}

	/**
	 * 创建子级回复信息显示
	 * 
	 * @param s
	 *            回复内容
	 * @param clor
	 *            颜色
	 * @return
	 */
	public TextView createSpannableTextView(SpannableStringBuilder s, int clor) {
		TextView textview = new TextView(activity);
		textview.setText(s);
		textview.setTextSize(14);
		textview.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textview.setTextColor(activity.getResources().getColor(clor));// 颜色
		textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 靠左垂直居中
		return textview;
	}

	/**
	 * 创建赞标题
	 * 
	 * @param k
	 *            标题
	 * @param clor
	 *            颜色
	 * @return
	 */
	public TextView createTextView(String k, int clor) {
		TextView textview = new TextView(activity);
		textview.setText(k);
		textview.setTextSize(14);
		textview.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textview.setTextColor(activity.getResources().getColor(clor));// 颜色
		textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 靠左垂直居中
		return textview;
	}

	/**
	 * 将要显示的内容处理成可点击的文本
	 * 
	 * @param source 显示的内容
	 * @return
	 */
	private SpannableString buildClickableText(String source, String userId) {
		// The span covers the whole name, from 0 to its length, and is exclusive at both ends, so
		// text appended later does not become part of the clickable name.
		SpannableString clickableSource = new SpannableString(source);
		clickableSource.setSpan(new ProgressOpenListener(this, userId), 0, clickableSource.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return clickableSource;
	}
}
