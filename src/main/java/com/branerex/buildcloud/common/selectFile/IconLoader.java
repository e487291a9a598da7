/*
 * Loads thumbnails and APK icons off the main thread and applies them to image views. loadIcon
 * answers from the static path-keyed cache when it can. Otherwise it records the view's request in
 * pendingViews and posts MSG_LOAD, which starts or wakes an IconThread that fills the cache and
 * replies with MSG_DONE. On MSG_DONE the main-thread handler applies the cached icons to pending
 * views and reports each one through the callback. It then schedules another round if requests
 * remain, and stops the worker once none do.
 */
package com.branerex.buildcloud.common.selectFile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class IconLoader implements Handler.Callback {

    private static final int MSG_LOAD = 1;
    static final int MSG_DONE = 2;
    /**
     * Static, so every loader shares it; keyed by file path and written by both the worker thread
     * and the main thread.
     */
    static final ConcurrentHashMap<String, IconHolder> cache = new ConcurrentHashMap<String, IconHolder>();
    /**
     * Holds the latest request for each image view; a later loadIcon for the same view replaces
     * the earlier one.
     */
    final ConcurrentHashMap<ImageView, IconRequest> pendingViews;
    final Handler handler;
    final Context context;
    private IconThread iconThread;
    private IconCallback callback;
    /**
     * Collapses repeated scheduleLoad calls into a single queued MSG_LOAD until that message is
     * handled.
     */
    private boolean loadScheduled;
    private boolean paused;

    public IconLoader(Context context, IconCallback callback) {
        pendingViews = new ConcurrentHashMap<ImageView, IconRequest>();
        // Bound to the looper of the constructing thread, so the loader must be created on a
        // looper thread such as the main thread, where views are then updated.
        handler = new Handler(this);
        this.context = context;
        this.callback = callback;
    }

    /**
     * True only when nothing more is needed: a finished holder with no icon, or one whose icon was
     * just applied to the view. A missing holder is created and cached in state NEW, and a
     * category without a holder gives false with nothing cached. A reclaimed soft reference, or a
     * holder that has not finished, is reset to NEW so that the worker loads it.
     */
    private boolean loadFromCache(ImageView view, String key, FileCategory fc) {
        IconHolder holder = cache.get(key);
        if (holder == null) {
            holder = IconHolder.create(fc);
            if (holder == null) return false;
            cache.put(key, holder);
        } else if (holder.loadState == IconHolder.STATE_LOADED) {
            if (holder.isEmpty()) {
                return true;
            }
            if (holder.applyTo(view)) {
                return true;
            }
        }
        holder.loadState = IconHolder.STATE_NEW;
        return false;
    }

    private void scheduleLoad() {
        if (this.loadScheduled) return;
        this.loadScheduled = true;
        this.handler.sendEmptyMessage(MSG_LOAD);
    }

    private void processPending() {
        ImageView view;
        IconRequest request;
        // The concurrent map's iterator tolerates the worker reading the map at the same time and
        // allows removing the current entry.
        Iterator<ImageView> i = ((AbstractMap<ImageView, IconRequest>) this.pendingViews).keySet().iterator();
        while (i.hasNext()) {
            view = i.next();
            request = this.pendingViews.get(view);
            boolean loaded = loadFromCache(view, request.path, request.type);
            if (loaded) {
                i.remove();
                this.callback.onIconLoaded(view);
            }
        }
        // Views whose holder is not ready trigger another MSG_LOAD, so rounds repeat until every
        // pending view is served or cancelled.
        if (!this.pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Finds the MediaStore row in the external images or videos table whose data column equals the
     * path. Returns 0 when no row matches or the cursor is null; 0 is also what IconRequest uses
     * for an unknown id.
     */
    public long queryMediaId(String filePath, boolean isVideo) {
        long id = 0;
        ContentResolver cr = this.context.getContentResolver();
        Uri uri = isVideo ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Images.Media.getContentUri("external");
        String[] selectionArgs = {filePath};
        String[] columns = {"_id", "_data"};
        Cursor cursor = cr.query(uri, columns, "_data=?", selectionArgs, null);
        if (cursor != null) {
            id = cursor.moveToNext() ? cursor.getLong(0) : 0;
            cursor.close();
        }
        return id;
    }

    /**
     * Once its request is dropped, the view is neither served nor reported by the next round.
     */
    public void cancelLoad(ImageView view) {
        this.pendingViews.remove(view);
    }

    /**
     * Returns true when this view's icon is already settled, for example from a cached thumbnail.
     * Otherwise it queues the request and returns false, and the view gets its icon later on the
     * main thread.
     */
    public boolean loadIcon(ImageView view, String path, long id, FileCategory fc) {
        boolean loaded = loadFromCache(view, path, fc);
        if (loaded) {
            pendingViews.remove(view);
        } else {
            IconRequest request = new IconRequest(path, id, fc);
            pendingViews.put(view, request);
            if (!paused)
                scheduleLoad();
        }
        return loaded;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD:
                // Cleared first so that a later scheduleLoad can post again.
                this.loadScheduled = false;
                if (paused)
                    return true;
                // The worker thread is created when a load starts and quits once nothing is pending.
                if (iconThread == null) {
                    iconThread = new IconThread(this);
                    iconThread.start();
                }
                iconThread.requestLoad();
                break;
            case MSG_DONE:
                if (paused)
                    return true;
                // Runs on the main thread, so applying icons to views here is allowed.
                processPending();
                // A fresh worker is created by the next MSG_LOAD.
                if (pendingViews.isEmpty() && iconThread != null) {
                    iconThread.quit();
                    iconThread = null;
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
