/*
 * Shows one kind of customer-service contact, picked by an integer type passed in the launching
 * intent. onCreate reads the type, binds the views and sets the title. It then builds the list
 * adapter with the same type and starts a background request for all contact data. The response
 * comes back on the main thread to setViewDataInType, which shows the QQ list, the phone list or
 * the WeChat QR image. The request's subscription is kept so onDestroy can cancel it.
 */
package com.weldemex.kuozhi.clean.module.main.customerService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.CustomerService;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.ui.base.BaseActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.GlideApp;
import utils.ToastUtils;

/**
 * @Desc 客户服务列表
 */
public class CustomerServiceActivity extends BaseActivity {
    /**
     * The contacts request, cancelled if the screen closes first.
     */
    private Subscription mRequest;

    /**
     * Intent extra key: launch writes it and onCreate reads it.
     */
    public static String CUSTOMER_TYPE = "customer_type";

    /**
     * Type codes compared here, in the adapter and in the dialog. A value matching none of the
     * branches, such as the default 0, leaves both the title and the content unset.
     */
    public static int CUSTOMER_TYPE_V5 = 1;
    public static int CUSTOMER_TYPE_QQ = 2;
    public static int CUSTOMER_TYPE_PHONE = 3;

    public static int CUSTOMER_TYPE_WECHAT = 4;

    public Toolbar toolbar;
    public ESIconView mIvClose;
    public RecyclerView mRvContent;
    public TextView mTvTitle;
    public TextView mLabel;
    public ImageView mWeChatQrCode;
    public int mCustomerType;

    public CustomerServiceAdapter mAdapter;


    /**
     * Single entry point; the caller's choice travels only as this int extra.
     */
    public static void launch(Context context, int customerType) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        intent.putExtra(CUSTOMER_TYPE, customerType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        // A missing extra yields 0, which matches no type branch.
        mCustomerType = getIntent().getIntExtra(CUSTOMER_TYPE, 0);
        // initView must run before initData, because the adapter is attached to mRvContent.
        // setToolBarTitle inside initView relies on mCustomerType, which is read just above.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        mIvClose = findViewById(R.id.iv_close);
        mRvContent = findViewById(R.id.rv_costomer);
        mLabel = findViewById(R.id.tv_customer_label);
        mWeChatQrCode = findViewById(R.id.tv_wechat_qr);
        mTvTitle = findViewById(R.id.tv_title);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar);
        setToolBarTitle();
    }

    private void initData() {
        mAdapter = new CustomerServiceAdapter(this, mCustomerType);
        mRvContent.setAdapter(mAdapter);
        getCustomerService();
    }

    private void initEvent() {
        mIvClose.setOnClickListener((v -> finish()));
    }

    private void getCustomerService() {
        // The fetch runs on the io scheduler and delivers on the main thread so the callbacks can
        // touch views. The Subscription is kept so onDestroy can cancel it.
        mRequest = HttpUtils.getInstance()
                .createApi(ExamLibraryApi.class)
                .getCustomerService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<CustomerService>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On failure only a toast appears; the list stays empty and the screen
                        // stays as first drawn.
                        ToastUtils.showLong(error.message);
                    }

                    @Override
                    public void onNext(ExamDateResult<CustomerService> examDataResult) {
                        // A response without data is ignored, leaving the initial empty state.
                        if (examDataResult.data != null) {
                            setViewDataInType(examDataResult.data);
                        }
                    }
                });
    }

    /**
     * One response carries every channel, and only the part matching mCustomerType is used. QQ and
     * phone feed the adapter's list, while WeChat hides the list and shows the QR image instead.
     */
    public void setViewDataInType(CustomerService data) {
        if (mCustomerType == CUSTOMER_TYPE_QQ) {
            mLabel.setText("QQ客服及QQ群");
            mLabel.setVisibility(View.VISIBLE);
            mAdapter.setData(data.getQq());
        }

        if (mCustomerType == CUSTOMER_TYPE_PHONE) {
            mAdapter.setData(data.getPhone());
        }

        if (mCustomerType == CUSTOMER_TYPE_WECHAT) {
            mLabel.setText("微信扫码添加客服");
            mRvContent.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mWeChatQrCode.setVisibility(View.VISIBLE);
            // An empty URI skips the load, so the QR view stays without an image.
            if (!data.getWebchatURI().isEmpty()) {
                GlideApp.with(this).load(data.getWebchatURI()).apply(Constants.IMAGE_CLASSROOM_OPTION).into(mWeChatQrCode);
            }
        }
    }

    private void setToolBarTitle() {
        if (mCustomerType == CUSTOMER_TYPE_QQ) {
            mTvTitle.setText("QQ客服");
        }
        if (mCustomerType == CUSTOMER_TYPE_WECHAT) {
            mTvTitle.setText("微信客服");
        }
        if (mCustomerType == CUSTOMER_TYPE_PHONE) {
            mTvTitle.setText("电话客服");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from updating views of a destroyed screen.
        if (mRequest != null) {
            mRequest.unsubscribe();
        }
    }
}
