/*
 * Downloads one file over HTTP on a background thread into a storage directory chosen by the type
 * code in params[4], and shows progress on an optional ProgressBar. doInBackground unpacks the
 * positional params and builds a URL whose last path segment is percent-encoded. It then takes the
 * target name from the URL, the Content-Disposition header or a name the caller passed, and
 * streams the body to disk. The filled-in TransferTask goes through onPostExecute to sendResult,
 * which posts it to the caller's Handler. A target file that already exists is reported as
 * finished without being fetched.
 */
package com.branerex.buildcloud.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.branerex.buildcloud.model.TransferTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class EncodedUrlDownloadTask extends
		AsyncTask<Object, Integer, TransferTask> {

	/**
	 * Set in doInBackground and read in onProgressUpdate; when it is null, progress is still
	 * computed but nothing is shown.
	 */
	private ProgressBar progressBar;

	@SuppressLint("DefaultLocale")
	@Override
	protected TransferTask doInBackground(Object... params) {
		// Params are positional: 0 Handler, 1 URL, 2 progress, 3 ProgressBar or null, 4 type code,
		// 5 status, and for type 5 a String[] at 6 whose element 1 is a subdirectory and element 0
		// an optional file name.
		TransferTask task = new TransferTask();
		task.handler = (Handler) params[0];
		String downloadUrl = String.valueOf(params[1]);
		task.progress = Integer.valueOf(String.valueOf(params[2]));
		if (params[3] != null) {
			progressBar = (ProgressBar) params[3];
		} else {
			progressBar = null;
		}
		task.total = Integer.valueOf(String.valueOf(params[4]));
		task.status = Integer.valueOf(String.valueOf(params[5]));
		String fileDir = "", fileName = "";
		String[] args = null;
		// Type codes 2 to 4 pick a fixed media directory and 5 a subdirectory of the files area;
		// any other code leaves fileDir empty.
		switch (task.total) {
		case 2:
			fileDir = StoragePaths.imageDir;
			break;
		case 3:
			fileDir = StoragePaths.voiceDir;
			break;
		case 4:
			fileDir = StoragePaths.videoDir;
			break;
		case 5:
			args = (String[]) params[6];
			fileDir = StoragePaths.fileDir + "/" + args[1];
			break;
		default:
			break;
		}

		if (progressBar != null) {
			progressBar.setMax(100);
			progressBar.setProgress(0);
		}
		// The directory is created before the request, so createNewFile below has a parent to
		// write into.
		File dir = new File(fileDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		FileOutputStream fileoutputStream = null;
		File file = null;
		try {
			// only the file name part of the URL is percent-encoded
			URL url = new URL(FileUtils.getParentPath(downloadUrl) + "/"
					+ URLEncoder.encode(FileUtils.getFileName(downloadUrl), "UTF-8").replaceAll("\\+", "%20"));
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(10000);
			connection.connect();
			int fileLength = connection.getContentLength();
			// getContentLength returns -1 when the size is unknown; the 1,024,000 fallback keeps
			// the percentage division off zero, so progress is only an estimate then.
			if (fileLength <= 0) {
				fileLength = 1024 * 1000;
			}
			if (task.total == 5) {
				String headerTitle = connection
						.getHeaderField("Content-Disposition");
				if (null == headerTitle || headerTitle.equals("")
						|| headerTitle.toLowerCase().indexOf("filename") == -1) {
					// Without a usable header, a caller-supplied args[0] is enough because the
					// branches below use it; with neither, the task returns early with the failure
					// message in fileName and finished not set.
					if (args[0] != null) {
						fileName = "";
					} else {
						task.fileName = "获取文件名称失败";
						return task;
					}
				} else {
					// skip past "filename="
					fileName = new String(headerTitle.substring(
							headerTitle.toLowerCase().indexOf("filename") + 9)
							.getBytes("ISO-8859-1"), "utf-8");
					// Re-encoding the header as ISO-8859-1 turns each char back into its byte, so
					// a name sent as raw UTF-8 bytes decodes intact before quotes and parameters
					// are stripped.
					fileName = stripDispositionParams(fileName);
				}
				if (args[0] == null) {
					file = new File(fileDir + "/" + fileName);
					// A name taken from the server must resolve under dir, so a header name such
					// as "../x" is refused with the failure message.
					if (!isInsideDir(dir, file)) {
						task.fileName = "获取文件名称失败";
						return task;
					}
				} else if (args[0] != null && args[0].indexOf("_") != -1
						&& args[0].length() > 16) {
					// A name containing "_" and longer than 16 chars loses its first 16
					// characters, so a 20-char name keeps its last 4. The two filePath choices
					// below repeat this three-way choice and must stay in step with it.
					file = new File(fileDir + "/" + args[0].substring(16));
				} else {
					file = new File(fileDir + "/"
							+ (args[0] == null ? fileName : args[0]));
				}
			} else {
				file = new File(fileDir + FileUtils.getFileName(downloadUrl));
			}
			// An existing file counts as already downloaded: filePath is set and the body is never
			// read, so the file is not overwritten.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (task.total == 5) {
					if (args[0] == null) {
						task.filePath = fileDir + "/" + fileName;
					} else if (args[0] != null && args[0].indexOf("_") != -1
							&& args[0].length() > 16) {
						task.filePath = fileDir + "/" + args[0].substring(16);
					} else {
						task.filePath = fileDir + "/"
								+ (args[0] == null ? fileName : args[0]);
					}
				} else {
					task.filePath = fileDir
							+ FileUtils.getFileName(downloadUrl);
				}
				task.finished = true;
				return task;
			}
			inputStream = connection.getInputStream();
			fileoutputStream = new FileOutputStream(file);
			outputStream = fileoutputStream;
			byte[] buffer = new byte[1024];
			int size = 0;
			int len = 0;
			int i = 0;
			while ((size = inputStream.read(buffer)) != -1) {
				fileoutputStream.write(buffer, 0, size);
				len += size;
				// The long cast keeps len*100 from overflowing past about 21 MB. i grows by at
				// most 2 per read, and only when the real percentage is at least i+2, so the bar
				// lags without jumping. With fileLength 10240 and 1024-byte reads, the first read
				// sets i to 2, and the second gives 20-2 >= 2, so i becomes 4.
				if ((((long) len * 100 / fileLength) - 2) >= i || i == 0) {
					i += 2;
				}
				publishProgress(i);
			}
			// Sending 100 fills the bar even when i lagged or the length was estimated.
			publishProgress(100);
			fileoutputStream.flush();
			if (task.total == 5) {
				if (args[0] == null) {
					task.filePath = fileDir + "/" + fileName;
				} else if (args[0] != null && args[0].indexOf("_") != -1
						&& args[0].length() > 16) {
					task.filePath = fileDir + "/" + args[0].substring(16);
				} else {
					task.filePath = fileDir + "/"
							+ (args[0] == null ? fileName : args[0]);
				}
			} else {
				task.filePath = fileDir + FileUtils.getFileName(downloadUrl);
			}
			task.finished = true;
		} catch (MalformedURLException e) {
			try {
				task.fileName = "下载文件失败";
				try {
					if (file.exists())
						file.delete();
				} catch (Exception e1) {
				}
				e.printStackTrace();
			} finally {
				if (fileoutputStream != null) {
					try {
						fileoutputStream.close();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			try {
				task.fileName = "下载文件失败";
				try {
					if (file.exists())
						file.delete();
				} catch (Exception e1) {
				}
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (Exception e) {
			try {
				task.fileName = "下载文件失败";
				try {
					if (file.exists())
						file.delete();
				} catch (Exception e1) {
				}
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} finally {
			// Runs on every exit, including the early returns, so the connection is always
			// released; closing a FileOutputStream twice is a no-op.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return task;
	}

	/**
	 * A quoted value is cut at its closing quote and any other value at the first ';'. So
	 * "\"a;b.pdf\"; size=3" gives "a;b.pdf", and "c.txt; size=3" gives "c.txt".
	 */
	private static String stripDispositionParams(String value) {
		String name = value.trim();
		if (name.startsWith("\"")) {
			int end = name.indexOf('"', 1);
			return end == -1 ? name.substring(1) : name.substring(1, end);
		}
		int semi = name.indexOf(';');
		return semi == -1 ? name : name.substring(0, semi).trim();
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Appending the separator stops the prefix test from matching a sibling: with base
		// "/d/files", the path "/d/files2/x" is rejected.
		return path.startsWith(base.endsWith(File.separator) ? base
				: base + File.separator);
	}

	protected void onPreExecute() {
	};

	protected void onPostExecute(TransferTask result) {
		// Failed tasks are forwarded too, so the receiver must check finished and fileName.
		sendResult(result);
	};

	protected void onCancelled() {
	};

	protected void onProgressUpdate(Integer... values) {
		if (progressBar != null) {
			progressBar.setProgress(values[0]);
		}
	};

	protected void sendResult(TransferTask task) {
		try {
			if (task.handler != null && task != null) {
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putSerializable("parcelable", task);
				msg.setData(b);
				// The type code becomes msg.what, so one Handler can tell the kinds of download
				// apart; the task travels as a Serializable under "parcelable", and any exception
				// while sending is swallowed.
				msg.what = task.total;
				task.handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}
}
