/*
 * Hosts the four-tab main screen and ties it to the background Server service. onCreate inflates
 * and injects views, binds to Server with a MainStub callback and registers the local receivers;
 * onDestroy undoes these steps. Each onResume restarts the service if it has stopped and
 * re-selects the saved tab. It then starts project, contact or user-info syncs, depending on
 * stored preferences and on whether this is the first resume. HTTP results and broadcasts go to
 * MainActivityHelper, and tipUpdate, reached from the service through MainStub, requests the
 * enterprise configuration again.
 */
package com.branerex.buildcloud.activity.main;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.LoginUtils;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.tabs.TabResources;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerStarter;
import com.branerex.buildcloud.server.ServiceConnector;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.ServiceUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("UseSparseArrays")
public class MainActivity extends BaseActivity2 implements View.OnClickListener {
    private ReceiverRegistrar castUtil;
    public MainStub mMainActivityStub;
    private static final int tabTotal = 4;
    public LoadingDialog dialog;

    @ViewInject(R.id.unread_msg_number)
    public TextView unread_msg_number;
    @ViewInject(R.id.unread_app_number)
    public TextView unread_app_number;

    @ViewInject(R.id.message_layout)
    public RelativeLayout message_layout;
    @ViewInject(R.id.frameLayoutId)
    public FrameLayout frameLayout;
    @ViewInject(R.id.bottomLayoutId)
    public LinearLayout bottomLayout;
    public ServiceConnector proxyServer;
    public long startNetWorkTime = 0;
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long exitTime = 0;

    /**
     * Index of the last tab chosen in onClick, re-applied on every onResume.
     */
    private int tabSelection = 0;
    /**
     * Created during field initialisation on the main thread, so tasks posted to it run on the UI
     * thread.
     */
    public MainHandler mHandlers = new MainHandler(this);

    @Override
    public Handler getHandler() {
        return mHandlers;
    }

    private ServiceConnection mConnection = new ProxyServiceConnection(this);
    public DisplayImageOptions options;
    public String userId;

    public TabResources item;

    public boolean isCommonContact = false;

    public FragmentManager fragmentManager;

    public FragmentTransaction transaction;
    /**
     * False until the end of the first onResume; it decides which sync branch onResume takes.
     */
    private boolean isSynch = false;
    public String enterpriseCode;
    public boolean isSynchContact = false;
    public SharedPreferences sh;

    public SysConfig sysConfig;

    public LocalBroadcastManager mLocalBroadcastManager;

