/*
 * Pairs the order list screen with its presenter. The presenter loads order pages by offset and
 * resolves a course to its course set, then calls the view back to show a page with its offset and
 * total, or to open that course set.
 */
package com.weldemex.kuozhi.clean.module.main.mine.order;

import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface MyOrderContract {

    interface View extends BaseView<Presenter> {
        void onShowOrders(List<OrderListItem> orders, int offset, int total);

        void launchCourseSetActivity(int courseId, int courseSetId);
    }

    interface Presenter extends BasePresenter {
        void getOrders(int offset);

        /**
         * Finds the course set of the ordered course and opens it.
         */
        void onRedirectCourseSetActivity(int courseId);
    }
}
