/*
 * Shows and edits the contact details of one CRM record. The manager and main-contact fields come
 * from the layout, while each related contact gets a block of input rows built in code. onCreate
 * takes the Crm from the launching intent, loads its related contacts through OtherLinkDao, builds
 * a block for each and fills the fixed fields via UpdateLinkHelper.fillForm. The add button
 * appends a new CrmOtherLink to otherLinks and builds its block, and the save button hands the
 * whole activity to UpdateLinkHelper.submit. The HTTP reply goes to UpdateLinkResultHandler, and
 * the helpers read and write the public fields directly, so crm, userId, otherLinks, params and
 * dialog are state shared between these classes.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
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
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.activity.appModule.crm.dao.OtherLinkDao;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 联系人
 */
public class UpdateLinkActivity extends BaseActivity2 implements AbsListView.OnScrollListener {

//联系人
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;
	/**
	 * tv_manager through tv_manaInfo hold the manager's data, and tv_linkman through tv_linkRemark
	 * hold the main contact's; UpdateLinkHelper fills them from crm and reads them back on save.
	 */
	@ViewInject(R.id.tv_manager)
	public EditText tv_manager;
	@ViewInject(R.id.tv_manPost)
	public EditText tv_manPost;
	@ViewInject(R.id.tv_manaPhone)
	public EditText tv_manaPhone;
	@ViewInject(R.id.tv_manaEmail)
	public EditText tv_manaEmail;
	@ViewInject(R.id.tv_manaTel)
	public EditText tv_manaTel;
	@ViewInject(R.id.tv_manaInfo)
	public EditText tv_manaInfo;
	@ViewInject(R.id.tv_linkman)
	public EditText tv_linkman;
	@ViewInject(R.id.tv_linkPost)
	public EditText tv_linkPost;
	@ViewInject(R.id.tv_linkPhone)
	public EditText tv_linkPhone;
	@ViewInject(R.id.tv_linkEmail)
	public EditText tv_linkEmail;
	@ViewInject(R.id.tv_linkTel)
	public EditText tv_linkTel;
	@ViewInject(R.id.tv_linkRemark)
	public EditText tv_linkRemark;
	/**
	 * ll_linkAdd adds a related-contact block, and ll_linkDelete asks for confirmation before
	 * ClearCrmLinkListener runs.
	 */
	@ViewInject(R.id.ll_linkAdd)
	public LinearLayout ll_linkAdd;
	@ViewInject(R.id.ll_linkDelete)
	public LinearLayout ll_linkDelete;

	/**
	 * Receives every block built by newViewtoAdd, in the order the blocks are created.
	 */
	@ViewInject(R.id.ll_mngLink)
	public LinearLayout ll_mngLink;

	@ViewInject(R.id.btn_save)
	public Button btn_save;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	
	//data
	public Crm crm;
	/**
	 * Both values are read from AppPreferences in onCreate and set on each newly added
	 * CrmOtherLink; userId is also sent with the save request.
	 */
	public String enterpriseCode;
	public String userId;
	/**
	 * Kept in step with the blocks in ll_mngLink: each entry carries the index its block was built
	 * with, and submit validates and sends every entry.
	 */
	public List<CrmOtherLink> otherLinks;//联系人(全部)
	public Handler mHandler = new Handler();
	
	/**
	 * Only ever incremented in this class, so an index is never handed out twice while the screen
	 * is open, which keeps the generated view ids distinct.
	 */
	public int linkIndex = 0;// 下一个相关联系人的索引

	/**
	 * Rebuilt by UpdateLinkHelper.submit on each save and kept here; dialog holds the loading
	 * dialog that submit shows.
	 */
	public List<NameValuePair> params;
	public LoadingDialog dialog;
	

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Leaves without saving: both the top back icon and the hardware back key come here, so any
	 * edits not submitted are dropped.
	 */
	public void isSaved() {
			finish();
	}
	
