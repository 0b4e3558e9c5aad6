/*
 * Adapts the general confirm-order screen to buying a VIP level. The level, a duration count and a
 * duration unit travel in the Intent and are read before the base onCreate runs. Together with the
 * level's id they go to ConfirmVIPOrderPresenter, and the level's icon is loaded into an extra
 * ImageView.
 */
package com.weldemex.kuozhi.clean.module.vip.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import utils.GlideApp;

/**
 * 描述：VIP确认订单页面
 */

public class ConfirmVIPOrderActivity extends ConfirmOrderActivity {


    /**
     * Intent extra keys; the level is stored as a Serializable extra.
     */
    public final static String VIP_LEVEL = "vip_level";
    public final static String VIP_ORDER_NUM = "vip_order_num";
    public final static String VIP_ORDER_UNIT = "vip_order_unit";

    private ImageView ivVipIcon;
    private VipLevel mVipLevel;
    private int mNum;
    private String mUnit;

    public static void launch(Context context, VipLevel vipLevel, int num, String unit) {
        Intent intent = new Intent(context, ConfirmVIPOrderActivity.class);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(VIP_ORDER_NUM, num);
        intent.putExtra(VIP_ORDER_UNIT, unit);
        context.startActivity(intent);
    }

    /**
     * Without count and unit, the order is for one month.
     */
    public static void launch(Context context, VipLevel vipLevel) {
        launch(context, vipLevel, 1, "month");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These fields are read before super.onCreate, so they are already set for any setup the
        // base class's onCreate performs.
        mVipLevel = (VipLevel) getIntent().getSerializableExtra(VIP_LEVEL);
        // Falls back to a count of 0 when the extra is missing.
        mNum = getIntent().getIntExtra(VIP_ORDER_NUM, 0);
        mUnit = getIntent().getStringExtra(VIP_ORDER_UNIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        ivVipIcon = findViewById(R.id.iv_vip_icon);
        super.initView();
    }

    @Override
    protected void initData() {
        // mVipLevel must not be null, so the VIP_LEVEL extra is required.
        GlideApp.with(this)
                .load(mVipLevel.getIcon())
                .apply(Constants.IMAGE_VIP_OPTION)
                .into(ivVipIcon);
        // The presenter gets only the level's id plus the count and unit, not the whole VipLevel.
        mPresenter = new ConfirmVIPOrderPresenter(this, mVipLevel.id, mNum, mUnit);
        mPresenter.subscribe();
    }
}
