/*
 * Tracks one download: source url, save path, nullable total and progress counts, finished flag,
 * status, handler and payload.
 */
package com.branerex.buildcloud.model;

import android.os.Handler;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    public String url;
    public Integer total;
    public Integer progress;
    public String savePath;
    public boolean finished;
    public Handler handler;
    public Object data;

    public int status;
}
