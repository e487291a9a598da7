/*
 * Reacts to one row's checkbox in SelectUserAdapter, keeping the adapter's checkedStates and the
 * activity's selection images in line with the tick. Each row gets its own instance holding that
 * row's position and server user id.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 已有成员保持选中；单选模式下选中一项时取消其他选中项
 */
class UserCheckChangeListener implements CompoundButton.OnCheckedChangeListener{
    private final CheckBox checkBox;
    private final String serverUserId;
    private final int position;
    final SelectUserAdapter adapter;

    UserCheckChangeListener(SelectUserAdapter adapter, String serverUserId, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.serverUserId = serverUserId;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!adapter.activity.isSignleChecked){
            // In multi-choice mode, unticking an existing member is undone and the event is then
            // handled as a tick.
            if(adapter.activity.exitingMembers.contains(serverUserId)){
                checkBox.setChecked(true);
                isChecked = true;
            }
        }
        adapter.checkedStates[position] = isChecked;
        if(adapter.activity.isSignleChecked){
            if( isChecked==true){
                // Example: with four rows, ticking row 2 in single-choice mode leaves [false,
                // false, true, false]. contactAdapter is then refreshed so the other boxes redraw
                // unticked.
                for(int i=0; i<adapter.checkedStates.length; i++){
                    if(i!=position){
                        adapter.checkedStates[i] = false;
                    }
                }
                adapter.activity.contactAdapter.notifyDataSetChanged();
            }
        }
        if(isChecked){
            adapter.activity.showCheckImage(adapter.users.get(position));
        }else{
            adapter.activity.deleteImage(adapter.users.get(position));
        }
    }
}
