/*
 * Pairs a VIP rights view, which is handed a list of items along with its offset and a total
 * count, with a presenter asked to load from an offset.
 */
package com.weldemex.kuozhi.clean.module.vip.more;

import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface VipMoreRightsContract {

    interface View extends BaseView<Presenter> {
        void onShowDatas(List<VIPAdapterItemEntity> list, int offset, int total);
    }

    interface Presenter extends BasePresenter {
        void onLoadDatas(int offset);
    }
}
