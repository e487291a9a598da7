/*
 * Builds the centered, full-style sync chooser dialog for the settings screen. Each row opens its
 * own sync screen through a small listener class, and the listeners close the dialog through a
 * shared static reference. The cancel text is routed back to SettingActivity's onClick.
 */
package com.branerex.buildcloud.activity.setModule.set.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.setModule.set.SettingActivity;

public class SynchroSelectDialog extends Dialog {

    /**
     * Set by every createSelectDialog call to the newest dialog; the row listeners dismiss through
     * it, so only the latest dialog is closed by them.
     */
    static SynchroSelectDialog instance = null;
    private Context context = null;

    public SynchroSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Replaces instance, inflates the layout, gives each of the seven sync rows its listener, and
     * centers the window. The caller stores the result and shows it.
     */
    public static SynchroSelectDialog createSelectDialog(SettingActivity context){
        instance = new SynchroSelectDialog(context, R.style.fullDialog);
        instance.setContentView(R.layout.dialog_synchro_select);
        //关联组件
        TextView workOrderSynchro = (TextView)instance.findViewById(R.id.workOrderSynchro);
        TextView qualitySynchro = (TextView)instance.findViewById(R.id.qualitySynchro);
        TextView safetySynchro = (TextView)instance.findViewById(R.id.safetySynchro);
        TextView groupTopicSynchro = (TextView)instance.findViewById(R.id.groupTopicSynchro);
        TextView noticeSynchro = (TextView)instance.findViewById(R.id.noticeSynchro);
        TextView signSynchro = (TextView)instance.findViewById(R.id.signSynchro);
        TextView crmSynchro = (TextView)instance.findViewById(R.id.crmSynchro);
        TextView cancel = (TextView)instance.findViewById(R.id.cancel);
        //绑定事件
        workOrderSynchro.setOnClickListener(new SynchroOrderClickListener(context));
        qualitySynchro.setOnClickListener(new SynchroQualityClickListener(context));
        safetySynchro.setOnClickListener(new SynchroSafetyClickListener(context));
        groupTopicSynchro.setOnClickListener(new SynchroGroupTopicClickListener(context));
        noticeSynchro.setOnClickListener(new SynchroNoticeClickListener(context));
        signSynchro.setOnClickListener(new SynchroSignClickListener(context));
        crmSynchro.setOnClickListener(new SynchroCrmClickListener(context));
        // The activity itself handles cancel, and its R.id.cancel case dismisses the dialog it
        // stored as selectDialog.
        cancel.setOnClickListener(context);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    public void show(){
        super.show();
    }
}
