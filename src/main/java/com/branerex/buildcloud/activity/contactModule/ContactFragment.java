/*
 * Displays the contact list tab and keeps it filled from either a cached users list or the server.
 * onAttach stores the host MainActivity, onCreateView binds the annotated views, and
 * onActivityCreated adds the list header and footer, wires the item, group and common-contact
 * listeners, starts ContactsLoadTask and registers a receiver that onDestroy unregisters. Server
 * loads go through HttpHandlerTask reporting to mHandler, or through a delayed
 * ContactSyncRunnable. processContactList then assigns header letters, sorts and refreshes.
 * act.isSynchContact is the shared busy flag: a refresh sets it, processContactList clears it, and
 * while it is set refreshes and the initial load are refused with a toast.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.common.BaseFragment;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpHandlerTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 联系人主界面
 *
 */
public class ContactFragment extends BaseFragment {

	private View view;
    @ViewInject(R.id.list) public ListView listView;
    @ViewInject(R.id.sidebar) public Sidebar sidebar;
    @ViewInject(R.id.tv_checked) public TextView tv_checked; //刷新
    //当前列表联系人总数
    @ViewInject(R.id.tv_total) public TextView tv_total;
    private LayoutInflater infalter;
	
    /**
     * The adapter is built over this one instance, and loaders clear and refill it in place rather
     * than replacing it.
     */
    public List<User> contactList;
    public ContactListAdapter adapter;
	
    //当前列表类型: 是否常用联系人
    public TextView tv_selContacts;
    //请求通讯录类型
    public int receiveType;
    //缓存通讯录存储结构
    public List<User> users,users_temp;
    public String enterpriseCode,userId;
    
	/**
	 * Shared across load paths so that the code finishing a load can dismiss the dialog another
	 * method opened.
	 */
	public LoadingDialog dialog; 
	public MainActivity act;
	private ContactReceiverRegistrar castUtil;

    @Override
    public void onAttach(Activity activity) {
        this.act = (MainActivity) activity;
        super.onAttach(activity);
    }

	@OnClick(R.id.tv_checked)
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.tv_checked:
			//刷新按钮			
			if(act.isSynchContact){
		        Toast.makeText(act.getApplicationContext(), "请稍后,正在获取通讯录数据...", Toast.LENGTH_SHORT).show();                                    
			}else{
                act.isSynchContact = true;	
                //刷新清空通讯录
                getServerContactList2();
			}			
			break;

