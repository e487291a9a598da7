/*
 * Shows the about screen: the installed app's version name, plus a QR code, package name and size
 * taken from the stored system config of the current enterprise. onCreate injects the annotated
 * views and fills in the version line. It then looks up the config by the enterpriseCode
 * preference and renders that config's Android download link to a bitmap through Create2DCode. Any
 * failure in that second step only logs and shows a toast, and the QR area stays empty.
 */
package com.branerex.buildcloud.activity.setModule.set.about;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.activity.setModule.set.dialog.SynchroSelectDialog;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *
 * @Description: 关于窗口
 */
public class AboutActivity extends Activity implements View.OnClickListener{

	// 本地广播管理器
	public LocalBroadcastManager mLocalBroadcastManager;
	public SynchroSelectDialog selectDialog;

	/** 返回 */
	@ViewInject(R.id.topBack)						public ImageView topBack;
	/** 二维码 */
	@ViewInject(R.id.iv_sweep)						public ImageView iv_sweep;
	/** APK名 */
	@ViewInject(R.id.tv_apkName)					public TextView tv_apkName;
	/** APK大小 */
	@ViewInject(R.id.tv_apkSize)					public TextView tv_apkSize;
	/** 版本名 */
	@ViewInject(R.id.versionName)					public TextView versionName;


	/**
	 * Bound through the OnClick annotation to the back arrow only; any other view id does nothing.
	 */
	@Override
	@OnClick({
		R.id.topBack
	})
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.topBack:
			finish();
			break;
		default:
			break;
		}
	}

	/** 返回 */
	public void back(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		ViewUtils.inject(AboutActivity.this);
		TextView topText = (TextView) findViewById(R.id.topText);
		topText.setText(R.string.textAbout);
		topBack.setVisibility(View.VISIBLE);

		//版本名
		try {
			// If the package lookup throws, the version line is blanked rather than left with a
			// partial value.
			String pkName = this.getPackageName();  
		    String versionName2 = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			versionName.setText("V "+versionName2);
		} catch (Exception e2) {
			versionName.setText("");
		}

		try {
			SysConfig config = new SysConfigDao(AboutActivity.this).findConfig(AppPreferences.getString(AboutActivity.this, "enterpriseCode"));
			// With no stored config for the enterprise, the QR code, name and size views keep
			// their layout defaults.
			if (config != null) {
				Bitmap mBitmap = Create2DCode(config.getAndroidDownLoad());
				iv_sweep.setImageBitmap(mBitmap);
				// A null version name falls back to a fixed file name.
				tv_apkName.setText(config.getAndroidVersionName()==null?"jianyunbao.apk":config.getAndroidVersionName());
				tv_apkSize.setText(FileUtils.formatSize(config.getAndroidAppSize()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Encodes the string as a 400 by 400 QR matrix with ZXing. A WriterException from encoding
	 * reaches onCreate, which shows the failure toast.
	 */
	public Bitmap Create2DCode(String str) throws WriterException {

		//生成二维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE,400, 400);

		int width = matrix.getWidth();
		int height = matrix.getHeight();

		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The pixel array is row-major, so the module at x=3, y=2 lands at 2*400+3 = 803.
				// Set modules become opaque black. Unset ones keep the array's default 0, so those
				// pixels are fully transparent in the ARGB_8888 bitmap.
				if(matrix.get(x,y)){
					pixels[y*width+x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
}
