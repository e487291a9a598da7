/*
 * Buffers notification payloads by key and releases them from a task that reposts itself every 200
 * ms on the server's handler. schedule stores a payload, makes its key the new currentKey and
 * starts the chain on its first call. Each run calls flush, which dispatches every pending payload
 * whose key does not exceed the key the task was tagged with, then rings and vibrates once if
 * anything went out. The pending map is guarded by locking on itself.
 */
package com.branerex.buildcloud.server.cache;

import android.annotation.SuppressLint;
import android.util.Log;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.push.StatusBarNotifier;
import com.branerex.buildcloud.util.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 缓冲刷新器
 */
public class DelayedFlusher {
    static Long currentKey = new IdGenerator().nextId();
    private static boolean scheduled = false;
    @SuppressLint("UseSparseArrays")
    private static HashMap<Long, Object> pending = new HashMap<Long, Object>();
  
    // 服务器
    private static Server server;
    private static FlushTask flushTask = new FlushTask();
  
    /**
     * 启动一个刷新任务
     * @param svr
     * @param key
     * @param data
     */
    public static void schedule(Server svr,Long key, Object data) {
        currentKey = key;
        server = svr;
        try {
            synchronized (pending) {
                pending.put(key, data);
            }
        } catch (Exception e) {
        }
        // scheduled is never reset, so only one polling chain exists; later calls just add to the
        // map.
        if (!DelayedFlusher.scheduled) {
            DelayedFlusher.scheduled = true;
            DelayedFlusher.scheduleNext(currentKey);
        }
    }
  
    /**
     * 分发到期的通知
     * @param currentKey
     */
    static void flush(Long currentKey) {
        if (DelayedFlusher.pending.size() == 0)
            return;
        try {
            synchronized (DelayedFlusher.pending) {
                Set<Long> keys = DelayedFlusher.pending.keySet();
                if (keys == null || keys.size() <= 0) {
                    return;
                }
                // Keys are collected and removed after the loop because removing from the map
                // while iterating its key set would throw ConcurrentModificationException.
                List<Long> toremove = new ArrayList<Long>();
                for (Long key : keys) {
                    // Example: pending keys 5, 7 and 9 with a bound of 7 dispatch 5 and 7, while 9
                    // waits for a later run.
                    if (key <= currentKey) {
                        Object data = DelayedFlusher.pending.get(key);
                        // 状态通知
                        toremove.add(key);
                        try {
                            StatusBarNotifier.dispatchNotification(data, DelayedFlusher.server);
                        } catch (Exception e) {
                            Log.w("DelayedFlusher", "dispatchNotification failed", e);
                        }
                    }
                }
                if (toremove.size() > 0) {
                    for(Long key : toremove) {
                        DelayedFlusher.pending.remove(key);
                    }
                    // 播放提示音
                    AlertNotifier.playBell(server);
                    // 震动
                    AlertNotifier.vibrate(server);
                }
            }
        } catch (Exception e) {
        }
    }
  
    /**
     * 启动一个新的缓冲去刷新任务
     * @param key
     */
    static void scheduleNext(Long key) {
        if(server != null && server.handler != null &&flushTask != null){
            // The task is tagged with currentKey as it stands when posted; the key argument is not
            // read.
            flushTask.withKey(currentKey);
            // 每 200 毫秒试探执行一次
            server.handler.postDelayed(flushTask, 200);
        }
    }

    public static void remove(Long key) {
        try {
            synchronized (pending) {
                pending.remove(key);
                AlertNotifier.vibrate(server);
            }
        } catch (Exception e) {
        }        
    }
  }
