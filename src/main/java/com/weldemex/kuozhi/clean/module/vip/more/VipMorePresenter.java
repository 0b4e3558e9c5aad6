/*
 * Pages through one VIP level's rights of one type for the view. subscribe loads the first page at
 * offset 0, and later pages come from onLoadDatas with the offset the view passes. Each request
 * carries the current app token, and each page goes to onShowDatas together with the paging offset
 * and total from the response.
 */
package com.weldemex.kuozhi.clean.module.vip.more;

import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The courses or classrooms (type) of a VIP level, ten a page.
 */
public class VipMorePresenter implements VipMoreRightsContract.Presenter {
    private final VipMoreRightsContract.View mView;
    private final int mVipId;
    private final String mType;

    public VipMorePresenter(VipMoreRightsContract.View view, int vipId, String type) {
        mView = view;
        mVipId = vipId;
        mType = type;
    }

    @Override
    public void subscribe() {
        onLoadDatas(0);
    }

    @Override
    public void onLoadDatas(int offset) {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(PluginsApi.class)
                .getVipLevelRights(mVipId, mType, offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataPageResult<VIPAdapterItemEntity>>() {
                    @Override
                    public void onNext(DataPageResult<VIPAdapterItemEntity> page) {
                        mView.onShowDatas(page.data, page.paging.offset, page.paging.total);
                    }
                });
    }

    /**
     * Nothing is cancelled here, so a response can still reach the view after unsubscribe.
     */
    @Override
    public void unsubscribe() {
    }
}
