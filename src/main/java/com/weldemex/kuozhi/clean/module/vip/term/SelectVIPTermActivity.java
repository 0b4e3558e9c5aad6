/*
 * Shows one VIP level's icon, name and one row per purchase term with its price. The user picks a
 * row, and the level, that term's count and a month or year type go on to the order confirmation
 * screen. The caller passes the level and a buy type through launch. onCreate reads them and init
 * builds the rows from the stored VIP setting. The two click listeners share mCurrentVipTermIndex,
 * which stays -1 until a row is tapped.
 */
package com.weldemex.kuozhi.clean.module.vip.term;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.setting.VIPSetting;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.vip.order.ConfirmVIPOrderActivity;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.clean.utils.biz.SettingHelper;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import utils.GlideApp;

public class SelectVIPTermActivity extends ToolbarBaseActivity {

    public static final String VIP_LEVEL = "vip_level";
    public static final String VIP_BUY_TYPE = "vip_buy_type";

    private static final String MONTH = "month";
    private static final String YEAR = "year";
    private static final String YEAR_AND_MONTH = "year_and_month";

    private ImageView ivVipIcon;
    private TextView tvVipName;
    private TextView tvConfirmBuyVip;
    private LinearLayout llVipSelectTermPanel;

    private VipLevel mVipLevel;
    private String mVipBuyType;

    private VIPSetting mVipSetting;
    private String[] mVipTerms;
    /**
     * Holds one price per term row, so whichever term array init picks must have no more than
     * three entries, or the row loop reads past this array.
     */
    private String[] mVipPrices = new String[3];
    private int[] mVipNums;
    /**
     * A value of -1 means no row is picked yet, and the confirm listener ignores taps until a row
     * listener sets it.
     */
    private int mCurrentVipTermIndex = -1;

    public static void launch(Context context, VipLevel vipLevel, String vipBuyType) {
        Intent intent = new Intent(context, SelectVIPTermActivity.class);
        // VipLevel travels as a Serializable extra and is read back with getSerializableExtra in
        // onCreate.
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(VIP_BUY_TYPE, vipBuyType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vip_term);
        mVipLevel = (VipLevel) getIntent().getSerializableExtra(VIP_LEVEL);
        mVipBuyType = getIntent().getStringExtra(VIP_BUY_TYPE);
        // init reads the level's name, prices and icon, so mVipLevel must already be set here.
        init();
        setTitle(getTitle(mVipBuyType));
    }

    private void init() {
        tvVipName = findViewById(R.id.tv_vip_name);
        llVipSelectTermPanel = findViewById(R.id.ll_vip_select_term_panel);
        tvConfirmBuyVip = findViewById(R.id.tv_confirm_buy);
        ivVipIcon = findViewById(R.id.iv_vip_icon);

        tvVipName.setText(mVipLevel.getName());
        mVipSetting = (VIPSetting) SettingHelper.getSetting(VIPSetting.class, this, "vip_setting");

        // The stored setting's buy type picks labels, counts and prices as parallel arrays. For
        // example, for month, row 1 shows the price for 3 months and its count comes from
        // vip_month_num[1].
        switch (mVipSetting.getBuyType()) {
            case MONTH:
                mVipTerms = getResources().getStringArray(R.array.vip_month);
                mVipNums = getResources().getIntArray(R.array.vip_month_num);
                mVipPrices[0] = mVipLevel.getMonthPrice().getPriceWithUnit();
                mVipPrices[1] = mVipLevel.getMonthPrice().getPriceWithUnit(3);
                mVipPrices[2] = mVipLevel.getMonthPrice().getPriceWithUnit(12);
                break;
            case YEAR:
                mVipTerms = getResources().getStringArray(R.array.vip_year);
                mVipNums = getResources().getIntArray(R.array.vip_year_num);
                mVipPrices[0] = mVipLevel.getYearPrice().getPriceWithUnit();
                mVipPrices[1] = mVipLevel.getYearPrice().getPriceWithUnit(2);
                mVipPrices[2] = mVipLevel.getYearPrice().getPriceWithUnit(3);
                break;
            case YEAR_AND_MONTH:
                mVipTerms = getResources().getStringArray(R.array.vip_year_and_month);
                mVipNums = getResources().getIntArray(R.array.vip_year_and_month_num);
                mVipPrices[0] = mVipLevel.getMonthPrice().getPriceWithUnit();
                mVipPrices[1] = mVipLevel.getMonthPrice().getPriceWithUnit(3);
                mVipPrices[2] = mVipLevel.getYearPrice().getPriceWithUnit();
                break;
            // An unknown buy type gives no rows and leaves mVipNums null, and with no row to tap
            // the index stays -1, so confirm never reads it.
            default:
                mVipTerms = new String[0];
                break;
        }

        // Rows are added in array order, so a row's child index is its index into the term, price
        // and count arrays.
        for (int i = 0; i < mVipTerms.length; i++) {
            View llVipTerm = LayoutInflater.from(this).inflate(R.layout.item_select_vip_term, llVipSelectTermPanel, false);
            TextView tvVipTerm = llVipTerm.findViewById(R.id.tv_vip_term);
            tvVipTerm.setText(mVipTerms[i]);

            TextView tvVipPrice = llVipTerm.findViewById(R.id.tv_vip_term_price);
            tvVipPrice.setText(mVipPrices[i]);
            llVipSelectTermPanel.addView(llVipTerm);
            llVipTerm.setOnClickListener(getVipTermListener());
        }
        GlideApp.with(this)
                .load(mVipLevel.getIcon())
                .apply(Constants.IMAGE_VIP_OPTION)
                .into(ivVipIcon);
        tvConfirmBuyVip.setOnClickListener(getVipOrderInfoListener());
    }

    private View.OnClickListener getVipTermListener() {
        return view -> {
            // Tags are set here on every tap rather than when rows are built, and because the
            // tapped row is one of the children, its tag exists before it is read below.
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.select_vip_term_bg_normal));
                parent.getChildAt(i).setTag(i);
            }
            // Every row is reset to the normal background first so only the tapped one looks
            // checked, and the confirm button is tinted to show a term is picked.
            tvConfirmBuyVip.setBackgroundColor(getResources().getColor(R.color.secondary3_color));
            view.setBackground(getResources().getDrawable(R.drawable.select_vip_term_bg_checked));
            mCurrentVipTermIndex = (int) view.getTag();
        };
    }

    private View.OnClickListener getVipOrderInfoListener() {
        return view -> {
            if (mCurrentVipTermIndex < 0) {
                return;
            }
            int vipNum = mVipNums[mCurrentVipTermIndex];
            String vipBuyType;
            // For year-and-month the rows mix units, since rows 0 and 1 were priced from the month
            // price and row 2 from the year price. The index therefore decides the type: for
            // example, index 2 sends year with vip_year_and_month_num[2].
            if (MONTH.equals(mVipSetting.getBuyType()) || YEAR.equals(mVipSetting.getBuyType())) {
                vipBuyType = mVipSetting.getBuyType();
            } else {
                vipBuyType = mCurrentVipTermIndex == 0 || mCurrentVipTermIndex == 1 ? MONTH : YEAR;
            }
            ConfirmVIPOrderActivity.launch(this, mVipLevel, vipNum, vipBuyType);
        };
    }

    /**
     * Only the exact string "buy" gives the buy title, and any other value, null included, gives
     * the renew title.
     */
    private String getTitle(String buyType) {
        if ("buy".equals(buyType)) {
            return getString(R.string.buy_vip);
        } else {
            return getString(R.string.renew_vip);
        }
    }
}
