/*
 * Keeps the adapter's checked array to a single selection: checking a row makes it the only true
 * entry, and unchecking any row clears every entry. Either way, the adapter is then told to
 * redraw.
 */
package com.branerex.buildcloud.util.adapter;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBoxAdapter adapter;
    private final int position;

    CheckedChangeListener(CheckBoxAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the adapter's package-private checked array directly.
        this.adapter.checked[this.position] = isChecked;
        int i;
        if (isChecked) {
            for (i = 0; i < this.adapter.checked.length; i++) {
                if (i != this.position) {
                    this.adapter.checked[i] = false;
                }
            }
            this.adapter.notifyDataSetChanged();
        } else {
            for (i = 0; i < this.adapter.checked.length; i++) {
                this.adapter.checked[i] = false;
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
