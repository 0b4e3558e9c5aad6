/*
 * Handles this member's questions. One socket event is both sent with the question text and
 * listened to for the server's questions and answers. The question list is fetched over HTTP and
 * its body handed as text to the same listener, so that listener receives both single questions
 * and the whole list.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpSubscriber;
import com.zalrerex.sdk.socket.SocketManager;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questions of this member to the teacher: asked ("question:ask", with "content"), answered as the server sends them, and the list so far.
 */
public class QuestionPresenterImpl {
    private HtDispatchQuestionListener listener;

    public QuestionPresenterImpl() {
        SocketManager.getInstance().onMain("question:ask", data -> {
            if (listener != null) {
                listener.onQuestion(data.toString());
            }
        });
    }

    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        this.listener = listener;
    }

    public void send(String content, Callback callback) throws JSONException {
        SocketManager.getInstance().emit("question:ask", new JSONObject().put("content", content), callback);
    }

    /**
     * Asks live/questions for the given live id, passed as the query parameter live_id.
     */
    public void getQuestionList(String liveId) {
        HttpApi.request(new Request.Builder().url(HttpApi.url("live/questions").addQueryParameter("live_id", liveId).build()).build(),
                new HttpSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // The listener is read when the response arrives, so after destroy the
                            // list is discarded; a failure while reading the body is only printed.
                            if (listener != null) {
                                listener.onQuestion(body.string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void destroy() {
        SocketManager.getInstance().off("question:ask");
        listener = null;
    }
}
