/*
 * Shows a drop-down form for a combined customer search and writes the result back into
 * CrmActivity. The constructor inflates the given layout and restores a previous seven-slot
 * condition array into the fields. It then sends every tappable view to onClick. Search packs the
 * fields into a new seven-slot array, stores it in activity.searchData with activity.searchType
 * set to 3, and calls activity.searchData. Cancel clears the fields and makes the same call with
 * null. Tapping state, salesman or city opens a picker held by the activity or CrmDialogs, and
 * every dismiss also calls activity.clearStyle.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.GeoUtils;

/**
 * 查询条件组合查询
 */
@SuppressLint("ViewConstructor")
public class CrmSearchConditionPopup extends PopupWindow implements View.OnClickListener {
    /**
     * The owning screen; its public fields carry the condition array, the search type and the
     * location bounds out of this popup.
     */
    private CrmActivity activity;
    public View contentView;

    public TextView customerStateText;
    public ImageView customerStateCancel;

    public TextView cityText;
    public ImageView cityCancel;

    public TextView salesmanText;//业务员
    public ImageView salesmanCancel;

    public EditText nearUserEdit;

    public Button cancelButton;
    public Button searchButton;

    public EditText enterpriseNameEdit;// 企业名称
    public EditText enterpriseAddressEdit;// 企业地址

    /**
     * searchCondition uses slot 0 for name, 1 for address, 2 for customer state, 3 for salesman, 4
     * for city and 6 for the near-user value; slot 5 is not read here.
     */
    @SuppressLint("InflateParams") public CrmSearchConditionPopup(final CrmActivity activity, int layoutId, String[] searchCondition){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        this.activity = activity;
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.AnimationPreview);

        enterpriseNameEdit =(EditText)contentView.findViewById(R.id.enterpriseName);
        enterpriseAddressEdit =(EditText)contentView.findViewById(R.id.enterpriseAddress);
        customerStateText=(TextView) contentView.findViewById(R.id.customerState);
        customerStateCancel=(ImageView) contentView.findViewById(R.id.customerStateCancal);
        salesmanText=(TextView) contentView.findViewById(R.id.salesman);
        salesmanCancel=(ImageView) contentView.findViewById(R.id.salesmanCancal);
        cityText=(TextView) contentView.findViewById(R.id.city);
        cityCancel=(ImageView) contentView.findViewById(R.id.cityCancal);
        nearUserEdit=(EditText) contentView.findViewById(R.id.nearUser);
        cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        searchButton = (Button) contentView.findViewById(R.id.searchButton);
        // Restoring only happens for an array of exactly seven slots, so null or any other length
        // leaves the layout's defaults. Address and salesman are skipped when blank after
        // trimming; the other slots are skipped only when null.
        if(searchCondition!=null&&searchCondition.length==7){

            if(searchCondition[0]!=null){
               enterpriseNameEdit.setText(searchCondition[0]);
            }
            if(searchCondition[1]!=null&&!searchCondition[1].trim().equals("")){
                enterpriseAddressEdit.setText(searchCondition[1]);
            }
            if(searchCondition[2]!=null){
                customerStateText.setText(searchCondition[2]);
            }
            if(searchCondition[3]!=null&&!searchCondition[3].trim().equals("")){
                salesmanText.setText(searchCondition[3]);
            }
            if(searchCondition[4]!=null){
                cityText.setText(searchCondition[4]);
            }
            if(searchCondition[6]!=null){
                nearUserEdit.setText(searchCondition[6]);
            }
        }
        customerStateText.setOnClickListener(this);
        customerStateCancel.setOnClickListener(this);
        salesmanText.setOnClickListener(this);
        salesmanCancel.setOnClickListener(this);
        cityText.setOnClickListener(this);
        cityCancel.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Shows the popup under anchorView with no offset, or closes it if it is already open, so the
     * same trigger both opens and closes it.
     */
    public void toggleDropDown(View anchorView) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchorView, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The super call runs first, then activity.clearStyle, on every call to dismiss, whether
        // it comes from toggleDropDown, search or cancel.
        super.dismiss();
        activity.clearStyle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three cancel icons clear only their own text view; no search runs until the
            // search button is tapped.
            case R.id.customerStateCancal:
                customerStateText.setText("");
                break;
            case R.id.salesmanCancal:
                salesmanText.setText("");
                break;
            case R.id.cityCancal:
                cityText.setText("");
                break;
            case R.id.customerState:
                // The state popup is created once and kept on the activity, so later taps reuse
                // the same instance; it is anchored at activity.app_crm_search_part rather than at
                // this popup.
                if (activity.searchStatePopWindow == null) {
                    activity.searchStatePopWindow = new CrmFilterPopup(activity, R.layout.popupwindow_crm_search_state);
                }
                ((CrmFilterPopup) activity.searchStatePopWindow).toggle(activity.app_crm_search_part);
                break;
            case R.id.salesman:
                //人员选择
                CrmDialogs.selectUser(activity,salesmanText);
                break;
            case R.id.city:
                //地区选择
                CrmDialogs.showCityDialog(activity,1);
                break;
            case R.id.searchButton:

