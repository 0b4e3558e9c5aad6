/*
 * Shows what a course order buys and lets the user submit it. onCreate finds the views, then
 * initData makes the course presenter from the course id extra and subscribes, which later fills
 * the title and price through showOrderInfo. Submitting asks the presenter to create the order; a
 * created order opens the payment page and closes this one, and a failure shows its message as a
 * toast.
 */
package com.weldemex.kuozhi.clean.module.order.confirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.order.payments.PaymentsActivity;

import utils.ToastUtils;

/**
 * Shows what is about to be bought (a course, or what a subclass's presenter orders) and its
 * price; submitting makes the order and goes to pay it.
 */
public class ConfirmOrderActivity extends ToolbarBaseActivity<ConfirmOrderContract.Presenter> implements ConfirmOrderContract.View {
    private static final String COURSE_ID = "course_id";
    private TextView tvTitle;
    private TextView tvPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setTitle("确认订单");
        // The views are found before the presenter is made, so showOrderInfo finds them set.
        initView();
        initData();
    }

    protected void initView() {
        tvTitle = findViewById(R.id.tv_order_title);
        tvPrice = findViewById(R.id.tv_order_price);
        findViewById(R.id.tv_submit_order).setOnClickListener(v -> mPresenter.createOrder());
    }

    public static void launch(Context context, int courseId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    protected void initData() {
        // With no extra, the course id is 0.
        mPresenter = new ConfirmCourseOrderPresenter(this, getIntent().getIntExtra(COURSE_ID, 0));
        mPresenter.subscribe();
    }

    @Override
    public void showOrderInfo(String title, String price) {
        tvTitle.setText(title);
        tvPrice.setText(price);
    }

    @Override
    public void showPayments(OrderListItem order) {
        // The target id and amount arrive as strings and are parsed here, so "12" and "99.00"
        // become 12 and 99.0f; text that isn't a number throws.
        PaymentsActivity.launchForUnfinishedOrder(this, order.getTargetType(), Integer.parseInt(order.getTargetId()),
                order.getSn(), Float.parseFloat(order.getPayAmount()));
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(this, message);
    }
}
