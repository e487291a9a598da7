/*
 * Loads a photo onto a drawing view for marking up. onCreate reads the image path from the
 * launching intent, decodes the file scaled down by computeSampleSize, rotates it by its EXIF
 * rotation and gives it to the MosaicView, then attaches a listener built with this activity to
 * each toolbar button. The decoded bitmap and its path sit in public static fields, so every
 * instance and other classes share them; onDestroy recycles the bitmap and clears the field.
 * saveImg writes a bitmap as a timestamped JPEG in the temporary storage directory and returns the
 * path.
 */
package com.branerex.buildcloud.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.MosaicEffect;
import com.branerex.buildcloud.activity.widget.MosaicView;
import com.branerex.buildcloud.util.ImageUtils2;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CanvasActivity extends Activity {
	
	private RelativeLayout button0;
	private RelativeLayout button1;
	private RelativeLayout button3;
	private RelativeLayout button4;
	private RelativeLayout button5;
	/**
	 * Static, so it outlives a single instance; once onDestroy recycles it and sets it to null,
	 * the old bitmap can no longer be drawn.
	 */
	public static Bitmap originalBitmap;
	public static String imgPath;
	private LocationClient locationClient = null;
	MosaicView imageView;
	int whichStrokeWidth = 1;
	
	TextView text_brush;
	TextView text_write;
	TextView text_confirm;
	TextView text_erase;
	TextView clear_text;
	
	/**
	 * Returns a raw sample factor from the bounds in options, where -1 for a limit means no limit.
	 * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels;
	 * upperBound is the largest factor that keeps both sides at least minSideLength, or 128 when
	 * there is no side limit. Example: a 4000x3000 image with minSideLength 600 and maxNumOfPixels
	 * 480000 gives lowerBound ceil(sqrt(25)) = 5 and upperBound min(6, 5) = 5, so 5 is returned.
	 */
	private static int computeInitialSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth, h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    /**
     * Rounds the raw factor up to the next power of two when it is 8 or less, and otherwise up to
     * the next multiple of 8. A raw 5 becomes 8 (1, 2, 4, 8), and 11 becomes (11 + 7) / 8 * 8 =
     * 16.
     */
    public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {

        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    } 
	
	/**
	 * Recurses to the highest missing ancestor first and then calls mkdir at each level on the way
	 * back, so parents exist before their children are created.
	 */
	public static void makeDir(File dir) {
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }
	
	/**
	 * 从文件-->bitmap
	 * */
	public Bitmap getBitmapFromFile(File file, int newWidth, int newHeight) {
        // Returns null when the file is null or missing, or when decoding runs out of memory. If
        // both target sizes are positive, it first decodes only the bounds and then decodes at the
        // sample size for the smaller target side and the target area; otherwise opts stays null
        // and the file decodes at full size.
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            Options opts = null;
            if (newWidth > 0 && newHeight > 0) {
                opts = new Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), opts);
                final int minSideLength = Math.min(newWidth, newHeight);
                opts.inSampleSize = computeSampleSize(opts, minSideLength, newWidth * newHeight);
                opts.inJustDecodeBounds = false;
                opts.inInputShareable = true;
                opts.inPurgeable = true;
            }
            try {
                bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imgPath = getIntent().getExtras().getString("imgPath");
		
		setContentView(R.layout.activity_cabvas);
		button0 = (RelativeLayout) findViewById(R.id.buttonId0);//文字
		button1 = (RelativeLayout) findViewById(R.id.buttonId1);//笔刷
		button3 = (RelativeLayout) findViewById(R.id.buttonId3);//保存和完成
		button4 = (RelativeLayout) findViewById(R.id.buttonId4);//橡皮
		button5 = (RelativeLayout) findViewById(R.id.buttonId5);//输入文字
		
		text_brush = (TextView) findViewById(R.id.text_brush);
		text_write = (TextView) findViewById(R.id.text_write);
		text_confirm = (TextView) findViewById(R.id.text_confirm);
		text_erase = (TextView) findViewById(R.id.text_erase);
		clear_text = (TextView) findViewById(R.id.clear_text);
		
		imageView = (MosaicView) findViewById(R.id.handwriteview);//画板
		imageView.setBottomHeight(Float.valueOf(getResources().getDimension(R.dimen.height_bottom_bar)).intValue());
		// Any exception while decoding, rotating or handing over the bitmap shows a low-memory
		// toast and finishes the activity; the return skips the colour and button setup below.
		try {
			//加载本地图片
			originalBitmap = getBitmapFromFile(new File(imgPath), StatusConstants.pageSize/2, StatusConstants.totalCount/2);
			// Rotates by the value read from the EXIF data at the same path, so the view gets the
			// bitmap already turned.
			originalBitmap = ImageUtils2.rotateBitmap(ImageUtils2.readExifRotation(imgPath), originalBitmap);
			imageView.setSrcPath(originalBitmap);
		} catch (Exception e) {
			Toast.makeText(CanvasActivity.this, "手机内存不足，请稍后再试", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		imageView.setMosaicColor(Color.RED);
		imageView.setEffect(MosaicEffect.COLOR);
		
		button0.setOnClickListener(new TextModeClickListener(this));//画文字click事件
		button1.setOnClickListener(new StrokeWidthClickListener(this));//选择笔刷click事件
		button3.setOnClickListener(new SaveClickListener(this));
		button4.setOnClickListener(new EraseClickListener(this));
		button5.setOnClickListener(new TextInputClickListener(this));
	}

	public void clear() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null && locationClient.isStarted()) {
		    locationClient.stop();
		    locationClient = null;
		}
		// The shared bitmap is recycled even though the view was given it, so it is released once
		// this screen closes; System.gc is only a hint.
		if (null != originalBitmap) {
			try {
				originalBitmap.recycle();
				originalBitmap = null;
				System.gc();
			} catch (Exception e) {
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	//将图片保存为jpg文件并返回其路径
	public String saveImg(Bitmap bitmap){
		String path = null;
		try {
			path = StoragePaths.tempDir + System.currentTimeMillis() + ".jpg";
			File file = new File(path);
			// A file of the same name is deleted and then created again empty before it is
			// written.
			if(file.exists()){
				file.delete();
			}
			if(!file.exists()){ 
				makeDir(file.getParentFile());
			 }	 
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			if(fOut != null){
				// JPEG at quality 90. The stream is closed whether or not writing succeeds.
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Every exception is printed, and the path built before the failure is still returned.
		return path;
	}
}
