package com.weldemex.kuozhi.clean.module.thread.mine;

import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;

import java.util.List;

/**
 * Pairs the "my threads" screen with its presenter; each load has its own show callback so the
 * view can tag the data type.
 */
interface MyThreadContract {
    interface Presenter extends BasePresenter {
        /**
         * 加载我的问答
         *
         * @param offset
         * @param limit
         */
        void loadMyThreads(int offset, int limit);

        /**
         * 加载作为老师回复别人的笔记
         *
         * @param offset
         * @param limit
         */
        void loadThreadsByMyPost(int offset, int limit);
    }

    /**
     * Each callback hands over the full list for one tab; the view replaces what it shows rather
     * than merging.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 加载我的问答
         *
         * @param list
         */
        void onShowMyThreads(List<MyThreadEntity> list);

        /**
         * 老师回复别人笔记
         *
         * @param list
         */
        void onShowThreadsByMyPost(List<MyThreadEntity> list);
    }
}
