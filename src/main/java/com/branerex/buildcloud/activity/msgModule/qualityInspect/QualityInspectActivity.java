/*
 * Shows the current user's quality inspection records from the local database in a paged list,
 * reloading the first page of 20 on every resume while the scroll listener appends later pages. A
 * tap opens a record's detail. A long press on a finished record opens a selection dialog, and its
 * delete action marks the record deleted and drops it from the list. Local broadcasts arrive
 * through the receiver helper and go to the dispatcher. HTTP replies may reveal a button offering
 * to sync pending data.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect;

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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.CreateQualityActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.QualityInspectInfo;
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

public class QualityInspectActivity extends BaseActivity2 implements View.OnClickListener{
	
	@ViewInject(R.id.topBack)
    public ImageView topBack;
	
	@ViewInject(R.id.topCreat)
    public LinearLayout topCreat;
	
	@ViewInject(R.id.loadButton)
	public Button loadButton;

	@ViewInject(R.id.nullLinearLayout)
    public LinearLayout nullLinearLayout;
	
	@ViewInject(R.id.orderList)
    public ListView orderList;
	
	/**
	 * userId and enterpriseCode come from preferences in onCreate and scope every database query.
	 */
	public String userId;
	public String enterpriseCode;
	/**
	 * Rows behind the list; onResume replaces it with a fresh first page, and the scroll listener
	 * appends to it.
	 */
	public List<QualityInspectInfo> dataList;
	public QualityInspectAdapter orderAdapter;
	/**
	 * Dialog from the latest long press; the delete case reads its selected id to find the row to
	 * remove.
	 */
	public SelectDialog selectDialog;
	public DisplayImageOptions options;
	
	/**
	 * The scroll listener sets startsize to the current row count before each page query, so it
	 * serves as the query offset; pagesize is the page length.
	 */
	public long startsize = 0;
	public final long pagesize = 20;
	/**
	 * Both flags are read by the scroll listener; haveMoreData stays false once a page returns
	 * fewer than pagesize rows, until the first page is reloaded.
	 */
	boolean haveMoreData = true;
	boolean isloading;

	public Handler mHandler = new Handler();
	private QualityInspectReceiverHelper castUtil;
	
	@Override
	public Handler getHandler(){
		return mHandler;
	}
	
	@OnItemClick(R.id.orderList)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Passes the record's id as int1 to the detail screen.
        bundle.putInt("int1", dataList.get(position).qualityInspect.getId());
        ActivityNavigator.startActivityWithBundle(this, QualityInspectDetailActivity.class, bundle);
    }
	
	@OnItemLongClick(R.id.orderList)
    public boolean itemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Only records whose work state equals the first finished status get the dialog; other
            // rows still consume the long press.
            if (dataList.get(position).qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                selectDialog = SelectDialog.create(this,false,false,dataList.get(position).qualityInspect.getId());
                selectDialog.show();
            }        
        return true;
    }	
	
	@Override
	@OnClick( {R.id.topBack, R.id.topCreat, R.id.loadButton })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topBack:
            finish();
            break;
        case R.id.topCreat:
        	startActivity(new Intent(this, CreateQualityActivity.class));
            break;
        // R.id.delete is not among the annotated ids, so this case runs only when some other view
        // with this activity as its click listener forwards a click.
        case R.id.delete:
            if (dataList != null) {
                for (QualityInspectInfo inspectInfo : dataList) {
                    if (inspectInfo.qualityInspect.getId().intValue() == selectDialog.getSelectId().intValue()) {
                    	inspectInfo.qualityInspect.setDelStatus(1);
                    	new QualityInspectDao(this).update(inspectInfo.qualityInspect, enterpriseCode);
                    	// The break straight after the removal keeps the for-each iterator from
                    	// taking another step over the changed list.
                    	dataList.remove(inspectInfo);
                    	orderAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // Dismissed whether or not a matching row was found.
            if (selectDialog != null && selectDialog.isShowing()) {
                selectDialog.dismiss();
            }
            break;
        case R.id.loadButton:
      		startActivity(new Intent(this, SynchroOrderActivity.class));
          break;
        default:
            break;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		TextView tv = (TextView) findViewById(R.id.topText);
		tv.setText(R.string.app_qualityInspect_msg);
        // Injection must follow setContentView so the annotated views exist to be found.
        ViewUtils.inject(this);
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        topBack.setVisibility(View.VISIBLE);
		topCreat.setVisibility(View.GONE);
		loadButton.setVisibility(View.GONE);
		// Avatar options show the default avatar while loading, for an empty URI and on failure.
		// They cache in memory and on disk and draw 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		dataList = new ArrayList<QualityInspectInfo>();
		orderAdapter = new QualityInspectAdapter(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new QualityInspectScrollListener(this));
		castUtil = new QualityInspectReceiverHelper();
		castUtil.register(this);
	}
	
	@Override
	protected void onDestroy() {
		 // Unregistering and clearing pending callbacks first means no broadcast or posted task
		 // reaches a destroyed screen.
		 if (castUtil != null) {
            castUtil.unregister();
            castUtil = null;
    	 }
		 if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
    	}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		QualityInspectDispatcher.dispatchMessage(this, intent);
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		try {
	         // The reply is read only when cancelable is set, and its JSON text travels in the
	         // title field. Example: {"result":true,"total":3} shows 您有3条数据可同步, and a total of 0
	         // hides the button. A false result or malformed JSON leaves the button unchanged.
	         if (alertParams != null && alertParams.cancelable) {
            JSONObject json = new JSONObject(alertParams.title);
	          if (json.getBoolean("result")) {
	            if (json.getInt("total") == 0) {
	              loadButton.setVisibility(View.GONE);
	            } else {
	              loadButton.setText("您有" + json.getInt("total") + "条数据可同步");
	              loadButton.setVisibility(View.VISIBLE);
	            }
	          }
	         }
		}catch(JSONException e){
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from offset 0 and resets haveMoreData, so paging restarts at the
		// first page.
		dataList = new QualityInspectDao(this).listInspects(userId, 0, pagesize, enterpriseCode);
		haveMoreData = true;
		orderAdapter.notifyDataSetChanged();
        // The empty-state layout shows when the query gives null or no rows.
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
