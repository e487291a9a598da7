/*
 * Lets the user pick one contact or several from the enterprise's locally stored contacts, and
 * returns the chosen server user ids to the caller. onCreate loads and sorts the contacts, builds
 * the list and wires the listeners in this package, which read and replace this activity's
 * package-visible fields. Checking a row goes through showCheckImage, which adds an avatar to the
 * selection strip and the id to addList; unchecking goes through deleteImage; save returns
 * addList. The string1 extra lists existing members, who stay checked and are left out of the
 * result.
 */
package com.branerex.buildcloud.common.selectUser;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectUserActivity extends BaseActivity {
    /**
     * 群成员
     */
    List<String> exitingMembers = new ArrayList<String>();

    @Override
    public Handler getHandler() {
        return null;
    }

    public ImageView topBack;
    private LinearLayout menuLinerLayout;
    /**
     * 已添加
     */
    ArrayList<String> addList = new ArrayList<String>();
    /**
     * Replaced, not updated, whenever the list changes through search or the common-contacts
     * toggle; listeners reach the current adapter through this field.
     */
    ContactAdapter contactAdapter;
    public ArrayList<User> contactList = new ArrayList<User>();
    ListView listView;
    boolean isSignleChecked;
    /**
     * Number of avatars in the selection strip; it sets the confirm label's count and whether the
     * search icon shows.
     */
    int total = 0;
    private TextView tv_checked;
    private ImageView iv_search;
    private User localUser;
    private String enterpriseCode;
    public String userId;
    public ProgressDialog progressDialog;
    ArrayList<User> users_temp;//所有共同联系人人备份到集合中

    public Boolean isCommonContact = false;//是否只显示共同联系人
    DisplayImageOptions options;
    public TextView tv_selContacts;  //通讯录 共同联系人标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        Intent intent = getIntent();
        // With no isSignleChecked extra the screen runs in single-choice mode.
        isSignleChecked = intent.getBooleanExtra("isSignleChecked", true);
        // Ids of current members; in multi-choice mode their rows show checked and they are
        // removed from the returned list.
        exitingMembers = intent.getStringArrayListExtra("string1");
        TextView topText = (TextView) findViewById(R.id.topText);
        topText.setText(getString(R.string.text_select_user));

        tv_checked = (TextView) findViewById(R.id.tv_checked);
        tv_checked.setVisibility(View.VISIBLE);

        topBack = (ImageView) findViewById(R.id.topBack);
        topBack.setVisibility(View.VISIBLE);
        topBack.setOnClickListener(new BackClickListener(this));

        progressDialog = new ProgressDialog(this);
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        userId = AppPreferences.getString(this, "userServerId");
        // The signed-in user's record; in single-choice mode save returns a result only when this
        // was found.
        localUser = new UserDbManager(this).findByServerUser(userId, userId, enterpriseCode);
        List<User> users = new UserDbManager(this).findEnterpriseUsers(enterpriseCode, userId);
        // Must run before the adapter below is built, since it fills and sorts contactList, and
        // the adapter sizes its check flags from that list.
        processContactList((ArrayList<User>) users);
        listView = (ListView) findViewById(R.id.list);
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        EditText searchText = (EditText) findViewById(R.id.et_search);
        searchText.addTextChangedListener(new SearchTextWatcher(this, searchText));
        contactAdapter = new ContactAdapter(this, this, R.layout.item_contactlist_listview_checkbox,
                contactList);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        tv_checked.setOnClickListener(new SaveClickListener(this));
        iv_search = (ImageView) findViewById(R.id.iv_search);
        RelativeLayout re_selContacts = (RelativeLayout) this.findViewById(R.id.re_selContacts);
        tv_selContacts = (TextView) this.findViewById(R.id.tv_selContacts);
        re_selContacts.setOnClickListener(new CommonContactClickListener(this));
        //构建用户头像显示模式
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
    }

    /**
     * 给联系人设置分类标头并排序
     */
    @SuppressLint("DefaultLocale")
    public void processContactList(List<User> users) {
        // Clearing first means a repeat call replaces the list instead of appending to it.
        contactList.clear();
        String name = null;
        for (User linkMan : users) {
            name = linkMan.getNameZh() == null || linkMan.getNameZh().length() == 0
                    ? linkMan.getName() : linkMan.getNameZh();
            // An empty nameZh falls back to name; with neither the contact goes under "#".
            if (name == null || name.length() == 0
                    || Character.isDigit(name.charAt(0))) {
                linkMan.setHeader("#");
            } else {
                linkMan.setHeader(PinyinUtils.firstLetter(name));
                char ch1 = linkMan.getHeader().toLowerCase().charAt(0);
                // Any first letter that lowercases to something outside a–z becomes "#", so every
                // header starts with "#" or a Latin letter.
                if (ch1 < 'a' || ch1 > 'z') {
                    linkMan.setHeader("#");
                }

            }
            contactList.add(linkMan);
        }
        //排序
        Collections.sort(contactList, new SortedUserComparator(this, this));
    }


    /**
     * 點取"確定"添加選中聯系人
     */
    public void save() {
        // With nothing chosen, a toast is shown and the screen stays open.
        if (addList.size() == 0) {
            Toast.makeText(getApplicationContext(), "请选择用户", Toast.LENGTH_LONG).show();
        } else {
            if (!isSignleChecked) {
                // Removes existing members from addList so only new picks are returned; the break
                // leaves the inner for-each right after a removal, since continuing it over the
                // changed list can throw ConcurrentModificationException.
                for (String member : exitingMembers) {
                    for (String mm : addList) {
                        if (member.equals(mm)) {
                            addList.remove(mm);
                            break;
                        }
                    }
                }
                // The result rides on the launching intent, with string1 holding the list of new
                // ids.
                Intent sucPick = getIntent();
                sucPick.putStringArrayListExtra("string1", addList);
                setResult(RESULT_OK, sucPick);
                finish();
            } else {
                // In single-choice mode showCheckImage keeps addList at one id, so index 0 is the
                // pick.
                String username = addList.get(0);//获得用户集合中的唯一用户id
                // If the signed-in user's record was not found, the tap does nothing and the
                // screen stays open.
                if (localUser != null) {
                    User user = new UserDbManager(this).findByServerUser(username, userId, enterpriseCode);
                    Intent sucPick = getIntent();
                    // Single-choice result: string1 is the id and string2 the display name, with
                    // nameZh preferred.
                    sucPick.putExtra("string1", username);
                    sucPick.putExtra("string2", user.getNameZh() == null ? user.getName() : user.getNameZh());
                    setResult(RESULT_OK, sucPick);
                    finish();
                }
            }
        }
    }

    /**
     * 點取"返回"
     */
    public void back(View view) {
        finish();
    }

    /**
     * 勾取聯系人展示方法
     */
    final void showCheckImage(User user) {
        //群成员
        if (exitingMembers != null && exitingMembers.contains(user.getServerUserId()))
            return;
        // Existing members have already returned above, so they never count toward total, the
        // strip or addList.
        total++;
        // 108 by 108 with weight 1, plus the 6-wide margins set below; LayoutParams sizes are raw
        // pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(108, 108, 1.0F);
        View view = LayoutInflater.from(SelectUserActivity.this).inflate(R.layout.item_chat_group_create_header_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
        nameTextView.setText(user.getNameZh() == null ? user.getName() : user.getNameZh());
        params.setMargins(6, 6, 6, 6);
        // Tagged with the server id so deleteImage can find this view with findViewWithTag.
        view.setTag(user.getServerUserId());
        imageLoader.displayImage((user.getLocalIconPath() == null ? AppPreferences.getString(getBaseContext(), "erpRootUrl") + user.getServerIconPath() : user.getLocalIconPath()), imageView, options);
        //单选，使用讲群组下面的menu全部清掉
        if (isSignleChecked) {
            // Single choice keeps one avatar: the strip is emptied and total reset to 1 before
            // this one is added.
            menuLinerLayout.removeAllViews();
            total = 1;
        }
        if (!isSignleChecked) {
            // e.g. the third pick shows the confirm label with (3).
            tv_checked.setText("确定" + "(" + total + ")");
        }
        menuLinerLayout.addView(view, params);
        // Hides the search icon once anything is in the strip.
        if (total > 0 && iv_search.getVisibility() == View.VISIBLE) {
            iv_search.setVisibility(View.GONE);
        }
        // Single choice also keeps addList at exactly this one id.
        if (isSignleChecked)
            addList.clear();
        addList.add(user.getServerUserId());
    }

    /**
     * 删除已勾选的img
     *
     * @param contact 删除的选中的contact
     */
    final void deleteImage(User contact) {
        // Finds the avatar by the tag that showCheckImage set.
        View view = menuLinerLayout.findViewWithTag(contact.getServerUserId());
        menuLinerLayout.removeView(view);
        // Decremented on every uncheck; e.g. in single choice, unchecking the only pick takes
        // total from 1 to 0 and brings the search icon back.
        total--;
        if (!isSignleChecked) {
            tv_checked.setText("确定" + "(" + total + ")");
        }
        // remove(Object) drops the first equal id and does nothing if the id is absent.
        addList.remove(contact.getServerUserId());
        if (total < 1 && iv_search.getVisibility() == View.GONE) {
            iv_search.setVisibility(View.VISIBLE);
        }
    }

}