    public void getUserinfo(final String serverId, final String enterpriseCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", getString(R.string.http_url_getUser_method)));
        params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
        params.add(new BasicNameValuePair("id", serverId));
        // Sends method, enterpriseCode and id to the ERP URL from sysConfig, so it needs onCreate
        // to have run; it is tagged CODE_LOGIN, while tipUpdate uses CODE_CONFIG.
        new HttpTask().execute(MainActivity.this,
                sysConfig.getErpHttpUrl()
                        + getString(R.string.http_url_common), params,
                LoginUtils.CODE_LOGIN);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its tab index; a view not in item.layoutIds changes nothing.
        for (int i = 0; i < item.layoutIds.length; i++) {
            if (v.getId() == item.layoutIds[i]) {
                tabSelection = i;
                MainActivityHelper.selectTab(this, i, tabTotal);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivityHelper.updateScreenSize(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and ViewUtils.inject needs the
        // inflated layout to fill the @ViewInject fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);

        item = TabResources.getInstance();
        fragmentManager = getFragmentManager();
        MainActivityHelper.bindTabViews(this);
        bottomLayout.setVisibility(View.VISIBLE);

        dialog = LoadingDialog.create(this);

        // The stub must exist before bindService, because the connection registers it with the
        // service in onServiceConnected.
        mMainActivityStub = new MainStub(this);
        Intent intent = new Intent(this, Server.class);
        this.bindService(intent, mConnection, Service.BIND_AUTO_CREATE);

        castUtil = new ReceiverRegistrar();
        castUtil.register(this);
        // 用于发送本地广播
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        userId = AppPreferences.getString(MainActivity.this, "userServerId");
        sysConfig = new SysConfigDao(this).getConfig(AppPreferences.getString(this, "enterpriseCode"));
        enterpriseCode = sysConfig.getEnterpriseCode();
        // Avatars show the default image while loading, for empty URIs and on failure. They are
        // cached in memory and on disk and drawn with corners rounded by 5.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: receivers are unregistered, pending handler work is dropped,
        // the service is unbound and a showing dialog is closed, all before super.onDestroy.
        if (castUtil != null) {
            castUtil.unregister();
            castUtil = null;
        }
        if (mHandlers != null) {
            mHandlers.removeCallbacksAndMessages(null);
            mHandlers = null;
        }

        if (mMainActivityStub != null)
            unbindService(mConnection);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 当按下物理返回键时的处理<br/>
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            long nowTime = System.currentTimeMillis();

            // Two back presses within 2000 ms exit. A press at 10000 ms stores exitTime; a second
            // at 11500 ms gives a gap of 1500, so the task moves back and finishes. The first
            // press after launch shows the hint, because exitTime starts at 0.
            if ((nowTime - exitTime) <= 2000) {
                moveTaskToBack(false);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = nowTime;
            }
            // The back event is consumed in both cases, so the default back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnLongClick({R.id.message_layout, R.id.setting_layout})
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                // Trace from 0: the first two long presses raise the counter to 1 and 2. The third
                // sees 2, stops sync, resets and ends at 1, so the action then repeats on every
                // second press. Presses on either layout share the same counter.
                if (startNetWorkTime == 2) {
                    startNetWorkTime = 0;
                    if (proxyServer != null) {
                        proxyServer.stopSync();
                    }
                }
                startNetWorkTime += 1;
                break;
            case R.id.setting_layout:
                if (startNetWorkTime == 2) {
                    startNetWorkTime = 0;
                    // The settings layout's trigger sets StatusConstants.loadedCount to 1 instead
                    // of stopping sync.
                    StatusConstants.loadedCount = 1;
                }
                startNetWorkTime += 1;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        MainActivityHelper.dispatchDataType(this, intent);
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {
        MainActivityHelper.handleSyncResponse(this, alertParams);
    }

    @Override
    protected void onResume() {
        // The background service is started again when it is not running, before any sync request
        // is made.
        if (!ServiceUtils.isServerRunning(this)) {
            new ServerStarter(this).startService();
        }
        MainActivityHelper.selectTab(this, tabSelection, tabTotal);
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        String userId = AppPreferences.getString(this, "userServerId");
        String nameZh = AppPreferences.getString(this, "nameZh");
        // Only the first resume with both preferences present takes the else branch. Later
        // resumes, or a missing user id, only sync projects, and only when an enterprise code
        // exists.
        if (userId == null || enterpriseCode == null || isSynch) {
            if (enterpriseCode != null) {
                MainActivityHelper.syncProjects(this, enterpriseCode);
            }
        } else {
            // Uses sysConfig's enterprise code and the userId field read in onCreate, not the
            // locals just read; fewer than 5 stored enterprise users starts a contact sync.
            List<User> userList = new UserDbManager(this).findEnterpriseUsers(sysConfig.getEnterpriseCode(), this.userId);
            if (userList == null || userList.size() < 5) {
                MainActivityHelper.startContactSync(this);
            }
            boolean needUpdate =
                    nameZh == null
                            || nameZh.equals("");
            if (needUpdate)
                getUserinfo(userId, enterpriseCode);
        }

        Intent intent = new Intent();
        intent.setAction("com.branerex.buildcloud.closeNotification");
        mLocalBroadcastManager.sendBroadcast(intent);
        super.onResume();

        // Set last, so only the first resume can start the contact and user-info syncs.
        isSynch = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void tipUpdate() {
        // Reads the preferences afresh instead of the fields. The configuration request goes to
        // the fixed config URL from resources, not to sysConfig's ERP URL.
        String enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        String userId = AppPreferences.getString(this, "userServerId");
        String nameZh = AppPreferences.getString(this, "nameZh");
        if (enterpriseCode != null) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", getString(R.string.http_url_config_method)));
            params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
            new HttpTask().execute(MainActivity.this,
                    getString(R.string.http_url_config) + getString(R.string.http_url_common), params,
                    LoginUtils.CODE_CONFIG);
        }

        // Unlike onResume, user info is fetched here only when both ids are present and nameZh is
        // null or empty.
        boolean needUpdate =
                userId != null
                        && enterpriseCode != null
                        && (nameZh == null || nameZh.equals(""));
        if (needUpdate) {
            getUserinfo(userId, enterpriseCode);
        }
    }
}
