/*
 * Renders each entry of the activity's dataList as a quality-inspection row and keeps a parallel
 * boolean array of checkbox states indexed by row position. getCount resizes that array whenever
 * the list size changes and carries over the states for positions that still exist, so getView can
 * read checkedStates[position] for every current row. Each bound row gets a new
 * QualityCheckChangeListener, which writes back into the same array and notifies the activity.
 * Rows flagged finished get a different background and a marker label.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.quality;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * @Description: 质量检查同步列表适配器
 * 
 */
public class SynchroQualityAdapter extends BaseAdapter {
    /**
     * inspect, user and paddedId are scratch fields that every getView call overwrites, so they
     * hold only the last row bound.
     */
    private QualityInspect inspect;
    private User user;
    private String paddedId;
    SynchroQualityActivity activity;
    /**
     * One entry per dataList position; QualityCheckChangeListener writes it and getView reads it
     * when binding a row.
     */
    public boolean[] checkedStates;
    private boolean[] previousCheckedStates;

    public SynchroQualityAdapter(SynchroQualityActivity activity) {
        this.activity = activity;
        this.checkedStates = new boolean[0];
    }

    @Override
    public int getCount() {
        // The array is resized here so that it matches dataList whenever the list asks for a
        // count; for example, growing from 10 to 20 rows keeps states 0-9, and shrinking from 20
        // to 5 keeps states 0-4.
        if (this.checkedStates.length != activity.dataList.size()) {
            this.previousCheckedStates = this.checkedStates.clone();
            this.checkedStates = new boolean[activity.dataList.size()];

            for (int i = 0; i < checkedStates.length; i++) {
                // Stops at the first index past the old array's end; the remaining entries keep
                // Java's default of false.
                if (previousCheckedStates.length - 1 >= i) {
                    checkedStates[i] = previousCheckedStates[i];
                } else {
                    break;
                }
            }
        }
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row rather than a per-row id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates and binds a new row view.
        View view = View.inflate(activity, R.layout.item_quality_synchro, null);
        LinearLayout synchroRelative = (LinearLayout) view.findViewById(R.id.synchroRelative);
        ImageView imageView = (ImageView) view.findViewById(R.id.head);
        TextView headName = (TextView) view.findViewById(R.id.headName);
        TextView title = (TextView) view.findViewById(R.id.title);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        TextView tv_QualityType = (TextView) view.findViewById(R.id.tv_qualityType);
        TextView iv_orderState = (TextView) view.findViewById(R.id.iv_orderState);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView hasLocal = (TextView) view.findViewById(R.id.hasLocal);
        TextView orderId = (TextView) view.findViewById(R.id.orderId);
        TextView inspectDate = (TextView) view.findViewById(R.id.inspectDate);
        TextView rectificationDate = (TextView) view.findViewById(R.id.rectificationDate);

        inspect = activity.dataList.get(position).qualityInspect;
        user = activity.dataList.get(position).user;

        // The executing state gets the "true" background, and finished, paused, canceled, passed
        // and failed share the "false" one. Any other code keeps the layout's default background
        // but still gets its status text. Each constant's first element is parsed as an integer
        // for the comparison.
        if (inspect.getWorkState() != null) {
            if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                iv_orderState.setBackgroundResource(R.drawable.bg_order_center_true);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                iv_orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                iv_orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                iv_orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
                iv_orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
                iv_orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            }
            iv_orderState.setText(StatusConstants.statusCodeToText(inspect.getWorkState()));
        }

        // A missing creator falls back to an empty User, so the icon path lookup below does not
        // dereference null.
        if (user == null) {
            user = new User();
        }

        //赋值
        activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") + user.getServerIconPath(), imageView, activity.options);
        title.setText(inspect.getTitleName());
        // Left-pads the id with zeros to at least six characters: id 42 gives "000042", a null id
        // gives "000000", and ids of six or more digits are unchanged.
        paddedId = "" + (inspect.getId() == null ? "" : inspect.getId());
        while (paddedId.length() < 6) {
            paddedId = "0" + paddedId;
        }
        orderId.setText(paddedId);
        headName.setText(inspect.getCreateUserName());
        name.setText(inspect.getResponUser());
        //是否存在本地
        if (activity.dataList.get(position).finished) {
            hasLocal.setText("已存在");
            synchroRelative.setBackgroundResource(R.drawable.global_item_1);
        } else {
            hasLocal.setText("");
            synchroRelative.setBackgroundResource(R.drawable.global_item);
        }
        // 绑定事件
        if (checkBox != null) {
            checkBox.setButtonDrawable(R.drawable.check_blue);
            // The listener is attached before setChecked, so restoring a stored true state fires
            // onCheckedChanged and calls processAddData for that row on every bind.
            checkBox.setOnCheckedChangeListener(new QualityCheckChangeListener(this, position));
            checkBox.setChecked(this.checkedStates[position]);
        }

        tv_QualityType.setText(activity.dataList.get(position).remark);
        inspectDate.setText(inspect.getInspectDate());
        rectificationDate.setText(inspect.getRectificationDate());

        return view;
    }
}
