/*
 * Tracks one upload's file name and path, progress, finished flag, handler and payload.
 */
package com.branerex.buildcloud.model;

import android.os.Handler;

import java.io.Serializable;

public class UploadTask implements Serializable {
    public String fileName;
    public String filePath;
    public int progress;
    public boolean finished;
    public Handler handler;
    public Object data;
}
