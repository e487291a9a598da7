/*
 * Background thread that evicts incomplete multipart buffers from a SplitAssembler once they
 * outlive its timeout. It waits on the assembler's lock while no buffers exist and is woken by
 * addPart's notifyAll. Every 2 seconds it then scans parts under the same lock and removes entries
 * whose age since creation exceeds timeoutMs. Any exception is swallowed and the loop continues.
 */
package com.branerex.buildcloud.server.packet.split;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 缓冲清理器
 * 
 */
public class BufferCleaner extends Thread {

    /**
     * 构造函数
     * 
     * @param assembler
     */
    public BufferCleaner(SplitAssembler assembler) {
        super();
        this.assembler = assembler;
    }

    final SplitAssembler assembler;

    @Override
    public void run() {
        // 释放队列
        List<String> toRemoveKeys = new ArrayList<String>();
        while (true) {
            try {
                synchronized (assembler.lock) {
                    if (assembler.parts.size() == 0) {
                        assembler.lock.wait();
                    }
                }
                // 2秒做一次检查
                sleep(2000);
                synchronized (assembler.lock) {
                long current = System.currentTimeMillis();
                Iterator<?> it = assembler.parts.entrySet().iterator();
                while (it.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Entry<String, PartBuffer> pair = (Entry<String, PartBuffer>) it
                            .next();
                    String key = pair.getKey();
                    PartBuffer val = pair.getValue();
                    // Age counts from the first piece, not the latest one; with a 60000 ms
                    // timeout, an entry created at time t goes at the first scan after t+60000.
                    if (current - val.createdAt > assembler.timeoutMs) {
                        toRemoveKeys.add(key);
                    }
                }
                if (toRemoveKeys.size() > 0) {
                    // 有过期的缓存需要清理
                    Iterator<?> iter = toRemoveKeys.iterator();
                    while (iter.hasNext()) {
                        assembler.parts.remove((String) iter.next());
                    }
                    toRemoveKeys.clear();
                }
                }
            } catch (Exception ex) {
            } catch (Throwable ex) {
            }
        }
    }
}
