/*
 * Processes download messages for a VoiceMessagePlayer, each carrying a TransferTask under the
 * "parcelable" key. While a task is unfinished, only its file name is shown as a toast. For
 * message what 3, the player plays the downloaded file, and task.progress picks which DAO stores
 * the result. Afterwards, the player's message records the local path and success flag.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.model.TransferTask;

class VoiceDownloadHandler extends Handler {

	final VoiceMessagePlayer player;

	VoiceDownloadHandler(VoiceMessagePlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task = null;
		if (msg.getData() != null) {
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}
		// An unfinished task only shows its file name; nothing is played or stored for it.
		if (task != null && !task.finished) {
			Toast.makeText(player.fragment.getActivity(), task.fileName, Toast.LENGTH_SHORT).show();
		} else {
			switch (msg.what) {
			case 3: // 语音下载
				player.playFile(task.filePath);
				// Progress values 3, 10, 11 and 9 select the work-order, discuss, ask-report and
				// daily-policy-order DAOs; any other value plays the file but stores nothing. Each
				// DAO gets status parsed as an integer, finished as 1 or 0, filePath, total, and
				// the fragment's userId and enterpriseCode.
				if (task.progress == 3) {
					WorkOrderDiscussDao discussDao = new WorkOrderDiscussDao(player.fragment.getActivity());
					discussDao.updateLocalSendState(Integer.valueOf(task.status), player.fragment.userId,
							task.finished ? 1 : 0, task.filePath, task.total, player.fragment.enterpriseCode);
				} else if (task.progress == 10) {
					DiscussDao discussDao = new DiscussDao(player.fragment.getActivity());
					discussDao.updatePaths(Integer.valueOf(task.status), player.fragment.userId,
							task.finished ? 1 : 0, task.filePath, task.total, player.fragment.enterpriseCode);
				} else if (task.progress == 11) {
					AskReportDiscussDao discussDao = new AskReportDiscussDao(player.fragment.getActivity());
					discussDao.updateSendStatus(Integer.valueOf(task.status), player.fragment.userId,
							task.finished ? 1 : 0, task.filePath, task.total, player.fragment.enterpriseCode);
				} else if (task.progress == 9) {
					DailyPolicyOrderResultDao discussDao = new DailyPolicyOrderResultDao(player.fragment
							.getActivity());
					discussDao.updateSendStatus(Integer.valueOf(task.status), player.fragment.userId,
							task.finished ? 1 : 0, task.filePath, task.total, player.fragment.enterpriseCode);
				}
				break;
			}

			// This is skipped when the fragment has no list or status is 0. Otherwise, once a list
			// item's discussId equals the player's message id, the player's message takes the file
			// path and the finished flag as 1 or 0, and the scan stops.
			if (player.fragment.dataList != null && task.status != 0) {
				for (DiscussItem item : player.fragment.dataList) {
					if (player.message.discussId == item.discussId) {
						player.message.localPhonPath = task.filePath;
						player.message.sendSuccess = task.finished ? 1 : 0;
						break;
					}
				}
			}

		}
	}
}