                // searchType is set before validation, so it is already 3 even when a bad
                // near-user value returns early below.
                activity.searchType=3;
                // Each text slot gets either the untrimmed field text or null when the trimmed
                // text is empty; for example "  Acme " is stored with its spaces, while "   "
                // becomes null.
                String[] searchCondition = new String[7];
                if(enterpriseNameEdit.getText()!= null&&!enterpriseNameEdit.getText().toString().trim().equals("")){
                    searchCondition[0] = enterpriseNameEdit.getText().toString();
                }else{
                    searchCondition[0] = null;
                }
                if(enterpriseAddressEdit.getText()!= null&&!enterpriseAddressEdit.getText().toString().trim().equals("")){
                    searchCondition[1] = enterpriseAddressEdit.getText().toString();
                }else{
                    searchCondition[1] = null;
                }
                if(customerStateText.getText()!= null&&!customerStateText.getText().toString().trim().equals("")){
                    searchCondition[2] = customerStateText.getText().toString();
                }else{
                    searchCondition[2] = null;
                }
                if(salesmanText.getText()!= null&&!salesmanText.getText().toString().trim().equals("")){
                    searchCondition[3] = salesmanText.getText().toString();
                }else{
                    searchCondition[3] = null;
                }
                if(cityText.getText()!= null&&!cityText.getText().toString().trim().equals("")){
                    searchCondition[4] = cityText.getText().toString();
                }else{
                    searchCondition[4] = null;
                }
                // Slot 5 is always null from this form.
                searchCondition[5] = null;

                if(nearUserEdit.getText()!= null&&!nearUserEdit.getText().toString().trim().equals("")){
                    //判断nearUser是大于0的整数，如果不是则不进行查询
                    try{
                        // The untrimmed text is parsed, so "12" passes while " 12" throws and
                        // lands in the catch, just as "abc" does.
                        Integer value =Integer.valueOf(nearUserEdit.getText().toString());
                        if(value>0){
                            // Location counts as available only when longitude is non-null and not
                            // equal to 0.0; latitude is not checked.
                            if(LocationManager2.longitude!=null&&Double.valueOf(LocationManager2.longitude).compareTo(Double.valueOf(0.0))!=0){
                                searchCondition[6] = nearUserEdit.getText().toString();
                                //当前位置正方形范围区域,maxLat，maxLng，minLat，minLng
                                activity.maxLng=GeoUtils.offsetLatitude(Double.valueOf(LocationManager2.longitude), Double.valueOf(LocationManager2.latitude), Double.valueOf(searchCondition[6])/2);
                                activity.maxLat=GeoUtils.offsetLongitude(Double.valueOf(LocationManager2.longitude), Double.valueOf(LocationManager2.latitude), Double.valueOf(searchCondition[6])/2);

                                activity.minLng=GeoUtils.offsetLatitude(Double.valueOf(LocationManager2.longitude), Double.valueOf(LocationManager2.latitude), -Double.valueOf(searchCondition[6])/2);
                                activity.minLat=GeoUtils.offsetLongitude(Double.valueOf(LocationManager2.longitude), Double.valueOf(LocationManager2.latitude), -Double.valueOf(searchCondition[6])/2);
                            }else{
                                // Without a location the toast is shown but the search still runs,
                                // with slot 6 left null and the bounds on the activity unchanged.
                                Toast.makeText(activity.getApplicationContext(), "未获取到经纬度,不可以进行范围内搜索,请尝试重新登录后再操作.", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            // Zero or a negative number stops here with no search and no dismiss,
                            // so the form stays open for correction.
                            Toast.makeText(activity.getApplicationContext(), "请输入正整数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch(Exception e){
                        // Any parse failure, including a value beyond the int range, takes this
                        // path as well.
                        Toast.makeText(activity.getApplicationContext(), "请输入正整数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    searchCondition[6] = null;
                }
                // The array is stored on the activity before the search call, which then receives
                // that same reference.
                activity.searchData = searchCondition;
                activity.searchData(activity.searchData);
                this.dismiss();
                break;
            case R.id.cancelButton:

                // Cancel resets the form and also reruns the search with a null condition, which
                // clears an earlier combined search instead of only closing.
                enterpriseNameEdit.setText("");
                enterpriseAddressEdit.setText("");
                customerStateText.setText("");
                salesmanText.setText("");
                cityText.setText("");
                nearUserEdit.setText("");

                activity.searchType=3;
                activity.searchData = null;
                activity.searchData(activity.searchData);

                this.dismiss();
                break;
        }
    }
}
