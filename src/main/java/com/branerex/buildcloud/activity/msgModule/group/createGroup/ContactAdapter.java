/*
 * Backs the checkbox contact list for creating a group. Each row shows a user's name, avatar and
 * an optional letter header. Its checkbox reflects existing membership and pending selections read
 * from the owning CreatGroupActivity. Per-position check state lives in the checked array, which
 * ContactCheckChangeListener also writes. That array starts all false for every new adapter
 * instance.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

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
import java.util.List;

class ContactAdapter extends BaseAdapter {
    final CreatGroupActivity activity;

    List<User> list = new ArrayList<User>();

    public ContactAdapter(final CreatGroupActivity activity, Context context, int layoutId, List items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.list = items;
        // The array is sized once from the list given here and is not resized, so the list must
        // not grow while this adapter is in use.
        checked = new boolean[list.size()];
    }

    /**
     * Returns the header of the user at index, or an empty string for a negative index; getView
     * only calls it with position - 1 for positions above 0.
     */
    public String getHeaderAt(int index) {
        if (index < 0) {
            return "";
        }
        User user = list.get(index);
        return user.getHeader();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the header string rather than the User, so getItem yields a section label.
        return getHeaderAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int layoutId;
    private LayoutInflater inflater;
    boolean[] checked;

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so each row gets its own
        // checkbox and listener.
        final View view = this.inflater.inflate(this.layoutId, null);

        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);

        TextView name = (TextView) view.findViewById(R.id.tv_name);

        TextView divider = (TextView) view.findViewById(R.id.header);
        // 获取Bean内容
        User user = list.get(position);
        // Prefers getNameZh and falls back to getName when it is null.
        String txtName = user.getNameZh() == null ? user.getName() : user.getNameZh();
        // A header shows at position 0 unless it is empty, and at later positions only when it is
        // non-null, non-empty and differs from the previous row's; headers A, A, B show A on row
        // 0, nothing on row 1 and B on row 2.
        String mheader = user.getHeader();
        // The server user id is the key looked up in exitingMembers and addList below; the avatar
        // loads from the local icon path when present, otherwise from the erpRootUrl preference
        // joined with the server icon path.
        String mCellNumber = user.getServerUserId();

        // 设置View内容
        name.setText(txtName);

        // 显示用户头像
        activity.imageLoader.displayImage(user.getLocalIconPath()==null?AppPreferences.getString(activity.getBaseContext(), "erpRootUrl") + user.getServerIconPath():user.getLocalIconPath(), avatar,
                activity.options);
        // 判断是否显示分组标签
        if (position != 0 && (mheader == null || mheader.equals(getHeaderAt(position - 1)))) {
            divider.setVisibility(View.GONE);
        } else if ("".equals(mheader)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            divider.setText(mheader);
        }

        // Existing members get the btn_check drawable and everyone else gets check_blue.
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (activity.exitingMembers != null && activity.exitingMembers.contains(mCellNumber)) {
            checkBox.setButtonDrawable(R.drawable.btn_check);
        } else {
            checkBox.setButtonDrawable(R.drawable.check_blue);
        }

        // Where we track checked items
        if (activity.addList != null && activity.addList.contains(mCellNumber)) {
            // Users already in addList start checked; the listener is not attached yet, so this
            // does not call back into the activity.
            checkBox.setChecked(true);
            checked[position] = true;
        }

        if (checkBox != null) {
            // 监听checkbox并根据原来的状态来设置新的状态
            checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this, mCellNumber, checkBox,
                    position));

            // Set checkbox the proper state
            if (activity.exitingMembers.contains(mCellNumber)) {
                // The listener is already attached, so this setChecked call and the one below
                // reach ContactCheckChangeListener whenever they change the box's state, which
                // updates checked and the activity's selected images.
                checkBox.setChecked(true);
                checked[position] = true;
            } else {
                // Otherwise the box follows the stored state, so a choice made earlier survives
                // notifyDataSetChanged rebuilding the row.
                checkBox.setChecked(checked[position]);
            }
        }
        return view;
    }
}
