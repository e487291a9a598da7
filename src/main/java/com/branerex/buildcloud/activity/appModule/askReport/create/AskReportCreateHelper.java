package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Static helpers that hold the create-report screen's logic; every method reads and writes the
 * activity's fields directly.
 */
public class AskReportCreateHelper {

	/**
	 * Must run before the screen is used: the attachment lists are created here, and
	 * refreshEnclosureList reads them.
	 */
	public static void init(CreateAskReportActivity activity) {
		// Avatar options use default_useravatar in all three drawable slots.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100)).build();

		// Image options use default_image in the same slots and pass a different final display
		// object.
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		setupPersonList(activity, activity.members);

		// Lists start empty, so the first refresh lays out a zero-height attachment list.
		activity.askReportImgs = new ArrayList<AskReportAttachment>();
		activity.askReportVoices = new ArrayList<AskReportAttachment>();
		activity.askReportVideos = new ArrayList<AskReportAttachment>();
		activity.askReportFiles = new ArrayList<AskReportAttachmentFile>();

		refreshEnclosureList(activity);
	}

	/**
	 * Builds the report from the form and validates it. On the first failed check it shows one
	 * message and sends nothing; otherwise it posts the form and shows a loading dialog.
	 */
	public static void submitReport(final CreateAskReportActivity activity, int state) {
		AskReport askReport = new AskReport();
		askReport.setName(activity.titleName.getText() == null ? null : activity.titleName.getText().toString());
		askReport.setReportCode(activity.reportCode);
		askReport.setReportName(activity.reportName);
		askReport.setImportantState(
				activity.importantState.getText() == null ? null : activity.importantState.getText().toString());
		askReport.setEmergencyState(
				activity.emergencyState.getText() == null ? null : activity.emergencyState.getText().toString());
		askReport.setDateTime(
				activity.askReportTime.getText() == null ? null : activity.askReportTime.getText().toString());
		// Millis are set only when the time text is non-null; the emptiness check below comes
		// later.
		if (askReport.getDateTime() != null) {
			askReport.setDateTimeLong(DateUtils.parseDateToMillis(askReport.getDateTime()));
		}
		askReport.setNote(activity.workNote.getText() == null ? null : activity.workNote.getText().toString());
		askReport.setUserId(activity.userId);
		askReport.setUserName(AppPreferences.getDisplayName(activity));
		askReport.setLocalUserId(activity.userId);
		askReport.setEnterpriseCode(activity.enterpriseCode);
		askReport.setState(state);
		askReport.setType(54);

		// The first failed check sets the message shown to the user
		boolean isBreak = false;
		String errorInfo = null;

		if (askReport.getName() == null || askReport.getName().trim().equals("")) {
			errorInfo = "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getReportName() == null || askReport.getReportName().trim().equals(""))) {
			errorInfo = "\u6c47\u62a5\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getImportantState() == null || askReport.getImportantState().trim().equals(""))) {
			errorInfo = "\u91cd\u8981\u7a0b\u5ea6\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getEmergencyState() == null || askReport.getEmergencyState().trim().equals(""))) {
			errorInfo = "\u7d27\u6025\u7a0b\u5ea6\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getDateTime() == null || askReport.getDateTime().trim().equals(""))) {
			errorInfo = "\u6c47\u62a5\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		// Approvers must be non-empty and unique by server user id; the first repeated id stops
		// the scan.
		if (!isBreak) {
			List<String> ids = new ArrayList<String>();
			if (activity.members != null && activity.members.size() > 0) {
				for (User user : activity.members) {
					if (ids.contains(user.getServerUserId())) {
						errorInfo = "\u5ba1\u6279\u4eba\u6709\u91cd\u590d";
						isBreak = true;
						break;
					}
					ids.add(user.getServerUserId());
				}
			} else {
				errorInfo = "\u5ba1\u6279\u4eba\u4e0d\u80fd\u4e3a\u7a7a";
				isBreak = true;
			}
		}

		if (isBreak) {
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip), errorInfo, null,
					activity.getString(R.string.btn_confirm), new NoopClickListener());
			dialog.show();
		} else {
			HttpTask httpTask = new HttpTask();

			// The parameter list is rebuilt on every submit and kept on the activity.
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.enterpriseCode", activity.enterpriseCode));
			activity.params.add(new BasicNameValuePair("po.name", askReport.getName()));
			activity.params.add(new BasicNameValuePair("po.reportType", askReport.getReportName()));
			activity.params.add(new BasicNameValuePair("po.reportCode", askReport.getReportCode()));
			activity.params.add(new BasicNameValuePair("po.userId", askReport.getUserId()));
			activity.params.add(new BasicNameValuePair("po.userName", askReport.getUserName()));
			activity.params.add(new BasicNameValuePair("po.importantState", askReport.getImportantState()));
			activity.params.add(new BasicNameValuePair("po.emergencyState", askReport.getEmergencyState()));
			activity.params.add(new BasicNameValuePair("po.comeFrom", "Android"));
			// po.note is left out entirely when there is no note.
			if (askReport.getNote() != null) {
				activity.params.add(new BasicNameValuePair("po.note", askReport.getNote()));
			}
			// state is sent as its decimal text, for example 1 becomes "1".
			activity.params.add(new BasicNameValuePair("po.state", state + ""));

			// One "userIds" pair is added per approver, repeating the key, in list order.
			if (activity.members != null && activity.members.size() > 0) {
				for (User user : activity.members) {
					activity.params.add(new BasicNameValuePair("userIds", user.getServerUserId()));
				}
			}

			httpTask.execute(activity,
					AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_askReport_create),
					activity.params, askReport);

