package com.weldemex.kuozhi.clean.module.order.confirm;

import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface ConfirmOrderContract {

    interface View extends BaseView<Presenter> {
        /**
         * What is being bought and what it costs.
         */
        void showOrderInfo(String title, String price);

        /**
         * The order is made: it goes to be paid.
         */
        void showPayments(OrderListItem order);

        void showError(String message);
    }

    interface Presenter extends BasePresenter {
        void createOrder();
    }
}
