/*
 * Builds a centred dialog from the dialog_select layout for one inspection record and routes its
 * delete view, plus its copy view when cancel is true, to the calling fragment's click handler.
 * The record id is kept in a static field that the fragment reads back through getInspectId when
 * the delete click arrives, so create must run before that click is handled.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility.QualityFragment;
import com.branerex.buildcloud.activity.appModule.qualityInspect.list.QualityListFragment;
import com.branerex.buildcloud.activity.appModule.qualityInspect.list2.QualityInspectFragment;

public class SelectDialog extends Dialog {
    /**
     * Static state: each create replaces inspectId, so only the latest dialog's
     * id is ever returned.
     */
    private Context				context			=null;
    public static Integer       inspectId;

    /**
     * Stores the context only; the create overloads set the content view and listeners, so a
     * dialog built with this constructor alone has no content.
     */
    public SelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Inflates dialog_select, records the id and hands every click to the fragment, which must
     * implement View.OnClickListener because it is passed to setOnClickListener. With cancel
     * false, both the copy view and the linearLayout container are hidden, which leaves delete as
     * the only wired action.
     */
    public static SelectDialog create(QualityFragment fragment, boolean cancel, Integer id){
        SelectDialog instance =new SelectDialog(fragment.getActivity(),R.style.fullDialog);
        instance.setContentView(R.layout.dialog_select);
        inspectId = id;
        TextView cancelTV = (TextView) instance.findViewById(R.id.copy);
        TextView deleteTV = (TextView) instance.findViewById(R.id.delete);
        LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
        deleteTV.setOnClickListener(fragment);
        if(cancel) {
            cancelTV.setVisibility(View.VISIBLE);
            cancelTV.setOnClickListener(fragment);
        } else {
            cancelTV.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }
        // Changes the window's attribute object before show() is called, so the dialog opens
        // centred.
        instance.getWindow().getAttributes().gravity =Gravity.CENTER;
        return instance;
    }
    /**
     * Does the same setup as the other overloads; only the fragment type that receives the clicks
     * differs.
     */
    public static SelectDialog create(QualityInspectFragment fragment, boolean cancel, Integer id){
        SelectDialog instance =new SelectDialog(fragment.getActivity(),R.style.fullDialog);
        instance.setContentView(R.layout.dialog_select);
        inspectId = id;
        TextView cancelTV = (TextView) instance.findViewById(R.id.copy);
        TextView deleteTV = (TextView) instance.findViewById(R.id.delete);
        LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
        deleteTV.setOnClickListener(fragment);
        if(cancel) {
            cancelTV.setVisibility(View.VISIBLE);
            cancelTV.setOnClickListener(fragment);
        } else {
            cancelTV.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }
        instance.getWindow().getAttributes().gravity =Gravity.CENTER;
        return instance;
    }
    /**
     * Used by QualityListFragment with cancel false, so this path always hides the copy view.
     */
    public static SelectDialog create(QualityListFragment fragment, boolean cancel, Integer id){
        SelectDialog instance =new SelectDialog(fragment.getActivity(),R.style.fullDialog);
        instance.setContentView(R.layout.dialog_select);
        inspectId = id;
        TextView cancelTV = (TextView) instance.findViewById(R.id.copy);
        TextView deleteTV = (TextView) instance.findViewById(R.id.delete);
        LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
        deleteTV.setOnClickListener(fragment);
        if(cancel) {
            cancelTV.setVisibility(View.VISIBLE);
            cancelTV.setOnClickListener(fragment);
        } else {
            cancelTV.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }
        instance.getWindow().getAttributes().gravity =Gravity.CENTER;
        return instance;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Reads the shared static value, so if two dialogs are created in turn, both return the second
     * one's id.
     */
    public Integer getInspectId() {
        return inspectId;
    }
}
