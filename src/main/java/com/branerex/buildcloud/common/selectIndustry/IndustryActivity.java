/*
 * Shows the enterprise's industries from a local table, filtered by a search box, and returns the
 * one the user confirms. onCreate reads the enterprise code from preferences and loads dataList
 * from the table. The adapter, search watcher, refresh button and pick listener all read or
 * replace dataList. Pressing refresh clears the list and the table and calls onLoadData, which
 * posts an HTTP request; HttpTask reports back through onReceiveHttp, which saves the received
 * industries and reloads the list from the table. Tapping a row opens a confirm dialog whose
 * listener returns the chosen industry.
 */
package com.branerex.buildcloud.common.selectIndustry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrIndustryDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysAttrIndustry;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 选择所属行业
 *
 */
public class IndustryActivity extends BaseActivity2 implements View.OnClickListener, XxListViewListener {
    @ViewInject(R.id.list)
    public XxListView list;

    @ViewInject(R.id.topBack)
    public ImageView topBack;

    @ViewInject(R.id.tv_checked)
    public TextView tv_checked;
    IndustryAdapter adapter;
    private boolean isloading;
    public long startsize = 0;
    public final long pagesize = 20;
    @ViewInject(R.id.et_search)
    public EditText et_search;
    public List<SysAttrIndustry> dataList;
    /**
     * Loading dialog shown by the refresh button and dismissed when the HTTP result arrives.
     */
    public LoadingDialog fdialog;
    /**
     * Confirm dialog for the latest row tap; onDestroy cancels it if it is still showing.
     */
    public ConfirmDialog dialog;
    /**
     * Used for every table query, save and delete, and sent with each request.
     */
    String enterpriseCode;
    private boolean haveMoreData = true;

    @Override
    public Handler getHandler() {
        return null;
    }

    @OnItemClick(R.id.list)
    public void itemClick(AdapterView<?> parent, View view, final int position, long id) {
        String title = getString(R.string.tip);
        String message = getString(R.string.text_industry_select);
        String cancel = getString(R.string.cancel);
        String ok = getString(R.string.btn_confirm);

        // The list position is shifted down by one before it indexes dataList in the pick
        // listener; a tap at position 1 picks entry 0.
        ButtonClickListener clickListener = new IndustryPickListener(this, position - 1);
        dialog = new ConfirmDialog(this, title, message, cancel, ok, clickListener);
        dialog.show();

    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        ViewUtils.inject(this);
        TextView tv_explain = (TextView) findViewById(R.id.topText);
        tv_explain.setText(getString(R.string.text_select_industry));
        topBack = (ImageView) findViewById(R.id.topBack);
        topBack.setVisibility(View.VISIBLE);
        tv_checked.setVisibility(View.VISIBLE);
        // The top-right text serves as the refresh button on this screen.
        tv_checked.setText(getString(R.string.refresh));

        topBack.setOnClickListener(new BackClickListener(this));

        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        // A null keyword means no filter; the adapter reads this list by index.
        dataList = new SysAttrIndustryDao(this).findIndustries(enterpriseCode, null);

        et_search.addTextChangedListener(new SearchTextWatcher(this));

        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(this);
        list.setScrollingCacheEnabled(false);
        // A cache color hint of 0 is transparent.
        list.setCacheColorHint(0);

        adapter = new IndustryAdapter(this);
        list.setAdapter(adapter);
        // With no cached rows, only onRefresh runs, and it does not fetch.
        if (dataList == null || dataList.size() == 0) {
            onRefresh();
        }

        tv_checked.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the window goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (fdialog != null && fdialog.isShowing()) {
            fdialog.cancel();
        }
        super.onDestroy();
    }

    public void onLoadData() {
        {
            HttpTask task = new HttpTask();

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // When rows are already listed, the table's largest id is sent as lateId. After a
            // refresh the list is empty, so it is left out.
            if (dataList != null && dataList.size() > 0) {
                params.add(new BasicNameValuePair("lateId", "" + new SysAttrIndustryDao(getBaseContext()).maxId()));
            }

            params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
            // The URL joins the base address from preferences with the industry path from
            // resources.
            String url = AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_someIndustry);
            // Runs asynchronously; the reply comes back in onReceiveHttp.
            task.execute(this, url, params, null);
        }
    }


    @Override
    public void onLoadMore() {
        // There is no paging; the footer is just stopped.
        list.stopLoadMore();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void onReceiveHttp(AlertParams params) {
        try {
            // Dismissed first so the dialog closes whatever the outcome.
            if (fdialog != null && fdialog.isShowing()) {
                fdialog.dismiss();
            }
            if (params != null) {
                // When cancelable is set, title is parsed as the JSON reply; otherwise the
                // no-network message is shown.
                if (params.cancelable) {
                    JSONObject output = new JSONObject(params.title);
                    boolean result = output.getBoolean("result");
                    // A false result shows the server's message and leaves the list unchanged.
                    if (!result) {
                        Toast.makeText(getApplicationContext(), output.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {

                        List<SysAttrIndustry> industryList = AttachmentParser.parseIndustries(output, enterpriseCode);
                        if (industryList != null && industryList.size() > 0) {
                            // The list is reversed, then each item is inserted at index i:
                            // received [A, B, C] makes dataList begin C, B, A, and rows are saved
                            // in that order.
                            Collections.reverse(industryList);
                            for (int i = 0; i < industryList.size(); i++) {
                                dataList.add(i, industryList.get(i));
                                new SysAttrIndustryDao(this).save(industryList.get(i));
                            }

                            startsize = 0;
                            // The list is then reloaded from the table, so the rows appear in the
                            // table's order, not the inserted one.
                            dataList = new SysAttrIndustryDao(this).findIndustries(enterpriseCode, null);

                            if (adapter == null) {
                                adapter = new IndustryAdapter(this);
                                list.setAdapter(adapter);
                            } else {
                                // Either branch makes the list reread dataList.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Parse errors are logged and a short message is shown; the loading dialog is already
            // dismissed.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Only resets the flag and the pull header; remote data comes in through the refresh button.
        haveMoreData = true;
        list.stopRefresh();
    }
}
