/*
 * Handles the Server's messages on its looper, choosing the action by msg.what. Code 1000 shows a
 * toast whose text and duration come from the Bundle keys string1 and int1. Codes 1010 to 1029
 * each read a DownloadTask stored as a Serializable under the key parcelable and pass it, together
 * with the Server, to one PushHandler receive method. Most of these codes show the task's save
 * path in a toast instead when the download is unfinished. Any exception is printed and dropped.
 */
package com.branerex.buildcloud.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.model.DownloadTask;
import com.branerex.buildcloud.server.http.request.PushHandler;
import com.branerex.buildcloud.util.AppPreferences;

class ServerMessageHandler extends Handler {
	final Server server;

	ServerMessageHandler(Server server) {
		this.server = server;
	}

	@Override
	public void handleMessage(Message msg) {
		// Returns before msg.what is read when there is no message.
		if (msg == null) {
			return;
		}
		try {
			// task stays null when the message has no entry under parcelable, and a null task is
			// still forwarded to PushHandler.
			DownloadTask task = null;
			switch (msg.what) {
			case 1000:// toast
				// A missing string1 key gives null text, and a missing int1 key gives a duration
				// of 0.
				Bundle b = msg.getData();
				String text = b.getString("string1");
				int duration = b.getInt("int1");
				Toast.makeText(this.server.getApplicationContext(), text,
						duration).show();
				break;
			case 1010:// 下载完成群组
				// The cast throws ClassCastException if another Serializable type is stored under
				// parcelable, and the outer catch absorbs it.
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveGroup(task, server);
				} else {
					// An unfinished download only shows its save path, and nothing is passed to
					// PushHandler.
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1011:// 下载完成群组用户
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				// Unlike 1010, an unfinished group-user download is dropped here without a toast.
				if (task == null || task.finished) {
					PushHandler.receiveGroupUsers(task, server);
				}
				break;
			case 1012:// 下载登陆用户信息
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				// receiveLogin also gets the enterprise code, read from preferences when the
				// message is handled rather than when it was sent.
				if (task == null || task.finished) {
					PushHandler.receiveLogin(
							task,
							this.server,
							AppPreferences.getString(this.server
									.getBaseContext(), "enterpriseCode"));
				}
				break;
			case 1013:// 推送工单
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				// From here on, each code repeats the 1010 pattern: it forwards a null or finished
				// task and otherwise toasts task.savePath.
				if (task == null || task.finished) {
					PushHandler.receiveWorkOrder(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1014:// 更新工单
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				// An unfinished task that reaches a toast branch is not queued again, and the
				// handler keeps no record of it.
				if (task == null || task.finished) {
					PushHandler.receiveWorkOrderUpdate(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1015:// 同步工单
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveWorkOrderSync(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1016:// 推送日常调度工单
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler
							.receiveDailyPolicyOrder(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1017:// 推送节点
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveWorkOrderNode(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1018:// 推送群组的主题
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				// As with 1011 and 1012, an unfinished topics download shows nothing.
				if (task == null || task.finished) {
					PushHandler.receiveGroupTopics(task, this.server);
				}
				break;
			case 1019:// 推送质检任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveQualityInspect(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1020:// 更新质检任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveQualityInspectUpdate(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1021:// 同步质检任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveQualityInspectSync(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1022:// 质检任务节点
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveQualityInspectNode(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1023:// 推送安全检查任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveSafetyInspect(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1024:// 更新安全检查任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveSafetyInspectUpdate(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1025:// 同步安全检查任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveSafetyInspectSync(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1026:// 安全检查任务节点
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveSafetyInspectNode(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1027:// 推送公告
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveNotice(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1028:// 推送任务
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveCrm(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1029:// 任务更新
				if (msg.getData() != null) {
					task = (DownloadTask) msg.getData().getSerializable(
							"parcelable");
				}
				if (task == null || task.finished) {
					PushHandler.receiveCrmUpdate(task, this.server);
				} else {
					Toast.makeText(this.server.getBaseContext(),
							task.savePath, Toast.LENGTH_SHORT).show();
				}
				break;
			// Unknown codes go to Handler's default handleMessage, which does nothing.
			default:
				super.handleMessage(msg);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
