/*
 * Shows the current user's safety inspection records for the stored enterprise as a paged list,
 * and reloads the first page from the local DAO on every resume. Tapping an item opens its detail
 * screen. A long press on a finished record opens a dialog whose delete choice soft-deletes it,
 * and scrolling to the bottom pulls further pages through the scroll listener. Local broadcasts
 * arrive through the registry created in onCreate and go to the message handler, which edits
 * dataList, the empty view and the adapter directly.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect.UpdateSafetyInspectActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.SafetyInspectItem;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.SelectDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全检查单
 */

public class SafetyInspectActivity extends BaseActivity2 implements View.OnClickListener{

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.topCreat)
    public LinearLayout topCreat;
    @ViewInject(R.id.orderList)
    public ListView orderList;
    @ViewInject(R.id.loadButton)
    public Button loadButton;
    @ViewInject(R.id.nullLinearLayout)
    public LinearLayout nullLinearLayout;
    /**
     * Created only by the long-press handler, and the delete case reads its selected id, so delete
     * works only after a long press has created it.
     */
    public SelectDialog selectDialog;
    public String userId;
    public String enterpriseCode;
    public DisplayImageOptions options;
    /**
     * Offset of the next page; the scroll listener sets it to the current list size before each
     * load.
     */
    public long startsize = 0;
    /**
     * Rows per page, used for both the first-page load and each scroll load.
     */
    public final long pagesize=20;

    public List<SafetyInspectItem> dataList;
    public SafetyInspectAdapter orderAdapter;
    /**
     * The scroll listener checks these before loading; haveMoreData turns false after a short page
     * and is reset on every first-page reload.
     */
    boolean isloading;
    boolean haveMoreData = true;
    private BroadcastRegistry castUtil;
    public Handler mHandler = new Handler();

    @Override
    public Handler getHandler() {
        return mHandler;
    }


    /**
     * Passes the tapped record's id to the detail screen under the key int1.
     */
    @OnItemClick(R.id.orderList)
    public void itemClick(AdapterView<?> adapter, View view, final int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("int1", dataList.get(position).safetyInspect.getId());
        ActivityNavigator.startActivityWithBundle(this, SafetyInspectDetailActivity.class, bundle);
    }

    /**
     * Returns true in every case, so the long press is consumed even when a record that is not
     * finished gets no dialog.
     */
    @OnItemLongClick(R.id.orderList)
    public boolean itemLongClick(AdapterView<?> parent, View view,final int position, long id) {
        if (dataList.get(position).safetyInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            selectDialog = SelectDialog.create(this,false,false,dataList.get(position).safetyInspect.getId());
            selectDialog.show();
        }
        return true;
    }

    @Override
    @OnClick({R.id.topBack, R.id.topCreat, R.id.loadButton})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.topBack:
                finish();
                break;

            // Starts the edit screen with boolean1 set to true, under the extra key bundel; this
            // button is hidden in onCreate.
            case R.id.topCreat:
                Bundle mBundle=new Bundle();
                mBundle.putBoolean("boolean1",true);
                startActivity(new Intent(this,UpdateSafetyInspectActivity.class)
                        .putExtra("bundel",mBundle));
                break;

            case R.id.loadButton:
                startActivity(new Intent(this, SynchroOrderActivity.class));
                break;

            // Finds the record that matches the dialog's selected id, sets delStatus to 1 and
            // writes it back instead of deleting the row, then drops it from the list; the break
            // right after the removal ends the for-each before its iterator is used again.
            case R.id.delete:
                if (dataList!=null)
                for (SafetyInspectItem item : dataList) {
                    if (item.safetyInspect.getId().intValue() == selectDialog.getSelectId().intValue()) {
                        item.safetyInspect.setDelStatus(1);
                        SafetyInspectDao safetyInspectDao=new SafetyInspectDao(this);
                        safetyInspectDao.updateInspect(item.safetyInspect,enterpriseCode);
                        dataList.remove(item);
                        orderAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (selectDialog != null && selectDialog.isShowing())
                    selectDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TextView titleTv=(TextView)findViewById(R.id.topText);
        titleTv.setText(R.string.app_safetyInspect_msg);
        // Injection must run after setContentView, so the annotated fields resolve against the
        // inflated layout before they are used below.
        ViewUtils.inject(this);
        userId= AppPreferences.getString(this,"userServerId");
        enterpriseCode = AppPreferences.getString(this,"enterpriseCode");
        topBack.setVisibility(View.VISIBLE);
        topCreat.setVisibility(View.GONE);
        loadButton.setVisibility(View.GONE);
        // 显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true).cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
        dataList = new ArrayList<SafetyInspectItem>();
        orderAdapter = new SafetyInspectAdapter(this);
        orderList.setAdapter(orderAdapter);
        orderList.setOnScrollListener(new SafetyInspectScrollListener(this));

        // Registering here and unregistering in onDestroy keeps the receiver active for the
        // activity's whole life, including while it is paused or stopped.
        castUtil = new BroadcastRegistry();
        castUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no broadcast reaches the handler during
        // teardown; mHandler is cleared of pending messages and nulled, after which getHandler
        // returns null.
        if (castUtil != null) {
            castUtil.unregister();
            castUtil=null;
        }
        if (mHandler !=null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        SafetyInspectMsgHandler.handleBroadcast(this,intent);
    }

    /**
     * When params is cancelable, its title carries a JSON reply. For {"result":true,"total":3} the
     * button says that 3 records can be synced and becomes visible, and a total of 0 hides it. A
     * false result or malformed JSON leaves the button as it was.
     */
    @Override
    public void onReceiveHttp(AlertParams params)  {
        try {
            if (params != null) {
                if (params.cancelable) {
                    JSONObject jsonObj = new JSONObject(params.title);
                    if (jsonObj.getBoolean("result")) {
                        if (jsonObj.getInt("total") == 0) {
                            loadButton.setVisibility(View.GONE);
                        } else {
                            loadButton.setText("您有" + jsonObj.getInt("total") + "条数据可同步");
                            loadButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (JSONException e) {}
    }

    @Override
    protected void onResume() {
        // Each resume drops any pages loaded by scrolling and reads the first page again from
        // offset 0, so records changed elsewhere show up on return; haveMoreData is reset so that
        // paging can start over.
        super.onResume();
        SafetyInspectDao safetyInspectDao = new SafetyInspectDao(this);
        dataList = safetyInspectDao.listInspects(userId, 0L, pagesize,enterpriseCode);
        haveMoreData = true;
        orderAdapter.notifyDataSetChanged();
        if (dataList != null && dataList.size() > 0) {
            nullLinearLayout.setVisibility(View.GONE);
        } else {
            nullLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
