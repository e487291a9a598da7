/*
 * Shows one picture full-screen, choosing between a local file, a relative server path and a full
 * URL. The picture is loaded through the image loader, with a placeholder for missing or failed
 * images. A long click passes both paths to PhotoLongClickListener.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.util.AppPreferences;

import java.io.File;

/**
 * 显示大图页面
 *
 */
public class ShowBigImageActivity extends BaseActivity {

	ImageView image;
	ProgressBar loadLocalPb;
	boolean isShowDialog = false;
	private int default_res = R.drawable.default_image;
	boolean isClose ;
	DisplayImageOptions options ;

	/**
	 * Centres the bitmap by translating the matrix by half the screen size minus half the bitmap
	 * size. For example, a 400 px wide bitmap on a 1080 px screen moves 540 - 200 = 340 px right.
	 * matrix is a field, so each call adds to the earlier translation.
	 */
	protected void center(Bitmap newbitmap, boolean withScaling, boolean fit) {
		int w = newbitmap.getWidth();
		int h = newbitmap.getHeight();

		int firstX = getWindowManager().getDefaultDisplay().getWidth() / 2 - w / 2;
		int firstY = getWindowManager().getDefaultDisplay().getHeight() / 2 - h / 2;
		matrix.postTranslate(firstX, firstY);

		image.setImageBitmap(newbitmap);
		image.setImageMatrix(matrix);

	}

	Matrix matrix = new Matrix();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);
		image = (ImageView) findViewById(R.id.image);
		loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);

		String localFilePath = getIntent().getExtras().getString("localpath");
		String remoteFilePath = getIntent().getExtras().getString("remotepath");
		String ImgUrl =null;
		// Empty URIs and failed loads fall back to default_image, the view is cleared before each
		// load, results are cached on disk, and RGB_565 uses two bytes per pixel.
		options= new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if (localFilePath != null&&new File(localFilePath.replace("file://", "")).exists()) {
			ImgUrl=localFilePath;
		}else if (remoteFilePath != null&&remoteFilePath.toLowerCase().indexOf("http")==-1) {
			ImgUrl=AppPreferences.getString(this.getBaseContext(), "bcfHttpUrl") + "/" + remoteFilePath;
		}else if (remoteFilePath != null&&remoteFilePath.toLowerCase().indexOf("http")!=-1) {
			ImgUrl=remoteFilePath;
		}else {
			image.setImageResource(default_res);
		}
		
		if(ImgUrl!=null){
			imageLoader.displayImage(ImgUrl, image, options,new ImageLoadListener(this));
		}

		image.setOnLongClickListener(new PhotoLongClickListener(this,localFilePath,remoteFilePath));
	}
	
	/**
	 * No handler is provided for this screen.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}

}
