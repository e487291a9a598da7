/*
 * Runs the delayed server fetch that getServerContactList2 posts one second after clearing the
 * list. It builds the same first-page request parameters and ERP URL as getServerContactList, but
 * hands them to ContactPageFetchTask together with the fragment itself instead of a Handler.
 */
package com.branerex.buildcloud.activity.contactModule;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.SysConfigDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ContactSyncRunnable implements Runnable
{
  final ContactFragment fragment;

  ContactSyncRunnable(ContactFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    ContactPageFetchTask task = new ContactPageFetchTask();
    List params = new ArrayList();
    params.add(new BasicNameValuePair("method", this.fragment.getString(R.string.http_url_contact_method)));
    params.add(new BasicNameValuePair("enterpriseCode", this.fragment.enterpriseCode));
    params.add(new BasicNameValuePair("id", this.fragment.userId));
    params.add(new BasicNameValuePair("pageIndex", "1"));
    task.execute(this.fragment, new SysConfigDao(this.fragment.act).findConfig(this.fragment.enterpriseCode).getErpHttpUrl() + this.fragment.act.getResources().getString(R.string.http_url_common), params);

  }
}
