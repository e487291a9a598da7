/*
 * Loads, rotates, shrinks and caches images. decodeSampledBitmap reads only the bounds, picks a
 * sample size with calculateInSampleSize, decodes, then turns the bitmap by the EXIF angle from
 * readRotation. compressImage uses it to bring files over 200 KB down to a temporary JPEG.
 * loadThumbnail caches video thumbnails in StoragePaths.imageDir under the URL's base name.
 */
package com.branerex.buildcloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video;
import android.widget.ImageView;

import com.branerex.buildcloud.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Takes the larger rounded ratio; an image within both limits gets 1. Example: 3000 wide and
	 * 4000 high against 675 by 1200 gives round(3.33)=3 and round(4.44)=4, so 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 图片原始尺寸
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 图片宽高与目标宽高比率
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * With filter true the result is smoothed; turns of 90 or 270 swap width and height.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
	    //Initialize the matrix.
	    Matrix matrix = new Matrix();

	    //Set the matrix to rotate.
	    matrix.postRotate(angle);

	    //Rotate the bitmap.
	    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
	            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    return rotatedBitmap;
	}
	
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		BitmapFactory.Options options = decodeBounds(pathName);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(pathName, options);
		
		int degree = ImageUtils.readRotation(pathName);
		// A null decode skips rotation and null is returned.
		if(src != null && degree != 0){
			Bitmap b2 = ImageUtils.rotateBitmap(degree, src);
			// The unrotated bitmap is recycled so only the turned copy stays in memory.
			src.recycle();
			src = b2;
		}
		
		return src;
	}

	/**
	 * Returns the path unchanged when the file is missing, is at most 200 KB, or an error occurs.
	 * Otherwise it returns the path of a new JPEG in StoragePaths.tempDir, written at quality 100,
	 * then 90, 80 and so on until it is 200 KB or less.
	 */
	public static String compressImage(String file) {
		File f = new File(file);
		if (f.exists()) {
			if (f.length() > 200 * 1024) {
				Bitmap bitmap = decodeSampledBitmap(file, 675, 1200);
				FileOutputStream os = null;
				try {
					File baseFolder = new File(StoragePaths.tempDir);
					if (!baseFolder.exists()) {
						baseFolder.mkdirs();
					}

					File tmp = File.createTempFile("image", ".jpg", baseFolder);
					os = new FileOutputStream(tmp);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
					int quality = 90;
					while (tmp.length() > 200 * 1024) {
						// Opening the stream again truncates tmp before each lower-quality write.
						os = new FileOutputStream(tmp);
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
						os.close();
						quality -= 10;
					}

					file = tmp.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (os != null)
							os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return file;
	}

	public static void loadThumbnail(String url, ImageView imageView) {

		if (url != null && !url.equals("")) {
			File f = new File(StoragePaths.imageDir, FileUtils.getBaseName(url));

			if (null != f && f.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(StoragePaths.imageDir
				 + "/" + FileUtils.getBaseName(url));
				imageView.setImageBitmap(bm);
			} else {
				FileOutputStream fos = null;
				Bitmap bitmap = null;
				try {
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					
					// If no thumbnail can be made, the video icon is shown and nothing is cached.
					bitmap = ThumbnailUtils.createVideoThumbnail(url, Video.Thumbnails.MICRO_KIND);
					if (bitmap == null) {
						imageView.setImageResource(R.drawable.app_panel_video_icon);
						return;
					}
					
					fos = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (bitmap != null)
						bitmap.recycle();
				}
				// The cached file is decoded again; if writing failed this may give null and the
				// view is left empty.
				Bitmap bm = BitmapFactory.decodeFile(StoragePaths.imageDir
						+ "/" + FileUtils.getBaseName(url));
				imageView.setImageBitmap(bm);
			}
		} else {
			imageView.setImageResource(R.drawable.app_panel_video_icon);
		}
	}

	/**
	 * Only the three pure rotations map to degrees; flips, a missing tag (read as 1) or an
	 * unreadable file give 0.
	 */
	public static int readRotation(String file) {
		try {
			ExifInterface exif = new ExifInterface(file);
			int rotationParam = exif.getAttributeInt("Orientation", 1);
			int rotationAngle = 0;
			switch (rotationParam) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationAngle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationAngle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationAngle = 270;
				break;
			}

			return rotationAngle;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	public static BitmapFactory.Options decodeBounds(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth, outHeight and the MIME type are filled; no pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		return options;
	}

}
