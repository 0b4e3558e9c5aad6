package com.weldemex.kuozhi.clean.module.thread.mine;

import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadService;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;

import java.util.List;

/**
 * Loads both thread lists with the current user's token and forwards each result to the matching
 * view callback.
 */
class MyThreadPresenter extends BaseRecyclePresenter implements MyThreadContract.Presenter {
    private ThreadService mThreadService;
    private MyThreadContract.View mView;

    MyThreadPresenter(MyThreadContract.View view) {
        mThreadService = new ThreadServiceImpl();
        mView = view;
    }

    @Override
    public void loadMyThreads(int offset, int limit) {
        // The subscription is tracked in mSubscriptions, so whoever clears that collection also
        // cancels any pending load.
        mThreadService.getMyThreads(offset, limit, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<MyThreadEntity>>(mSubscriptions) {
                    @Override
                    public void onNext(List<MyThreadEntity> myThreadEntities) {
                        mView.onShowMyThreads(myThreadEntities);
                    }

                    // Errors go only to the base handler; the view is not told, so the list keeps
                    // its previous data.
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
    }

    @Override
    public void loadThreadsByMyPost(int offset, int limit) {
        // Same flow as loadMyThreads, but the result is shown as POST data so titles use
        // getThreadContent().
        mThreadService.getThreadsByMyPost(offset, limit, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<MyThreadEntity>>(mSubscriptions) {
                    @Override
                    public void onNext(List<MyThreadEntity> myThreadEntities) {
                        mView.onShowThreadsByMyPost(myThreadEntities);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
    }
}
