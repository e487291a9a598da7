/*
 * Edits an existing customer record passed in through the launching intent, filling a form from it
 * and collecting new values from picker screens, a city wheel, and popups. Pickers started with
 * request codes 50, 51, 55 and 52 return their values through onActivityResult, which writes them
 * into the form. The province, city, lat and lng fields hold the current region and coordinates
 * apart from the text views. Save, delete, funnel updates and HTTP responses are delegated to
 * CrmUpdateHelper, dialog listeners and CrmUpdateResultHandler. Both the top back view and the
 * hardware back key go through isSaved, which compares the form with the original record and asks
 * for confirmation before leaving only when something differs.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.FunnelDao;
import com.branerex.buildcloud.activity.widget.choose.OnWheelChangedListener;
import com.branerex.buildcloud.activity.widget.choose.WheelView;
import com.branerex.buildcloud.common.CityPickerActivity;
import com.branerex.buildcloud.common.selectEntNatures.EntNatureActivity;
import com.branerex.buildcloud.common.selectEntQual.EntQualActivity;
import com.branerex.buildcloud.common.selectIndustry.IndustryActivity;
import com.branerex.buildcloud.common.selectMapLocation.MapLocationActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 修改客户界面
 */
public class UpdateCrmActivity extends CityPickerActivity implements
		AbsListView.OnScrollListener, OnWheelChangedListener {

	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.titleName)
	public EditText titleName;
	@ViewInject(R.id.entNature)
	public TextView entNature;
	@ViewInject(R.id.industry)
	public TextView industry;
	@ViewInject(R.id.entQual)
	public TextView entQual;
	@ViewInject(R.id.address)
	public TextView address;
	@ViewInject(R.id.regCapital)
	public TextView regCapital;
	@ViewInject(R.id.staff)
	public TextView staff;
	@ViewInject(R.id.annualVal)
	public TextView annualVal;
	@ViewInject(R.id.annualPros)
	public TextView annualPros;
	@ViewInject(R.id.busiScope)
	public TextView busiScope;
	@ViewInject(R.id.pcity)
	public TextView pcity;
	@ViewInject(R.id.workNote)
	public TextView workNote;
	@ViewInject(R.id.btn_updateFunnel)
	public Button btn_updateFunnel;
	@ViewInject(R.id.btn_crmDelete)
	public Button btn_crmDelete;
	@ViewInject(R.id.btn_updateNextDoor)
	public Button btn_updateNextDoor;
	@ViewInject(R.id.btn_updateNextPhone)
	public Button btn_updateNextPhone;
	@ViewInject(R.id.order_layoutId)
	public LinearLayout order_layoutId;
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId;

	/**
	 * The record as received. isSaved uses it as the baseline for change detection, and nothing in
	 * this class writes form edits back into it.
	 */
	public Crm crm;

	/**
	 * Built on first use and then reused, so the funnel selection flags survive closing and
	 * reopening the popup.
	 */
	private SearchStatePopWindow searchStatePopWindow;
	/**
	 * Replaced by a new popup on every next-visit click. Mode 0 is used for the door-visit button
	 * and mode 1 for the phone button.
	 */
	private NextTimePopup updateTimePopWindow;

	public AlertDialog adialog;
	public LoadingDialog dialog;

	public File cameraFile;
	public int playObjId = -1;
	public String enterpriseCode;
	public String userId;
	public List<NameValuePair> params;
	/**
	 * Loaded in onCreate and passed by reference to SearchStatePopWindow, which reads and mutates
	 * the rows' flags.
	 */
	public List<String[]> stateData;

	/**
	 * These hold the chosen region and coordinates separately from the views. pcity shows province
	 * and city joined, and the map result shows only the address text. isSaved reads province and
	 * city from here.
	 */
	public String province;
	public String city;
	public Double lat;
	public Double lng;

	/**
	 * Returned by getHandler. onDestroy clears it, so getHandler returns null after destruction.
	 */
	public Handler mHandler = new Handler();
	public LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Every wheel change is forwarded here by onChanged, so it must be set before any wheel
	 * reporting to this activity moves.
	 */
	public CrmRegionPicker wheelMain;

	/**
	 * Copies the record into the form, showing null fields as empty text. The region line is
	 * province and city joined with no separator: province "A" and city "B" give "AB".
	 */
	private void initData() {
		titleName.setText(crm.getName() == null ? "" : crm.getName());
		entNature.setText(crm.getProperty() == null ? "" : crm.getProperty());
		industry.setText(crm.getIndustry() == null ? "" : crm.getIndustry());
		entQual.setText(crm.getAptitude() == null ? "" : crm.getAptitude());
		regCapital.setText(crm.getCapital() == null ? "" : crm.getCapital());
		staff.setText(crm.getEmployees() == null ? "" : crm.getEmployees());
		annualVal.setText(crm.getOutput() == null ? "" : crm.getOutput());
		annualPros.setText(crm.getProjects() == null ? "" : crm.getProjects());
		busiScope.setText(crm.getBusiScope() == null ? "" : crm.getBusiScope());
		address.setText(crm.getAddress() == null ? "" : crm.getAddress());
		pcity.setText((crm.getProvince() == null ? "" : crm.getProvince())
				+ (crm.getCity() == null ? "" : crm.getCity()));
		workNote.setText(crm.getInfo() == null ? "" : crm.getInfo());
		lat = crm.getLat();
		lng = crm.getLng();
		province = crm.getProvince();
		city = crm.getCity();
		// Seeds the inherited picker state with the record's own region.
		mCurrentProviceName = province;
		mCurrentCityName = city;
	}

	@Override
	public Handler getHandler() {
		return this.mHandler;
	}
	
	/**
	 * Snapshots the form into crm2 and compares it field by field with the original crm.
	 */
	public void isSaved() {
		Crm crm2 = new Crm();
		crm2.setName(titleName.getText() == null ? null : titleName.getText()
				.toString());
		crm2.setProperty(entNature.getText() == null ? null : entNature
				.getText().toString());
		crm2.setIndustry(industry.getText() == null ? null : industry.getText()
				.toString());
		crm2.setCapital(regCapital.getText() == null ? null : regCapital
				.getText().toString());
		crm2.setAddress(address.getText() == null ? null : address.getText()
				.toString());
		crm2.setAptitude(entQual.getText() == null ? null : entQual.getText()
				.toString());
		crm2.setEmployees(staff.getText() == null ? null : staff.getText()
				.toString());
		crm2.setOutput(annualVal.getText() == null ? null : annualVal.getText()
				.toString());
		crm2.setProjects(annualPros.getText() == null ? null : annualPros
				.getText().toString());
		crm2.setBusiScope(busiScope.getText() == null ? null : busiScope
				.getText().toString());
		crm2.setProvince(province);
		crm2.setCity(city);
		crm2.setInfo(workNote.getText() != null ? workNote.getText().toString()
				: null);
		crm2.setLng(lng);
		crm2.setLat(lat);

		// Name, property, industry, capital and address are trimmed and then compared with the
		// untrimmed original. So an original "Acme" against the form text "Acme " counts as
		// unchanged, while an original null against an empty field counts as changed. The
		// remaining fields treat null and "" as equal and compare without trimming: an original
		// aptitude of null against "" counts as unchanged. lat and lng are copied into crm2 but
		// never compared.
		if ((crm2.getName() == null || !crm2.getName().trim()
				.equals(crm.getName()))
				|| (crm2.getProperty() == null || !crm2.getProperty().trim()
						.equals(crm.getProperty()))
				|| (crm2.getIndustry() == null || !crm2.getIndustry().trim()
						.equals(crm.getIndustry()))
				|| (crm2.getCapital() == null || !crm2.getCapital().trim()
						.equals(crm.getCapital()))
				|| (crm2.getAddress() == null || !crm2.getAddress().trim()
						.equals(crm.getAddress()))
				|| (((crm2.getAptitude() == null && crm.getAptitude() != null && !(crm
						.getAptitude().equals("")))
						|| crm.getAptitude() == null
						&& crm2.getAptitude() != null
						&& !(crm2.getAptitude().equals(""))) || !((crm2
						.getAptitude() == null ? "" : crm2.getAptitude()))
						.equals((crm.getAptitude() == null ? ""
								: crm.getAptitude())))
				|| (((crm2.getEmployees() == null
						&& crm.getEmployees() != null && !(crm.getEmployees()
						.equals(""))) || crm.getEmployees() == null
						&& crm2.getEmployees() != null && !(crm2.getEmployees()
						.equals(""))) || !((crm2.getEmployees() == null ? ""
						: crm2.getEmployees())).equals((crm.getEmployees() == null ? ""
						: crm.getEmployees())))
				|| (((crm2.getOutput() == null && crm.getOutput() != null && !(crm
						.getOutput().equals("")))
						|| crm.getOutput() == null
						&& crm2.getOutput() != null && !(crm2.getOutput()
						.equals(""))) || !((crm2.getOutput() == null ? ""
						: crm2.getOutput())).equals((crm.getOutput() == null ? ""
						: crm.getOutput())))
				|| (((crm2.getProjects() == null && crm.getProjects() != null && !(crm
						.getProjects().equals("")))
						|| crm.getProjects() == null
						&& crm2.getProjects() != null && !(crm2.getProjects()
						.equals(""))) || !((crm2.getProjects() == null ? ""
						: crm2.getProjects()))
						.equals((crm.getProjects() == null ? "" : crm
								.getProjects())))
				|| (((crm2.getBusiScope() == null
						&& crm.getBusiScope() != null && !(crm.getBusiScope()
						.equals(""))) || crm.getBusiScope() == null
						&& crm2.getBusiScope() != null && !(crm2.getBusiScope()
						.equals(""))) || !((crm2.getBusiScope() == null ? ""
						: crm2.getBusiScope())).equals((crm.getBusiScope() == null ? ""
						: crm.getBusiScope())))
				|| (((crm2.getProvince() == null
						&& crm.getProvince() != null && !(crm.getProvince()
						.equals(""))) || crm.getProvince() == null
						&& crm2.getProvince() != null && !(crm2.getProvince()
						.equals(""))) || !((crm2.getProvince() == null ? ""
						: crm2.getProvince())).equals((crm.getProvince() == null ? ""
						: crm.getProvince())))
				|| (((crm2.getCity() == null && crm.getCity() != null && !(crm
						.getCity().equals(""))) || crm.getCity() == null
						&& crm2.getCity() != null && !(crm2.getCity().equals("")))
						|| !((crm2.getCity() == null ? "" : crm2.getCity()))
								.equals((crm.getCity() == null ? "" : crm
										.getCity())))
				|| (((crm2.getInfo() == null && crm.getInfo() != null && !(crm
						.getInfo().equals("")))
						|| crm.getInfo() == null
						&& crm2.getInfo() != null && !(crm2.getInfo().equals("")))
						|| !((crm2.getInfo() == null ? "" : crm2.getInfo()))
								.equals(crm.getInfo() == null ? "" : crm
										.getInfo()))) {
			// Something differs, so the user is asked before leaving. What the confirm button does
			// is decided by FinishClickListener, which receives this activity.
			ConfirmDialog confirmDialog1 = new ConfirmDialog(this,
					getString(R.string.tip),
					getString(R.string.text_confirmSave),
					this.getString(R.string.btn_back),
					this.getString(R.string.btn_confirm),
					new FinishClickListener(UpdateCrmActivity.this));
			confirmDialog1.show();
		} else {
			// No differences, so the screen closes without a prompt.
			finish();
		}
	}

	/**
	 * Only RESULT_OK results are handled, so a cancelled picker leaves the form untouched. The
	 * request codes must match the ones onClick uses to start each picker. These results update
	 * only the text views and the coordinates, not province or city.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 50 && data != null) {
				// 工商信息-企业性质
				entNature.setText(data.getStringExtra("string2"));
			} else if (requestCode == 51 && data != null) {
				// 工商信息-所属行业
				industry.setText(data.getStringExtra("string2"));
			} else if (requestCode == 55 && data != null) {
				// 工商信息-资质信息
				entQual.setText(data.getStringExtra("string2"));
			} else if (requestCode == 52 && data != null) {
				// 联系信息-地理位置
				lat = data.getDoubleExtra("double1", 0);
				lng = data.getDoubleExtra("double2", 0);
				// The address text is what isSaved compares, so picking a new location counts as a
				// change only if its address text differs. If the extras are missing, both
				// coordinates fall back to 0.
				String address2 = data.getStringExtra("string1");
				address.setText(address2);
			}
		}
	}

	/**
	 * Passes wheel events to the region picker, which tracks the selection.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		wheelMain.onWheelChanged(wheel, oldValue, newValue);
	}

	/**
	 * xUtils binds each listed id to this method once ViewUtils.inject has run. A field's label
	 * and its Select view open the same picker.
	 */
	@OnClick({ R.id.topBack, R.id.order_layoutId, R.id.tv_checked,
			R.id.entNatureSelect, R.id.entNature, R.id.industrySelect,
			R.id.industry, R.id.entQualSelect, R.id.entQual,
			R.id.addressSelect, R.id.address, R.id.pcitySelect, R.id.pcity,
			R.id.btn_updateFunnel, R.id.btn_crmDelete,
			R.id.btn_updateNextDoor, R.id.btn_updateNextPhone })
	public void onClick(View v) {
		// Goes through the same unsaved-changes check as the hardware back key.
		if (v.getId() == R.id.topBack) {
			isSaved();
		} else if (v.getId() == R.id.order_layoutId) {
			hideKeyboard();
		} else if (v.getId() == R.id.tv_checked) {
			// Saving is delegated to CrmUpdateHelper.saveCrm with this activity.
			CrmUpdateHelper.saveCrm(this);
		} else if (v.getId() == R.id.entNatureSelect
				|| v.getId() == R.id.entNature) {
			// 工商信息-企业性质
			startActivityForResult(new Intent(UpdateCrmActivity.this,
					EntNatureActivity.class), 50);
		} else if (v.getId() == R.id.industrySelect
				|| v.getId() == R.id.industry) {
			// 工商信息-所属行业
			startActivityForResult(new Intent(UpdateCrmActivity.this,
					IndustryActivity.class), 51);
		} else if (v.getId() == R.id.entQualSelect || v.getId() == R.id.entQual) {
			// 工商信息-资质信息
			startActivityForResult(new Intent(UpdateCrmActivity.this,
					EntQualActivity.class), 55);
		} else if (v.getId() == R.id.addressSelect || v.getId() == R.id.address) {
			// 联系信息-地理位置
			// Current coordinates are sent under the same keys the result is read back from.
			startActivityForResult(new Intent(UpdateCrmActivity.this,
					MapLocationActivity.class).putExtra("double1", lat)
					.putExtra("double2", lng), 52);
		} else if (v.getId() == R.id.pcitySelect || v.getId() == R.id.pcity) {
			// 城市
			CrmUpdateHelper.showCityPicker(UpdateCrmActivity.this, 0);
		} else if (v.getId() == R.id.btn_updateFunnel) {
			// 更新销售漏斗
			if (searchStatePopWindow == null) {
				// Created once per activity. toggle then opens or closes the popup under topText.
				searchStatePopWindow = new SearchStatePopWindow(
						UpdateCrmActivity.this, R.layout.popupwindow_crm_search_state);
			}
			searchStatePopWindow.toggle(topText);
		} else if (v.getId() == R.id.btn_crmDelete) {
			// Deletion happens only through the dialog. Its confirm handling is delegated to
			// DeleteClickListener with this activity.
			ConfirmDialog confirmDialog1 = new ConfirmDialog(UpdateCrmActivity.this, getString(R.string.tip),
					getString(R.string.text_confirmDelete),
					UpdateCrmActivity.this.getString(R.string.btn_back),
					UpdateCrmActivity.this.getString(R.string.btn_confirm),
					new DeleteClickListener(UpdateCrmActivity.this));
			confirmDialog1.show();
		} else if (v.getId() == R.id.btn_updateNextDoor) {
			// 上门拜访
			updateTimePopWindow = new NextTimePopup(UpdateCrmActivity.this,
					R.layout.popupwindow_crm_detail_edittime, 0);
			// The popup was just created and is not yet showing, so toggle opens it.
			updateTimePopWindow.toggle(topText);
		} else if (v.getId() == R.id.btn_updateNextPhone) {
			// 电话拜访
			updateTimePopWindow = new NextTimePopup(UpdateCrmActivity.this,
					R.layout.popupwindow_crm_detail_edittime, 1);
			// Same as the door-visit branch, but with mode 1.
			updateTimePopWindow.toggle(topText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_update);
		// Must follow setContentView, because the @ViewInject fields are looked up in the inflated
		// layout and every use of them below depends on this.
		ViewUtils.inject(this);
		topText.setText(R.string.crm_update_msg);
		/** 获取传入参数 */
		crm = (Crm) getIntent().getBundleExtra("bundel").getSerializable(
				"parcelable");
		// enterpriseCode scopes the funnel query on the next line.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userId = AppPreferences.getString(this, "userServerId");
		
		// Loaded before any click can build SearchStatePopWindow, which copies this reference in
		// its constructor.
		stateData = new FunnelDao(this).queryFunnels(enterpriseCode);
		
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.save));
		// Limits the customer name to 100 characters.
		titleName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		dialog = LoadingDialog.create(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Without a record there is nothing to edit. The early return skips initProvinceDatas and
		// initData, which read crm.
		if (crm == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.crm_unfind),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The province data is parsed first, because parsing resets the picker state to the first
		// province and city, which initData then replaces with the crm's own.
		initProvinceDatas();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Pending callbacks are removed before the handler is dropped, so queued work cannot run
		// on a destroyed activity.
		mLocalBroadcastManager = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null) {
			// Cancels the loading dialog, if one was created, before the activity is torn down.
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed here and handed to isSaved, which decides whether to finish.
		// Returning true stops the default finish. Other keys and actions take the normal path.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			isSaved();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Only delegates to the framework. onStop below does the same.
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent launchIntent) {

	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// Network responses for this screen are processed by CrmUpdateResultHandler with this
		// activity.
		CrmUpdateResultHandler.handleResponse(UpdateCrmActivity.this,
				alertParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the screen resumes, for example after a picker returns, any loading dialog still
		// showing is closed.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
