package com.branerex.buildcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * 加载圈
 */
public class LoadingDialog extends Dialog {

    private Context context = null;
    /**
     * These are static, so setMessage and show act on the dialog and image from the most recent
     * create call, whichever instance they are called on.
     */
    private static LoadingDialog instance = null;
    private static ImageView loadingImage = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static LoadingDialog create(Context context) {

        // Replaces any earlier instance. The theme, layout and centered gravity are set only here,
        // not by the public constructor.
        instance = new LoadingDialog(context, R.style.fullDialog);
        instance.setContentView(R.layout.dialog_loading);
        loadingImage = (ImageView) instance.findViewById(R.id.loadingImageView);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;

    }

    public LoadingDialog setMessage(String msg) {
        TextView tv = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        if (tv != null) {
            tv.setText(msg);
        }
        return instance;
    }

    @Override
    public void show() {
        // Null until create has run. The animation restarts on every show.
        if (loadingImage != null) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_load_animation);
            loadingImage.startAnimation(animation);
        }
        super.show();
    }
}
