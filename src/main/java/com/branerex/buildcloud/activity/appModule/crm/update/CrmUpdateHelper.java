/*
 * Builds and sends the customer-edit requests for UpdateCrmActivity, and opens its pickers.
 * saveCrm copies the form views into the activity's shared Crm and stops at the first required
 * field that is blank; otherwise it posts the full record. updateFunnel and updateNextContactTime
 * post smaller changes. Each request's last execute argument carries the number
 * CrmUpdateResultHandler.handleResponse switches on: a Crm of type 54, or an Object[] led by 56 or
 * 58. Each request method leaves a loading dialog in activity.dialog, and handleResponse dismisses
 * it. The city dialog's buttons write back through CityConfirmListener and CityCancelListener.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.choose.AreaDataProvider;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户修改辅助类
 */
public class CrmUpdateHelper {

    /**
     * 保存客户
     */
    public static void saveCrm(final UpdateCrmActivity activity) {
        // Works on the activity's own Crm object, so the values copied below stay on it even when
        // validation fails and nothing is sent.
        Crm crm = activity.crm;
        // A view whose getText() is null yields a null field; non-null text, even blank, is copied
        // as a string and left to the checks below.
        crm.setName(activity.titleName.getText()==null?null:activity.titleName.getText().toString());
        crm.setProperty(activity.entNature.getText()==null?null:activity.entNature.getText().toString());
        crm.setIndustry(activity.industry.getText()==null?null:activity.industry.getText().toString());
        crm.setCapital(activity.regCapital.getText()==null?null:activity.regCapital.getText().toString());
        crm.setAddress(activity.address.getText()==null?null:activity.address.getText().toString());
        crm.setAptitude(activity.entQual.getText()==null?null:activity.entQual.getText().toString());
        crm.setEmployees(activity.staff.getText()==null?null:activity.staff.getText().toString());
        crm.setOutput(activity.annualVal.getText()==null?null:activity.annualVal.getText().toString());
        crm.setProjects(activity.annualPros.getText()==null?null:activity.annualPros.getText().toString());
        crm.setBusiScope(activity.busiScope.getText()==null?null:activity.busiScope.getText().toString());
        crm.setProvince(activity.province);
        crm.setCity(activity.city);
        crm.setInfo(activity.workNote.getText()==null?null:activity.workNote.getText().toString());
        crm.setLng(activity.lng);
        crm.setLat(activity.lat);
        // Type 54 is the value handleResponse reads from a Crm to treat the reply as a customer
        // update.
        crm.setType(54);

        String message = null;
        boolean isDisallow = false;
        // Checks run in form order and only the first failure is reported. With a title filled in
        // and a blank 企业性质, message becomes 企业性质 and the dialog reads 企业性质不能为空. Whitespace-only
        // text counts as empty.
        if(crm.getName()==null||crm.getName().trim().equals("")){
            message = "标题";
            isDisallow = true;
        } else if(crm.getProperty()==null||crm.getProperty().trim().equals("")){
            message = "企业性质";
            isDisallow = true;
        } else if(crm.getIndustry()==null||crm.getIndustry().trim().equals("")){
            message = "所属行业";
            isDisallow = true;
        } else if(crm.getCapital()==null||crm.getCapital().trim().equals("")){
            message = "注册资本";
            isDisallow = true;
        } else if(crm.getAddress()==null||crm.getAddress().trim().equals("")){
            message = "企业地址";
            isDisallow = true;
        } else if(crm.getLng()==null||crm.getLng().compareTo(0d)==0){
            message = "企业地址经度";
            isDisallow = true;
        } else if(crm.getLat()==null||crm.getLat().compareTo(0d)==0){
            message = "企业地址纬度";
            isDisallow = true;
        }

        // On failure nothing is posted and no loading dialog is shown; the confirm button's
        // listener runs no code of its own.
        if (isDisallow) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                    activity.getString(R.string.tip), message+"不能为空", null,
                    activity.getString(R.string.btn_confirm), new NoOpClickListener());
            confirmDialog.show();
            return;
        }

        HttpTask task = new HttpTask();
        // Replaces activity.params with a fresh list, so parameters from an earlier request on
        // this activity are not carried over.
        activity.params = new ArrayList<>();
        activity.params.add(new BasicNameValuePair("userId", activity.userId));
        activity.params.add(new BasicNameValuePair("po.id", crm.getId() + ""));//客户ID
        activity.params.add(new BasicNameValuePair("po.enterpriseCode", activity.enterpriseCode));//企业code
        activity.params.add(new BasicNameValuePair("po.name", crm.getName()));//客户标题
        activity.params.add(new BasicNameValuePair("po.createUserId", crm.getCreateUserId()));//客户创建人ID
        activity.params.add(new BasicNameValuePair("po.createUserName", crm.getCreateUserName()));//客户创建人姓名
        activity.params.add(new BasicNameValuePair("po.property", crm.getProperty()));//企业性质
        activity.params.add(new BasicNameValuePair("po.industry", crm.getIndustry()));//所属行业
        activity.params.add(new BasicNameValuePair("po.capital", crm.getCapital()));//注册资本
        activity.params.add(new BasicNameValuePair("po.address", crm.getAddress()));//企业地址
        // Optional fields are sent as empty strings when null; the required ones above are already
        // known to be non-blank.
        activity.params.add(new BasicNameValuePair("po.aptitude", crm.getAptitude()==null?"":crm.getAptitude()));//企业资质
        activity.params.add(new BasicNameValuePair("po.employees", crm.getEmployees()==null?"":crm.getEmployees()));//员工数量
        activity.params.add(new BasicNameValuePair("po.output", crm.getOutput()==null?"":crm.getOutput()));//年产值
        activity.params.add(new BasicNameValuePair("po.projects", crm.getProjects()==null?"":crm.getProjects()));//年工程量
        activity.params.add(new BasicNameValuePair("po.busiScope", crm.getBusiScope()==null?"":crm.getBusiScope()));//主营业务
        activity.params.add(new BasicNameValuePair("po.province", crm.getProvince()==null?"":crm.getProvince()));//所在省份
        activity.params.add(new BasicNameValuePair("po.city", crm.getCity()==null?"":crm.getCity()));//所在城市
        activity.params.add(new BasicNameValuePair("po.info", crm.getInfo()==null?"":crm.getInfo()));//摘要
        activity.params.add(new BasicNameValuePair("po.lng", crm.getLng()+""));//经度
        activity.params.add(new BasicNameValuePair("po.lat", crm.getLat()+""));//纬度
        // The URL is the server base stored under the bcHttpUrl preference joined with the update
        // path resource; the trailing crm carries the type 54 tag.
        task.execute(activity,
                AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_update),
                activity.params, crm);

        // Kept in activity.dialog so the response handler can dismiss it; here it is created after
        // the request is started.
        activity.dialog = LoadingDialog.create(activity);
        activity.dialog.setCanceledOnTouchOutside(false);
        activity.dialog.setMessage(activity.getString(R.string.load_order_update));
        activity.dialog.show();
    }

    /**
     * 显示省市选择器
     *
     * @param activity 调用组件
     */
    @SuppressLint("InflateParams")
    public static void showCityPicker(final UpdateCrmActivity activity, int mode) {
        // Inflated with no parent, then given a minimum width equal to the display width so the
        // wheels span the screen.
        View view = LayoutInflater.from(activity).inflate(R.layout.selectcity,
                null);
        view.setMinimumWidth(activity.getWindowManager()
                .getDefaultDisplay().getWidth());

        //数据: getProvinces parses the province data first if the activity has not yet done so.
        new AreaDataProvider(activity).getProvinces();

        // Stored on the activity as wheelMain; CityConfirmListener later copies
        // mCurrentProviceName and mCurrentCityName from the activity.
        activity.wheelMain = new CrmRegionPicker(activity, view, false);
        // 初始化
        activity.wheelMain.initWheels();

        //对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // show() returns the dialog, which is kept in activity.adialog so both button listeners
        // can dismiss it.
        activity.adialog = builder.setView(view).show();
        Window window = activity.adialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);

        //事件
        TextView btnSure = (TextView) view.findViewById(R.id.btn_datetime_sure);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_datetime_cancel);

        btnSure.setOnClickListener(new CityConfirmListener(activity));

        btnCancel.setOnClickListener(new CityCancelListener(activity));
    }

    /**
     * 日期选择
     *
     * @param activity 调用组件
     * @param tv       显示文本
     */
    public static void showDatePicker(UpdateCrmActivity activity, TextView tv) {
        // The helper gets tv as its target view, and only its dialog is shown; nothing is sent to
        // the server here.
        DatePickerHelper datePickerHelper = new DatePickerHelper(activity, tv);
        Dialog dialog = datePickerHelper.getDialog();
        dialog.show();
    }

    /**
     * 更新客户跟进进度
     *
     * @param activity 调用组件
     * @param funnel   客户跟进进度
     */
    public static void updateFunnel(UpdateCrmActivity activity, String funnel) {
        // 显示等待
        activity.dialog = LoadingDialog.create(activity);
        // Unlike saveCrm, this shows the loading dialog before the request starts.
        activity.dialog.setMessage("正在提交数据...");
        activity.dialog.setCanceledOnTouchOutside(false);
        activity.dialog.show();

        HttpTask task = new HttpTask();
        List<NameValuePair> params = new ArrayList<>();
        // crmId comes from the activity's Crm, so activity.crm must be set before this call.
        params.add((new BasicNameValuePair("crmId",activity.crm.getId()+"")));
        params.add((new BasicNameValuePair("funnel",funnel)));

        // Tag {56, funnel}: handleResponse turns objs[0] into type 56 and reads the funnel back
        // from objs[1] to store it locally.
        task.execute(activity,
                AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_crmProcessFunnel),
                params,new Object[]{56,funnel});
    }

    /**
     * 更新客户跟进时间
     *
     * @param activity 调用组件
     * @param nextVisitDt   下次拜访时间
     * @param nextPhoneDt   下次电话回访时间
     */
    public static void updateNextContactTime(UpdateCrmActivity activity, String nextVisitDt,String nextPhoneDt) {
        // 显示等待
        activity.dialog = LoadingDialog.create(activity);
        activity.dialog.setMessage("正在提交数据...");
        activity.dialog.setCanceledOnTouchOutside(false);
        activity.dialog.show();

        HttpTask task = new HttpTask();
        List<NameValuePair> params = new ArrayList<>();
        params.add((new BasicNameValuePair("crmId",activity.crm.getId()+"")));
        // A null date is left out of the request, so only the date being changed is sent;
        // NextTimePopup passes exactly one of them.
        if(nextVisitDt!=null) {
            params.add((new BasicNameValuePair("nextVisitDt", nextVisitDt)));
        }
        if(nextPhoneDt!=null) {
            params.add((new BasicNameValuePair("nextPhoneDt", nextPhoneDt)));
        }

        // This one-id list fills slot 1 of the tag, and handleResponse applies case 58 only when
        // that slot is non-null.
        List<String> crmIds=new ArrayList<>();
        crmIds.add(""+activity.crm.getId());

        // Tag layout {58, crmIds, nextVisitDt, nextPhoneDt}: handleResponse reads the visit date
        // from index 2 and the phone date from index 3.
        task.execute(activity,
                AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_crmProcessTime),
                params,new Object[]{58,crmIds,nextVisitDt,nextPhoneDt});
    }
}