	/**
	 * Builds one related contact's block and appends it to ll_mngLink. View ids are index plus a
	 * fixed offset per row: 1000 name, 2000 post, 3000 mobile, 4000 email, 5000 office phone, 6000
	 * description, 7000 delete row and 9000 the block itself. For index 2 the ids are 1002 through
	 * 6002, then 7002 and 9002. Each watcher is given this activity and the same index, and null
	 * fields of crmOtherLink show as empty text.
	 */
	public void newViewtoAdd(int index, CrmOtherLink crmOtherLink) {
		// *********主视图(联系人+线+职位+线+手机+线+邮箱+线+办公电话+线+任务描述+线+删除按钮+线)********//
			LinearLayout llTwo = processLinearLayout(index + 9000);

			// /******联系人******/
			LinearLayout lllink = processLinearLayout1(null);
			TextView tvlink = processTextView("联  系  人");
			lllink.addView(tvlink);
			LinearLayout lllink2 = processLinearLayout2();
			
			EditText aEditText = processEditTextStr(index + 1000,
					crmOtherLink.getLinkman() == null ? "": crmOtherLink.getLinkman(), 100);
			aEditText.addTextChangedListener(new LinkmanWatcher(this,index));
			lllink2.addView(aEditText);
			lllink.addView(lllink2);
			llTwo.addView(lllink);
			// 线
			llTwo.addView(processViewLine());

			// /******职位******/
			LinearLayout llshareF = processLinearLayout1(null);
			TextView tvposition = processTextView("职        位");
			llshareF.addView(tvposition);
			LinearLayout llshareF2 = processLinearLayout2();
			
			EditText aEditText1 = processEditTextStr(
					index + 2000,  crmOtherLink.getLinkPost() == null ? "": crmOtherLink.getLinkPost(),50);
			aEditText1.addTextChangedListener(new LinkPostWatcher(this,index));
			llshareF2.addView(aEditText1);
			llshareF.addView(llshareF2);
			llTwo.addView(llshareF);
			// 线
			llTwo.addView(processViewLine());

			// /******手机******/
			LinearLayout llshareG = processLinearLayout1(null);
			TextView tvshareG = processTextView("手        机");
			llshareG.addView(tvshareG);
			LinearLayout llshareG2 = processLinearLayout2();
			
			// Only the mobile row is built with the numeric keyboard variant; every other row uses
			// the text builder.
			EditText aEditText2 = processEditTextInt(
					index + 3000,  crmOtherLink.getLinkphone() == null ? "": crmOtherLink.getLinkphone(),20);
			aEditText2.addTextChangedListener(new LinkPhoneWatcher(this,index));
			llshareG2.addView(aEditText2);
			llshareG.addView(llshareG2);

			llTwo.addView(llshareG);
			// 线
			llTwo.addView(processViewLine());

			// /******邮箱******/
			LinearLayout llshareH = processLinearLayout1(null);
			TextView tvshareH = processTextView("邮        箱");
			llshareH.addView(tvshareH);
			LinearLayout llshareH2 = processLinearLayout2();
			
			EditText aEditText3 = processEditTextStr(
					index + 4000,  crmOtherLink.getLinkEmail() == null ? "": crmOtherLink.getLinkEmail(), 50);
			aEditText3.addTextChangedListener(new LinkEmailWatcher(this,index));
			llshareH2.addView(aEditText3);
			llshareH.addView(llshareH2);

			llTwo.addView(llshareH);
			// 线
			llTwo.addView(processViewLine());

			// /******办公电话******/
			LinearLayout llshareI = processLinearLayout1(null);
			TextView tvshareI = processTextView("办公电话");
			llshareI.addView(tvshareI);
			LinearLayout llshareI2 = processLinearLayout2();
			
			EditText aEditText4 = processEditTextStr(
					index + 5000, crmOtherLink.getLinkTel() == null ? "": crmOtherLink.getLinkTel(), 50);
			aEditText4.addTextChangedListener(new LinkTelWatcher(this,index));
			llshareI2.addView(aEditText4);
			llshareI.addView(llshareI2);

			llTwo.addView(llshareI);
			// 线
			llTwo.addView(processViewLine());

			// /******任务描述******/
			LinearLayout llshareJ = processLinearLayout1(null);
			TextView tvshareJ = processTextView("任务描述");
			llshareJ.addView(tvshareJ);
			LinearLayout llshareJ2 = processLinearLayout2();
			
			EditText aEditText5 = processEditTextStr(
					index + 6000,  crmOtherLink.getLinkRemark() == null ? "": crmOtherLink.getLinkRemark(), 	60);
			aEditText5.addTextChangedListener(new LinkRemarkWatcher(this,index));
			llshareJ2.addView(aEditText5);
			llshareJ.addView(llshareJ2);
			llTwo.addView(llshareJ);

			// 删除按钮
			llTwo.addView(processViewLine());
			// The delete row is the only row whose id is also handed to a listener:
			// DeleteLinkClickListener receives index + 7000.
			LinearLayout llshareK = processDeleteButton(index + 7000);
			
			llTwo.addView(llshareK);
			llTwo.addView(processViewLine());
			ll_mngLink.addView(llTwo);
		
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@OnClick({ R.id.topBack, R.id.btn_save, R.id.ll_linkAdd, R.id.ll_linkDelete})
	public void onClick(View v) {
		if (v.getId() == R.id.topBack) {
			isSaved();
		} 
		else if (v.getId() == R.id.btn_save) {// 保存
			// Validation, copying the inputs into crm and sending the request all happen in
			// submit; nothing is sent if a related contact has a blank name.
			UpdateLinkHelper.submit(UpdateLinkActivity.this);

		} else if (v.getId() == R.id.ll_linkAdd) {
			// The entry is added to otherLinks before its block is built, and linkIndex is bumped
			// only afterwards, so the entry's index matches the ids given to its rows. It has no
			// server id, which submit sends as an empty string.
			CrmOtherLink crmOtherLink = new CrmOtherLink();
			crmOtherLink.setLocalUserId(userId);
			crmOtherLink.setEnterpriseCode(enterpriseCode);
			crmOtherLink.setCrmId("" + crm.getId());
			crmOtherLink.setIndex(linkIndex);
			otherLinks.add(crmOtherLink);
			newViewtoAdd(linkIndex, crmOtherLink);
			linkIndex++;

		} else if (v.getId() == R.id.ll_linkDelete) {
			// Deletion starts only after the user confirms in this dialog; the work itself is done
			// by ClearCrmLinkListener.
			final ConfirmDialog confirm = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmDelete),
					getString(R.string.btn_back), getString(R.string.btn_confirm), new ClearCrmLinkListener(UpdateLinkActivity.this));
			confirm.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_update_link);
		ViewUtils.inject(this);
		
