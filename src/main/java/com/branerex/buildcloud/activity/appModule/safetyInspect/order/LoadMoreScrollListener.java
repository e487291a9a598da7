/*
 * Pages more safety-inspection items into a fragment's list when the user stops scrolling at its
 * end. onScroll records whether the last row is visible. On the idle state, onScrollStateChanged
 * asks the DAO for the next 20 items starting at the current list size and appends them. It then
 * updates the fragment's shared flags isloading and haveMoreData, which gate any further load.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.order;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreScrollListener implements  AbsListView.OnScrollListener{
    /**
     * True while the last adapter row is on screen; it is reset after a load, so the next fetch
     * needs a fresh scroll to the end.
     */
    boolean lastItem ;
    final SafetyInspectFragment fragment;
    public LoadMoreScrollListener(SafetyInspectFragment fragment){
        this.fragment=fragment;
        lastItem=false;
    }
    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // With 30 rows, first = 25 and visible = 5 give 30, so the end is reached; total > 0 keeps
        // an empty list from counting as the end.
        if (first + visible == total && total > 0){

            lastItem=true ;

        }else{
            lastItem=false;
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case SCROLL_STATE_IDLE:
                if(lastItem&&!fragment.isloading&&fragment.haveMoreData){
                    List<SafetyInspectItem> searchMorelist = new ArrayList<SafetyInspectItem>();
                    // The current size is also the query offset, e.g. 40 rows already shown asks
                    // the DAO for rows starting at offset 40.
                    fragment.startsize=fragment.dataList.size();
                    int size=0;
                    try {
                        SafetyInspectDao loadMoreDao=new SafetyInspectDao(fragment.getActivity());
                        searchMorelist = loadMoreDao.searchInspects(fragment.userId, fragment.startsize,  20L,"responsibility" ,fragment.data ,fragment.enterpriseCode);
                        size=searchMorelist.size();
                        fragment.dataList.addAll(searchMorelist);
                    } catch (Exception e) {
                        // leaves the loading flags as they are
                        break;
                    }
                    try{
                        Thread.sleep(300);
                    }catch(Exception e){}
                    if(size != 0){
                        fragment.orderAdapter.notifyDataSetChanged();
                        fragment.orderList.setSelection(fragment.orderList.getFirstVisiblePosition() + 1);
                        // A short page of fewer than 20 rows means the source is used up, so no
                        // further load is tried.
                        if(size!= 20L){
                            fragment.haveMoreData=false;
                        }
                    }else{
                        fragment.haveMoreData=false;
                    }
                    fragment.isloading=false;
                    lastItem=false;
                }
                break;
        }
    }
}
