/*
 * Runnable that DelayedFlusher posts. run flushes up to its stored key and logs any failure, and
 * in finally it reposts itself so polling continues after errors.
 */
package com.branerex.buildcloud.server.cache;

import java.util.logging.Level;
import java.util.logging.Logger;

class FlushTask implements Runnable
{
  private Long key;
  public FlushTask withKey(Long key) {
    this.key = key;
    return this;
  }

  @Override
  public void run() {
    try {
      DelayedFlusher.flush(key);
    }
    catch (Exception e) {
      Logger.getLogger(FlushTask.class.getName()).log(Level.WARNING, "Flush failed for key " + key, e);
    }
    finally {
      DelayedFlusher.scheduleNext(DelayedFlusher.currentKey);
    }
  }
}
