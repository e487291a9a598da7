/*
 * Static bitmap helpers: reading the EXIF rotation of an image file, rotating a Bitmap, scaling it
 * proportionally, and a box blur. The blur runs blurPass twice. The first pass blurs rows and
 * writes a transposed result. The second pass works over that transposed buffer, so it blurs the
 * original columns and transposes the pixels back.
 */
package com.branerex.buildcloud.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片旋转、缩放和模糊
 */
public class ImageUtils2
{
	private static int clamp(int x, int a, int b)
	{
		return (x < a) ? a : (x > b) ? b : x;
	}

	public static int readExifRotation(String path)
	{
		try
		{
			ExifInterface exif = new ExifInterface(path);
			// Only the three pure rotations map to degrees. A missing tag, a flipped or transposed
			// orientation, or any read error all yield 0.
			switch (exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL))
			{
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotateBitmap(int rotation, Bitmap bitmap)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		// Returns a new bitmap whose width and height are swapped for 90 or 270. The filter flag
		// smooths the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 按比例缩小图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap)
	{
		// 获取这个图片的宽和高
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// 定義matrix物件
		Matrix matrix = new Matrix();
		// 缩放原图
		float scale = 0;
		// 判断圖片的方向
		if (width > height)
		{
			// Landscape images scale so their width becomes StatusConstants.pageSize. All others
			// scale so their height becomes StatusConstants.totalCount. Dividing by a float keeps
			// the ratio fractional.
			scale = StatusConstants.pageSize / width;
		}
		else if (width <= height)
		{
			scale = StatusConstants.totalCount / height;
		}
		// 缩放比例
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);
	}

	/**
	 * 对每一行做盒式模糊，结果转置写入 dst
	 */
	private static void blurPass(final int[] srcArray, final int[] dst,
			final int w, final int h, final int r)
	{
		// iMax is the last column. Reads past either end of the row are clamped to the edge pixel,
		// so edges repeat rather than fade.
		final int iMax = w - 1;
		final int win = 2 * r + 1;
		// 预先计算除以窗口宽度的结果
		final int[] ait = new int[256 * win];
		for (int i = 0; i < ait.length; i++)
		{
			ait[i] = i / win;
		}
		for (int j = 0, bx0 = 0; j < h; j++, bx0 += w)
		{
			// Primes the window for column 0 with offsets -r..r. Negative offsets clamp to column
			// 0, so the edge pixel counts r+1 times.
			int a = 0, r1 = 0, g = 0, b = 0;
			for (int k = -r; k <= r; k++)
			{
				int c = srcArray[clamp(k, 0, iMax) + bx0];
				a += (c >> 24) & 0xFF;
				r1 += (c >> 16) & 0xFF;
				g += (c >> 8) & 0xFF;
				b += c & 0xFF;
			}

			// The output index starts at row j and steps by h per column, so pixel (i, j) is
			// written to dst[i*h + j]. dst is therefore the transpose: h wide and w tall.
			int u = j;
			for (int i = 0; i < w; i++)
			{
				dst[u] = ait[a] << 24 | ait[r1] << 16 | ait[g] << 8 | ait[b];
				// Slides the window right by adding the pixel entering at i+r+1 and dropping the
				// one leaving at i-r, both clamped to the row.
				int x1 = i + r + 1;
				x1 = x1 > iMax ? iMax : x1;
				int y1 = i - r;
				y1 = y1 < 0 ? 0 : y1;
				int cIn = srcArray[x1 + bx0];
				int cOut = srcArray[y1 + bx0];
				a += ((cIn >> 24) & 0xFF) - ((cOut >> 24) & 0xFF);
				// Each channel is masked in place before subtracting, so the difference keeps its
				// sign through the arithmetic shift.
				r1 += ((cIn & 0xFF0000) - (cOut & 0xFF0000)) >> 16;
				g += ((cIn & 0xFF00) - (cOut & 0xFF00)) >> 8;
				u += h;
				b += (cIn & 0xFF) - (cOut & 0xFF);
			}
		}
	}

	public static Bitmap blurBitmap(Bitmap bitmap)// Bitmap.Config.ARGB_8888
	{

		int iW = bitmap.getWidth();
		int iH = bitmap.getHeight();

		int[] src = new int[iW * iH];
		// dsc holds the transposed intermediate. After the second pass, the final pixels are back
		// in src in row-major order.
		int[] dsc = new int[iW * iH];

		// The output is ARGB_8888 and the same size as the input.
		Bitmap bitmapBuffer = Bitmap.createBitmap(iW, iH,
				Bitmap.Config.ARGB_8888);
		bitmap.getPixels(src, 0, iW, 0, 0, iW, iH);

		// A single iteration, meaning one horizontal and one vertical box pass of radius 8 (a
		// 17-pixel window).
		for (int i = 0; i < 1; i++)
		{
			blurPass(src, dsc, iW, iH, 8);
			// Width and height are swapped because dsc is transposed. This pass blurs the original
			// columns and writes them back into src untransposed.
			blurPass(dsc, src, iH, iW, 8);
		}
		bitmapBuffer.setPixels(src, 0, iW, 0, 0, iW, iH);

		return bitmapBuffer;
	}
}
