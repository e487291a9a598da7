package com.branerex.buildcloud.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程生成视频缩略图（imageSize 见方），放入内存缓存并显示到 ImageView
 */
public class ImageFetcher {
	private static final String RETAIN_TAG = "ImageFetcherCache";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/** the path each view is waiting for; a recycled view only takes its latest request */
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Object pauseLock = new Object();
	private boolean pauseWork = false;
	private volatile boolean exitTasksEarly = false;
	private volatile int imageSize;
	private int loadingImage;
	private LruCache<String, RecyclableDrawable> memCache;

	public ImageFetcher(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	/** drawable resource shown while a thumbnail is being made */
	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/**
	 * Adds the memory cache. It is kept in a retained fragment of fm, so a recreated screen
	 * (rotation) finds the thumbnails already made.
	 */
	public void addImageCache(FragmentManager fm, ImageCacheParams params) {
		RetainFragment retain = (RetainFragment) fm.findFragmentByTag(RETAIN_TAG);
		if (retain == null) {
			retain = new RetainFragment();
			retain.setRetainInstance(true);
			fm.beginTransaction().add(retain, RETAIN_TAG).commitAllowingStateLoss();
		}
		if (retain.cache == null) {
			retain.cache = newCache(Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
		}
		memCache = retain.cache;
	}

	private static LruCache<String, RecyclableDrawable> newCache(int sizeKb) {
		return new LruCache<String, RecyclableDrawable>(Math.max(sizeKb, 1)) {
			@Override
			protected int sizeOf(String key, RecyclableDrawable value) {
				return Math.max(value.getBitmap().getByteCount() / 1024, 1);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, RecyclableDrawable oldValue, RecyclableDrawable newValue) {
				oldValue.setCached(false);
			}
		};
	}

	public void loadImage(final String path, final ImageView imageView) {
		if (path == null || executor.isShutdown()) {
			return;
		}
		RecyclableDrawable cached = memCache == null ? null : memCache.get(path);
		if (cached != null && !cached.getBitmap().isRecycled()) {
			pending.remove(imageView);
			imageView.setImageDrawable(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		pending.put(imageView, path);
		executor.execute(new Runnable() {
			public void run() {
				try {
					synchronized (pauseLock) {
						while (pauseWork && !exitTasksEarly) {
							pauseLock.wait();
						}
					}
				} catch (InterruptedException e) {
					return;
				}
				if (exitTasksEarly || !path.equals(pending.get(imageView))) {
					return;
				}
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				int size = imageSize;
				if (bitmap != null && size > 0) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
				if (bitmap == null) {
					return;
				}
				final RecyclableDrawable drawable = new RecyclableDrawable(context.getResources(), bitmap);
				if (memCache != null) {
					drawable.setCached(true);
					memCache.put(path, drawable);
				}
				mainHandler.post(new Runnable() {
					public void run() {
						synchronized (pending) {
							if (executor.isShutdown() || !path.equals(pending.get(imageView))) {
								return;
							}
							pending.remove(imageView);
						}
						imageView.setImageDrawable(drawable);
					}
				});
			}
		});
	}

	/** while true, queued thumbnails are skipped instead of made */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
	}

	/** while true, queued thumbnails wait */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseLock.notifyAll();
			}
		}
	}

	/**
	 * Empties the memory cache, unless the screen is only being recreated (rotation): the
	 * retained cache then carries over to the new screen.
	 */
	public void flushCache() {
		if (memCache != null && !(context instanceof Activity && ((Activity) context).isChangingConfigurations())) {
			memCache.evictAll();
		}
	}

	/** Stops the loader threads; nothing is loaded or shown after this. */
	public void closeCache() {
		executor.shutdownNow();
		pending.clear();
	}

	/** Holds the memory cache across a screen's recreation. */
	public static class RetainFragment extends Fragment {
		LruCache<String, RecyclableDrawable> cache;
	}
}
