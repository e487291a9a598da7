/*
 * Builds a centered action dialog from the dialog_select layout for one of several screens, wiring
 * its copy, delete and save_to_phone entries to that screen as click listener. Every create
 * overload follows the same steps: set the layout, record the item id in the static selectId, show
 * or hide entries by the two flags, then center the window. The id lives in a static field shared
 * by all instances, so the screen reads it back through getSelectId when a click arrives, and the
 * most recent create call decides which id every instance reports.
 */
package com.branerex.buildcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.NoticeActivity;
import com.branerex.buildcloud.activity.msgModule.notice.discuss.NoticeDiscussActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.QualityInspectActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.SafetyInspectActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.WorkOrderActivity;
import com.branerex.buildcloud.common.chat.OrderResultFragment;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.immediateChatMsg.ChatDetailActivity;

public class SelectDialog extends Dialog {

	private Context context = null;
	
	/**
	 * Id of the item the dialog acts on; being static, a later create overwrites it for every
	 * dialog, so create(..., 7) followed by create(..., 9) makes both report 9.
	 */
	public static Integer selectId;
	
	/**
	 * Takes the theme explicitly; each create overload passes R.style.fullDialog.
	 */
	public SelectDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;

	}

	/**
	 * Overload for NoticeActivity, which must implement View.OnClickListener to receive the
	 * clicks. fromRead shows save_to_phone with its linearLayout2 row; fromSend shows copy,
	 * otherwise copy and its linearLayout row are both hidden.
	 */
	public static SelectDialog create(NoticeActivity noticeActivity, boolean fromSend,boolean fromRead,Integer id) {
		SelectDialog instance = new SelectDialog(noticeActivity, R.style.fullDialog);
		// The content view has to be set before the findViewById calls below, since they search
		// this layout.
		instance.setContentView(R.layout.dialog_select);
		selectId = id;
		
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		// Example: fromRead false with fromSend true leaves copy and delete visible and hides the
		// save row.
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			saveToPhone.setOnClickListener(noticeActivity);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		// Delete gets the listener in every case; only copy and save_to_phone depend on the flags.
		delete.setOnClickListener(noticeActivity);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(noticeActivity);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		// Gravity is set on the window's attribute object to center the dialog on screen.
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Same steps as the NoticeActivity overload, with NoticeDiscussActivity as both context and
	 * listener, so it must implement View.OnClickListener.
	 */
	public static SelectDialog create(NoticeDiscussActivity noticeDiscussActivity, boolean fromSend,boolean fromRead,Integer id) {
		SelectDialog instance = new SelectDialog(noticeDiscussActivity, R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		// Overwrites the shared id left by any earlier create call.
		selectId = id;
		
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			saveToPhone.setOnClickListener(noticeDiscussActivity);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		// Delete is wired regardless of fromSend and fromRead.
		delete.setOnClickListener(noticeDiscussActivity);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(noticeDiscussActivity);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Overload for QualityInspectActivity; identical flag handling, the activity receiving copy,
	 * delete and save_to_phone clicks.
	 */
	public static SelectDialog create(QualityInspectActivity qualityInspectActivity, boolean fromSend,boolean fromRead,Integer id) {
		SelectDialog instance = new SelectDialog(qualityInspectActivity, R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectId = id;
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			saveToPhone.setOnClickListener(qualityInspectActivity);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		// Unconditional, as in every overload.
		delete.setOnClickListener(qualityInspectActivity);
		// With fromSend false the whole linearLayout row disappears, not only the copy label.
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(qualityInspectActivity);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Overload for SafetyInspectActivity; same layout, flags and centering as the others.
	 */
	public static SelectDialog create(SafetyInspectActivity safetyInspectActivity, boolean fromSend,boolean fromRead,Integer id) {
		SelectDialog instance = new SelectDialog(safetyInspectActivity, R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectId = id;
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		// Save row visibility depends on fromRead alone, independent of fromSend.
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			saveToPhone.setOnClickListener(safetyInspectActivity);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		delete.setOnClickListener(safetyInspectActivity);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(safetyInspectActivity);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Overload for WorkOrderActivity, which acts as context and click listener for all three
	 * entries.
	 */
	public static SelectDialog create(WorkOrderActivity workOrderActivity, boolean fromSend,boolean fromRead, Integer id) {
		SelectDialog instance = new SelectDialog(workOrderActivity, R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		// Id later read through getSelectId when WorkOrderActivity handles a click.
		selectId = id;
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			saveToPhone.setOnClickListener(workOrderActivity);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		delete.setOnClickListener(workOrderActivity);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(workOrderActivity);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Fragment variant: the dialog is built on the host activity from getActivity(), so the
	 * fragment has to be attached when this runs, while clicks still go to OrderResultFragment
	 * itself.
	 */
	public static SelectDialog create(OrderResultFragment orderResultFragment, boolean fromSend,boolean fromRead, Integer id) {
		SelectDialog instance = new SelectDialog(orderResultFragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectId = id;
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			// The fragment, not its activity, handles save_to_phone.
			saveToPhone.setOnClickListener(orderResultFragment);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		delete.setOnClickListener(orderResultFragment);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(orderResultFragment);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Same as the OrderResultFragment overload but for ChatDetailFragment; context comes from its
	 * host activity, clicks go to the fragment.
	 */
	public static SelectDialog create(ChatDetailFragment chatFragment, boolean fromSend,boolean fromRead, Integer id) {
		SelectDialog instance = new SelectDialog(chatFragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectId = id;
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			// Listener is the fragment, which must implement View.OnClickListener.
			saveToPhone.setOnClickListener(chatFragment);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		delete.setOnClickListener(chatFragment);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(chatFragment);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * Overload for ChatDetailActivity, used directly as context and listener.
	 */
	public static SelectDialog create(ChatDetailActivity chatActivity, boolean fromSend,boolean fromRead, Integer id) {
		SelectDialog instance = new SelectDialog(chatActivity, R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectId = id;
		TextView copy = (TextView)instance.findViewById(R.id.copy);
		TextView delete = (TextView)instance.findViewById(R.id.delete);
		TextView saveToPhone = (TextView)instance.findViewById(R.id.save_to_phone);
		LinearLayout ll2 = (LinearLayout)instance.findViewById(R.id.linearLayout2); 
		if(fromRead){
			saveToPhone.setVisibility(View.VISIBLE);
			saveToPhone.setOnClickListener(chatActivity);
			ll2.setVisibility(View.VISIBLE);
		}else{
			saveToPhone.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout)instance.findViewById(R.id.linearLayout); 
		
		// Delete stays active even when both flags are false, leaving it as the only entry.
		delete.setOnClickListener(chatActivity);
		if(fromSend){
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(chatActivity);
		}else{
			copy.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
		}
		
		LayoutParams params = instance.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		return instance;
	}

	/**
	 * Adds nothing beyond Dialog.show.
	 */
	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * Returns the static id, so any instance gives the value from the latest create call, or null
	 * if none ran or null was passed.
	 */
	public Integer getSelectId() {
		return selectId;
	}

}
