/*
 * Loads the next page of quality inspection records when the list stops scrolling with its last
 * row visible. onScroll records whether the end is in view. On going idle, onScrollStateChanged
 * queries the DAO from the current row count and appends the rows. It clears the activity's
 * haveMoreData once a page comes back short or empty.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.model.QualityInspectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量巡检的滑动监听器
 * 
 */
public class QualityInspectScrollListener implements OnScrollListener
{

  private final QualityInspectActivity activity;
  boolean atEnd;

  public QualityInspectScrollListener(QualityInspectActivity activity)
  {
    super();
    this.activity = activity;
    atEnd = false;
  }

  @Override
  public void onScroll(AbsListView view, int first, int count, int total)
  {
    // Example: first 15, count 5 and total 20 mark the end; an empty list never counts as the end.
    if ((first + count) == total && total > 0)
    {
      atEnd = true;
    }
    else
    {
      atEnd = false;
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    case OnScrollListener.SCROLL_STATE_IDLE:
      // 手指不动，加载下一页数据
      if (atEnd && !activity.isloading && activity.haveMoreData)
      {
        // 加载数据
        List<QualityInspectInfo> tempList = new ArrayList<QualityInspectInfo>();
        // With 20 rows already shown, the query asks for the page starting at row 20.
        activity.startsize = activity.dataList.size();
        int count;
        try
        {
          tempList = new QualityInspectDao(activity
              .getBaseContext()).listInspects(activity.userId,
              activity.startsize, activity.pagesize, activity.enterpriseCode);
          count = tempList.size();
          activity.dataList.addAll(tempList);
        }
        catch (Exception e)
        {
          // A failed query leaves both flags unchanged, so the next idle stop at the end tries
          // again.
          break;
        }
        try
        {
          Thread.sleep(300);
        }
        catch (Exception e)
        {
        }
        if (count != 0)
        {
          activity.orderAdapter.notifyDataSetChanged();
          activity.orderList.setSelection(activity.orderList
              .getFirstVisiblePosition() + 1);
          // Example: a page of 7 rows is shorter than 20, so no further page is requested until
          // onResume resets haveMoreData.
          if (count != activity.pagesize)
          {
            activity.haveMoreData = false;
          }
        }
        else
        {
          // 加载没有数据了，不再继续加载
          activity.haveMoreData = false;
        }
        activity.isloading = false;
        atEnd = false;
      }
      break;
    case OnScrollListener.SCROLL_STATE_FLING:
      break;
    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      break;
    }
  }
}
