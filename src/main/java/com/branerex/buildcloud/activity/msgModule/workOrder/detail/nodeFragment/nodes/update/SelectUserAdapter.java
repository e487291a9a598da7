/*
 * Lists users for SelectNodeUserActivity, one freshly inflated row per user with an avatar, a
 * name, an alphabet section header and a checkbox. Tick state lives in checkedStates, indexed by
 * row position. UserCheckChangeListener writes it when a box changes and getView reads it back, so
 * ticks survive scrolling. Rows also read the activity's isSignleChecked, exitingMembers and
 * addList to choose the checkbox drawable and to force ticks.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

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

class SelectUserAdapter extends BaseAdapter{
	final SelectNodeUserActivity activity;
	ArrayList<User> users = new ArrayList<User>();
	/**
	 * Sized once from the list in the constructor, so the user list must not change length
	 * afterwards; positions past the array's end would throw.
	 */
	boolean[] checkedStates;
	private int layoutRes;
	private LayoutInflater inflater;

    public SelectUserAdapter(SelectNodeUserActivity activity, Context context, int layoutRes, ArrayList users) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.users = users;
        checkedStates = new boolean[this.users.size()];
    }

    /**
     * Returns "" for index -1 so the first row can be compared with a row before it.
     */
    public String headerAt(int idx){
        return idx<0 ? "" : this.users.get(idx).getHeader();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    /**
     * Returns the header string, not the User.
     */
    @Override
    public Object getItem(int position){
        return headerAt(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row every time rather than reusing convertView, so each row starts from
        // the layout's default state.
        convertView = inflater.inflate(layoutRes, null);
        final ImageView head = (ImageView)convertView.findViewById(R.id.iv_avatar);
        final TextView nameTxtView = (TextView)convertView.findViewById(R.id.tv_name);
        final TextView headerTxtView = (TextView)convertView.findViewById(R.id.header);

        final User user = users.get(position);
        final String userName = user.getNameZh()==null?user.getName():user.getNameZh();
        final String header = user.getHeader();
        final String userId = user.getServerUserId();
        nameTxtView.setText(userName);

        // Uses the cached local icon when there is one; otherwise it uses the server icon path
        // appended to the erpRootUrl preference.
        activity.imageLoader.displayImage( user.getLocalIconPath()==null?
                                    new StringBuilder( String.valueOf(AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")) )
                                        .append( user.getServerIconPath() ).toString()
                                    :user.getLocalIconPath(),
                                head, activity.options);

        // A section header shows only on the first row or where the header differs from the
        // previous row. For example, headers A, A, B show it on rows 0 and 2. An empty header is
        // always hidden.
        if (position == 0 || header != null && !header.equals( headerAt(position-1) )) {
            if ("".equals(header)) {
                headerTxtView.setVisibility(View.GONE);
            } else {
                headerTxtView.setVisibility(View.VISIBLE);
                headerTxtView.setText(header);
            }
        } else {
            headerTxtView.setVisibility(View.GONE);
        }

        final CheckBox cBox = (CheckBox)convertView.findViewById(R.id.checkbox);
        // Single-choice mode always uses check_blue. In multi-choice mode, users already in
        // exitingMembers get btn_check instead.
        if(activity.isSignleChecked){
            cBox.setButtonDrawable(R.drawable.check_blue);
        }else{
            if(activity.exitingMembers!=null && activity.exitingMembers.contains(userId)){
                cBox.setButtonDrawable(R.drawable.btn_check);
            }else{
                cBox.setButtonDrawable(R.drawable.check_blue);
            }
        }
        // Ids in addList are ticked and recorded before the listener is attached, so this tick
        // fires no callback.
        if(activity.addList!=null && activity.addList.contains(userId)){
            cBox.setChecked(true);
            checkedStates[position] = true;
        }
        if(cBox!=null){
            // From here on, any setChecked that changes the box runs UserCheckChangeListener,
            // which updates checkedStates and the activity's selected images.
            cBox.setOnCheckedChangeListener(new UserCheckChangeListener(this, userId, cBox, position));
            if(activity.isSignleChecked){
                cBox.setChecked(checkedStates[position]);
            }else{
                // In multi-choice mode, existing members are always ticked, and everyone else
                // shows the stored tick for this position.
                if(activity.exitingMembers.contains(userId)){
                    cBox.setChecked(true);
                    checkedStates[position] = true;
                }
                else{
                    cBox.setChecked(checkedStates[position]);
                }
            }
        }
        return convertView;
    }
}
