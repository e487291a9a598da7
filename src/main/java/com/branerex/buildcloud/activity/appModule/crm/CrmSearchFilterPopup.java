/*
 * Shows a two-column filter popup: the left list picks a group (state, nature, area) and the right
 * list shows that group's rows from lists held on CrmActivity. Row taps go to
 * CrmSearchFilterItemClickListener, which flips flags in rightData or rightNatureData. Menu taps
 * go to CrmSearchMenuItemClickListener, which swaps the right adapter and records selectedMenu.
 * Search turns the flags into comma-joined strings in activity.partData and calls
 * activity.searchPart. Cancel rebuilds all three lists with nothing selected and calls searchPart
 * with null, and every dismiss also calls activity.clearStyle.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.FunnelDao;
import com.branerex.buildcloud.entity.SysAttrEntNature;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件过滤
 */
@SuppressLint("ViewConstructor")
public class CrmSearchFilterPopup extends PopupWindow implements View.OnClickListener {
    private CrmActivity activity;
    public View contentView;

    public Button cancelButton;
    public Button searchButton;

    /**
     * Parent of both lists; the menu listener changes its height for each group.
     */
    LinearLayout filterContainer;

    ListView leftList;
    ListView rightList;

    public CrmSearchLocAdapter locAdapter;
    CrmSearchStateAdapter stateAdapter;
    CrmSearchNatureAdapter natureAdapter;

    CrmSearchMenuAdapter menuAdapter;
    /**
     * Each row is {flag, label}, where flag "1" marks the highlighted group; rows past the first
     * three are blank padding.
     */
    List<String[]> menuData;
    /**
     * Index of the group shown on the right: 0 for state, 1 for nature, 2 for area. Both listeners
     * read it to pick the list and the adapter.
     */
    int selectedMenu=0;

    @SuppressLint("InflateParams") public CrmSearchFilterPopup(final CrmActivity activity, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        this.activity = activity;
        this.setContentView(contentView);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.AnimationPreview);
        cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        searchButton = (Button) contentView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        filterContainer=(LinearLayout)contentView.findViewById(R.id.listViewLinearLay);

        menuData = new ArrayList<String[]>();
        menuData.add(new String[]{"1","客户状态"});
        menuData.add(new String[]{"0","客户性质"});
        menuData.add(new String[]{"0","客户地区"});
        // One blank menu row is added for each state row past the third, stopping at 8 menu rows:
        // 5 state rows give 2 blanks and 5 menu rows, while 12 state rows stop after 5 blanks.
        if (activity.rightData!=null&&activity.rightData.size()>3){
            for(int i=0;i<activity.rightData.size()-3;i++){
                menuData.add(new String[]{"0",""});
                if (menuData.size()==8){
                    break;
                }
            }
        }
        menuAdapter = new CrmSearchMenuAdapter(activity,menuData);
        leftList=(ListView)contentView.findViewById(R.id.leftList);
        leftList.setAdapter(menuAdapter);
        leftList.setSelection(0);

        // The right list starts on the state group, matching selectedMenu 0 and the highlighted
        // first menu row.
        stateAdapter = new CrmSearchStateAdapter(activity,activity.rightData);
        rightList=(ListView)contentView.findViewById(R.id.rightList);
        rightList.setAdapter(stateAdapter);

        leftList.setOnItemClickListener(new CrmSearchMenuItemClickListener(this,activity));
        rightList.setOnItemClickListener(new CrmSearchFilterItemClickListener(this,activity));
    }

    // Allows to toggle the visibility of the Popup.
    public void toggleDropDown(View anchorView) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchorView, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity.clearStyle();
    }

    @Override
    public void onClick(View view) {
        // searchType is set to 1 for any click on this popup, before the button is identified.
        activity.searchType =1;
        switch (view.getId()) {
            case R.id.searchButton:
                //获取选中条件
                activity.partData = new String[3];
                if (activity.rightData != null) {
                    StringBuffer buffer = new StringBuffer("");
                    // Names of rows flagged "1" are joined with a leading comma that substring(1)
                    // removes: rows {"1","A"}, {"0","B"}, {"1","C"} give ",A,C" and then "A,C".
                    // With no selection the buffer stays empty and slot 0 stays null.
                    for (String[] value : activity.rightData) {
                        if (value[0].equals("1")) {
                            buffer.append(",").append(value[1]);
                        }
                    }
                    if (buffer != null && buffer.length() > 0) {
                        activity.partData[0] = buffer.substring(1);
                    }
                }

                if (activity.rightNatureData != null) {
                    StringBuffer buffer = new StringBuffer("");
                    for (String[] value : activity.rightNatureData) {
                        if (value[0].equals("1")) {
                            buffer.append(",").append(value[1]);
                        }
                    }
                    if (buffer != null && buffer.length() > 0) {
                        activity.partData[1] = buffer.substring(1);
                    }
                }

                if (activity.rightLocData != null) {
                    StringBuffer buffer = new StringBuffer("");
                    // Area rows carry no flag, so the first value of every row is joined; the two
                    // default rows give "全部,全部".
                    for (String[] value : activity.rightLocData) {
                        buffer.append(",").append(value[0]);
                    }
                    activity.partData[2] = buffer.substring(1);
                }
                activity.searchPart(activity.partData);

                this.dismiss();
                break;
            case R.id.cancelButton:
                //将备选项恢复成默认。按状态分组，按性质分组，按地区分组
                //按状态分组
                activity.rightData = new FunnelDao(activity).queryFunnels(activity.enterpriseCode);

                //按性质分组
                activity.rightNatureData = new ArrayList<String[]>();
                if(activity.natureList!=null){
                    // Every nature starts unselected, with flag "0".
                    for (SysAttrEntNature entNature : activity.natureList) {
                        String[] status = new String[2];
                        status[0] = "0";
                        status[1] = entNature.getName();
                        activity.rightNatureData.add(status);
                    }
                }

                //按地区分组
                activity.rightLocData = new ArrayList<String[]>();
                // Area rows are {value, level}, and they are reset to these two default rows.
                activity.rightLocData.add(new String[]{"全部","省"});
                activity.rightLocData.add(new String[]{"全部","市"});

                //初始化适配器
                stateAdapter = new CrmSearchStateAdapter(activity,activity.rightData);
                locAdapter = new CrmSearchLocAdapter(activity,activity.rightLocData);
                natureAdapter = new CrmSearchNatureAdapter(activity,activity.rightNatureData);
                // Only the adapter for the group now on screen is attached; the others are
                // attached when their menu row is tapped.
                if (selectedMenu==1){
                    rightList.setAdapter(natureAdapter);
                }
                if (selectedMenu==2){
                    rightList.setAdapter(locAdapter);
                }
                if (selectedMenu==0){
                    rightList.setAdapter(stateAdapter);
                }
                // Passing null clears the filter search instead of only closing.
                activity.searchPart(null);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
