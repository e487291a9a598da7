/*
 * Background task that takes a Context, an optional local image path and an optional image URL,
 * places the image in the save directory and announces it with two broadcasts. A local path is
 * copied into the directory first, and the URL is downloaded only when no local file ends up
 * existing. doInBackground returns an AlertParams, which onPostExecute passes to showResult for a
 * toast on the UI thread. onPreExecute, onCancelled and reportProgress do nothing.
 */
package com.branerex.buildcloud.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves an image into StoragePaths.jianyunbaoDir and has the media scanner pick it up. The returned
 * AlertParams uses cancelable as its success flag, which showResult reads.
 */
public class ImageDownloadTask extends AsyncTask<Object, Object, Object> {

	@SuppressLint("DefaultLocale")
	@Override
	protected AlertParams doInBackground(Object... arg0) {
		AlertParams alertBean = new AlertParams();

		String savedPath = StoragePaths.jianyunbaoDir;
		File savedDir = new File(savedPath);

		if (!savedDir.exists())// 如果目标文件夹不存在
		{// 创建目标目录
			savedDir.mkdirs();
		}

		InputStream inputStream = null;
		OutputStream outputStream = null;
		File finalFile = null;
		HttpURLConnection connection = null;

		String imageUrl = null;
		String imgFileName = null;

		alertBean.cancelable = false;
		// Arguments are positional: index 0 must be a Context, index 1 the file name or path (may
		// be null), and index 2 the URL (may be null). All three elements must be present.
		alertBean.context = (Context) arg0[0];

		imgFileName = arg0[1] == null ? null : (String) arg0[1];
		imageUrl = arg0[2] == null ? null : (String) arg0[2];

		if (imgFileName == null || imgFileName.trim().equals("")) {// 如果没有指定文件名
			// Without a name, the target is a new timestamped .jpg in the save directory that does
			// not exist yet, so the URL branch below has to supply the data.
			finalFile = new File(savedPath + "/" + System.currentTimeMillis()
					+ ".jpg");
		} else {// 如果指定了文件名
			finalFile = new File(imgFileName.replace("file://", ""));
			if (FileUtils
					.copyFile(finalFile.getAbsolutePath(), savedPath
							+ FileUtils.getFileName(imgFileName)))// 从原地址复制文件
			{
				finalFile = new File(savedPath
						+ FileUtils.getFileName(imgFileName));
			}
		}

		try {
			if (finalFile == null || !finalFile.exists()) {// 没有本地的临时图片或保存文件不存在
				if (imageUrl != null) {
					File sdCardDir = new File(savedPath);
					if (!sdCardDir.exists()) {
						sdCardDir.mkdirs();
					}

					if (finalFile.exists()) {
						finalFile.delete();
					}
					finalFile.createNewFile();

					// The check ignores case and also matches https. Anything else, such as
					// img/a.jpg, is appended after a slash to the bcfHttpUrl preference, giving
					// base/img/a.jpg.
					if (imageUrl.toLowerCase().startsWith("http"))// 如果是完整的http地址
					{
						connection = (HttpURLConnection) new URL(imageUrl)
								.openConnection();
					} else {// 如果是相对地址
						String httpurl = AppPreferences.getString(
								alertBean.context, "bcfHttpUrl");

						connection = (HttpURLConnection) new URL(httpurl + "/"
								+ imageUrl).openConnection();
					}

					inputStream = connection.getInputStream();
					outputStream = new FileOutputStream(finalFile);

					// Copies in 1024-byte chunks until read returns -1, then flushes; the finally
					// block closes both streams and disconnects.
					byte[] buffer = new byte[1024];
					int i = -1;
					do {
						i = inputStream.read(buffer);
						if (i == -1) {
							outputStream.flush();
							break;
						}
						outputStream.write(buffer, 0, i);
					} while (true);
				} else {
					throw new FileNotFoundException("no image source");
				}
			}

			// 更新图片库
			alertBean.context.sendBroadcast(new Intent(
					"com.android.camera.NEW_PICTURE", Uri.fromFile(finalFile)));
			alertBean.context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.fromFile(finalFile)));

			// Success is reported only after both broadcasts have been sent.
			alertBean.cancelable = true;
		} catch (Exception e) {
			// On any failure the target file is deleted if present, which also removes a partial
			// download.
			alertBean.cancelable = false;
			alertBean.message = "下载文件失败";

			if (finalFile.exists())
				finalFile.delete();

			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null)
				connection.disconnect();
		}

		return alertBean;
	}

	@Override
	protected void onPreExecute() {

	}

	protected void reportProgress(Integer... arg0) {

	}

	protected void showResult(AlertParams bean) {
		try {
			// cancelable true means the image was saved; otherwise the failure message set in
			// doInBackground is shown. Exceptions from showing the toast are ignored.
			if (bean.cancelable) {
				Toast.makeText(bean.context,
						"图片已保存至" + StoragePaths.jianyunbaoDir + "文件夹",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(bean.context, bean.message, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((AlertParams) result);
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		reportProgress((Integer[]) progress);
	}

}
