/*
 * Feeds a ListView of selectable users, giving each position a row with avatar, name, an alphabet
 * section header and a checkbox. Each row's checkbox gets a CheckChangeListener. The checked array
 * holds per-position state for this adapter's list only, while the activity's addList and
 * exitingMembers carry selections across the adapter rebuilds caused by searching or filtering.
 */
package com.branerex.buildcloud.common.selectCanSee;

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

class ContactAdapter extends BaseAdapter {

    final SelectCanSeeActivity activity;
    private int layoutResId;
    private LayoutInflater inflater;
    ArrayList<User> users = new ArrayList<User>();
    /**
     * Sized to users; each index is a position in this adapter's list, not in the activity's
     * contactList.
     */
    boolean checked[];
    public ContactAdapter(SelectCanSeeActivity activity, Context context, int layoutResId,
                          ArrayList<User> users) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.users = users;
        checked = new boolean[this.users.size()];
    }

    /**
     * A negative position yields an empty string instead of an index error; getItem also returns
     * this header rather than the User.
     */
    public String getHeaderAt(int position) {
        if (position < 0)
            return "";
        return users.get(position).getHeader();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getHeaderAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        // convertView is never reused, so each row starts with an unchecked box and its state must
        // be rebuilt below from addList, exitingMembers and checked.
        View contentview = inflater.inflate(layoutResId, null);

        ImageView avatarImageView = (ImageView) contentview
                .findViewById(R.id.iv_avatar);
        TextView nameTextView = (TextView) contentview
                .findViewById(R.id.tv_name);
        TextView headerTextView = (TextView) contentview
                .findViewById(R.id.header);

        User user = users.get(position);

        String name = user.getNameZh() == null ? user.getName() : user
                .getNameZh();
        String header = user.getHeader();

        final String userId = user.getServerUserId();

        nameTextView.setText(name);

        // Without a local icon, the image URL is the stored erpRootUrl prefix joined to the server
        // icon path.
        String imgPath = user.getLocalIconPath() == null ? AppPreferences
                .getString(activity.getBaseContext(), "erpRootUrl")
                + user.getServerIconPath()
                : user.getLocalIconPath();
        activity.imageLoader.displayImage(imgPath, avatarImageView,
                activity.options);

        // A header shows only on the first row, or when it differs from the previous row's header;
        // headers A, A, B show on rows 0 and 2. An empty header stays hidden.
        if (position == 0 || header != null
                && !header.equals(getHeaderAt(position - 1))) {
            if (!"".equals(header)) {
                headerTextView.setVisibility(View.VISIBLE);
                headerTextView.setText(header);
            } else {
                headerTextView.setVisibility(View.GONE);
            }
        } else {
            headerTextView.setVisibility(View.GONE);
        }

        final CheckBox checkBox = (CheckBox) contentview
                .findViewById(R.id.checkbox);
        if (activity.exitingMembers!=null&&activity.exitingMembers.contains(userId)) {
            checkBox.setButtonDrawable(R.drawable.btn_check);
        }else {
            checkBox.setButtonDrawable(R.drawable.check_blue);
        }

        // This check is set before the listener is attached, so no callback fires and
        // showCheckImage does not add a second chip for a user who is already selected.
        if (activity.addList!=null&&activity.addList.contains(userId)) {
            checkBox.setChecked(true);
            checked[position]=true;
        }

        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, userId, checkBox, position));

            // With the listener attached, setChecked fires it only when the state changes. An
            // existing member's fresh box flips to true, and the resulting showCheckImage call
            // ignores them.
            if (activity.exitingMembers.contains(userId)) {
                checkBox.setChecked(true);
                checked[position]=true;
            }else{
                checkBox.setChecked(checked[position]);
            }
        }

        return contentview;
    }

}
