/*
 * Reuses the money-card screen to list coupons: launch starts it with the card-type extra set to
 * the coupon value, so the inherited setup runs in coupon mode.
 */
package com.weldemex.kuozhi.clean.module.main.mine.coupon;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.clean.module.main.mine.moneyCard.MyMoneyCardActivity;

public class MyCouponActivity extends MyMoneyCardActivity {

    public static String CARD_TYPE = "card_type";
    public static String CARD_TYPE_COUPON = "coupon";

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        intent.putExtra(CARD_TYPE, CARD_TYPE_COUPON);
        context.startActivity(intent);
    }
}
