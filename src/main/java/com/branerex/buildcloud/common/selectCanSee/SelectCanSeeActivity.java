/*
 * Lets the user pick members from the enterprise's contacts and return their server ids to the
 * caller. onCreate reads the existing member ids from the intent extra "string1" and loads users
 * through UserDbManager. It then gives each user an alphabet header, sorts the list, and wires the
 * list, search box, filter toggle and confirm button to the listener classes. Checkbox changes
 * call showCheckImage and deleteImage, which keep total, addList and the chip strip in step.
 * isopen switches between an open mode, where the picker is hidden, and a select mode that shows
 * it; save returns the new ids under the same "string1" key.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectCanSeeActivity extends BaseActivity {

    @ViewInject(R.id.ll_select)
    public LinearLayout ll_select;
    @ViewInject(R.id.iv_select)
    public ImageView iv_select;
    @ViewInject(R.id.ll_open)
    public LinearLayout ll_open;
    @ViewInject(R.id.iv_open)
    public ImageView iv_open;
    @ViewInject(R.id.ll_contact)
    public LinearLayout ll_contact;
    private ImageView iv_search;
    private LinearLayout menuLinerLayout;
    ListView listView;
    public ArrayList<User> contactList = new ArrayList<User>();
    ContactAdapter contactAdapter;
    public ProgressDialog progressDialog;
    /**
     * Number of chips in the selected strip: showCheckImage raises it, deleteImage lowers it, and
     * the confirm button shows it.
     */
    int total = 0;
    public ImageView topBack;
    public TextView tv_selContacts;

    public String userId;
    private User localUser;
    private String enterpriseCode;

    DisplayImageOptions options;
    /**
     * Server ids of newly selected users in selection order; adapters read it to restore checks
     * after rebuilds, and save returns it.
     */
    ArrayList<String> addList = new ArrayList<String>();

    public Boolean isCommonContact = false;
    ArrayList<User> users_temp;

    /**
     * Ids passed in by the caller. Their checkboxes stay checked and use a different drawable, and
     * they never get chips or count toward total. onCreate replaces a null value with an empty
     * list.
     */
    List<String> exitingMembers;

    public void back(View view) {
        finish();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * True in open mode, where the contact picker is hidden and save needs no selection; false in
     * select mode.
     */
    private boolean isopen;
    private TextView tv_checked;

    @OnClick({ R.id.ll_select, R.id.ll_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                // Each branch switches only from the other mode, so repeated taps on the same
                // option change nothing.
                if (isopen==true) {
                    iv_select.setVisibility(View.VISIBLE);
                    iv_open.setVisibility(View.GONE);
                    ll_contact.setVisibility(View.VISIBLE);
                    // Select mode appends the current count to the confirm label, for example
                    // 确定(3).
                    tv_checked.setText("确定("+total+")");
                    isopen = false;
                }
                break;
            case R.id.ll_open:
                if (isopen==false) {
                    iv_open.setVisibility(View.VISIBLE);
                    iv_select.setVisibility(View.GONE);
                    ll_contact.setVisibility(View.GONE);
                    tv_checked.setText("确定");
                    isopen = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cansee);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        exitingMembers=intent.getStringArrayListExtra("string1");
        // With no existing members the screen starts in open mode. The empty list replaces null so
        // that later contains calls are safe without a null check.
        if (exitingMembers==null||exitingMembers.size()==0) {
            isopen=true;
            exitingMembers=new ArrayList<String>();
        }
        String title="谁可以看";

        ((TextView)findViewById(R.id.topText)).setText(title);
        tv_checked = (TextView)findViewById(R.id.tv_checked);
        tv_checked.setVisibility(View.VISIBLE);

        topBack = (ImageView) findViewById(R.id.topBack);
        topBack.setVisibility(View.VISIBLE);
        topBack.setOnClickListener(new BackClickListener(this));

        progressDialog = new ProgressDialog(this);

        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        userId = AppPreferences.getString(this, "userServerId");
        localUser = new UserDbManager(this).findByServerUser(userId,userId, enterpriseCode);


        UserDbManager userDbManager = new UserDbManager(this);
        ArrayList<User> users = (ArrayList<User>) userDbManager.findEnterpriseUsers(enterpriseCode,userId);
        // Headers are assigned and contactList sorted before the first adapter below is built over
        // it.
        processContactList(users);

        listView = (ListView) this.findViewById(R.id.list);
        menuLinerLayout = (LinearLayout) this
                .findViewById(R.id.linearLayoutMenu);

        EditText editText = (EditText) this.findViewById(R.id.et_search);
        editText.addTextChangedListener(new SearchTextWatcher(this, editText));
        // This adapter wraps contactList itself; search and the common-contact filter install new
        // adapters over subsets or the same list.
        contactAdapter = new ContactAdapter(this, this,R.layout.item_contactlist_listview_checkbox, contactList);
        listView.setAdapter(contactAdapter);

        listView.setOnItemClickListener(new ItemClickListener(this));
        tv_checked.setOnClickListener(new SaveClickListener(this));

        iv_search = (ImageView) findViewById(R.id.iv_search);

        RelativeLayout re_selContacts = (RelativeLayout) findViewById(R.id.re_selContacts);
        tv_selContacts = (TextView) findViewById(R.id.tv_selContacts);
        re_selContacts.setOnClickListener(new CommonContactClickListener(this));

        // Avatars show the default picture while loading, for empty URIs and on failure. They are
        // cached in memory and on disk, and drawn with 5-pixel rounded corners.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(5)).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the visibility that matches isopen each time the screen resumes.
        if (isopen==true) {
            iv_open.setVisibility(View.VISIBLE);
            iv_select.setVisibility(View.GONE);
            ll_contact.setVisibility(View.GONE);
        }else {
            iv_open.setVisibility(View.GONE);
            iv_select.setVisibility(View.VISIBLE);
            ll_contact.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("DefaultLocale")
    public void processContactList(List<User> users) {

        contactList.clear();

        for (User user : users) {

            // The header source is nameZh unless it is null or empty, then name; a name starting
            // with a digit, such as "3A", gets "#".
            String headerName = user.getNameZh() == null || user.getNameZh().length() == 0
                    ? user.getName() : user.getNameZh();
            if (headerName == null || headerName.length() == 0
                    || Character.isDigit(headerName.charAt(0))) {
                user.setHeader("#");
            } else {
                user.setHeader(PinyinUtils.firstLetter(headerName));
                // The pinyin result is lowercased only for the range check below; the stored
                // header keeps whatever case PinyinUtils returned.
                String tmp = user.getHeader().toLowerCase().substring(0, 1);
                char c = tmp.charAt(0);
                // 首字母不是 a-z 时归入 #
                if (c < 'a' || c > 'z') {
                    user.setHeader("#");
                }
            }

             contactList.add(user);

        }

        // Blank headers sort first, then users are ordered by first letter, so "#" users come
        // before A to Z; users sharing a letter keep their database order.
        Collections.sort(contactList, new ContactSortComparator(this, this));

    }

    final void showCheckImage(User user) {
          // Existing members are skipped, so re-checking them when rows are rebuilt adds no chip
          // and leaves total unchanged.
          if (exitingMembers==null||!exitingMembers.contains(user.getServerUserId())) {
                    total++;

                // Each chip is 108 by 108 pixels with weight 1, and it gets 6-pixel margins on
                // every side below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        108, 108, 1);

                LayoutInflater inflater = LayoutInflater
                        .from(SelectCanSeeActivity.this);
                View addView = inflater.inflate(R.layout.item_chat_group_create_header_item,
                        null);
                ImageView imageView = (ImageView) addView
                        .findViewById(R.id.iv_avatar);
                TextView textView = (TextView) addView
                        .findViewById(R.id.tv_name);

                String name = user.getNameZh() == null ? user.getName() : user
                        .getNameZh();

                textView.setText(name);
                params.setMargins(6, 6, 6, 6);
                // The server-id tag is what deleteImage uses to find this chip again.
                addView.setTag(user.getServerUserId());
                String imgPath = user
                        .getLocalIconPath() == null ? AppPreferences
                        .getString(getBaseContext(), "erpRootUrl")
                        + user.getServerIconPath()
                        : user.getLocalIconPath();
                imageLoader.displayImage(imgPath, imageView, options);
                tv_checked.setText("确定("+total+")");
                menuLinerLayout.addView(addView, params);
        
                // The search icon hides once a chip appears, and deleteImage shows it again when
                // the count drops below 1.
                if (total > 0 && iv_search.getVisibility() == View.VISIBLE) {
                    iv_search.setVisibility(View.GONE);
                }
                addList.add(user.getServerUserId());
        }
    }

    final void deleteImage(User user) {

        // Relies on the tag set in showCheckImage; CheckChangeListener keeps existing members
        // checked, so they never reach this method.
        View v = menuLinerLayout.findViewWithTag(user.getServerUserId());
        menuLinerLayout.removeView(v);

        total--;
        tv_checked.setText("确定("+total+")");
        addList.remove(user.getServerUserId());

        if (total < 1 && iv_search.getVisibility() == View.GONE) {
            iv_search.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 保存
     */
    public void save() {
        // In select mode an empty selection only shows a toast and the screen stays open; open
        // mode may return an empty list.
        if (addList.size()==0&&!isopen) {
            Toast.makeText(getApplicationContext(), "请选择用户", Toast.LENGTH_LONG).show();
        }else {

            // 去掉原有成员，只返回新增的
            for (String exitingMember:exitingMembers) {
                // The break is needed: removing from addList inside its own for-each and then
                // continuing would throw ConcurrentModificationException.
                for (String add:addList) {
                    if (exitingMember.equals(add)) {
                        addList.remove(add);
                        break;
                    }
                }
            }
            // The result reuses the launching intent, and its "string1" extra now holds only the
            // new ids instead of the existing members the caller passed in.
            getIntent().putStringArrayListExtra("string1", addList);
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

}