			// The dialog is not cancelable by touching outside, so the user waits for the request.
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setCanceledOnTouchOutside(false);
			activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}

	/**
	 * Adds the voice only if the file exists at url. duration must be a decimal integer string, or
	 * Integer.valueOf throws.
	 */
	public static void addVoiceAttachment(CreateAskReportActivity activity, String url, String duration) {
		File file = new File(url);
		if (file.exists()) {
			AskReportAttachment askReportAttachment = new AskReportAttachment();
			askReportAttachment.setIsPhon(1);
			askReportAttachment.setLocalPhonPath(url);
			askReportAttachment.setPhonDuration(Integer.valueOf(duration));
			askReportAttachment.setAskReportId(null);
			askReportAttachment.setType(3);
			askReportAttachment.setLocalUserId(activity.userId);
			askReportAttachment.setEnterpriseCode(activity.enterpriseCode);
			activity.askReportVoices.add(askReportAttachment);
			refreshEnclosureList(activity);
		}
	}

	/**
	 * Sets a new adapter and sizes the list at 50dp per approver, for example 3 approvers give
	 * 150dp.
	 */
	public static void setupPersonList(CreateAskReportActivity activity, List<User> users) {
		if (users == null) {
			users = new ArrayList<User>();
		}
		activity.relatedPersonnelAdapter = new RelatedPersonAdapter(activity);

		activity.personList.setAdapter(activity.relatedPersonnelAdapter);
		ViewGroup.LayoutParams lp = activity.personList.getLayoutParams();
		lp.height = DensityUtil.dipToPx(activity, users.size() * 50.0F);
		activity.personList.setLayoutParams(lp);
	}

	/**
	 * Rebuilds dataList in a fixed order: files, images, voices, videos. The height is 50dp per
	 * row, so 4 items give 200dp and every row shows.
	 */
	public static void refreshEnclosureList(CreateAskReportActivity activity) {
		activity.dataList = new ArrayList<AttachmentItem>();
		if (activity.askReportFiles != null) {
			for (AskReportAttachmentFile file : activity.askReportFiles) {
				activity.dataList.add(new AttachmentItem(file));
			}
		}
		if (activity.askReportImgs != null) {
			for (AskReportAttachment image : activity.askReportImgs) {
				activity.dataList.add(new AttachmentItem(image));
			}
		}
		if (activity.askReportVoices != null) {
			for (AskReportAttachment voice : activity.askReportVoices) {
				activity.dataList.add(new AttachmentItem(voice));
			}
		}
		if (activity.askReportVideos != null) {
			for (AskReportAttachment video : activity.askReportVideos) {
				activity.dataList.add(new AttachmentItem(video));
			}
		}

		activity.enclosureAdapter = new EnclosureAdapter(activity);

		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams lp = activity.enclosureList.getLayoutParams();
		lp.height = DensityUtil.dipToPx(activity, activity.dataList.size() * 50.0F);
		activity.enclosureList.setLayoutParams(lp);
	}

	/**
	 * The build always returns true, so the popup list is rebuilt and shown on every call.
	 */
	public static void toggleImportantState(CreateAskReportActivity activity) {
		if (buildImportantStateList(activity)) {
			showImportantPopup(activity);
		}
	}

	/**
	 * Opens only when no popup is showing. The width matches the field and the height is 250 px.
	 */
	public static void showImportantPopup(CreateAskReportActivity activity) {
		if (activity.popwindow == null || (!activity.popwindow.isShowing())) {
			activity.popwindow = new PopupWindow(activity.importantStateListView, activity.importantState.getWidth(),
					250);
			activity.popwindow.setOutsideTouchable(true);
			// A background together with outside-touchable lets a tap outside close the popup.
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popwindow.setFocusable(true);
			activity.popwindow.setOnDismissListener(new ImportantStateDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.importantState);
		}
	}

	public static void toggleEmergencyState(CreateAskReportActivity activity) {
		if (buildEmergencyStateList(activity)) {
			showEmergencyPopup(activity);
		}
	}

	/**
	 * Shares activity.popwindow with the important-state popup, so only one of them opens at a
	 * time.
	 */
	public static void showEmergencyPopup(CreateAskReportActivity activity) {
		if (activity.popwindow == null || (!activity.popwindow.isShowing())) {
			activity.popwindow = new PopupWindow(activity.emergencyStateListView, activity.emergencyState.getWidth(),
					250);
			activity.popwindow.setOutsideTouchable(true);
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popwindow.setFocusable(true);
			activity.popwindow.setOnDismissListener(new EmergencyStateDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.emergencyState);
		}
	}

	private static boolean buildImportantStateList(CreateAskReportActivity activity) {
		activity.importantStateListView = new ListView(activity);
		activity.importantStateListView.setOnItemClickListener(new ImportantStateItemClickListener(activity));
		activity.importantStateListView.setDivider(null);// 设置没有下划线
		activity.importantStateListView.setDividerHeight(0);
		activity.importantStateListView.setBackgroundResource(R.drawable.bg_pop);

		// Overwrites the yesOrNo list shared with the emergency popup; item clicks read whichever
		// list was built last.
		activity.yesOrNo = new ArrayList<String[]>();
		// Each entry is {code, label}: the code is stored as the id and the label is shown.
		activity.yesOrNo.add(new String[] { "1", "重要" });
		activity.yesOrNo.add(new String[] { "0", "不重要" });

		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.importantStateListView.setAdapter(activity.yesOrNoAdapter);

		return true;
	}

	private static boolean buildEmergencyStateList(CreateAskReportActivity activity) {
		activity.emergencyStateListView = new ListView(activity);
		activity.emergencyStateListView.setOnItemClickListener(new EmergencyStateItemClickListener(activity));
		activity.emergencyStateListView.setDivider(null);// 设置没有下划线
		activity.emergencyStateListView.setDividerHeight(0);
		activity.emergencyStateListView.setBackgroundResource(R.drawable.bg_pop);

		// Replaces the shared yesOrNo, just as the important-state builder does.
		activity.yesOrNo = new ArrayList<String[]>();
		activity.yesOrNo.add(new String[] { "1", "紧急" });
		activity.yesOrNo.add(new String[] { "0", "不紧急" });

		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.emergencyStateListView.setAdapter(activity.yesOrNoAdapter);

		return true;
	}
}
