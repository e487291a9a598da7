/*
 * Reloads the contact list from the local database for the ContactFragment passed as the only
 * param. On the worker thread it clears contactList and fills fragment.users with the stored users
 * for the enterprise and user. Back on the main thread, onPostExecute calls getContactList on the
 * same fragment, and any exception there is dropped.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.login.UserDbManager;

/**
 * reload contactlist from database
 */
@SuppressLint("ValidFragment")
public class ContactsLoadTask extends AsyncTask {

	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadContacts(params);
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyContacts((ContactFragment) result);
	}
	
	@Override
	protected void onCancelled() {
	}
	
	protected ContactFragment loadContacts(Object... params) {
		ContactFragment fragment = (ContactFragment) params[0];
		fragment.contactList.clear();
		fragment.users = new UserDbManager(fragment.getActivity()).findEnterpriseUsers(fragment.enterpriseCode, fragment.userId);
		return fragment;
	}

	/**
	 * Empty hook; this class never publishes progress.
	 */
	protected void reportProgress(Integer... values) {
	}

	protected void applyContacts(ContactFragment result) {
		try {
			result.getContactList();
		} catch (Exception e) {
		}
	}
}
