/*
 * Tracks one file transfer by name and path, with total, progress, status, finished flag and
 * handler.
 */
package com.branerex.buildcloud.model;

import android.os.Handler;

import java.io.Serializable;

public class TransferTask implements Serializable {
    public String fileName;
    public String filePath;
    public int total;
    public int progress;
    public int status;
    public boolean finished;
    public Handler handler;
}
