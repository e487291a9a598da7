/*
 * Orders contacts by the first letter of their header, using the logic inherited from
 * HeaderComparator, and also keeps a reference to an owning activity.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

class ContactComparator extends HeaderComparator {

	final CreatSingleActivity ownerActivity;
	ContactComparator(CreatSingleActivity activity,CreatSingleActivity ownerActivity){
		super(activity);
		this.ownerActivity = ownerActivity;
	}
	
}
