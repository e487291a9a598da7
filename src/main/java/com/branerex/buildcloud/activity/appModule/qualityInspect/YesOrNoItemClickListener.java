/*
 * Applies a choice from the status dropdown: the chosen entry's display text goes into the search
 * popup's state field, and the dropdown closes.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.view.View;
import android.widget.AdapterView;

class YesOrNoItemClickListener implements AdapterView.OnItemClickListener {

    private final QualityInspectActivity activity;

    YesOrNoItemClickListener(QualityInspectActivity activity) {
        this.activity = activity;
    }

    /**
     * 将选择是否处理的文字显示在顶部
     *
     * @param position
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes yesOrNo directly, and element 1 of the chosen array is the text
        // that is shown.
        String[] str = activity.yesOrNo.get(position); //选择的当前条目
        activity.searchPopWindow.stateText.setText(str[1]); //当前条目的值，显示在顶部
        activity.popwindow.dismiss(); //关闭二级窗口
    }
}
