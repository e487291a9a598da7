/*
 * A loading dialog built from the dialog_loading layout. create must be called first: it builds
 * the dialog, centers it, and records it and its loadingImageView in static weak references.
 * setMessage then writes text into the recorded dialog, and show starts dialog_load_animation on
 * the recorded image before displaying the dialog it is called on.
 */
package com.branerex.buildcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;

import java.lang.ref.WeakReference;

/**
 * 加载圈
 */
public class LoadingDialog extends Dialog {

    /**
     * Used in show to load the animation resource.
     */
    private Context context = null;
    /**
     * These are static weak references, so setMessage and show act on the dialog and image from
     * the most recent create call while they are still reachable, whichever instance they are called on.
     */
    private static WeakReference<LoadingDialog> instance = null;
    private static WeakReference<ImageView> loadingImage = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static LoadingDialog create(Context context) {

        LoadingDialog dialog = new LoadingDialog(context, R.style.fullDialog);
        dialog.setContentView(R.layout.dialog_loading);
        instance = new WeakReference<LoadingDialog>(dialog);
        loadingImage = new WeakReference<ImageView>((ImageView) dialog.findViewById(R.id.loadingImageView));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;

    }

    public LoadingDialog setMessage(String msg) {
        LoadingDialog dialog = instance.get();
        // create must have run first, since instance is read without a null check. The code falls
        // back to this dialog once the recorded one has been garbage collected.
        if (dialog == null) dialog = this;
        TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        if (tv != null) {
            tv.setText(msg);
        }
        return dialog;
    }

    @Override
    public void show() {
        // If the image is absent or already collected, the dialog is shown without the animation.
        ImageView image = loadingImage != null ? loadingImage.get() : null;
        if (image != null) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_load_animation);
            image.startAnimation(animation);
        }
        super.show();
    }
}