		default:
			break;
		}
	}
	
	public void getContactList() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
        try {
            // One cached entry or fewer counts as no data: a list of 1 still triggers a full
            // server fetch, while 2 or more are processed locally.
            if (users == null || users.size() <= 1) {
                //当通讯录无数据时取全部通讯录
                getServerContactList();
            } else if(users.size()>1){
                processContactList(users);
            }
        } catch (Exception e) { 
            e.printStackTrace();
        }    		
	}
	
	
	public void getServerContactList(){
		// When offline, the cached users are shown instead and the busy flag is cleared so that a
		// later refresh is allowed.
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			 Toast.makeText(getActivity().getApplicationContext(), getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
			 
	        processContactList(users);
	        act.isSynchContact = false;
			 
		}else{
            //显示loading
			dialog = LoadingDialog.create(act);
			dialog.setMessage(act.getString(R.string.load_text));
			dialog.show();
		
			HttpHandlerTask task = new HttpHandlerTask();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("method", getString(R.string.http_url_contact_method)));
			params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
			params.add(new BasicNameValuePair("id", userId));
			params.add(new BasicNameValuePair("pageIndex", "1"));
			// The request URL joins the ERP base address stored for this enterprise code with the
			// common request path. The first page is requested, and the response is delivered to
			// mHandler.
			task.execute(mHandler, new SysConfigDao(act).findConfig(enterpriseCode).getErpHttpUrl()+ act.getResources().getString(R.string.http_url_common), params);  
		}	
	}
	
	public void getServerContactList2(){
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			 Toast.makeText(getActivity().getApplicationContext(), getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
			 
	        processContactList(users);
			 
		}else{
			
			//联系人按钮｜常用联系人按钮 
			tv_selContacts.setText(act.getString(R.string.text_commonContact));
			
			//显示loading
		    dialog = LoadingDialog.create(act);
		    // Touching outside cannot dismiss the dialog while the list sits empty waiting for
		    // data.
		    dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(act.getString(R.string.load_text));
			dialog.show();
			
			//清空联系人
			contactList.clear();
			adapter = new ContactListAdapter(act, R.layout.item_contact_list, contactList);
			listView.setAdapter(adapter);
			tv_total.setText("请稍后,正在更新通讯录信息...");
			
			act.mHandlers.postDelayed(new ContactSyncRunnable(this), 1000);  

		}	
	}
	
    @SuppressLint("DefaultLocale")
    public void processContactList(List<User> users ) {    	
    	
        try { 
			contactList.clear();
			for (User user : users) {
				
			    // The header source is nameZh, falling back to name when it is null or empty.
			    // Empty names and names starting with a digit get "#", so "8 Team" becomes "#".
			    String headerName = user.getNameZh() == null || user.getNameZh().length() == 0
			            ? user.getName() : user.getNameZh();
			    if (headerName == null || headerName.length() == 0
			            || Character.isDigit(headerName.charAt(0))) {
			        user.setHeader("#");                
			    } else {
			        user.setHeader(PinyinUtils.firstLetter(headerName));
			        // Any initial whose lower-cased first character falls outside a to z is also
			        // replaced by "#", so headers are only letters or "#".
			        char header = user.getHeader().toLowerCase().charAt(0);
			        if (header < 'a' || header > 'z') {
			            user.setHeader("#");
			        }
			    }
			    contactList.add(user);
			}
			// Sorting by header initial puts "#" entries before letters. The count is then shown
			// whatever the size, unlike the toggle and the initial setup, which hide it at 10 or
			// fewer.
			Collections.sort(contactList,new FragmentHeaderComparator(this, this));
			adapter.notifyDataSetInvalidated();
			tv_total.setText(String.valueOf(String.valueOf(contactList.size()))+"位联系人");
			
			// The dialog is dismissed and the busy flag cleared only when processing finished
			// without an exception.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			act.isSynchContact = false;
        } catch (Exception e) { 
			e.printStackTrace();
		}

	}
    
	/**
	 * Passed to HttpHandlerTask in getServerContactList as the target for the request's result.
	 */
	public Handler mHandler = new ContactMessageHandler(this);
	
	@Override
	public void onReceiveHttp(UploadTask task) {
	}
  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		// A saved state flagged isConflict skips all setup, so no receiver is registered and
		// onDestroy has nothing to unregister.
		if ((savedInstanceState != null) && (savedInstanceState.getBoolean("isConflict", false))){
			return;
		} else {              
			enterpriseCode = AppPreferences.getString(act, "enterpriseCode");
			userId = AppPreferences.getString(act, "userServerId");//当前用户ID
			
			contactList = new ArrayList<User>(); // 存放联系人	
			
			infalter = LayoutInflater.from(act);
			// The header and footer are added before setAdapter, which older Android releases
			// require. They occupy position 0 and position contactList.size() + 1, which
			// ContactItemClickListener skips.
			View header = infalter.inflate(R.layout.item_contact_list_header, null);
			listView.addHeaderView(header);						
			View footer = infalter.inflate(R.layout.item_contact_list_footer, null);
			// Annotated fields whose views live in the footer layout are bound by the inject call
			// that follows.
			listView.addFooterView(footer);
			//绑定Footer
			ViewUtils.inject(this, footer);			
			
			sidebar.setListView(listView);
			
			adapter = new ContactListAdapter(act,R.layout.item_contact_list, contactList);
			listView.setAdapter(adapter);  

			//ListView 点击事件
			listView.setOnItemClickListener(new ContactItemClickListener(this));
			
			 if(contactList.size()>10){
                 tv_total.setText(String.valueOf(String.valueOf(contactList.size()))+"位联系人");
                 }else{
			 	 tv_total.setText("");
			 }
			
			
			//群聊按钮
			RelativeLayout re_chatGroup = (RelativeLayout) header.findViewById(R.id.re_chatGroup);
			//判断群聊功能是否开启,隐藏群聊按钮
			if(StatusConstants.isFeatureEnabled(9, this.getActivity()) || StatusConstants.isFeatureEnabled(10, this.getActivity())){
				re_chatGroup.setVisibility(View.VISIBLE);
			}else{
				re_chatGroup.setVisibility(View.GONE);
			}			
			// The group listener is attached whether or not the feature check has hidden the row.
			re_chatGroup.setOnClickListener(new GroupButtonListener(this));
			
			//联系人/常用联系人按钮
			RelativeLayout re_selContacts = (RelativeLayout) header.findViewById(R.id.re_selContacts);
			tv_selContacts = (TextView) header.findViewById(R.id.tv_selContacts);
			re_selContacts.setOnClickListener(new CommonContactToggleListener(this));
            
        	if(!act.isSynchContact){//避免打开多个传输进度条
        		new ContactsLoadTask().execute(this);
        		
        	}else{
        		Toast.makeText(act.getApplicationContext(), "请稍后,正在获取通讯录数据...", Toast.LENGTH_SHORT).show();
        	}    	
			
			castUtil = new ContactReceiverRegistrar();
			castUtil.register(this);			
		}	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_contact_module, container,false);
		
		TextView tv_topText = (TextView) view.findViewById(R.id.topText);
		tv_topText.setText(R.string.action_contacts);
		// Injection here binds listView, sidebar, tv_checked and tv_total, which the next line and
		// onActivityCreated rely on because that method runs after this one.
		ViewUtils.inject(this, view);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("刷新");
		return view;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// castUtil is null when setup was skipped, so unregistering is guarded and the field is
		// reset to prevent a second unregister.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}	
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		
	}
	
	@Override
	public void onResume() {
		super.onResume();		
	}	
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		CommonContactUpdater.handleCommonContactUpdate(this, intent);
	}		
	
}
