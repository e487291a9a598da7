/*
 * Sends a result page's chat-style messages (text, image, voice, video and document) and handles
 * the upload replies for an OrderResultFragment, whose type selects the work-order (6), quality
 * (7) or safety (8) DAO and endpoint set. Each send method first stores a new local result through
 * the matching DAO and takes the returned int id. It then builds form fields and file parts and
 * hands FormUploader.submitFormSecond an ExportParams whose extra data is the pair {id, dataType}.
 * handleUploadResult later reads that pair back from DialogConfig.data to update both the stored
 * send state and the matching row in the fragment's dataList, and it also merges pulled history
 * when the data is the Integer 99. uploadSelected resends the row indexed by
 * StatusConstants.pageNo, and all methods mutate the fragment's shared dataList, adapter and list
 * directly.
 */
package com.branerex.buildcloud.common.chat;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.ResultTimeComparator;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

//消息发送类
public class MessageSender {

	/**
	 * 上传消息记录(已选定)
	 */
	public static void uploadSelected(OrderResultFragment orderResultFragment) {

		// Resends one already stored message. StatusConstants.pageNo is a shared static index into
		// the fragment's dataList, and null means no row is selected, so nothing happens. A
		// non-null index must be inside dataList's bounds, or get() throws before any state
		// changes. The dataType of the row picks the fields and the resource path, and the
		// fragment type picks which of the three endpoint families receives it.
		if (StatusConstants.pageNo != null) {
			MessageRecord item = orderResultFragment.dataList
					.get(StatusConstants.pageNo);
			// 2 marks the row as being re-uploaded until handleUploadResult overwrites sendSuccess
			// with 1 or 0 from the reply. The creation timestamp is moved to the server-synced
			// clock at the moment of the resend.
			item.sendSuccess = 2;
			item.createTimestamp = ServerClock.getSyncedTime();
			// 修改记录为重新上传
			if (orderResultFragment.type == 6) {
				WorkOrderResultDao dao = new WorkOrderResultDao(
						orderResultFragment.getActivity());
				WorkOrderResult workOrder = new WorkOrderResult(item);
				dao.upsertResult(workOrder, orderResultFragment.enterpriseCode);
			}  
			// Redraws the list so the row shows its resending state before the network call is
			// started.
			orderResultFragment.adapter.notifyDataSetChanged();
			// 1文本，2图片，3语音，4录像，5文档
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> fileparams = new ArrayList<String[]>();

			// Values outside 1 to 5 match no case, so no upload starts even though the row was
			// already marked as resending above. Within each case, a fragment type other than 6, 7
			// or 8 likewise sends nothing.
			switch (item.dataType) {
			case 1:
				if (orderResultFragment.type == 6) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] { "text", item.text });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					// The URL is the "bcHttpUrl" preference used as a base, followed by a resource
					// path from strings.xml. For example, recordId 42 gives the extra {"42", "1"},
					// which handleUploadResult parses back into recordId 42 and type 1.
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_orderResultTxt),
									params, null, new String[] {
											item.recordId + "", "1" }));
				} else if (orderResultFragment.type == 7) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] { "text", item.text });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_qualityResultTxt),
									params, null, new String[] {
											item.recordId + "", "1" }));
				} else if (orderResultFragment.type == 8) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] { "text", item.text });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_safetyResultTxt),
									params, null, new String[] {
											item.recordId + "", "1" }));
				}
				break;
			case 2:
				if (orderResultFragment.type == 6) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils.getExtension(item.localPhotoPath) });
					// The file part must point to a readable local file. The path is used as
					// stored minus its prefix, and no existence check is made here, unlike in
					// sendVoice, sendVideo and sendFile.
					fileparams.add(new String[] { "file",
							item.localPhotoPath.replace("file://", "") });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_orderResultImage),
									params, fileparams, new String[] {
											item.recordId + "", "2" }));
				} else if (orderResultFragment.type == 7) {
					// The quality-inspection branch sends the same fields as the work-order
					// branch, and only the qualityResultImage resource path differs.
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils.getExtension(item.localPhotoPath) });
					fileparams.add(new String[] { "file",
							item.localPhotoPath.replace("file://", "") });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_qualityResultImage),
									params, fileparams, new String[] {
											item.recordId + "", "2" }));
				} else if (orderResultFragment.type == 8) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils.getExtension(item.localPhotoPath) });
					fileparams.add(new String[] { "file",
							item.localPhotoPath.replace("file://", "") });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_safetyResultImage),
									params, fileparams, new String[] {
											item.recordId + "", "2" }));
				}
				break;
			case 3:
				if (orderResultFragment.type == 6) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils
									.getExtension(item.localPhonPath) });
					// duration is sent only for voice and video uploads. It is the stored
					// phonDuration, which sendVoice took from Integer.valueOf(phonTime).
					params.add(new String[] { "duration", item.phonDuration
							+ "" });
					fileparams.add(new String[] { "file", item.localPhonPath });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_orderResultVoice),
									params, fileparams, new String[] {
											item.recordId + "", "3" }));
				} else if (orderResultFragment.type == 7) {
					// The quality branch mirrors the work-order voice branch field for field, and
					// only the endpoint string differs.
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils
									.getExtension(item.localPhonPath) });
					params.add(new String[] { "duration", item.phonDuration
							+ "" });
					fileparams.add(new String[] { "file", item.localPhonPath });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_qualityResultVoice),
									params, fileparams, new String[] {
											item.recordId + "", "3" }));
				} else if (orderResultFragment.type == 8) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils
									.getExtension(item.localPhonPath) });
					params.add(new String[] { "duration", item.phonDuration
							+ "" });
					fileparams.add(new String[] { "file", item.localPhonPath });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_safetyResultVoice),
									params, fileparams, new String[] {
											item.recordId + "", "3" }));
				}
				break;
			// Video is handled like voice, using the unprefixed localVideoPath and videoDuration
			// as stored by sendVideo.
			case 4:
				if (orderResultFragment.type == 6) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils
									.getExtension(item.localVideoPath) });
					params.add(new String[] { "duration", item.videoDuration
							+ "" });
					fileparams.add(new String[] { "file", item.localVideoPath });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_orderResultVideo),
									params, fileparams, new String[] {
											item.recordId + "", "4" }));
				} else if (orderResultFragment.type == 7) {
					// Same fields as the work-order video upload, sent to the qualityResultVideo
					// resource.
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils
									.getExtension(item.localVideoPath) });
					params.add(new String[] { "duration", item.videoDuration
							+ "" });
					fileparams.add(new String[] { "file", item.localVideoPath });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_qualityResultVideo),
									params, fileparams, new String[] {
											item.recordId + "", "4" }));
				} else if (orderResultFragment.type == 8) {
					// Same fields again, sent to the safetyResultVideo resource.
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] {
							"fileExtName",
							FileUtils
									.getExtension(item.localVideoPath) });
					params.add(new String[] { "duration", item.videoDuration
							+ "" });
					fileparams.add(new String[] { "file", item.localVideoPath });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_safetyResultVideo),
									params, fileparams, new String[] {
											item.recordId + "", "4" }));
				}
				break;
			case 5:
				if (orderResultFragment.type == 6) {
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] { "fileName",
							FileUtils.getFileName(item.localFilePath) });
					fileparams.add(new String[] { "file",
							item.localFilePath.replace("file://", "") });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_orderResultFile),
									params, fileparams, new String[] {
											item.recordId + "", "5" }));
				} else if (orderResultFragment.type == 7) {
					// The quality document branch sends the same fields to the qualityResultFile
					// resource.
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] { "fileName",
							FileUtils.getFileName(item.localFilePath) });
					fileparams.add(new String[] { "file",
							item.localFilePath.replace("file://", "") });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_qualityResultFile),
									params, fileparams, new String[] {
											item.recordId + "", "5" }));
				} else if (orderResultFragment.type == 8) {
					// The safety document branch sends the same fields to the safetyResultFile
					// resource.
					params.add(new String[] { "enterpriseCode",
							orderResultFragment.enterpriseCode });
					params.add(new String[] { "nodeId",
							orderResultFragment.nodeId });
					params.add(new String[] { "orderId",
							orderResultFragment.orderId });
					params.add(new String[] { "userId", item.userId });
					params.add(new String[] { "name", item.userName });
					params.add(new String[] { "fileName",
							FileUtils.getFileName(item.localFilePath) });
					fileparams.add(new String[] { "file",
							item.localFilePath.replace("file://", "") });
					params.add(new String[] { "createDt", item.createDt });
					params.add(new String[] { "lat", item.lat });
					params.add(new String[] { "lng", item.lng });
					FormUploader
							.submitFormSecond(new ExportParams(
									orderResultFragment,
									AppPreferences.getString(
											orderResultFragment.getActivity(),
											"bcHttpUrl")
											+ orderResultFragment
													.getString(R.string.bcHttpUrl_safetyResultFile),
									params, fileparams, new String[] {
											item.recordId + "", "5" }));
				}
				break;
			}
		}
	}

	/**
	 * 接收提交结果
	 * 
	 * @param orderResultFragment
	 * @param config
	 */

	public static void handleUploadResult(
			OrderResultFragment orderResultFragment, DialogConfig config) {
		// This callback handles replies to every upload started in this class, as well as pulled
		// history (type 99). A null config is ignored. A reply body that is not valid JSON or lacks
		// the result field counts as failed. Any other exception below is printed and swallowed,
		// and the list is left as it was at that point.
		if (config != null) {
			// The loading flag is cleared before anything else, so a failed or unparseable reply
			// still releases it. For pulled history (type 99), a false result or a missing
			// response makes the method return before any other state changes.
			try {
				orderResultFragment.isloading = false;
				JSONObject jo = null;
				String path = null;
				// postState is 0 for failure by default. It becomes 1 only when config.cancelable
				// is set, which this code treats as "a response arrived" with config.title holding
				// the reply body, and the body then parses with a true "result".
				int postState = 0;
				if (config.cancelable) {
					postState = 1;
					// 上传成功
					try {
					jo = new JSONObject(config.title);
					try {
						// filePath is optional in the reply. Text replies and failures without it
						// leave path null, and null is what the media fields later receive.
						path = jo.getString("filePath");
					} catch (Exception e) {
					}
					// A server-side refusal shows the server's "message" text and marks the upload
					// failed. If "message" is absent, getString throws, the surrounding catch
					// still sets postState to 0, and no toast is shown.
					if (!jo.getBoolean("result")) {
						postState = 0;
						Toast.makeText(
								orderResultFragment.getActivity()
										.getApplicationContext(),
								jo.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
					} catch (Exception e) {
						postState = 0;
					}
				} else {
					// With no response, a no-network toast is shown, postState stays 0 and jo
					// stays null. Every later jo access then throws and is caught locally, leaving
					// dataId null.
					Toast.makeText(
							orderResultFragment.getActivity()
									.getApplicationContext(),
							orderResultFragment.getActivity().getString(
									R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
				int recordId = -1;
				int type = -1;
				// 拿到消息id
				if (config.data != null && config.data instanceof String[]) {
					String[] extinfos = (String[]) config.data;
					recordId = Integer.valueOf(extinfos[0]);
					type = Integer.valueOf(extinfos[1]);
				} else if (config.data != null && config.data instanceof Integer) {
					type = Integer.valueOf(String.valueOf(config.data));
				}
				// 1文本，2图片，3语音，4录像，5文档，99拉取的数据
				String dataId = null;
				// dataId is the server's id for the stored message. It stays null when jo is null
				// or the reply has no "id" field.
				try {
					dataId = jo.getString("id");
				} catch (Exception e) {
				}
				// The dataType picks what is written back, and the fragment type picks which DAO
				// receives it. The work-order DAO takes no enterprise code, while the quality and
				// safety DAOs also get enterpriseCode. Any unlisted type writes nothing to the
				// database.
				switch (type) {
				case 1:
					// Text replies always pass null as the path, because a text message has no
					// uploaded file.
					if (orderResultFragment.type == 6) {
						new WorkOrderResultDao(orderResultFragment.getActivity())
								.updateResultSendState(recordId, orderResultFragment.userId,
										postState, null, 1, dataId);
					} else if (orderResultFragment.type == 7) {
						new QualityInspectResultDao(orderResultFragment.getActivity())
								.updateSendStatusWithData(recordId, orderResultFragment.userId,
										postState, null, 1,
										orderResultFragment.enterpriseCode, dataId);
					} else if (orderResultFragment.type == 8) {
						new SafetyInspectResultDao(orderResultFragment.getActivity())
								.updateResultSendStatusWithDataId(recordId, orderResultFragment.userId,
										postState, null, 1,
										orderResultFragment.enterpriseCode, dataId);
					}
					break;
				case 2:
					// For media, the returned path is stored only when postState is 1. A failed
					// upload passes null for the path.
					if (orderResultFragment.type == 6) {
						new WorkOrderResultDao(orderResultFragment.getActivity())
								.updateResultSendState(recordId, orderResultFragment.userId,
										postState, postState == 0 ? null : path,
										2, dataId);
					} else if (orderResultFragment.type == 7) {
						new QualityInspectResultDao(
								orderResultFragment.getActivity())
								.updateSendStatusWithData(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 2,
										orderResultFragment.enterpriseCode, dataId);
					} else if (orderResultFragment.type == 8) {
						new SafetyInspectResultDao(
								orderResultFragment.getActivity())
								.updateResultSendStatusWithDataId(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 2,
										orderResultFragment.enterpriseCode, dataId);
					}
					break;
				case 3:
					// The voice reply is written back the same way as images, but with dataType 3.
					if (orderResultFragment.type == 6) {
						new WorkOrderResultDao(orderResultFragment.getActivity())
								.updateResultSendState(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path,
										3, dataId);
					} else if (orderResultFragment.type == 7) {
						new QualityInspectResultDao(
								orderResultFragment.getActivity())
								.updateSendStatusWithData(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 3,
										orderResultFragment.enterpriseCode, dataId);
					} else if (orderResultFragment.type == 8) {
						new SafetyInspectResultDao(
								orderResultFragment.getActivity())
								.updateResultSendStatusWithDataId(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 3,
										orderResultFragment.enterpriseCode, dataId);
					}
					break;
				case 4:
					// The video reply is stored with dataType 4.
					if (orderResultFragment.type == 6) {
						new WorkOrderResultDao(orderResultFragment.getActivity())
								.updateResultSendState(recordId,
										orderResultFragment.userId, postState,
										postState == 0 ? null : path, 4, dataId);
					} else if (orderResultFragment.type == 7) {
						new QualityInspectResultDao(
								orderResultFragment.getActivity())
								.updateSendStatusWithData(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 4,
										orderResultFragment.enterpriseCode, dataId);
					} else if (orderResultFragment.type == 8) {
						new SafetyInspectResultDao(
								orderResultFragment.getActivity())
								.updateResultSendStatusWithDataId(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 4,
										orderResultFragment.enterpriseCode, dataId);
					}
					break;

				case 5:
					// The document reply is stored with dataType 5.
					if (orderResultFragment.type == 6) {
						new WorkOrderResultDao(orderResultFragment.getActivity())
								.updateResultSendState(recordId,
										orderResultFragment.userId, postState,
										postState == 0 ? null : path, 5, dataId);
					} else if (orderResultFragment.type == 7) {
						new QualityInspectResultDao(
								orderResultFragment.getActivity())
								.updateSendStatusWithData(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 5,
										orderResultFragment.enterpriseCode, dataId);
					} else if (orderResultFragment.type == 8) {
						new SafetyInspectResultDao(
								orderResultFragment.getActivity())
								.updateResultSendStatusWithDataId(recordId, orderResultFragment.userId,
										postState,
										postState == 0 ? null : path, 5,
										orderResultFragment.enterpriseCode, dataId);
					}
					break;

				// Pulled history is merged only when a response arrived and its "result" is true.
				// If jo is null, getBoolean throws, the catch returns, and the list is left
				// untouched.
				case 99:
					try {
						// 请求失败则不处理
						if (!jo.getBoolean("result")) {
							return;
						}
					} catch (Exception e) {
						return;
					}
					try {
						List<MessageRecord> nextData = new ArrayList<MessageRecord>();
						// Each parsed result is tagged with the local user id and saved through
						// the DAO that matches the fragment type. It is then wrapped as a
						// MessageRecord, and a null parse result adds nothing.
						if (orderResultFragment.type == 6) {
							List<WorkOrderResult> listData = AttachmentParser
									.parseWorkOrderResults(jo,
											orderResultFragment.userId);
							
							// This DAO is built from orderResultFragment.act, while the
							// reply-state updates above use getActivity().
							WorkOrderResultDao dao = new WorkOrderResultDao(
									orderResultFragment.act);
							if (listData != null) {
								// The loop runs from the last parsed item to the first, so
								// nextData holds them reversed. For example, a parsed list [A, B,
								// C] becomes [C, B, A] before the existing rows are appended after
								// it.
								for (int o = listData.size() - 1; o >= 0; o--) {
									WorkOrderResult result = listData.get(o);
									result.setLocalUserId(orderResultFragment.userId);
									dao.saveResult(result,
											orderResultFragment.enterpriseCode);
									nextData.add(new MessageRecord(result));
								}
							}
						} else if (orderResultFragment.type == 7) {
							List<QualityInspectResult> listData = AttachmentParser
									.parseQualityResults(jo,
											orderResultFragment.userId);
							QualityInspectResultDao dao = new QualityInspectResultDao(
									orderResultFragment.act);
							if (listData != null) {
								for (int o = listData.size() - 1; o >= 0; o--) {
									QualityInspectResult result = listData.get(o);
									result.setLocalUserId(orderResultFragment.userId);
									dao.saveResult(result,
											orderResultFragment.enterpriseCode);
									nextData.add(new MessageRecord(result));
								}
							}
						} else if (orderResultFragment.type == 8) {
							List<SafetyInspectResult> listData = AttachmentParser
									.parseSafetyResults(jo,
											orderResultFragment.userId);
							SafetyInspectResultDao dao = new SafetyInspectResultDao(
									orderResultFragment.act);
							if (listData != null) {
								for (int o = listData.size() - 1; o >= 0; o--) {
									SafetyInspectResult result = listData.get(o);
									result.setLocalUserId(orderResultFragment.userId);
									dao.saveResult(result,
											orderResultFragment.enterpriseCode);
									nextData.add(new MessageRecord(result));
								}
							}
						}
						// The count of newly loaded rows is taken before the old rows are merged
						// in. It is used only for the scroll position below.
						int length = nextData.size();
						// An empty pull still goes through the merge below, so dataList is rebuilt
						// with the same rows and a "no data" toast is shown.
						if (nextData.size() == 0) {
							Toast.makeText(
									orderResultFragment.getActivity()
											.getApplicationContext(),
									orderResultFragment.getActivity()
											.getString(R.string.text_loadDataNull),
									Toast.LENGTH_SHORT).show();
						}
						// The new rows go in front of the current ones, and the fragment's
						// dataList field is pointed at the new list rather than having the old
						// list edited.
						nextData.addAll(orderResultFragment.dataList);
						orderResultFragment.dataList = nextData;
						orderResultFragment.adapter.notifyDataSetChanged();
						// Scrolls to the last newly loaded row, which sits just above the old
						// rows. For example, 3 loaded rows give selection 2, and 0 loaded rows
						// give selection 0.
						orderResultFragment.list
								.setSelection(length == 0 ? 0 : length - 1);
					} catch (Exception e) {
						// A parse or save failure part-way through leaves any rows saved so far in
						// the database, while the in-memory list stays unchanged.
						e.printStackTrace();
						return;
					}
					break;
				default:
					break;
				}

				// Replies to pulls and any reply whose data was not a String[] stop here, so only
				// send replies touch a row below.
				if (recordId == -1) {
					// 不是发送信息返回的结果
					return;
				}
				boolean found = false;
				// This is a linear search on recordId, and only the first matching row is updated.
				// Its state and dataId are set, and for media types the parsed path is copied into
				// the field for that type whatever postState is. Text rows keep their paths.
				for (MessageRecord record : orderResultFragment.dataList) {
					if (record.recordId == recordId) {
						found = true;
						record.sendSuccess = postState;
						record.dataId = dataId;
						switch (type) {
						case 2:
							record.photoPath = path;
							break;
						case 3:
							record.phonPath = path;
							break;
						case 4:
							record.videoPath = path;
							break;
						case 5:
							record.filePath = path;
							break;
						}
						break;
					}
				}
				// If no row has that id, for example because dataList was replaced by a pull,
				// nothing is sorted or redrawn.
				if (!found) {
					return;
				}
				// 以创建时间排序
				ResultTimeComparator resultComparator = new ResultTimeComparator();
				// The list is sorted in place with ResultTimeComparator after the state change,
				// and then the adapter is told to redraw.
				Collections.sort(orderResultFragment.dataList,
						resultComparator);
				orderResultFragment.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送文本消息
	 */
	public static void sendText(OrderResultFragment orderResultFragment,
			String content) {
		// An empty string does nothing, and content must not be null because length() is called on
		// it. The message is stored locally, uploaded at once with no Wi-Fi check, and appended to
		// the visible list before any reply comes back.
		if (content.length() > 0) {
			MessageRecord msg = null;
			List<String[]> params = new ArrayList<String[]>();
			int id = 0;
			// 把信息放入本地库
			if (orderResultFragment.type == 6) {
				// This positional constructor takes the text in the content slot. The value right
				// after the server-time millis follows the 1 to 5 dataType numbering used in the
				// upload extra (1 here for text), and the last three slots stay null for text.
				WorkOrderResult result = new WorkOrderResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences.getDisplayName(orderResultFragment
								.getActivity()), content,
						0, null, null, 0, null,
						null, 0, 0,
						null, null, 0,
						DateUtils.serverTimeMillis(), 0, 1,
						0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0,
						null, null, null);
				WorkOrderResultDao dao = new WorkOrderResultDao(
						orderResultFragment.getActivity());
				// The id returned by the DAO becomes the first element of the upload extra.
				// handleUploadResult matches that id against record.recordId, so the id must
				// identify this stored row.
				id = dao.insertResultIfAbsent(result,
						orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId",
						result.getUserId() });
				params.add(new String[] { "name",
						result.getUserName() });
				params.add(new String[] { "text", content });
				// createDt is formatted again at send time by a separate call from the one stored
				// in the result.
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat",
						LocationManager2.latitude });
				params.add(new String[] { "lng",
						LocationManager2.longitude });
				// Text goes out with no file parts (null), and the extra {id, "1"} routes the
				// reply to the text case of handleUploadResult.
				FormUploader.submitFormSecond(new ExportParams(
						orderResultFragment, AppPreferences.getString(
								orderResultFragment.getActivity(), "bcHttpUrl")
								+ orderResultFragment
										.getString(R.string.bcHttpUrl_orderResultTxt),
						params, null, new String[] { id + "", "1" }));
			} else if (orderResultFragment.type == 7) {
				// 把信息放入本地库
				QualityInspectResult result = new QualityInspectResult(null,
						null, orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()),
						content, 0, null, null, 0, null, null,
						0, 0, null, null, 0,
						DateUtils.serverTimeMillis(), 0, 1, 0,
						2, 0, ServerClock.formatDateTime(),
						LocationManager2.latitude, LocationManager2.longitude,
						orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0,
						null, null, null);
				QualityInspectResultDao dao = new QualityInspectResultDao(
						orderResultFragment.getActivity());
				// The quality DAO inserts through insertResult, and its returned id is used in the
				// same way as the work-order id.
				id = dao.insertResult(result, orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);

				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "text", content });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				FormUploader.submitFormSecond(new ExportParams(
						orderResultFragment, AppPreferences.getString(
								orderResultFragment.getActivity(), "bcHttpUrl")
								+ orderResultFragment
										.getString(R.string.bcHttpUrl_qualityResultTxt),
						params, null, new String[] { id + "", "1" }));
			} else if (orderResultFragment.type == 8) {
				// 把信息放入本地库
				SafetyInspectResult result = new SafetyInspectResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()),
						content, 0, null, null, 0, null, null,
						0, 0, null, null, 0,
						DateUtils.serverTimeMillis(), 0, 1, 0,
						2, 0, ServerClock.formatDateTime(),
						LocationManager2.latitude, LocationManager2.longitude,
						orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0,
						null, null, null);
				SafetyInspectResultDao dao = new SafetyInspectResultDao(
						orderResultFragment.getActivity());
				// The safety DAO inserts through createResultIfAbsent, and its returned id becomes
				// the first element of the upload extra.
				id = dao.createResultIfAbsent(result,
						orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);

				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "text", content });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				FormUploader.submitFormSecond(new ExportParams(
						orderResultFragment, AppPreferences.getString(
								orderResultFragment.getActivity(), "bcHttpUrl")
								+ orderResultFragment
										.getString(R.string.bcHttpUrl_safetyResultTxt),
						params, null, new String[] { id + "", "1" }));
			}

			// The row is appended at the end, and the list scrolls to the last position so the new
			// message is visible. Its send state then changes when the reply arrives through
			// handleUploadResult.
			orderResultFragment.dataList.add(msg);
			orderResultFragment.adapter.notifyDataSetChanged(); // 通知ListView，数据已发生改变
			orderResultFragment.list.setSelection(orderResultFragment.list
					.getCount() - 1); // 发送一条消息时，ListView显示选择最后一项
			// Only text, image and document sends clear the input box, and voice and video sends
			// leave it as it is.
			orderResultFragment.et_sendmessage.setText("");// 清空编辑框数据
		}
	}

	/**
	 * 发送语音消息
	 */
	public static void sendVoice(OrderResultFragment orderResultFragment,
			String filePath, String phonTime) {
		// If no file exists at filePath, nothing is stored or sent and no message is shown.
		// phonTime must parse as an int, or Integer.valueOf throws before the record is built.
		File file = new File(filePath);
		if (file.exists()) {
			MessageRecord msg = null;
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> files = new ArrayList<String[]>();
			int id = 0;
			// 把信息放入本地库
			if (orderResultFragment.type == 6) {
				WorkOrderResult result = new WorkOrderResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences.getDisplayName(orderResultFragment
								.getActivity()), null,
						0, null, null, 1,
						null, filePath,
						Integer.valueOf(phonTime), 0,
						null, null, 0,
						DateUtils.serverTimeMillis(), 0, 3,
						0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0,
						null, null, null);
				WorkOrderResultDao dao = new WorkOrderResultDao(
						orderResultFragment.getActivity());
				// The returned id is carried in the extra {id, "3"} and later used to find this
				// row in dataList.
				id = dao.insertResultIfAbsent(result,
						orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId",
						result.getUserId() });
				params.add(new String[] { "name",
						result.getUserName() });
				params.add(new String[] { "fileExtName",
						FileUtils.getExtension(filePath) });
				// duration is sent as the caller's original string, while the stored record holds
				// its parsed int value.
				params.add(new String[] { "duration", phonTime });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat",
						LocationManager2.latitude });
				params.add(new String[] { "lng",
						LocationManager2.longitude });
				// The file part is the raw filePath, which is the same form uploadSelected uses
				// when resending voice.
				files.add(new String[] { "file", filePath });
				FormUploader.submitFormSecond(new ExportParams(
						orderResultFragment, AppPreferences.getString(
								orderResultFragment.getActivity(), "bcHttpUrl")
								+ orderResultFragment
										.getString(R.string.bcHttpUrl_orderResultVoice),
						params, files, new String[] { id + "", "3" }));
			} else if (orderResultFragment.type == 7) {
				// 把信息放入本地库
				QualityInspectResult result = new QualityInspectResult(null,
						null, orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()),
						null, 0, null, null, 1,
						null, filePath,
						Integer.valueOf(phonTime), 0, null,
						null, 0, DateUtils.serverTimeMillis(),
						0, 3, 0, 2,
						0, ServerClock.formatDateTime(),
						LocationManager2.latitude, LocationManager2.longitude,
						orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0,
						null, null, null);
				// The quality branch stores and sends the same voice data through
				// QualityInspectResultDao.insertResult.
				QualityInspectResultDao dao = new QualityInspectResultDao(
						orderResultFragment.getActivity());
				id = dao.insertResult(result, orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId",
						result.getUserId() });
				params.add(new String[] { "name",
						result.getUserName() });
				params.add(new String[] { "fileExtName",
						FileUtils.getExtension(filePath) });
				params.add(new String[] { "duration", phonTime });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", filePath });
				FormUploader.submitFormSecond(new ExportParams(
						orderResultFragment, AppPreferences.getString(
								orderResultFragment.getActivity(), "bcHttpUrl")
								+ orderResultFragment
										.getString(R.string.bcHttpUrl_qualityResultVoice),
						params, files, new String[] { id + "", "3" }));
			} else if (orderResultFragment.type == 8) {
				// 把信息放入本地库
				SafetyInspectResult result = new SafetyInspectResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()),
						null, 0, null, null, 1,
						null, filePath,
						Integer.valueOf(phonTime), 0, null,
						null, 0, DateUtils.serverTimeMillis(),
						0, 3, 0, 2,
						0, ServerClock.formatDateTime(),
						LocationManager2.latitude, LocationManager2.longitude,
						orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0,
						null, null, null);
				// The safety branch stores through createResultIfAbsent before building the same
				// voice upload.
				SafetyInspectResultDao dao = new SafetyInspectResultDao(
						orderResultFragment.getActivity());
				id = dao.createResultIfAbsent(result,
						orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);

				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "fileExtName",
						FileUtils.getExtension(filePath) });
				params.add(new String[] { "duration", phonTime });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", filePath });
				FormUploader.submitFormSecond(new ExportParams(
						orderResultFragment, AppPreferences.getString(
								orderResultFragment.getActivity(), "bcHttpUrl")
								+ orderResultFragment
										.getString(R.string.bcHttpUrl_safetyResultVoice),
						params, files, new String[] { id + "", "3" }));
			}

			// Voice messages are uploaded immediately whatever the network type, unlike images,
			// video and documents, which ask first when not on Wi-Fi.
			orderResultFragment.dataList.add(msg);
			orderResultFragment.adapter.notifyDataSetChanged(); // 通知ListView，数据已发生改变
			orderResultFragment.list.setSelection(orderResultFragment.list
					.getCount() - 1); // 发送一条消息时，ListView显示选择最后一项
		}
	}

	/**
	 * 发送图片消息
	 */
	public static void sendImage(OrderResultFragment orderResultFragment,
			String localFilePath) {
		// The image is compressed first, and the path compressImage returns replaces the caller's
		// path for both storage and upload. No existence check is made before storing, building
		// the upload and showing the row.
		MessageRecord msg = null;
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		ExportParams ep = null;
		int id = 0;
		localFilePath = ImageUtils.compressImage(localFilePath);
		// 把信息放入本地库
		if (orderResultFragment.type == 6) {
			WorkOrderResult result = new WorkOrderResult(null, null,
					orderResultFragment.nodeId, orderResultFragment.orderId,
					orderResultFragment.userId, 
					AppPreferences.getDisplayName(orderResultFragment.getActivity()), null,
					0, null, "file://" + localFilePath, 0,
					null, null, 0, 0,
					null, null, 0,
					DateUtils.serverTimeMillis(), 0, 2, 0, 2, 0,
					ServerClock.formatDateTime(), LocationManager2.latitude,
					LocationManager2.longitude, orderResultFragment.userId,
					orderResultFragment.enterpriseCode, 0, null, null, null);
			WorkOrderResultDao dao = new WorkOrderResultDao(orderResultFragment.getActivity());
			// The returned id is put into the {id, "2"} extra of the ExportParams built below.
			id = dao.insertResultIfAbsent(result, orderResultFragment.enterpriseCode);
			msg = new MessageRecord(result);
			// 组装提交参数
			params.add(new String[] { "enterpriseCode",
					orderResultFragment.enterpriseCode });
			params.add(new String[] { "nodeId", orderResultFragment.nodeId });
			params.add(new String[] { "orderId", orderResultFragment.orderId });
			params.add(new String[] { "userId",
					result.getUserId() });
			params.add(new String[] { "name",
					result.getUserName() });
			params.add(new String[] { "fileExtName",
					FileUtils.getExtension(localFilePath) });
			params.add(new String[] { "createDt",
					ServerClock.formatDateTime() });
			params.add(new String[] { "lat", LocationManager2.latitude });
			params.add(new String[] { "lng", LocationManager2.longitude });
			files.add(new String[] { "file", localFilePath });

			// The request is only prepared here, and whether it is sent now or after the dialog
			// depends on the Wi-Fi check below.
			ep = new ExportParams(orderResultFragment, AppPreferences
					.getString(orderResultFragment.getActivity(), "bcHttpUrl")
					+ orderResultFragment
							.getString(R.string.bcHttpUrl_orderResultImage),
					params, files, new String[] { id + "", "2" });
		} else if (orderResultFragment.type == 7) {
			// 把信息放入本地库
			QualityInspectResult result = new QualityInspectResult(null, null,
					orderResultFragment.nodeId, orderResultFragment.orderId,
					orderResultFragment.userId, 
					AppPreferences.getDisplayName(orderResultFragment.getActivity()), null,
					0, null, "file://" + localFilePath, 0,
					null, null, 0, 0, null, null, 0,
					DateUtils.serverTimeMillis(), 0, 2, 0, 2, 0,
					ServerClock.formatDateTime(), LocationManager2.latitude,
					LocationManager2.longitude, orderResultFragment.userId,
					orderResultFragment.enterpriseCode, 0, null, null, null);
			// The quality image branch stores through insertResult and then prepares the same form
			// as the work-order branch.
			QualityInspectResultDao dao = new QualityInspectResultDao(orderResultFragment.getActivity());
			id = dao.insertResult(result, orderResultFragment.enterpriseCode);
			msg = new MessageRecord(result);
			// 组装提交参数
			params.add(new String[] { "enterpriseCode",
					orderResultFragment.enterpriseCode });
			params.add(new String[] { "nodeId", orderResultFragment.nodeId });
			params.add(new String[] { "orderId", orderResultFragment.orderId });
			params.add(new String[] { "userId", result.getUserId() });
			params.add(new String[] { "name", result.getUserName() });
			params.add(new String[] { "fileExtName",
					FileUtils.getExtension(localFilePath) });
			params.add(new String[] { "createDt",
					ServerClock.formatDateTime() });
			params.add(new String[] { "lat", LocationManager2.latitude });
			params.add(new String[] { "lng", LocationManager2.longitude });
			files.add(new String[] { "file", localFilePath });

			ep = new ExportParams(orderResultFragment, AppPreferences
					.getString(orderResultFragment.getActivity(), "bcHttpUrl")
					+ orderResultFragment
							.getString(R.string.bcHttpUrl_qualityResultImage),
					params, files, new String[] { id + "", "2" });
		} else if (orderResultFragment.type == 8) {
			// 把信息放入本地库
			SafetyInspectResult result = new SafetyInspectResult(null, null,
					orderResultFragment.nodeId, orderResultFragment.orderId,
					orderResultFragment.userId, 
					AppPreferences.getDisplayName(orderResultFragment.getActivity()), null,
					0, null, "file://" + localFilePath, 0,
					null, null, 0, 0, null, null, 0,
					DateUtils.serverTimeMillis(), 0, 2, 0, 2, 0,
					ServerClock.formatDateTime(), LocationManager2.latitude,
					LocationManager2.longitude, orderResultFragment.userId,
					orderResultFragment.enterpriseCode, 0, null, null, null);
			// The safety image branch stores through createResultIfAbsent.
			SafetyInspectResultDao dao = new SafetyInspectResultDao(
					orderResultFragment.getActivity());
			id = dao.createResultIfAbsent(result, orderResultFragment.enterpriseCode);

			msg = new MessageRecord(result);
			// 组装提交参数
			params.add(new String[] { "enterpriseCode",
					orderResultFragment.enterpriseCode });
			params.add(new String[] { "nodeId", orderResultFragment.nodeId });
			params.add(new String[] { "orderId", orderResultFragment.orderId });
			params.add(new String[] { "userId", result.getUserId() });
			params.add(new String[] { "name", result.getUserName() });
			params.add(new String[] { "fileExtName",
					FileUtils.getExtension(localFilePath) });
			params.add(new String[] { "createDt",
					ServerClock.formatDateTime() });
			params.add(new String[] { "lat", LocationManager2.latitude });
			params.add(new String[] { "lng", LocationManager2.longitude });
			files.add(new String[] { "file", localFilePath });

			ep = new ExportParams(orderResultFragment, AppPreferences
					.getString(orderResultFragment.getActivity(), "bcHttpUrl")
					+ orderResultFragment
							.getString(R.string.bcHttpUrl_safetyResultImage),
					params, files, new String[] { id + "", "2" });
		}

		// Off Wi-Fi, a confirmation dialog with save and send buttons is shown, and
		// ChatDialogListenerA gets the fragment, the stored id and the prepared request to act on
		// the choice. show() does not block, so the row is added below before the user answers.
		if (!NetworkUtil.isWifiConnected(orderResultFragment.getActivity())) {
			// 提交数据选择框
			new ConfirmDialog(orderResultFragment.getActivity(),
					orderResultFragment.getActivity().getString(R.string.tip),
					orderResultFragment.getActivity().getString(R.string.text_isSend),
					orderResultFragment.getActivity().getString(R.string.save),
					orderResultFragment.getActivity().getString(R.string.button_send),
					new ChatDialogListenerA(orderResultFragment, id, ep)).show();
		} else {
			// On Wi-Fi, the prepared request is submitted without asking.
			FormUploader.submitFormSecond(ep);
		}

		// A fragment type other than 6, 7 or 8 leaves msg null, and that null is what gets
		// appended here.
		orderResultFragment.dataList.add(msg);
		orderResultFragment.adapter.notifyDataSetChanged(); // 通知ListView，数据已发生改变
		orderResultFragment.list.setSelection(orderResultFragment.list.getCount() - 1); // 发送一条消息时，ListView显示选择最后一项
		orderResultFragment.et_sendmessage.setText("");// 清空编辑框数据
	}

	/**
	 * 发送视频消息
	 * 
	 * @param localFilePath
	 * @param videoTime
	 */
	public static void sendVideo(OrderResultFragment orderResultFragment,
			String localFilePath, String videoTime) {
		// Only an existing file with non-zero length is stored and sent, and anything else shows a
		// toast asking for a new choice. videoTime must parse as an int, or Integer.valueOf throws
		// before storing.
		File file = new File(localFilePath);
		MessageRecord msg = null;
		if (file.exists() && file.length() > 0) {
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> files = new ArrayList<String[]>();
			ExportParams ep = null;
			int id = 0;
			// 把信息放入本地库
			if (orderResultFragment.type == 6) {
				// The video path is stored without a prefix, together with its parsed duration.
				// The value after the timestamp is 4, which matches the video dataType.
				WorkOrderResult result = new WorkOrderResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences.getDisplayName(orderResultFragment.getActivity()),
						null, 0, null, null, 0,
						null, null, 0, 1, null,
						localFilePath, Integer.valueOf(videoTime),
						DateUtils.serverTimeMillis(), 0, 4, 0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0, null, null, null);
				WorkOrderResultDao dao = new WorkOrderResultDao(
						orderResultFragment.getActivity());
				// The returned id travels in the {id, "4"} extra so that handleUploadResult can
				// update this row.
				id = dao.insertResultIfAbsent(result, orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId",
						result.getUserId() });
				params.add(new String[] { "name",
						result.getUserName() });
				params.add(new String[] { "fileExtName",
						FileUtils.getExtension(localFilePath) });
				// The duration is sent as the caller's string, unparsed.
				params.add(new String[] { "duration", videoTime });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", localFilePath });

				ep = new ExportParams(orderResultFragment, AppPreferences
						.getString(orderResultFragment.getActivity(), "bcHttpUrl")
						+ orderResultFragment
								.getString(R.string.bcHttpUrl_orderResultVideo),
						params, files, new String[] { id + "", "4" });
			} else if (orderResultFragment.type == 7) {
				// 把信息放入本地库
				QualityInspectResult result = new QualityInspectResult(null,
						null, orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()), null,
						0, null, null, 0, null,
						null, 0, 1, null, localFilePath,
						Integer.valueOf(videoTime),
						DateUtils.serverTimeMillis(), 0, 4, 0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0, null, null, null);
				// The quality branch stores the video through insertResult.
				QualityInspectResultDao dao = new QualityInspectResultDao(
						orderResultFragment.getActivity());
				id = dao.insertResult(result, orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "fileExtName",
						FileUtils.getExtension(localFilePath) });
				params.add(new String[] { "duration", videoTime });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", localFilePath });

				ep = new ExportParams(orderResultFragment, AppPreferences
						.getString(orderResultFragment.getActivity(), "bcHttpUrl")
						+ orderResultFragment
								.getString(R.string.bcHttpUrl_qualityResultVideo),
						params, files, new String[] { id + "", "4" });
			} else if (orderResultFragment.type == 8) {
				// 把信息放入本地库
				SafetyInspectResult result = new SafetyInspectResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()), null,
						0, null, null, 0, null,
						null, 0, 1, null, localFilePath,
						Integer.valueOf(videoTime),
						DateUtils.serverTimeMillis(), 0, 4, 0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0, null, null, null);
				// The safety branch stores the video through createResultIfAbsent.
				SafetyInspectResultDao dao = new SafetyInspectResultDao(
						orderResultFragment.getActivity());
				id = dao.createResultIfAbsent(result, orderResultFragment.enterpriseCode);

				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "fileExtName",
						FileUtils.getExtension(localFilePath) });
				params.add(new String[] { "duration", videoTime });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", localFilePath });

				ep = new ExportParams(orderResultFragment, AppPreferences
						.getString(orderResultFragment.getActivity(), "bcHttpUrl")
						+ orderResultFragment
								.getString(R.string.bcHttpUrl_safetyResultVideo),
						params, files, new String[] { id + "", "4" });
			}

			// Off Wi-Fi, the same save-or-send dialog is shown, handled by ChatDialogListenerB
			// with the stored id and the prepared request.
			if (!NetworkUtil.isWifiConnected(orderResultFragment.getActivity())) {
				// 提交数据选择框
				new ConfirmDialog(orderResultFragment.getActivity(),
						orderResultFragment.getActivity().getString(R.string.tip),
						orderResultFragment.getActivity().getString(R.string.text_isSend),
						orderResultFragment.getActivity().getString(R.string.save),
						orderResultFragment.getActivity().getString(R.string.button_send),
						new ChatDialogListenerB(orderResultFragment, id, ep)).show();
			} else {
				FormUploader.submitFormSecond(ep);
			}

			// The row is appended and scrolled to whatever the dialog outcome is, and the input
			// box is not cleared.
			orderResultFragment.dataList.add(msg);
			orderResultFragment.adapter.notifyDataSetChanged(); // 通知ListView，数据已发生改变
			orderResultFragment.list.setSelection(orderResultFragment.list.getCount() - 1); // 发送一条消息时，ListView显示选择最后一项
		} else {
			Toast.makeText(orderResultFragment.getActivity()
					.getApplicationContext(), "异常视频,请重新选择", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 发送文档消息
	 * 
	 * @param localFilePath
	 */
	public static void sendFile(OrderResultFragment orderResultFragment,
			String localFilePath) {
		// Only an existing file is sent, and a file of length zero is accepted. A missing file
		// does nothing and shows no message.
		File file = new File(localFilePath);
		MessageRecord msg = null;
		if (file.exists()) {
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> files = new ArrayList<String[]>();
			ExportParams ep = null;
			int id = 0;
			// The document path is run through compressImage, and the returned path is what is
			// stored and uploaded. The file variable still refers to the path the caller passed,
			// so the size recorded below is that original file's length.
			localFilePath = ImageUtils.compressImage(localFilePath);
			// 把信息放入本地库
			if (orderResultFragment.type == 6) {
				// 把信息放入本地库
				WorkOrderResult result = new WorkOrderResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences.getDisplayName(orderResultFragment.getActivity()),
						null, 0, null, null, 0,
						null, null, 0, 0, null, null, 0,
						DateUtils.serverTimeMillis(), 0, 5, 0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0, null,
						localFilePath, file.length());
				WorkOrderResultDao dao = new WorkOrderResultDao(
						orderResultFragment.getActivity());
				// The returned id becomes the first element of the {id, "5"} extra.
				id = dao.insertResultIfAbsent(result, orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId",
						result.getUserId() });
				params.add(new String[] { "name",
						result.getUserName() });
				// Documents send their file name instead of an extension, and uploadSelected does
				// the same when resending.
				params.add(new String[] { "fileName",
						FileUtils.getFileName(localFilePath) });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", localFilePath });

				ep = new ExportParams(orderResultFragment, AppPreferences
						.getString(orderResultFragment.getActivity(), "bcHttpUrl")
						+ orderResultFragment
								.getString(R.string.bcHttpUrl_orderResultFile),
						params, files, new String[] { id + "", "5" });
			} else if (orderResultFragment.type == 7) {
				// 把信息放入本地库
				QualityInspectResult result = new QualityInspectResult(null,
						null, orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()), null,
						0, null, null, 0, null,
						null, 0, 0, null, null, 0,
						DateUtils.serverTimeMillis(), 0, 5, 0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0, null,
						localFilePath, file.length());
				// The quality branch stores the document through insertResult.
				QualityInspectResultDao dao = new QualityInspectResultDao(
						orderResultFragment.getActivity());
				id = dao.insertResult(result, orderResultFragment.enterpriseCode);
				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "fileName",
						FileUtils.getFileName(localFilePath) });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", localFilePath });

				ep = new ExportParams(orderResultFragment, AppPreferences
						.getString(orderResultFragment.getActivity(), "bcHttpUrl")
						+ orderResultFragment
								.getString(R.string.bcHttpUrl_qualityResultFile),
						params, files, new String[] { id + "", "5" });
			} else if (orderResultFragment.type == 8) {
				// 把信息放入本地库
				SafetyInspectResult result = new SafetyInspectResult(null, null,
						orderResultFragment.nodeId, orderResultFragment.orderId,
						orderResultFragment.userId,
						AppPreferences
								.getDisplayName(orderResultFragment.getActivity()), null,
						0, null, null, 0, null,
						null, 0, 0, null, null, 0,
						DateUtils.serverTimeMillis(), 0, 5, 0, 2, 0,
						ServerClock.formatDateTime(), LocationManager2.latitude,
						LocationManager2.longitude, orderResultFragment.userId,
						orderResultFragment.enterpriseCode, 0, null,
						localFilePath, file.length());
				// The safety branch stores the document through createResultIfAbsent.
				SafetyInspectResultDao dao = new SafetyInspectResultDao(
						orderResultFragment.getActivity());
				id = dao.createResultIfAbsent(result, orderResultFragment.enterpriseCode);

				msg = new MessageRecord(result);
				// 组装提交参数
				params.add(new String[] { "enterpriseCode",
						orderResultFragment.enterpriseCode });
				params.add(new String[] { "nodeId", orderResultFragment.nodeId });
				params.add(new String[] { "orderId", orderResultFragment.orderId });
				params.add(new String[] { "userId", result.getUserId() });
				params.add(new String[] { "name", result.getUserName() });
				params.add(new String[] { "fileName",
						FileUtils.getFileName(localFilePath) });
				params.add(new String[] { "createDt",
						ServerClock.formatDateTime() });
				params.add(new String[] { "lat", LocationManager2.latitude });
				params.add(new String[] { "lng", LocationManager2.longitude });
				files.add(new String[] { "file", localFilePath });

				ep = new ExportParams(orderResultFragment, AppPreferences
						.getString(orderResultFragment.getActivity(), "bcHttpUrl")
						+ orderResultFragment
								.getString(R.string.bcHttpUrl_safetyResultFile),
						params, files, new String[] { id + "", "5" });
			}

			// Off Wi-Fi, ChatDialogListenerC receives the fragment, id and prepared request, and
			// on Wi-Fi the request is submitted at once.
			if (!NetworkUtil.isWifiConnected(orderResultFragment.getActivity())) {
				// 提交数据选择框
				new ConfirmDialog(orderResultFragment.getActivity(),
						orderResultFragment.getActivity().getString(R.string.tip),
						orderResultFragment.getActivity().getString(R.string.text_isSend),
						orderResultFragment.getActivity().getString(R.string.save),
						orderResultFragment.getActivity().getString(R.string.button_send),
						new ChatDialogListenerC(orderResultFragment, id, ep)).show();
			} else {
				FormUploader.submitFormSecond(ep);
			}

			// The document row is shown at the end of the list straight away, and its send state
			// is updated later by handleUploadResult.
			orderResultFragment.dataList.add(msg);
			orderResultFragment.adapter.notifyDataSetChanged(); // 通知ListView，数据已发生改变
			orderResultFragment.list.setSelection(orderResultFragment.list.getCount() - 1); // 发送一条消息时，ListView显示选择最后一项
			orderResultFragment.et_sendmessage.setText("");// 清空编辑框数据
		}
	}
}
