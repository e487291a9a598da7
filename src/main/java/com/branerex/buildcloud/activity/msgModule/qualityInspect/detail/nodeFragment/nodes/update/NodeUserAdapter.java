/*
 * List adapter for SelectNodeUserActivity's user picker, where each row has an avatar, a display
 * name, an optional section header and a checkbox. It keeps checkedStates alongside users.
 * UserCheckListener writes that array and getView reads it back, so checks survive rows being
 * rebuilt. How a checkbox looks and whether it is locked come from the activity's isSignleChecked
 * flag, exitingMembers and addList. Every getView call inflates a new row and ignores the recycled
 * view.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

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

class NodeUserAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list. Because checkedStates is sized from that list once, the
     * list must keep that size while this adapter is in use.
     */
    ArrayList<User> users = new ArrayList();
    private LayoutInflater inflater;
    private int layoutResId;
    boolean checkedStates[];
    final SelectNodeUserActivity activity;


    public NodeUserAdapter(SelectNodeUserActivity activity, Context context, int layoutResId, ArrayList list) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        users = list;
        checkedStates = new boolean[users.size()];
    }

    /**
     * A negative position returns an empty string instead of indexing the list.
     */
    public String getHeaderAt(int position) {
        if (position < 0) {
            return "";
        }
        return users.get(position).getHeader();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's header string rather than the User.
        return getHeaderAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View view, ViewGroup group) {
        View rowView = inflater.inflate(layoutResId, null);

        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.iv_avatar);
        TextView tvDisName = (TextView) rowView.findViewById(R.id.tv_name);
        TextView header = (TextView) rowView.findViewById(R.id.header);

        User user = users.get(position);
        String text = null;
        String lastHeader = null;
        String userServerId = null;

        // Uses the Chinese name when one is set and falls back to the plain name when it is null.
        if (user.getNameZh() == null) {
            text = user.getName();
        } else {
            text = user.getNameZh();
        }

        lastHeader = user.getHeader();
        userServerId = user.getServerUserId();
        tvDisName.setText(text);

        String imgUrl = "";
        String srverIconPath = user.getServerIconPath();
        String localIconPath = user.getLocalIconPath();
        // Uses the local icon path when it exists. Otherwise it joins the erpRootUrl preference
        // with the server icon path.
        imgUrl = localIconPath == null ? AppPreferences.getString(activity.getBaseContext(), "erpRootUrl") + srverIconPath : localIconPath;
        this.activity.imageLoader.displayImage(imgUrl, imgIcon, this.activity.options);

        // The section header is shown only on the first row of each group
        if (!(position != 0 && (lastHeader == null || lastHeader.equals(getHeaderAt(position - 1))))) {
            if ("".equals(lastHeader)) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
                header.setText(lastHeader);
            }
        } else {
            header.setVisibility(View.GONE);
        }

        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);

        // Only in multi-select mode do existing members get the btn_check drawable. Every other
        // row gets check_blue.
        if (activity.isSignleChecked) {
            checkBox.setButtonDrawable(R.drawable.check_blue);
        } else if (activity.exitingMembers != null && activity.exitingMembers.contains(userServerId)) {
            checkBox.setButtonDrawable(R.drawable.btn_check);
        } else {
            checkBox.setButtonDrawable(R.drawable.check_blue);
        }

        // Users in addList start checked. This call runs before a listener is attached, so it does
        // not reach UserCheckListener.
        if (activity.addList != null && activity.addList.contains(userServerId)) {
            checkBox.setChecked(true);
            checkedStates[position] = true;
        }

        if (checkBox != null) {
            // The listener is attached before the setChecked calls below, so any call that changes
            // the box runs UserCheckListener. That in turn updates checkedStates and calls the
            // activity's showCheckImage or deleteImage.
            checkBox.setOnCheckedChangeListener(new UserCheckListener(this, userServerId, checkBox, position));
            if (activity.isSignleChecked) {
                checkBox.setChecked(checkedStates[position]);
            } else {
                // In multi-select mode existing members are always checked, and UserCheckListener
                // forces them back on if they are unchecked.
                if (activity.exitingMembers.contains(userServerId)) {
                    checkBox.setChecked(true);
                    checkedStates[position] = true;
                } else {
                    checkBox.setChecked(checkedStates[position]);
                }
            }
        }
        return rowView;
    }
}
