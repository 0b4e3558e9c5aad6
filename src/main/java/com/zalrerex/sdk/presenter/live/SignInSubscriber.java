/*
 * Turns an HTTP reply into a socket acknowledgement: a JSON body is passed on as it is, while a
 * network error or a body that fails to parse is passed as code -1000 with the error's message.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.http.HttpSubscriber;
import com.zalrerex.sdk.log.ZalreRexLogger;

import io.socket.client.Ack;

import okhttp3.ResponseBody;

import org.json.JSONObject;

class SignInSubscriber extends HttpSubscriber<ResponseBody> {
	private Ack ack;

	SignInSubscriber(LiveManager manager, Ack ack) {
		this.ack = ack;
	}

	@Override
	public void onError(Throwable t) {
		ZalreRexLogger.i(null, t);
		try {
			JSONObject json = new JSONObject();
			json.put("code", -1000);
			json.put("msg", t.getMessage());
			if(ack != null) {
				ack.call(json);
			}
		} catch (Exception e){
			e.printStackTrace();
			ZalreRexLogger.e(e.getMessage());
		}
	}

	@Override
	public void onNext(ResponseBody body) {
		try {
			String res = body.string();
			JSONObject response = new JSONObject(res);

			if(ack != null) {
				ack.call(response);
			}
		} catch (Exception e){
			e.printStackTrace();
			ZalreRexLogger.e(e.getMessage());
			// Routes the parse failure through onError so that the ack still gets an answer.
			onError(e);
		}
	}
}
