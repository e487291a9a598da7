/*
 * Shows one daily policy order, loaded from the local store by the int under "int1" of the
 * "intentBundle" extra. onCreate marks the order and its results read, then fills in the header,
 * the time window and the participant names. It then adds DailyPolicyResultFragment, which reads
 * the public order field of this activity, so order must be set before that fragment is added.
 * mHandler is handed out through getHandler and emptied in onDestroy.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderUsersDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志政告详情: the order's project, time window, note and participants above its results (the
 * type 9 chat of DailyPolicyResultFragment). Started with the local order id under "int1" of
 * "intentBundle"; opening it marks the order and its results read.
 */
public class DailyPolicyOrderDetailActivity extends BaseActivity2 implements View.OnClickListener {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.projectName)
	public TextView projectName;
	@ViewInject(R.id.beginDate)
	public TextView beginDate;
	@ViewInject(R.id.tv_note)
	public TextView tv_note;
	@ViewInject(R.id.exePersonnel)
	public TextView exePersonnel;

	public DailyPolicyOrder order;
	public String userId;
	public String enterpriseCode;
	public Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailypolicyorder_detail);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		DailyPolicyOrderDao dao = new DailyPolicyOrderDao(this);
		// The bundle and a stored order must exist, because order is dereferenced right below with
		// no null check.
		order = dao.findById(getIntent().getBundleExtra("intentBundle").getInt("int1"), enterpriseCode);
		// A null isNew is what the list and the unread count read as "not opened yet".
		if (order.getIsNew() == null) {
			order.setIsNew(1);
			dao.saveOrUpdate(order, enterpriseCode);
		}
		// Results are marked read by the order's server id, whereas participants below are looked
		// up by the local id from getId.
		new DailyPolicyOrderResultDao(this).markRead(order.getDailyPolicyOrderId(), userId, enterpriseCode);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		topText.setText(order.getName());
		projectName.setText(order.getProjectName() == null ? "" : order.getProjectName());
		// Each missing part is left blank: with no day and no times the line reads just " - ", and
		// with only a day it reads that day, a space and " - ".
		beginDate.setText((order.getDay() == null ? "" : order.getDay() + " ")
				+ (order.getStartDt() == null ? "" : format.format(new Date(order.getStartDt())))
				+ " - " + (order.getEndDt() == null ? "" : format.format(new Date(order.getEndDt()))));
		tv_note.setText(order.getNote() == null ? "" : order.getNote());
		StringBuilder names = new StringBuilder();
		UserDbManager users = new UserDbManager(this);
		// Names are joined with "、", with no separator before the first. A member with no local
		// user record shows its raw user id in place of a name.
		for (DailyPolicyOrderUsers member : new DailyPolicyOrderUsersDao(this).queryUsers(order.getId(), userId, enterpriseCode)) {
			User user = users.findByServerUser(member.getUserId(), userId, enterpriseCode);
			names.append(names.length() == 0 ? "" : "、").append(user == null ? member.getUserId() : user.getNameZh());
		}
		exePersonnel.setText(names.toString());

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the one already added, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutId, new DailyPolicyResultFragment()).commit();
		}
	}

	@Override
	@OnClick({ R.id.topBack })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending callbacks are dropped and the field is nulled, so getHandler returns null after
		// destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * This screen ignores broadcasts and HTTP replies; its results fragment handles the chat.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
	}
}
