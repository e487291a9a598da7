/*
 * Loads the next page of notices when the list comes to rest with its last row visible. onScroll
 * records whether the bottom was reached. On idle, onScrollStateChanged queries NoticeDao from the
 * current list size, appends the rows to the activity's dataList and updates the activity's paging
 * flags.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import android.widget.AbsListView;

import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.entity.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动处理
 */
public class NoticeScrollListener implements AbsListView.OnScrollListener {
	final NoticeActivity activity;

	boolean atBottom;

	public NoticeScrollListener(NoticeActivity activity) {
		super();
		this.activity = activity;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动条已经处于最底部了
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {

			atBottom = true;

		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Nothing loads unless the bottom was reached, no load is marked as running and more
			// data may exist.
			if (!atBottom || activity.isloading || !activity.haveMoreData) {
				return;
			}
			List<Notice> listItems = new ArrayList<Notice>();
			int i = 0;
			activity.startsize = activity.dataList.size();
			try {
				NoticeDao noticeDao = new NoticeDao(activity.getBaseContext());
				listItems = noticeDao.listNotices(activity.userId, activity.startsize, activity.pagesize, activity.enterpriseCode);
				i = listItems.size();
				activity.dataList.addAll(listItems);
			} catch (Exception e) {
				// On a query failure the flags are left unchanged, so the next idle at the bottom
				// tries again.
				break;
			}
			try {
				Thread.sleep(300);
			} catch (Exception ex) {
			}
			if (i != 0) {
				activity.noticeAdapter.notifyDataSetChanged();
				activity.noticeList.setSelection(activity.noticeList.getFirstVisiblePosition() + 1);
				// A page shorter than pagesize, for example 7 rows of 20, marks the end; an empty
				// page does the same in the else branch.
				if (i != activity.pagesize) {
					activity.haveMoreData = false;
				}
			} else {
				activity.haveMoreData = false;
			}
			activity.isloading = false;
			// Cleared so that another load needs a new scroll event reporting the bottom.
			atBottom = false;
			break;
		default:
			break;
		}
	}
}
