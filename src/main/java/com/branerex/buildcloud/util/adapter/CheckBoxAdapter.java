/*
 * Backs a list of rows, each a String[] whose element 1 is the label, with a CheckBox in each row.
 * Check state lives in the checked array, which is sized once from items at construction. Each
 * row's CheckBox gets a CheckedChangeListener that keeps at most one entry true and refreshes the
 * list. Callers read the selection back through getCheckedPosition and getItemName.
 */
package com.branerex.buildcloud.util.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branerex.buildcloud.R;

import java.util.List;

public class CheckBoxAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String[]> items;
    boolean[] checked;

    public CheckBoxAdapter(Context context, List<String[]> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.checked = new boolean[items.size()];
    }

    /**
     * Returns the first true index, or -1 when nothing is checked. getItemName maps -1 to "".
     */
    public int getCheckedPosition() {
        for (int i = 0; i < this.checked.length; i++) {
            if (checked[i]) {
                return i;
            }
        }
        return -1;
    }

    public String getItemName(int position) {
        if (position < 0) {
            return "";
        }
        return items.get(position)[1];
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row gets a fresh
        // listener bound to its current position.
        convertView = inflater.inflate(R.layout.item_dialog_checkbox, null);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(items.get(position)[1]);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox);
        check.setButtonDrawable(R.drawable.check_blue);
        if (check != null) {
            // The listener is attached before setChecked, so if restoring the stored state changes
            // the box, the listener runs and writes the same value back into checked.
            check.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
            check.setChecked(this.checked[position]);
        }
        return convertView;
    }
}
