/*
 * Builds multipart upload requests for voice, image, video and document files, and handles the
 * server's reply. Each upload method reads the folder, business-object and user fields from
 * UploadFileActivity. It adds seven text parts and one file part named "filedata", then passes the
 * entity to HttpTask. HttpTask gets a URL made from the "erpRootUrl" preference plus the
 * http_url_fileUpload string, and a type code: 1 voice, 2 image, 3 video, 4 document.
 * handleResponse, called from the activity's onReceiveHttp, closes the loading dialog and checks
 * the reply's JSON. It then switches on result.data against those same four codes and reloads the
 * page on success.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.HttpTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class FileUploadHelper {
	
	/**
	 * When result.cancelable is false, only the no-network toast is shown. When it is true,
	 * result.title must be a JSON object with a boolean "result" and, on failure, a string
	 * "message". Any exception, such as malformed JSON or a missing key, ends in the failure toast
	 * and a page reload.
	 */
	public static void handleResponse(UploadFileActivity activity,
			AlertParams result) {
		// The dialog is closed before anything else, so it goes away on every path, including the
		// exception path.
		if(activity.dialog!=null && activity.dialog.isShowing()){
			activity.dialog.dismiss();
		}
		try {
			if(result.cancelable){
				JSONObject obj = new JSONObject(result.title);
				if (!obj.getBoolean("result")) {// 服务端返回
					// A false result shows the server's own message and does not reload the page.
					Toast.makeText(activity.getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
				}else{
					// A non-numeric result.data throws here and is handled by the catch below. All four known
					// codes show the same toast and reload the page; other codes do nothing.
					int fileType = Integer.valueOf(String.valueOf(result.data));
					switch (fileType) {
						case 1:
							//上传音频
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							activity.webView.reload();
							break;
						case 2:
							//上传图片
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							activity.webView.reload();
							break;
						case 3:
							//上传视频
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							activity.webView.reload();
							break;
						case 4:
							//上传文件
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							activity.webView.reload();
							break;

						default:
							break;
					}
				}
			}else{
				// The no-network branch shows only a toast and leaves the page as it is.
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the no-network branch, a failure here also reloads the web view.
			Toast.makeText(activity.getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			activity.webView.reload();
		}			
	}

	/**
	 * Sends the file at path with type code 2. No existence or size check is made here, unlike
	 * uploadVoice and uploadDocument.
	 */
	public static void uploadImage(final UploadFileActivity context,String path) {
		HttpTask task=new HttpTask();
		
		List<String[]>parameters=new ArrayList<String[]>();
		List<String[]>filePartitions=new ArrayList<String[]>();
		// The text fields come from the activity's state, set in onCreate from preferences and
		// intent extras. Each of the four upload methods sends the same seven names in the same
		// order.
		parameters.add(new String[]{"enterpriseCode",context.enterpriseCode});
		parameters.add(new String[]{"FolderID",context.folderID});
		parameters.add(new String[]{"FolderName",context.fileName});
		parameters.add(new String[]{"BusinessClass",context.tblname});
		String fileExt=FileUtils.getExtension(path);
		// The FileName part carries whatever FileUtils.getExtension returns for the path, not the
		// path itself.
		parameters.add(new String[]{"FileName",fileExt});
		parameters.add(new String[]{"employeeId",context.userId});
		parameters.add(new String[]{"employeeName", AppPreferences.getDisplayName(context)});
		filePartitions.add(new String[]{"filedata",path});
		
		MultipartEntity entity=new MultipartEntity();
	    if(parameters!=null){
	    	for(String[] temp:parameters){
	    		try {
	    			// A null value is sent as an empty part, so the field is still present. If
	    			// building a part throws, that field is skipped and the request still goes out
	    			// without it.
	    			entity.addPart(temp[0], new StringBody(temp[1] == null ? "" : temp[1], Charset.forName("UTF-8")));
	    		} catch (Exception e) {
	    		}
	    	}
	    }
	    if(filePartitions!=null){
	    	for(String[] my:filePartitions){
	    		 // The file part is always named "filedata" and refers to the file at the given
	    		 // path.
	    		 entity.addPart( my[0],new FileBody(new File(my[1])));
	    	}
	    }
		
		final String msgId = context.getString(R.string.http_url_fileUpload);
		// The trailing 2 is the image code, matching case 2 in handleResponse.
		task.execute(context, AppPreferences.getString(context, "erpRootUrl")+msgId, entity, 2);		 
	}

	
	/**
	 * Same request as uploadImage, sent with type code 3 for video.
	 */
	public static void uploadVideo(final UploadFileActivity context,String path) {
		HttpTask task=new HttpTask();
		
		List<String[]>parameters=new ArrayList<String[]>();
		List<String[]>filePartitions=new ArrayList<String[]>();
		parameters.add(new String[]{"enterpriseCode",context.enterpriseCode});
		parameters.add(new String[]{"FolderID",context.folderID});
		parameters.add(new String[]{"FolderName",context.fileName});
		parameters.add(new String[]{"BusinessClass",context.tblname});
		String fileExt=FileUtils.getExtension(path);
		parameters.add(new String[]{"FileName",fileExt});
		parameters.add(new String[]{"employeeId",context.userId});
		parameters.add(new String[]{"employeeName", AppPreferences.getDisplayName(context)});
		filePartitions.add(new String[]{"filedata",path});
		
		MultipartEntity entity=new MultipartEntity();
	    if(parameters!=null){
	    	for(String[] temp:parameters){
	    		try {
	    			entity.addPart(temp[0], new StringBody(temp[1] == null ? "" : temp[1], Charset.forName("UTF-8")));
	    		} catch (Exception e) {

	    		}
	    	}
	    }
	    if(filePartitions!=null){
	    	for(String[] my:filePartitions){
	    		 entity.addPart( my[0],new FileBody(new File(my[1])));
	    	}
	    }
		
		final String msgId = context.getString(R.string.http_url_fileUpload);
		task.execute(context, AppPreferences.getString(context, "erpRootUrl")+msgId, entity, 3);	
	}
	
	
	/**
	 * Sends a recorded voice clip with type code 1. If no file exists at path, nothing is sent and
	 * no message is shown.
	 */
	public static void uploadVoice(final UploadFileActivity context,String path) {
		HttpTask task=new HttpTask();
		if(new File(path).exists()){
			List<String[]>parameters=new ArrayList<String[]>();
			List<String[]>filePartitions=new ArrayList<String[]>();
			parameters.add(new String[]{"enterpriseCode",context.enterpriseCode});
			parameters.add(new String[]{"FolderID",context.folderID});
			parameters.add(new String[]{"FolderName",context.fileName});
			parameters.add(new String[]{"BusinessClass",context.tblname});
			String fileExt=FileUtils.getExtension(path);
			parameters.add(new String[]{"FileName",fileExt});
			parameters.add(new String[]{"employeeId",context.userId});
			parameters.add(new String[]{"employeeName", AppPreferences.getDisplayName(context)});
			filePartitions.add(new String[]{"filedata",path});
			MultipartEntity entity=new MultipartEntity();
			if(parameters!=null){
				for(String[] temp:parameters){
					try {
						entity.addPart(temp[0], new StringBody(temp[1] == null ? "" : temp[1], Charset.forName("UTF-8")));
					} catch (Exception e) {

					}
				}
			}
			if(filePartitions!=null){
				for(String[] my:filePartitions){
					entity.addPart( my[0],new FileBody(new File(my[1])));
				}
			}
			
			final String msgId = context.getString(R.string.http_url_fileUpload);
			task.execute(context, AppPreferences.getString(context, "erpRootUrl")+msgId, entity, 1);
		}
	}
	
	/**
	 * A null path or a missing file shows the file-not-found toast. The size limit is the fileSize
	 * string resource read as megabytes. For example, "10" gives 10*1024*1024 = 10485760 bytes: a
	 * file of exactly that size is sent, and one byte more is rejected with a toast. A non-numeric
	 * fileSize makes Integer.valueOf throw.
	 */
	public static void uploadDocument(UploadFileActivity context,String file_path) {
		if(file_path==null){
			Toast.makeText(context.getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT).show();
		}else{
			File tempFile=new File(file_path);
			if(tempFile!=null&&tempFile.exists()){
				if(tempFile.length()>Integer.valueOf(context.getString(R.string.fileSize))*1024*1024){
					Toast.makeText(context.getApplicationContext(),"文件不能大于"+context.getString(R.string.fileSize)+"M",Toast.LENGTH_SHORT).show();
				}else{					
					HttpTask task=new HttpTask();
					
					List<String[]>parameters=new ArrayList<String[]>();
					List<String[]>filePartitions=new ArrayList<String[]>();
					parameters.add(new String[]{"enterpriseCode",context.enterpriseCode});
					parameters.add(new String[]{"FolderID",context.folderID});
					parameters.add(new String[]{"FolderName",context.fileName});
					parameters.add(new String[]{"BusinessClass",context.tblname});
					String fileExt=FileUtils.getExtension(file_path);
					parameters.add(new String[]{"FileName",fileExt});
					parameters.add(new String[]{"employeeId",context.userId});
					parameters.add(new String[]{"employeeName", AppPreferences.getDisplayName(context)});
					filePartitions.add(new String[]{"filedata",file_path});
					
					MultipartEntity entity=new MultipartEntity();
				    if(parameters!=null){
				    	for(String[] temp:parameters){
				    		try {
				    			entity.addPart(temp[0], new StringBody(temp[1] == null ? "" : temp[1], Charset.forName("UTF-8")));
				    		} catch (Exception e) {

				    		}
				    	}
				    }
				    if(filePartitions!=null){
				    	for(String[] my:filePartitions){
				    		 entity.addPart( my[0],new FileBody(new File(my[1])));
				    	}
				    }
					final String msgId = context.getString(R.string.http_url_fileUpload);
					// Type code 4 marks a document upload, matching case 4 in handleResponse.
					task.execute(context, AppPreferences.getString(context, "erpRootUrl")+msgId, entity, 4);
				}
			}else{
				Toast.makeText(context.getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT).show();
			}
		}	    
	}
	
}
