/*
 * Reloads the first page of projects from the local store whenever the search text changes. Paging
 * is reset to offset 0 and haveMoreData to true, so load-more starts again from the new list.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;

class SearchTextWatcher implements TextWatcher
{
  final Project1Activity activity;

  SearchTextWatcher(Project1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The branch tests the raw length, so a field holding only spaces takes this branch and passes
    // an empty string rather than null.
    if (s.length() > 0)
    {
      this.activity.startsize = 0L;
      this.activity.haveMoreData = true;
      String str = this.activity.et_search.getText().toString().trim();
      // The page size is the literal 20, matching the activity's pagesize, and the result replaces
      // dataList before the adapter is notified.
      this.activity.dataList = new Project1Dao(this.activity.getBaseContext()).queryByEnterprise(this.activity.enterpriseCode, this.activity.startsize, 20L, str);
      this.activity.adapter.notifyDataSetChanged();
    }
    else
    {
      this.activity.startsize = 0L;
      this.activity.haveMoreData = true;
      this.activity.dataList = new Project1Dao(this.activity.getBaseContext()).queryByEnterprise(this.activity.enterpriseCode, this.activity.startsize, 20L, null);
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
