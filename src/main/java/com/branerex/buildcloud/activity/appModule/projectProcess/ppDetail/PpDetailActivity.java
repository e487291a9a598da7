/*
 * Shows one project-progress record in detail. onCreate reads the record id from the "int1" extra,
 * and firstViewData loads the record from ProjectProgressDao with the user id and enterprise code,
 * then fills the header, attachment grid, likes row and discussion list. Clicks on delete, like
 * and discussion icons go to listener classes that get this activity. Sending a comment and edit
 * results go to PpDetailActions, and HTTP replies go to PpDetailResponseHandler. The loaded record
 * stays in vo, so later actions such as sending a comment act on whatever firstViewData last
 * loaded.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.activity.widget.LineBreakLayout;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.activity.widget.movement.ActionGate;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.SelectDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 项目进展详情页
 */
public class PpDetailActivity extends BaseActivity2 implements View.OnClickListener {
    public File cameraFile;

    @ViewInject(R.id.topBack)
    public ImageView topBack; //返回

    /**
     * 初始化界面
     */
    @ViewInject(R.id.rl_top)
    public ScrollView rl_top;

    @ViewInject(R.id.tv_delete)
    public TextView tv_delete;

    @ViewInject(R.id.gv_gridView)
    public ExpandGridView gv_gridView;

    @ViewInject(R.id.head)
    public ImageView head; //头像
    @ViewInject(R.id.headName)
    public TextView headName; //名字
    @ViewInject(R.id.tv_type)
    public TextView tv_type; //类型
    @ViewInject(R.id.tv_projectName)
    public TextView tv_projectName; //项目名称
    @ViewInject(R.id.tv_projectLoc)
    public TextView tv_projectLoc; // 位置
    @ViewInject(R.id.tv_time)
    public TextView tv_time;  //时间
    @ViewInject(R.id.tv_text)
    public TextView tv_text; //事件内容

    /**
     * 初始化点赞区域
     */
    @ViewInject(R.id.iv_agree)
    public ImageView iv_agree; //赞图标
    @ViewInject(R.id.ll_c_agree)
    public LinearLayout ll_c_agree;
    @ViewInject(R.id.ll_agree)
    public LineBreakLayout ll_agree;

    /**
     * 初始化评论区域
     */
    @ViewInject(R.id.iv_discuss)
    public ImageView iv_discuss;
    @ViewInject(R.id.ll_discuss)
    public LinearLayout ll_discuss;

    @ViewInject(R.id.ll_c_bg)
    public LinearLayout ll_c_bg;

    /**
     * 初始化我要评论区域
     */
    @ViewInject(R.id.ll_toDiscuss)
    public LinearLayout ll_toDiscuss;
    @ViewInject(R.id.et_sendmessage)
    public PasteEditText et_sendmessage; //编辑框
    @ViewInject(R.id.btn_send)
    public Button btn_send; //发送按钮

    /**
     * Set in onCreate from the "userServerId" preference and compared with the record's creator to
     * decide whether delete is offered.
     */
    public String userId;
    public Integer playObjId;

    public int ppId;
    /**
     * Record loaded by firstViewData; when the load returns null, the screen shows a toast and
     * finishes.
     */
    public ProjectProgressDetail vo;

    public List<NameValuePair> params;

    /**
     * Options for attachment images: empty_photo while loading, for empty URIs and on failure,
     * with corners rounded by 5px.
     */
    public DisplayImageOptions options;

    /**
     * Options for the author avatar: default_useravatar as placeholder and a 100px corner radius.
     */
    public DisplayImageOptions imgRoundOptions;

    public String enterpriseCode;


    public boolean useSpeaker = false;
    public SelectDialog selectDialog;

    /**
     * Returned by getHandler for work posted to this screen; onDestroy clears it and sets it to
     * null.
     */
    public Handler mHandler = new Handler();

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Broadcasts delivered to this screen are ignored.
     */
    @Override
    public void onReceiveBroadCast(Context ctx, Intent intent) {
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectprocess_pp);

        TextView titleTv = (TextView) findViewById(R.id.topText);
        titleTv.setText(R.string.app_projectProgress_detail);

        // Binds the @ViewInject fields and the @OnClick handler from the inflated layout, so this
        // must follow setContentView and come before any use of those fields.
        ViewUtils.inject(this);

        userId = AppPreferences.getString(PpDetailActivity.this, "userServerId");
        enterpriseCode = AppPreferences
                .getString(PpDetailActivity.this, "enterpriseCode");

        topBack.setVisibility(View.VISIBLE);

        // 通过图片URL加载图片有关
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();

        imgRoundOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100))
                .build();

        // A missing "int1" extra yields 0, which closes the screen.
        this.ppId = getIntent().getIntExtra("int1", 0);
        if (ppId == 0) {
            finish();
        }

        firstViewData();

        rl_top.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    @Override
    protected void onDestroy() {

        // Removing all pending callbacks and messages stops posted work from running after the
        // activity is gone; getHandler returns null from then on.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the record for ppId and fills every section. The agree and discussion containers are
     * cleared before being refilled, so a second call does not duplicate their rows. A null result
     * means the record no longer exists locally: a 数据已被删除 toast is shown and the screen closes.
     */
    public void firstViewData() {
        ProjectProgressDao ppDetailDao = new ProjectProgressDao(PpDetailActivity.this);
        this.vo = ppDetailDao.getProgressDetail(ppId, userId, enterpriseCode);
        if (this.vo != null) {
            User freshUser = this.vo.user;

            // The avatar URL is the "erpRootUrl" preference plus the user's icon path. With no
            // user, an empty URI makes imgRoundOptions show the default avatar.
            if (freshUser != null) {
                imageLoader.displayImage(AppPreferences.getString(PpDetailActivity.this, "erpRootUrl")
                        + freshUser.getServerIconPath(), head, imgRoundOptions);
            } else {
                imageLoader.displayImage("", head, imgRoundOptions);
            }
            this.headName.setText(freshUser != null ? freshUser.getNameZh() : ""); // 名字

            // 事件类型
            if (vo.projectProgress.getType() == null || vo.projectProgress.getType().trim().equals("")) {
                this.tv_type.setVisibility(View.GONE);
            } else {
                this.tv_type.setText(vo.projectProgress.getType()); // 事件类型
            }
            // 事件内容
            if (vo.projectProgress.getText() == null || vo.projectProgress.getText().equals("null") || vo.projectProgress.getText().equals("")) {
                this.tv_text.setVisibility(View.GONE);
            } else {
                this.tv_text.setText(vo.projectProgress.getText());
            }
            // Project name and place share a line: a null name shows as empty, and a place, when
            // present, is prefixed with " · ".
            this.tv_projectName.setText(vo.projectProgress.getProjectName() == null ? "" : vo.projectProgress.getProjectName()); //项目名称
            // 位置
            this.tv_projectLoc.setText(vo.projectProgress.getPlace() == null ? "" : " · " + vo.projectProgress.getPlace());
            // 时间
            this.tv_time.setText(DateUtils.relativeDateLabel(vo.projectProgress.getCreateDateLong()));
            // Delete is shown only to the creator of the record, but its click listener is
            // attached either way.
            if (userId.equals(vo.projectProgress.getCreateUserId())) {
                this.tv_delete.setVisibility(View.VISIBLE);
            } else {
                this.tv_delete.setVisibility(View.GONE);
            }
            this.tv_delete.setOnClickListener(new DeleteClickListener(this));

            // 添加图片展示功能
            if (vo.attachments != null && vo.attachments.size() > 0) {
                PpDetailAdapter adapter = new PpDetailAdapter(PpDetailActivity.this, vo.attachments);
                // Grid width depends on the count. One attachment gets a single 165dp column; any
                // larger count gets a 246dp grid of three columns, e.g. 5 attachments fill a row
                // of three and a row of two.
                if (vo.attachments.size() == 1) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(PpDetailActivity.this, 165), LinearLayout.LayoutParams.WRAP_CONTENT);
                    gv_gridView.setLayoutParams(linearParams);
                    gv_gridView.setNumColumns(1);
                } else {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(PpDetailActivity.this, 246), LinearLayout.LayoutParams.WRAP_CONTENT);
                    gv_gridView.setLayoutParams(linearParams);
                    gv_gridView.setNumColumns(3);
                }
                gv_gridView.setAdapter(adapter);
            } else {
                gv_gridView.setVisibility(View.GONE);
            }

            // 赞
            this.iv_agree.setOnClickListener(new AgreeClickListener(this));
            this.iv_discuss.setOnClickListener(new ShowDiscussClickListener(this));

            // The shared background stays hidden unless there is at least one agree or one
            // discussion; either block below turns it back on.
            ll_c_bg.setVisibility(View.GONE);
            // 赞
            if (this.vo.agrees != null && this.vo.agrees.size() > 0) {
                ll_c_bg.setVisibility(View.VISIBLE);
                ll_c_agree.setVisibility(View.VISIBLE);
                ll_agree.removeAllViews();

                // Names are joined with 、 except after the last, and the first name gets two
                // leading spaces. For example, agrees A, B and C give the views "  A、", "B、" and
                // "C", while a single agree A gives "  A".
                int count = 1;
                for (ProjectProgressAgree agree : this.vo.agrees) {

                    TextView tv_text = processTextView(count == this.vo.agrees.size() ?
                            (count == 1 ? "  " : "") + agree.getUserName() : (count == 1 ? "  " : "") + agree.getUserName() + "、", R.color.ppdiscuss);
                    ll_agree.addView(tv_text);

                    count++;
                }
            } else {
                ll_c_agree.setVisibility(View.GONE);
            }

            // 评论
            if (this.vo.discusses != null && this.vo.discusses.size() > 0) {
                ll_c_bg.setVisibility(View.VISIBLE);
                ll_discuss.setVisibility(View.VISIBLE);
                ll_discuss.removeAllViews();

                // One ActionGate instance is shared as the movement method of every discussion
                // TextView, and each discussion gets its own horizontal row.
                ActionGate actionGate = new ActionGate(R.color.ppdiscussselect, R.color.ppdiscussselect);

                for (ProjectProgressDiscuss discuss : this.vo.discusses) {
                    LinearLayout discussLayout = processLinearLayout();

                    // A discussion without a target user renders as "from :text"; a reply renders
                    // as "from  回复 to:text", with both names wrapped by setClickableSpan.
                    if (discuss.getToUserId() == null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        SpannableString fromname = setClickableSpan(discuss.getFromUserName(), discuss.getFromUserId());
                        builder.append(fromname);
                        builder.append(" :" + discuss.getText());

                        TextView tv_text = processTextView(builder, R.color.content1);

                        tv_text.setMovementMethod(actionGate);
                        discussLayout.addView(tv_text);
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        SpannableString fromname = setClickableSpan(discuss.getFromUserName(), discuss.getFromUserId());
                        builder.append(fromname);
                        builder.append("  回复 ");
                        SpannableString toname = setClickableSpan(discuss.getToUserName(), discuss.getToUserId());
                        builder.append(toname);
                        builder.append(":" + discuss.getText());

                        TextView tv_text = processTextView(builder, R.color.content1);

                        tv_text.setMovementMethod(actionGate);
                        discussLayout.addView(tv_text);
                    }
                    ll_discuss.addView(discussLayout);
                }
            } else {
                ll_discuss.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this.getApplicationContext(), "数据已被删除", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Wraps the whole text in a NoOpClickListener span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * appended afterwards, such as the comment body, outside the span.
     */
    private SpannableString setClickableSpan(String text, String url) {
        SpannableString spanString = new SpannableString(text);
        int start = 0;
        int end = spanString.length();
        NoOpClickListener span = new NoOpClickListener(this);
        spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    @Override
    @OnClick({R.id.topBack, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.btn_send:
                // The typed text is passed as is to PpDetailActions.sendDiscuss against
                // vo.projectProgress, with null as the third argument, so vo must already be
                // loaded.
                String text = this.et_sendmessage.getText().toString();
                PpDetailActions.sendDiscuss(PpDetailActivity.this, this.vo.projectProgress, null, text);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach PpDetailActions.onEditResult, together with their request
        // code; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            PpDetailActions.onEditResult(PpDetailActivity.this, requestCode, data);
        }
    }

    @Override
    public void onReceiveHttp(final AlertParams alertParams) {
        // HTTP replies are handled entirely by PpDetailResponseHandler, with this activity as the
        // target.
        PpDetailResponseHandler.handleResponse(PpDetailActivity.this, alertParams);
    }

    /**
     * Builds a 15dp square image holding ic_zambia_true.
     */
    public ImageView processImageView() {
        ImageView image = new ImageView(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 15));
        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_zambia_true));
        image.setLayoutParams(linearParams);
        return image;
    }

    /**
     * Full-width horizontal row that holds one discussion line.
     */
    public LinearLayout processLinearLayout() {
        LinearLayout linear = new LinearLayout(PpDetailActivity.this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setLayoutParams(linearParams);
        return linear;
    }

    /**
     * Builds a wrap-content TextView at 14sp, left aligned and vertically centered. color is a
     * color resource id resolved here, not a color value, e.g. R.color.content1.
     */
    public TextView processTextView(SpannableStringBuilder builder, int color) {
        TextView tv_text = new TextView(this);
        tv_text.setText(builder);
        tv_text.setTextSize(14);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_text.setLayoutParams(linearParams);
        tv_text.setTextColor(getResources().getColor(color));
        tv_text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return tv_text;
    }

    /**
     * Same styling as the spannable variant, for plain strings such as the agree names.
     */
    public TextView processTextView(String text, int color) {
        TextView tv_text = new TextView(this);
        tv_text.setText(text);
        tv_text.setTextSize(14);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_text.setLayoutParams(linearParams);
        tv_text.setTextColor(getResources().getColor(color));
        tv_text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return tv_text;
    }

}
