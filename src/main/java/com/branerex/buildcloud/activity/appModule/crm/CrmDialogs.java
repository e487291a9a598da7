/*
 * Opens the pickers used by the CRM filters: two wheel dialogs for location and an activity for
 * choosing a user. Each dialog builds a fresh CrmWheelController and stores it, with the dialog,
 * on the activity. It then wires its buttons to listeners that read the names the wheels left on
 * the activity, so activity.wheelMain and activity.dialog refer to the latest dialog shown. The
 * user picker keeps the target TextView on the activity and starts SelectUserActivity under
 * request code 99.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.choose.WheelDataProvider;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;

/**
 * 弹出性窗口
 */
public class CrmDialogs {

    /**
     * 包含省份和城市的弹出框
     *
     * @param activity 上下文对象
     * @param tag      用于标记触发此弹出框的事件, 如0表示点击省份选择框，1表示点击意向城市选择框
     */
    @SuppressLint("InflateParams")
    public static void showCityDialog(CrmActivity activity, int tag) {
        // 加载弹出框的布局
        View view = LayoutInflater.from(activity).inflate(R.layout.selectcity, null);
        // The layout is stretched to at least the screen width.
        view.setMinimumWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        WheelDataProvider provider = new WheelDataProvider(activity);
        // false binds both wheels, so the city wheel follows the province wheel.
        CrmWheelController wheelMain = new CrmWheelController(activity, view, false);

        activity.wheelMain = wheelMain;
        // selectedIndex comes from the data provider; the controller's own methods do not read it.
        activity.wheelMain.selectedIndex = provider.getSelectedIndex();

        // 初始化省份选择框
        wheelMain.initProvinceWheel();

        // show() both builds and displays the dialog. The handle is kept on the activity so the
        // button listeners can dismiss it.
        activity.dialog = new AlertDialog.Builder(activity).setView(view).show();

        Window window = activity.dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画

        // 确定按钮
        TextView btn_sure = (TextView)view.findViewById(R.id.btn_datetime_sure);
        // 取消按钮
        TextView btn_cancel = (TextView)view.findViewById(R.id.btn_datetime_cancel);
        // Confirm copies the chosen names according to tag. Cancel only dismisses, and the filter
        // stays untouched even though opening the dialog already set mCurrentProviceName and
        // mCurrentCityName on the activity.
        btn_sure.setOnClickListener(new CityConfirmClickListener(tag, activity));
        btn_cancel.setOnClickListener(new DialogDismissClickListener(activity));
    }

    /**
     * 用户选择窗口
     *
     * @param activity     context对象
     * @param textViewTemp 存储结果的text view
     */
    public static void selectUser(CrmActivity activity, TextView textViewTemp) {
        // The TextView is kept on the activity because startActivityForResult delivers the choice
        // later, to the activity, under request code 99.
        activity.textViewTemp = textViewTemp;
        activity.startActivityForResult(new Intent(activity, SelectUserActivity.class), 99);
    }

    /**
     * 省份弹出窗
     *
     * @param activity context对象
     * @param tag      用于标记触发此弹出框的事件, 如0表示点击省份选择框
     */
    @SuppressLint("InflateParams")
    public static void showProvinceDialog(CrmActivity activity, int tag) {
        // 加载弹出框的布局
        View view = LayoutInflater.from(activity).inflate(R.layout.selectprovince, null);
        view.setMinimumWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        WheelDataProvider provider = new WheelDataProvider(activity);
        // true binds only the province wheel, so this layout needs no city wheel.
        CrmWheelController wheelMain = new CrmWheelController(activity, view, true);

        activity.wheelMain = wheelMain;
        activity.wheelMain.selectedIndex = provider.getSelectedIndex();

        // 初始化省份选择框
        wheelMain.resetProvinceWheel();

        // Unlike the city dialog, the wheel here starts from the first province rather than the
        // current filter, and no current item is set.
        activity.dialog = new AlertDialog.Builder(activity).setView(view).show();

        Window window = activity.dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画

        // 确定按钮
        TextView btn_sure = (TextView)view.findViewById(R.id.btn_datetime_sure);
        // 取消按钮
        TextView btn_cancel = (TextView)view.findViewById(R.id.btn_datetime_cancel);
        // Confirm writes the province and puts the city filter back to "全部".
        btn_sure.setOnClickListener(new ProvinceConfirmClickListener(tag, activity));
        btn_cancel.setOnClickListener(new ProvinceDismissClickListener(activity));
    }
}
