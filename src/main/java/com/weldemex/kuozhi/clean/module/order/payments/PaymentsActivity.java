/*
 * Shows an unpaid order's number and amount from the launch intent. Each tap of the pay button
 * sends the order number to the order API's pay call and writes the server's message, or the
 * error's message, into the state text.
 */
package com.weldemex.kuozhi.clean.module.order.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.OrderApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pays an order that is not paid yet, and says how the payment went.
 */
public class PaymentsActivity extends ToolbarBaseActivity {
    private static final String ORDER_SN = "order_sn";
    private static final String PRICE = "price";

    public static void launchForUnfinishedOrder(Context context, String targetType, int targetId, String orderSn, float price) {
        Intent intent = new Intent(context, PaymentsActivity.class);
        intent.putExtra(ORDER_SN, orderSn);
        intent.putExtra(PRICE, price);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        setTitle("支付订单");
        // Read once and captured by the click listener, so every tap pays this same order.
        String sn = getIntent().getStringExtra(ORDER_SN);
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单号：" + sn);
        ((TextView) findViewById(R.id.tv_order_price)).setText(String.format("应付：%.2f元", getIntent().getFloatExtra(PRICE, 0)));
        TextView state = findViewById(R.id.tv_pay_state);
        // Each tap starts its own request, run on the io scheduler, with the result brought back
        // to the main thread where the TextView may be changed.
        findViewById(R.id.tv_pay).setOnClickListener(v -> HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(OrderApi.class)
                .payOrder(sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        state.setText(error.message);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // On success, the text is the response's message field, read as a string.
                        state.setText(result.get("message").getAsString());
                    }
                }));
    }
}
