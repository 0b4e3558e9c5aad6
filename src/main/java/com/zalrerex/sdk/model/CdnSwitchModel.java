package com.zalrerex.sdk.model;

import android.content.Context;

import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpSubscriber;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * The CDN lines of a live room: which there are and which this member uses.
 */
public class CdnSwitchModel {

    public void getOperators(Context context, String liveId, String userId, final OnGetOperatorsListener listener) {
        HttpApi.request(new Request.Builder().url(HttpApi.url("live/operators").addQueryParameter("live_id", liveId)
                .addQueryParameter("user_id", userId).build()).build(), subscriber(listener::onGetOperators));
    }

    public void setOperator(String liveId, String userId, int operator, final OnSetOperatorListener listener) {
        HttpApi.request(new Request.Builder().url(HttpApi.url("live/operators").build()).post(new FormBody.Builder()
                .add("live_id", liveId).add("user_id", userId).add("operator", String.valueOf(operator)).build()).build(),
                subscriber(listener::onSetOperator));
    }

    private static HttpSubscriber<ResponseBody> subscriber(final OnGetOperatorsListener answer) {
        return new HttpSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable t) {
                answer.onGetOperators(null);
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    answer.onGetOperators(body.string());
                } catch (Exception e) {
                    answer.onGetOperators(null);
                }
            }
        };
    }

    /**
     * The lines with the one in use (JSON), or null when they could not be had.
     */
    public interface OnGetOperatorsListener {
        void onGetOperators(String operators);
    }

    /**
     * The server's answer (JSON), or null when it could not be had.
     */
    public interface OnSetOperatorListener {
        void onSetOperator(String result);
    }
}
