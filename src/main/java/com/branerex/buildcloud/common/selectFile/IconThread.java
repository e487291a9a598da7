/*
 * Worker thread with its own looper that fills the icon cache. Each wake-up scans the owner's
 * pending requests and loads every holder still in state NEW. It marks each such holder LOADED
 * even when nothing was found. It then posts MSG_DONE to the owner's main-thread handler, so the
 * icons are applied there.
 */
package com.branerex.buildcloud.common.selectFile;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.util.Collection;

class IconThread extends HandlerThread implements Handler.Callback {

    final IconLoader owner;

    private Handler handler;

    public IconThread(IconLoader owner) {
        super("FileIconLoader");
        this.owner = owner;
    }

    private Bitmap getImageThumbnail(long id) {
        Bitmap bitmap = null;
        ContentResolver cr = owner.context.getContentResolver();
        // MICRO_KIND requests the smallest stored thumbnail; null options leave decoding at its
        // defaults.
        bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        return bitmap;
    }

    private Bitmap getVideoThumbnail(long id) {
        Bitmap bitmap = null;
        ContentResolver cr = owner.context.getContentResolver();
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        return bitmap;
    }

    /**
     * The handler is created on first use because getLooper has a looper only after start, which
     * IconLoader calls before this; later calls just queue another pass.
     */
    public void requestLoad() {
        if (this.handler == null) {
            this.handler = new Handler(getLooper(), this);
        }
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A live view of the map, which the main thread may change meanwhile; requests added
        // during the pass are picked up in a later round.
        Collection<IconRequest> values = owner.pendingViews.values();
        for (IconRequest request : values) {
            IconHolder holder = IconLoader.cache.get(request.path);
            if (holder == null) continue;
            // Holders that are LOADING or LOADED are skipped, so a holder is loaded again only
            // after loadFromCache resets it to NEW.
            if (holder.loadState != IconHolder.STATE_NEW)
                continue;
            holder.loadState = IconHolder.STATE_LOADING;

            switch (request.type) {
                case Picture:
                case Video:

                    boolean isVideo = request.type == FileCategory.Video;
                    // An id of 0 is looked up from the path; if it is still 0, the failure is
                    // logged and the thumbnail query goes ahead with 0.
                    if (request.id == 0) {
                        request.id = owner.queryMediaId(request.path, isVideo);
                    }
                    if (request.id == 0) {
                        Log.e("FileIconLoader", "Fail to get dababase id for:" + request.path);
                    }
                    Bitmap bitmap = isVideo ? getVideoThumbnail(request.id) : getImageThumbnail(request.id);
                    holder.setValue(bitmap);
                    break;
                case Apk:
                    Drawable icon = DocMimeTypes.getApkIcon(owner.context, request.path);
                    holder.setValue(icon);
                    break;
            }
            // LOADED is set even for a null icon, so loadFromCache then sees an empty holder and
            // stops asking for it.
            holder.loadState = IconHolder.STATE_LOADED;
            IconLoader.cache.put(request.path, holder);
        }
        // Sent after every pass, including one that loaded nothing.
        owner.handler.sendEmptyMessage(IconLoader.MSG_DONE);
        return true;
    }
}
