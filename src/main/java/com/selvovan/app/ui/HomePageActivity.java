/*
 * Builds the home screen: a grid of service categories, an ad gallery with a row of indicator
 * dots, and a header button that offers to call the service phone number. initView posts two
 * asynchronous tasks to MainService, type 11 for ads and type 1 for categories, and refresh
 * handles their results under the same type numbers. The category rows kept in list then drive
 * onItemClick, which maps the tapped service name to the screen that opens. Screen size is also
 * written into static fields of ConstantsUtil here.
 */
package com.selvovan.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.ADAdapter;
import com.selvovan.app.adapter.HomePageAdapter;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.AppAdConfigure;
import com.selvovan.app.model.ServiceCategory;
import com.selvovan.app.ui.gs.CleanNumberActivity;
import com.selvovan.app.ui.gs.CleanTimeRangeActivity;
import com.selvovan.app.ui.gs.GsViewFloorMaintenanceActivity;
import com.selvovan.app.ui.gs.GsViewFullServiceActivity;
import com.selvovan.app.ui.gs.GsViewNewHouseActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.widget.AutoPlayGallery;
import com.selvovan.app.widget.CustomAlertDialog;
import com.selvovan.app.widget.CustomGallery;
import com.selvovan.app.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Button button_phone_btn;

    /**
     * Category rows from the type 1 result. onItemClick indexes into this list by grid position,
     * so it must be the same list the grid adapter was built from. It stays null until that result
     * arrives.
     */
    private List<Map<String, Object>> list;

    private CustomGridView gridview;

    private AutoPlayGallery autoPlayGallery;

    private ADAdapter mADAdapter;

    /**
     * Holds one indicator dot per ad. The dots get view ids 0 to n-1, and onItemSelected looks
     * them up by those ids.
     */
    private LinearLayout focus_indicator_container = null;

    private CustomGallery gallery = null;

    /**
     * Index of the dot that is currently highlighted. It starts at 0, so the first selection
     * resets dot 0 before it marks the new dot.
     */
    private int preSelImgIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before initView and setOnClickListener, because both of them use
        // the views it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        findViewById();
        initView();
        setOnClickListener();
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        button_phone_btn = (Button) findViewById(R.id.button_phone_btn);
        gridview = (CustomGridView) findViewById(R.id.gridview);
        focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
        gallery = (CustomGallery) findViewById(R.id.ad_gallery);

    }

    @Override
    protected void initView() {
        button_phone_btn.setVisibility(View.VISIBLE);
        tvTitle.setText("跑腿阿嫂");
        // The ad request opens no dialog. The category request opens mDialog, which refresh case 1
        // later cancels.
        showProgressDialogHomeAppAd(HomePageActivity.this);
        showProgressDialog(HomePageActivity.this);

        // 获取当前屏幕
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Stored in shared static fields, so they hold whatever size the display reported the last
        // time this screen was created.
        ConstantsUtil.mScreenWidth = metric.widthPixels; // 屏幕宽(像素，如：480px)
        ConstantsUtil.mScreenHeight = metric.heightPixels; // 屏幕高(像素，如：800p)
        // Reads the same display a second time, through the window service, into the separate
        // static fields sw and sh.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ConstantsUtil.sw = wm.getDefaultDisplay().getWidth();
        ConstantsUtil.sh = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void setOnClickListener() {
        button_phone_btn.setOnClickListener(this);
        gridview.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Sets up a confirm dialog. Its left button dismisses the dialog and dials R.string.phone.
        // Its right button only dismisses it.
        switch (v.getId()) {
            case R.id.button_phone_btn:
                final CustomAlertDialog mCustomDialog = new CustomAlertDialog(HomePageActivity.this,
                        R.style.DialogTVAnimWindowAnim);
                mCustomDialog.setMessage(getResources().getString(R.string.phone));
                mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_call));
                mCustomDialog.setLeftButton(getResources().getString(R.string.dialog_call),
                        new CustomAlertDialog.CustomDialogInterface() {

                            @Override
                            public void onClick(View view) {
                                mCustomDialog.dismiss();
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, and Android requires the CALL_PHONE permission for it.
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + getResources().getString(R.string.phone)));
                                startActivity(intent);
                            }
                        });
                mCustomDialog.setRightButton(getResources().getString(R.string.dialog_cancel),
                        new CustomAlertDialog.CustomDialogInterface() {

                            @Override
                            public void onClick(View view) {
                                mCustomDialog.dismiss();
                            }
                        });
                break;
        }

    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the task type used when the task was posted, and param[1] is the result
        // list.
        int type = (int) param[0];
        switch (type) {
        case 1:// 首页
            // The dialog is cancelled before the network check, so loading ends both on success
            // and on failure. A null or empty list leaves the grid without an adapter.
            mDialog.cancel();
            if (ConstantsUtil.NetworkStatus) {
                list = (List<Map<String, Object>>) param[1];
                if (list != null && list.size() != 0) {
                    HomePageAdapter gridViewAdapter = new HomePageAdapter(HomePageActivity.this, list);
                    gridview.setAdapter(gridViewAdapter);
                }
            } else {
                makeToast(getApplicationContext(), R.string.app_network);
            }
            break;
        case 11:
            if (ConstantsUtil.NetworkStatus) {
                final List<Map<String, Object>> listAd = (List<Map<String, Object>>) param[1];
                if (listAd != null && listAd.size() != 0) {
                    // The keys map in order onto the view ids: img to gallery_image, name to
                    // gallery_text, url to gallery_url.
                    String[] from = { "img", "name", "url" };
                    mADAdapter = new ADAdapter(HomePageActivity.this, listAd, R.layout.homepage_ad_item, from,
                            new int[] { R.id.gallery_image, R.id.gallery_text, R.id.gallery_url });
                    // 指示条初始化
                    InitFocusIndicatorContainer(listAd);
                    // The dots are added before the adapter is attached, so the ids 0 to n-1 that
                    // onItemSelected looks up already exist.
                    gallery.setAdapter(mADAdapter);
                    gallery.setFocusable(true);
                    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
                            // The position is reduced modulo the ad count, so positions past the
                            // end still map to a dot. For example, with 3 ads, position 7 gives
                            // dot 1.
                            int toSelIndex = selIndex % listAd.size();

                            // 取消之前选中项
                            ImageView preSelImg = (ImageView) focus_indicator_container
                                    .findViewById(preSelImgIndex);
                            // The previous dot goes back to ic_focus. Dots that were never
                            // selected still show the point image set when they were created.
                            preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus));

                            // 当前选中项，改变位图，并记录状态
                            ImageView curSelImg = (ImageView) focus_indicator_container.findViewById(toSelIndex);
                            curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus_select));
                            // Remembered so that the next selection can reset this dot.
                            preSelImgIndex = toSelIndex;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            } else {
                makeToast(getApplicationContext(), R.string.app_network);
            }
            break;
        }
    }

    /**
     * Appends one 20x20 ImageView per ad to the container, each with 5px padding. Each view's id
     * is its list index.
     */
    private void InitFocusIndicatorContainer(List<Map<String, Object>> listAd) {
        for (int i = 0; i < listAd.size(); i++) {
            ImageView localImageView = new ImageView(this);
            localImageView.setId(i);
            localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(20, 20);
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setPadding(5, 5, 5, 5);
            localImageView.setImageResource(R.drawable.point);
            focus_indicator_container.addView(localImageView);
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    /**
     * Shows a cancelable loading dialog, then posts task 1 with an empty ServiceCategory under the
     * key "serviceCategory". The category list comes back through refresh case 1.
     */
    public void showProgressDialog(Context mContext) {
        // 初始化ProgressDialog
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        // The loading layout is set after show(), once the dialog has been created.
        mDialog.setContentView(R.layout.loading_progressbar_dialog);
        mDialog.setCancelable(true);
        ServiceCategory serviceCategory = new ServiceCategory();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("serviceCategory", serviceCategory);
        // 异步请求服务分类
        Task mTask = new Task(1, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Posts task 11 with an empty AppAdConfigure under the key "appAd". The result arrives in
     * refresh case 11. No dialog is shown for it.
     */
    public void showProgressDialogHomeAppAd(Context mContext) {
        AppAdConfigure appAd = new AppAdConfigure();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appAd", appAd);
        // 异步请求首页广告
        Task mTask = new Task(11, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long rowId) {
        // Starts at 0, so a name that matches none of the checks below opens the same screen as
        // 厨房消毒.
        int flag = 0;
        // Every row must have a non-null serviceName. Every row other than 全部服务 must also have
        // non-null urllink, priceDescription and id, because toString is called on each of them.
        String serviceName = list.get(index).get("serviceName").toString();
        String urllink = null;
        String priceDescription = null;
        String id = null;
        // For 全部服务 these three stay null, and case 8 does not pass them on.
        if (!serviceName.equals("全部服务")) {
            urllink = list.get(index).get("urllink").toString();
            priceDescription = list.get(index).get("priceDescription").toString();
            id = list.get(index).get("id").toString();
        }
        if (serviceName.equals("厨房消毒")) {
            flag = 0;
        }
        if (serviceName.equals("新居开荒")) {
            flag = 1;
        }
        if (serviceName.equals("地毯保养")) {
            flag = 2;
        }
        if (serviceName.equals("冰箱清洗")) {
            flag = 3;
        }
        if (serviceName.equals("地板打蜡")) {
            flag = 4;
        }
        if (serviceName.equals("日常保洁")) {
            flag = 5;
        }
        if (serviceName.equals("皮质沙发保养")) {
            flag = 6;
        }
        if (serviceName.equals("卫生间消毒")) {
            flag = 7;
        }
        if (serviceName.equals("全部服务")) {
            flag = 8;
        }
        Intent intent = new Intent();
        // Several flags share a target. 0 and 7 open CleanNumberActivity. 2, 3, 4 and 6 open
        // GsViewFloorMaintenanceActivity. Each of these passes flag=1 along with the row's name,
        // link, id and price text.
        switch (flag) {
        case 0:
        case 7:
            intent.setClass(HomePageActivity.this, CleanNumberActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("serviceName", serviceName);
            intent.putExtra("urllink", urllink);
            intent.putExtra("id", id);
            intent.putExtra("priceDescription", priceDescription);
            break;
        case 1:
            intent.setClass(HomePageActivity.this, GsViewNewHouseActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("serviceName", serviceName);
            intent.putExtra("urllink", urllink);
            intent.putExtra("id", id);
            intent.putExtra("priceDescription", priceDescription);
            break;
        case 2:
        case 3:
        case 4:
        case 6:
            intent.setClass(HomePageActivity.this, GsViewFloorMaintenanceActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("serviceName", serviceName);
            intent.putExtra("urllink", urllink);
            intent.putExtra("id", id);
            intent.putExtra("priceDescription", priceDescription);
            break;
        case 5:
            intent.setClass(HomePageActivity.this, CleanTimeRangeActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("serviceName", serviceName);
            intent.putExtra("urllink", urllink);
            intent.putExtra("id", id);
            intent.putExtra("priceDescription", priceDescription);
            break;
        case 8:
            // The full-service screen gets no extras.
            intent.setClass(HomePageActivity.this, GsViewFullServiceActivity.class);
            break;
        }
        startActivity(intent);
    }
}
