/*
 * Confirms a VIP order. The parent presenter gets the kind "vip" with the level, count and unit.
 * subscribe then fetches that level with the app's token and shows the order's title and the price
 * for mNum months or years.
 */
package com.weldemex.kuozhi.clean.module.vip.order;

import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderContract;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderPresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

/**
 * The order of a VIP level for num months or years (unit "month" or "year").
 */
public class ConfirmVIPOrderPresenter extends ConfirmOrderPresenter {
    private final int mLevelId;
    private final int mNum;
    private final String mUnit;

    public ConfirmVIPOrderPresenter(ConfirmOrderContract.View view, int levelId, int num, String unit) {
        super(view, "vip", levelId, num, unit);
        mLevelId = levelId;
        mNum = num;
        mUnit = unit;
    }

    @Override
    public void subscribe() {
        // Any unit other than "month" counts as years. For example, num 3 with unit "month" shows
        // "<level name> 3个月" and the text that getPriceWithUnit(3) gives for the month price.
        request(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(PluginsApi.class).getVipLevel(mLevelId), level -> {
            boolean month = "month".equals(mUnit);
            mView.showOrderInfo(String.format("%s %d%s", level.getName(), mNum, month ? "个月" : "年"),
                    (month ? level.getMonthPrice() : level.getYearPrice()).getPriceWithUnit(mNum));
        });
    }
}
