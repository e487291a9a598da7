/*
 * Draws the picker's contacts as rows with a letter header, avatar, name and checkbox, and keeps
 * one checked flag per row. The flags start false and are sized once from the list passed to the
 * constructor, so that list must not change size while this adapter is installed. Each row's
 * checkbox gets a ContactCheckListener that writes back into these flags and into the activity's
 * selection.
 */
package com.branerex.buildcloud.common.selectUser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "DefaultLocale" })
class ContactAdapter extends BaseAdapter {
    final SelectUserActivity activity;
    /**
     * 联系人列表
     */
    ArrayList<User> users = new ArrayList<User>();
    // Indexed by list position and read whenever a row is rebuilt, so a box keeps its state when
    // scrolled back into view.
    boolean[] checkedStates;
    private LayoutInflater inflater;
    private int layoutRes;

    public ContactAdapter(SelectUserActivity activity, Context context, int layoutRes,
                          ArrayList users)
    {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.users = users;
        checkedStates = new boolean[users.size()];
    }

    /**
     * 获取指定位置联系人的分类标识
     */
    public String getHeaderAt(int position)
    {
        // getView asks for position - 1, so the first row passes -1 and gets an empty string
        // instead of an index error.
        if (position < 0)
        {
            return "";
        } else
        {
            return users.get(position).getHeader();
        }
    }

    public int getCount()
    {
        return users.size();
    }

    public Object getItem(int position)
    {
        // Returns the header letter, not the User, so getItem yields a String.
        return getHeaderAt(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is ignored, so no listener or
        // check state carries over from a recycled view.
        View view = inflater.inflate(layoutRes, null);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView header = (TextView) view.findViewById(R.id.header);
        User user = users.get(position);
        String username = user.getNameZh() == null ? user.getName() : user.getNameZh();
        String previousHeaderStr = getHeaderAt(position - 1);
        String headerStr = user.getHeader();
        String userServerId = user.getServerUserId();
        tv_name.setText(username);
        //显示头像
        activity.imageLoader.displayImage((user.getLocalIconPath() == null ? AppPreferences.getString(activity.getBaseContext(), "erpRootUrl") + user.getServerIconPath() : user.getLocalIconPath()), iv_avatar, activity.options);
        // 显示第一个按键板
        //若上一个联系人的标头没有改变则不显示
        if (position == 0
                || (headerStr != null && (!headerStr.equals(previousHeaderStr))))
        {
            // A header shows only where the letter changes from the row above; e.g. rows A, A, B
            // show it on rows 0 and 2. An empty letter hides it even at a change.
            if ("".equals(headerStr))
            {
                header.setVisibility(View.GONE);
            } else
            {
                header.setVisibility(View.VISIBLE);
                header.setText(headerStr);//显示标头按键板
            }
        } else
        {
            header.setVisibility(View.GONE);
        }


        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        if (activity.isSignleChecked)
        {
            //单选chk
            cb.setButtonDrawable(R.drawable.check_blue);
        } else
        {
            if (activity.exitingMembers != null && activity.exitingMembers.contains(userServerId))
            {
                //群成员,chk,灰色不可操作
                cb.setButtonDrawable(R.drawable.btn_check);

            } else
            {
                //非群成员
                cb.setButtonDrawable(R.drawable.check_blue);

            }
        }
        // A user already in addList is checked before any listener is attached, so this setChecked
        // fires no callback and does not add the id a second time.
        if (activity.addList != null && activity.addList.contains(userServerId))
        {
            cb.setChecked(true);
            checkedStates[position] = true;
        }
        if (cb != null)
        {
            // Existing members checked below do fire this listener, but showCheckImage returns
            // early for them, so they never count toward the selection.
            cb.setOnCheckedChangeListener(new ContactCheckListener(this, userServerId, cb, position));
            if (!activity.isSignleChecked)
            {
                //多选
                if (activity.exitingMembers.contains(userServerId))
                {
                    //已经是群成员
                    cb.setChecked(true);
                    checkedStates[position] = true;
                } else
                {
                    //当前不是群成员,点击可操作
                    cb.setChecked(checkedStates[position]);
                }
            } else
            {
                //单选
                cb.setChecked(checkedStates[position]);
            }
        }
        return view;
    }
}
