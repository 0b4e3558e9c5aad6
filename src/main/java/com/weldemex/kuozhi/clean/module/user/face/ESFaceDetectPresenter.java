/*
 * Drives the face-capture step: it uploads a captured image as a multipart form to the address in
 * the current session's upload form, reports the raw response text back to the session service,
 * and then polls that session until it leaves the processing state. The view gets a loading dialog
 * before the upload, and the dialog is hidden on a failure, on a non-success report, or when
 * polling ends. Every request goes through createHttpInstance, which points the shared HttpUtils
 * instance at the scan host when one is given. Every subscription is kept in mSubscriptions.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.text.TextUtils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.CommonApi;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ESFaceDetectPresenter extends BaseRecyclePresenter implements ESFaceDetectContract.Presenter {

    private ESFaceDetectContract.View mView;

    /**
     * Session being processed: its upload form drives the upload, its id keys both the report and
     * the poll, and the poll's onNext overwrites it with the latest copy.
     */
    private Session mCurrentSession;
    /**
     * Token and host together select QR-scan mode in isScanQrcode; a non-empty host alone already
     * redirects every request in createHttpInstance.
     */
    private String mFaceLoginToken;

    private String mScanHost;
    /**
     * Upper bound on the number of session responses the poll takes. With a 2-second gap after
     * each request, 30 polls cover roughly a minute plus request time.
     */
    private static final int SESSION_TIME_OUT = 30;

    public ESFaceDetectPresenter(ESFaceDetectContract.View view, Session session, String faceToken, String host) {
        mView = view;
        mCurrentSession = session;
        mFaceLoginToken = faceToken;
        mScanHost = host;

        // mSubscriptions comes from the base presenter and must exist before any request, since
        // each subscription and each SubscriberProcessor is given this list.
        mSubscriptions = new ArrayList<>();
    }


    @Override
    public void uploadFaceImage(File faceImage) {
        // Guards only the building of the chain: an exception thrown there, such as from a session
        // whose upload form is null, hides the dialog and shows a fixed toast. Request failures
        // arrive in onError instead.
        try {
            mView.showLoadingDialog(R.string.face_detect_loading);

            Subscription subscription = uploadFaceImage(mCurrentSession.getUpload().getForm(), faceImage)
                    .flatMap(responseBody -> {
                        // If the body cannot be read, the empty string is reported instead of
                        // failing the chain, so the report step still runs.
                        String result = "";
                        try {
                            result = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(result);
                    })
                    .flatMap(result -> uploadFinishResults(mCurrentSession.getId(), result))
                    .subscribe(new SubscriberProcessor<LinkedHashMap<String, String>>(mSubscriptions) {
                        @Override
                        public void onError(ErrorResult.Error error) {
                            mView.showToast(error.message);
                            mView.hideLoadingDialog();
                            // Any upload or report failure ends the screen after the toast.
                            mView.close();
                        }

                        @Override
                        public void onNext(LinkedHashMap<String, String> result) {
                            // Polling starts only when the map holds the string "true" under
                            // "success". A missing or other value hides the loading dialog.
                            if(result.get("success") != null && "true".equals(result.get("success"))
                                    ) {
                                // The loading dialog stays up during polling; pollingFaceResult
                                // hides it when polling ends.
                                pollingFaceResult();
                            } else {
                                mView.hideLoadingDialog();
                            }
                        }
                    });
            mSubscriptions.add(subscription);
        } catch (Exception e) {
            mView.hideLoadingDialog();
            mView.showToast("上传参数错误");
        }
    }

    private void pollingFaceResult() {
        // Each cycle re-subscribes to a fresh getSession request 2 seconds after the previous one
        // completes. && binds tighter than ||, so both branches of the predicate need a non-null
        // session. takeUntil passes the first session that is no longer processing, or whose last
        // failure flag is "1", and then completes. filter drops the processing ones before it, so
        // onNext runs at most once. Example: statuses processing, processing, successed give three
        // requests and one onNext.
        Subscription subscription = getSession(mCurrentSession.getId(), mFaceLoginToken)
                .repeatWhen(observable -> observable.delay(2, TimeUnit.SECONDS))
                .take(SESSION_TIME_OUT)
                .takeUntil(s -> s != null && !"processing".equals(s.getStatus()) || (s != null && "1".equals(s.getLastFailed())))
                .filter(s -> s != null && !"processing".equals(s.getStatus()) || (s != null && "1".equals(s.getLastFailed())))
                // The repeat's delay hands an error on on its own thread; the view is touched on the
                // main one.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<Session>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        // Runs after the matching session, and also when 30 polls all came back
                        // processing and onNext was never called.
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // An expired QR code lets the view react first, before the shared toast
                        // and dialog handling.
                        if(isQrcodeExpired(error)) {
                            mView.onQrcodeExpired();
                        }
                        mView.showToast(error.message);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void onNext(Session session) {
                        mCurrentSession = session;
                        mView.showFaceDetectResult(session);
                        // Only a "successed" status outside QR-scan mode reaches a success
                        // callback, with type "compare" choosing compare and any other type
                        // choosing register. Every other end state, including success while
                        // scanning a QR code, closes the view.
                        if("successed".equals(session.getStatus()) && !isScanQrcode()) {
                            if("compare".equals(session.getType())) {
                                mView.onFaceCompareSuccess(session.getLogin());
                            } else {
                                mView.onFaceRegisterSuccess(session.getLogin());
                            }
                        } else {
                            mView.close();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private Observable<ResponseBody> uploadFaceImage(Session.Upload.Form form, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
        for(Map.Entry<String, String> param : form.getParams().entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        MultipartBody body = builder.build();
        // Posts to the form's action address. The call runs on the io scheduler and its result is
        // delivered on the main thread.
        return createHttpInstance()
                .createApi(CommonApi.class)
                .upload(form.getAction(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Session> getSession(String sessionId, String faceToken) {
        // TextUtils.isEmpty is also true for null, so a missing token is sent as an empty string.
        if(TextUtils.isEmpty(faceToken)) {
            faceToken = "";
        }
        return createHttpInstance()
                .createApi(PluginsApi.class)
                .getSession(sessionId, faceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<LinkedHashMap<String, String>> uploadFinishResults(String sessionId, String result) {
        // Reports the upload response text for the session together with a fixed 200.
        return createHttpInstance()
                .createApi(PluginsApi.class)
                .uploadFinishResults(sessionId,result, 200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private boolean isScanQrcode() {
        // QR-scan mode needs both a host and a token; if either is empty, the ordinary login flow
        // applies.
        return !TextUtils.isEmpty(mScanHost) && !TextUtils.isEmpty(mFaceLoginToken);
    }

    private HttpUtils createHttpInstance() {
       // HttpUtils.getInstance is shared. With a scan host, the base URL becomes that host
       // followed by "/api/" and an Accept header is added; without one, the instance is returned
       // as it is.
       HttpUtils httpUtils = HttpUtils.getInstance();
       if(!TextUtils.isEmpty(mScanHost)) {
           httpUtils.setUrl(mScanHost + "/api/")
                   .addTokenHeader("Accept", "application/vnd.weldemex.v2+json");
       }
       return httpUtils;
    }

    private boolean isQrcodeExpired(ErrorResult.Error error) {
        // An error counts as expired only with code 5 and a lowercased message containing "token".
        // For example, code 5 with "Invalid Token" matches, while code 5 with "timeout" does not.
        return error.code == 5 && error.message.toLowerCase().contains("token");
    }

}
