/*
 * Shows the member centre: a list of membership types loaded asynchronously, and the same call
 * button as the home screen. initView opens a loading dialog and posts task type 7 with an empty
 * TopUpPolicyConfiguration. refresh handles type 7 by dismissing that dialog and, when the network
 * flag is set and the list is non-empty, binding the list to the ListView through
 * MemVipTypeAdapter.
 */
package com.selvovan.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.MemVipTypeAdapter;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.TopUpPolicyConfiguration;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员中心
 */
public class MemberActivity extends BaseActivity {

    private Button button_phone_btn;

    private MemVipTypeAdapter adapter;

    private ListView memVip_ListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before initView, because initView sets text on tvTitle and starts
        // the request that later fills memVip_ListView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        findViewById();
        initView();
        setOnClickListener();
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        button_phone_btn = (Button) findViewById(R.id.button_phone_btn);
        memVip_ListView = (ListView) this.findViewById(R.id.memVip_ListView);

    }

    @Override
    protected void initView() {
        tvTitle.setText("会员中心");
        button_phone_btn.setVisibility(View.VISIBLE);
        showProgressDialog(MemberActivity.this);

    }

    @Override
    protected void setOnClickListener() {
        button_phone_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sets up a confirm dialog. Its left button dismisses the dialog and places an ACTION_CALL
        // to R.string.phone. Its right button only dismisses it.
        switch (v.getId()) {
        case R.id.button_phone_btn:
            final CustomAlertDialog mCustomDialog = new CustomAlertDialog(MemberActivity.this,
                    R.style.DialogTVAnimWindowAnim);
            mCustomDialog.setMessage(getResources().getString(R.string.phone));
            mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_call));
            mCustomDialog.setLeftButton(getResources().getString(R.string.dialog_call),
                    new CustomAlertDialog.CustomDialogInterface() {

                        @Override
                        public void onClick(View view) {
                            mCustomDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + getResources().getString(R.string.phone)));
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
        // param[0] is the task type, and param[1] is the list of membership types. Other types are
        // ignored.
        int type = (int) param[0];
        switch (type) {
        case 7:
            // Dismissed before the network check, so loading ends either way.
            mDialog.dismiss();
            if (ConstantsUtil.NetworkStatus) {
                List<Map<String, Object>> releaseList = (List<Map<String, Object>>) param[1];
                // A null or empty result leaves the list without an adapter and shows no message.
                if (releaseList != null && releaseList.size() != 0) {
                    adapter= new MemVipTypeAdapter(MemberActivity.this, releaseList); 
                     memVip_ListView.setAdapter(adapter);
                }
            }else {
                makeToast(getApplicationContext(), R.string.app_network);
            }
            break;
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    /**
     * Must run before a type 7 result arrives, because refresh dismisses the mDialog created here.
     */
    public void showProgressDialog(Context mContext) {

        // 初始化ProgressDialog
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setContentView(R.layout.loading_progressbar_dialog);
        mDialog.setCancelable(true);
        // An empty object sent under the key "memType" as the request parameter for task 7.
        TopUpPolicyConfiguration memType = new TopUpPolicyConfiguration();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("memType", memType);
        Task mTask = new Task(7, paramsMap);
        MainService.newTask(mTask);
    }
}