		//标题
		topText.setText(R.string.crm_update_link);
		topBack.setVisibility(View.VISIBLE);
		
		//数据初始化
		Intent id_intent = getIntent();
		// The caller must put the Crm, as a Serializable, under the key "parcelable" inside a
		// bundle extra named "bundel".
		Bundle bundel = id_intent.getBundleExtra("bundel");
		crm = (Crm) bundel.getSerializable("parcelable");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userId = AppPreferences.getString(this, "userServerId");
		// finish does not stop onCreate from continuing, so the else branch is what keeps the
		// later steps from using a null crm.
		if (crm == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.crm_unfind), Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			OtherLinkDao otherLinkDao = new OtherLinkDao(
					UpdateLinkActivity.this);
			// The crm id is passed to the query as a string; a null result is replaced by an empty
			// list so add and submit can always use otherLinks.
			otherLinks = otherLinkDao.queryLinks(enterpriseCode, userId, crm.getId() + "");
			if (otherLinks == null) {
				otherLinks = new ArrayList<CrmOtherLink>();
			} else {// 显示联系人
				// Loaded contacts get consecutive indexes starting at 0. The view is built with
				// linkIndex before the same value is stored on the entry, so both agree.
				for (CrmOtherLink crmOtherLink : otherLinks) {
					newViewtoAdd(linkIndex, crmOtherLink);
					crmOtherLink.setIndex(linkIndex);
					linkIndex++;
				}
			}
			// Runs after the blocks are built and fills only the fixed layout fields from crm.
			UpdateLinkHelper.fillForm(UpdateLinkActivity.this,crm);
			
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending callbacks so nothing posted to this handler runs after the activity is
		// gone; the null check covers a second call.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key's down event, so the default back handling never runs for it here
		// and isSaved decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			isSaved();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// The reply to the request that submit started is handed to UpdateLinkResultHandler
		// together with this activity.
		UpdateLinkResultHandler.handleResponse(UpdateLinkActivity.this,alertParams);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A second guard against a missing Crm, in case the activity reaches this point without
		// one.
		if (crm == null)
			finish();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	//根据索引删除联系人
	public LinearLayout processDeleteButton(int index){//删除按钮
		// The value passed in is already the view id (index + 7000 from newViewtoAdd). It is set
		// as this row's id and passed unchanged to DeleteLinkClickListener, which receives 7002
		// for block index 2. The row is 50dp tall and centres a 20dp trash icon beside a blue
		// label.
		LinearLayout linear = new LinearLayout(this);
		linear.setId(index);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
		param.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
		linear.setGravity(Gravity.CENTER);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(param);
		ImageView imgView = new ImageView(this);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 20));
		param1.gravity = Gravity.CENTER;
		imgView.setLayoutParams(param1);
		imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_trash));
		TextView deleteTV = new TextView(this);
		deleteTV.setText("删  除");
		deleteTV.setTextSize(16);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
		deleteTV.setLayoutParams(param2);
		deleteTV.setTextColor(getResources().getColor(R.color.blue));
		deleteTV.setGravity(Gravity.CENTER);
		linear.addView(imgView);
		linear.addView(deleteTV);
		linear.setOnClickListener(new DeleteLinkClickListener(UpdateLinkActivity.this,index));

		return linear;
	}
	public EditText processEditTextInt(int id, String content, int numOfStrings) {// 数字输入框
		EditText editText = new EditText(this);
		editText.setText(content);
		editText.setTextSize(14);
		// A width of 0 with weight 1 lets the field take whatever width is left in its row.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
				DensityUtil.dip2px(this, 40), 1);
		editText.setLayoutParams(param);
		editText.setTextColor(getResources().getColor(R.color.content2));
		editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		editText.setBackgroundColor(getResources().getColor(R.color.white));
		editText.setHint("请输入数字");
		// setRawInputType changes only the keyboard type and installs no key listener, so
		// non-digits can still be typed or pasted.
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setHintTextColor(getResources().getColor(R.color.hintColor));
		// numOfStrings is passed to setMaxLines, so it limits the number of lines shown, not the
		// length of the text.
		editText.setMaxLines(numOfStrings);
		editText.setId(id);
		return editText;
	}
	
	public EditText processEditTextStr(int id, String content, int numOfStrings) {// 文本输入框
		EditText editText = new EditText(this);
		editText.setText(content);
		editText.setTextSize(14);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
				DensityUtil.dip2px(this, 40), 1);
		editText.setLayoutParams(param);
		editText.setTextColor(getResources().getColor(R.color.content2));
		editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		editText.setBackgroundColor(getResources().getColor(R.color.white));
		editText.setHint("请输入文本");
		editText.setHintTextColor(getResources().getColor(R.color.hintColor));
		editText.setMaxLines(numOfStrings);
		editText.setId(id);
		return editText;
	}

	/**
	 * Vertical container for one whole block. The id is set only when one is given, as
	 * newViewtoAdd does with index + 9000.
	 */
	public LinearLayout processLinearLayout(Integer id) {// 创建LinearLayout(竖直)
		LinearLayout linear = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(param);
		if (id != null) {
			linear.setId(id);
		}
		return linear;
	}

	/**
	 * One labelled row with a fixed 40dp height and 5dp side margins, its content left-aligned and
	 * vertically centred. Callers here pass null, so the row gets no id.
	 */
	public LinearLayout processLinearLayout1(Integer id) {// 创建LinearLayout(水平)
		LinearLayout linear = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40));
		param.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
		linear.setGravity(Gravity.LEFT | Gravity.CENTER);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(param);
		if (id != null) {
			linear.setId(id);
		}
		return linear;
	}

	/**
	 * Inner row that holds the input field, so the field's weight is measured against this row's
	 * width.
	 */
	public LinearLayout processLinearLayout2() {// 创建LinearLayout(水平)
		LinearLayout linear = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(param);
		return linear;
	}

	/**
	 * Left-hand label with 10dp margins on both sides, sized to its text.
	 */
	public TextView processTextView(String name) {// 创建TextView(左边)
		TextView lable = new TextView(this);
		lable.setText(name);
		lable.setTextSize(16);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
		lable.setLayoutParams(param);
		lable.setTextColor(getResources().getColor(R.color.content3));
		lable.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return lable;
	}

	/**
	 * Full-width divider placed between the rows of a block. Its height is 1 pixel, not converted
	 * from dp.
	 */
	public View processViewLine() {// 横线
		View viewLine = new View(this);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		viewLine.setLayoutParams(param3);
		viewLine.setBackgroundColor(getResources().getColor(
				R.color.dividing_line));
		return viewLine;
	}

}
