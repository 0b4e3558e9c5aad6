package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.DragCaptcha;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The school's common services: slide captchas, and uploads to the url an upload form names.
 */
public interface CommonApi {

    @POST
    Observable<ResponseBody> upload(@Url String url, @Body MultipartBody body);

    @GET("drag_captcha")
    Observable<DragCaptcha> getDragCaptcha(@Query("type") String type);

    /**
     * The captcha's token when the piece was let go at x; an error otherwise.
     */
    @GET("drag_captcha/{token}")
    Observable<JsonObject> validateDragCaptcha(@Path("token") String token, @Query("jigsaw") String x);

    /**
     * A file of a question: its type ("image", "audio" or "video") and where it is.
     */
    @GET("course/{courseId}/thread/{threadId}/attachment/{fileId}")
    Observable<JsonObject> getThreadAttachment(@Path("courseId") int courseId, @Path("threadId") int threadId, @Path("fileId") int fileId);

    @GET("course/{courseId}/thread_post/{postId}/attachment/{fileId}")
    Observable<JsonObject> getPostAttachment(@Path("courseId") int courseId, @Path("postId") int postId, @Path("fileId") int fileId);
}
