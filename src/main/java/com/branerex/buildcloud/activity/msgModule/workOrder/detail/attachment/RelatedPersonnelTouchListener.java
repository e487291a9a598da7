/*
 * Touch listener for the related-personnel grid: a finger-down while the grid adapter is in edit
 * mode turns edit mode off, redraws the grid and consumes the event; every other touch passes
 * through.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 相关人员列表的触摸监听，用于退出edit模式.
 */
class RelatedPersonnelTouchListener implements View.OnTouchListener{
    /** 当前界面 */
    private final OrderDetailBaseFragment owner;

    RelatedPersonnelTouchListener(OrderDetailBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 当相关人员edit模式，点击取消edit模式
            if (owner.relatedPersonnelAdapter.editMode) {
                owner.relatedPersonnelAdapter.editMode = false;
                owner.relatedPersonnelAdapter.notifyDataSetChanged();
                // Returning true consumes the down event, so the view's own touch handling does
                // not also run for it.
                return true;
            }
        }
        return false;
    }
}
