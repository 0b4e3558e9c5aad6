/*
 * Drives the account step of a face login. checkUserFaceRegistered looks the user up and, when
 * faceRegistered is 1, creates a compare session. registerFace logs in, saves the result, and
 * creates a register session authorized by the new token. Either session goes to the view's
 * showFaceDetectActivity. Every call goes through request, which shows and hides the loading
 * dialog and keeps only the latest subscription.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.api.UserApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.data.UserData;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.model.bal.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * The account of a face login: an account with a registered face goes on to compare it; one
 * without signs in with its password and goes on to register it.
 */
public class InputAccountPresenter implements InputAccountContract.Presenter {
    private final InputAccountContract.View mView;
    private final UserData mUserData;
    private final String mScanHost;
    private Subscription mSubscription;

    /**
     * faceToken is accepted but not kept; only the scan host changes how requests are sent.
     */
    public InputAccountPresenter(InputAccountContract.View view, UserData userData, String faceToken, String scanHost) {
        mView = view;
        mUserData = userData;
        mScanHost = scanHost;
    }

    /**
     * Adds the token header, which is null before login. When a scan host is set, requests go to
     * that host plus /api/; with a null or empty host the default URL stays.
     */
    private HttpUtils http(String token) {
        HttpUtils http = HttpUtils.getInstance().addTokenHeader(token);
        return mScanHost == null || mScanHost.isEmpty() ? http : http.setUrl(mScanHost + "/api/");
    }

    private interface Shown<T> {
        void show(T data);
    }

    /**
     * An error hides the dialog and stops the chain, so a nested step never runs. Each call
     * overwrites mSubscription, so unsubscribe cancels only the most recent request.
     */
    private <T> void request(Observable<T> request, Shown<T> shown) {
        mView.showLoadingDialog(R.string.face_detect_loading);
        mSubscription = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.hideLoadingDialog();
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(T data) {
                        mView.hideLoadingDialog();
                        shown.show(data);
                    }
                });
    }

    @Override
    public void checkUserFaceRegistered(String username) {
        // The flag goes to the view for any value. Only 1 goes on to create a compare session, so
        // any other value ends the flow here.
        request(http(null).createApi(UserApi.class).getUser(username, "nickname"), user -> {
            mView.setFaceRegistered(user.faceRegistered);
            if (user.faceRegistered == 1) {
                request(http(null).createApi(PluginsApi.class).createSession("compare", username), mView::showFaceDetectActivity);
            }
        });
    }

    @Override
    public void registerFace(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The result is saved before the session request. A failed login stops before any session
        // is created.
        request(http(null).createApi(UserApi.class).login(params), result -> {
            mView.saveUser(result);
            request(http(result.token).createApi(PluginsApi.class).createSession("register", username), (Session session) -> mView.showFaceDetectActivity(session));
        });
    }

    @Override
    public String[] getUsernameLists() {
        // Returns one nickname per stored user, in list order, and an empty array when no users
        // are stored.
        List<User> users = mUserData.getUsers();
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).nickname;
        }
        return names;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // Cancels the latest request if one was made. subscribe has nothing to start.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
