/*
 * One local image or video with its MediaStore id, path, duration, size and selection flag.
 */
package com.branerex.buildcloud.util.media;

/**
 * 手机本地的一个图片或视频（来自 MediaStore）
 */
public class MediaItem {
	public int id;
	public String title;
	public String path;
	/** 时长（毫秒），仅视频 */
	public int duration;
	/** 大小（字节） */
	public int size;
	/** 是否已被选中 */
	public boolean selected;
}
