package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.DragCaptcha;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The school's common services: slide captchas.
 */
public interface CommonApi {

    @GET("drag_captcha")
    Observable<DragCaptcha> getDragCaptcha(@Query("type") String type);

    /**
     * The captcha's token when the piece was let go at x; an error otherwise.
     */
    @GET("drag_captcha/{token}")
    Observable<JsonObject> validateDragCaptcha(@Path("token") String token, @Query("jigsaw") String x);
}
