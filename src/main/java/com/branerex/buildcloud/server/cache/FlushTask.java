package com.branerex.buildcloud.server.cache;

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
    catch (Exception e) {}
    finally {
      DelayedFlusher.scheduleNext(DelayedFlusher.currentKey);
    }
  }
}
