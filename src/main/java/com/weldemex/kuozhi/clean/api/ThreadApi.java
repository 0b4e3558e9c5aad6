/*
 * Declares the Retrofit endpoints for discussion threads: listing and reading course threads and
 * their posts, creating threads and replies, uploading attachments, listing the user's own asked
 * and answered threads, and keyword search. Each method only describes a request, resolved against
 * the base URL of the Retrofit instance that creates it, and the Observable return type needs an
 * RxJava call adapter registered on that instance. Attachments travel as a fileIds[] form field,
 * so file ids obtained beforehand are handed to the create and reply calls.
 */
package com.weldemex.kuozhi.clean.api;

import com.weldemex.kuozhi.clean.bean.CourseThreadPost;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;
import com.weldemex.kuozhi.clean.bean.ThreadUploadParams;
import com.weldemex.kuozhi.v3.model.bal.push.CourseThreadPostResult;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;
import com.weldemex.kuozhi.v3.model.bal.thread.PostThreadResult;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ThreadApi {

    @GET("course/{courseId}/threads")
    Observable<DataPageResult<CourseThread>> getThreads(@Path("courseId") int courseId, @QueryMap Map<String, String> threadMap);

    @GET("course/{courseId}/thread/{threadId}")
    Observable<CourseThread> getThreadDetail(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * Course-scoped overload that pages posts with offset and limit into a DataPageResult; the
     * overload below takes no course, filters by a type query value instead and returns a
     * different result type.
     */
    @GET("course/{courseId}/thread/{threadId}/posts")
    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(@Path("courseId") int courseId, @Path("threadId") int threadId, @Query("offset") int offset,
                                                                @Query("limit") int limit);

    @GET("course/{courseId}/thread_post/{postId}")
    Observable<CourseThreadPost> getPost(@Path("courseId") int courseId, @Path("postId") int postId);

    @GET("thread/{threadId}/posts")
    Observable<CourseThreadPostResult> getThreadPosts(@Path("threadId") int threadId, @Query("type") String type);

    /**
     * Both uploader endpoints put the same {type} segment in the path and forward the map entries
     * as query parameters; init is keyed by course, while finish is keyed by the file id in its
     * path.
     */
    @GET("uploader/{type}/init/{courseId}")
    Observable<ThreadUploadParams> getThreadUploadParams(@Path("type") String type, @Path("courseId") int courseId, @QueryMap Map<String, String> typeMap);

    @GET("uploader/{type}/finish/{fileId}")
    Observable<ResponseBody> uploadFile(@Path("type") String type, @Path("fileId") int fileId, @QueryMap Map<String, String> typeMap);

    /**
     * Each element of fileIds becomes its own fileIds[] form field, so a list holding 3 and 7
     * sends the field twice; the map entries supply the remaining form fields.
     */
    @FormUrlEncoded
    @POST("course/{courseId}/threads")
    Observable<ResponseBody> postThread(@Path("courseId") int courseId, @FieldMap Map<String, String> dataMap, @Field("fileIds[]") List<Integer> fileIds);

    @FormUrlEncoded
    @POST("course/{courseId}/thread/{threadId}/posts")
    Observable<CourseThreadPost> post(@Path("courseId") int courseId, @Path("threadId") int threadId, @FieldMap Map<String, String> typeMap,
                                      @Field("fileIds[]") List<Integer> fileIds);

    /**
     * Returns Gson's untyped LinkedTreeMap, so callers read the response by key rather than
     * through a model class.
     */
    @GET("classroom/thread/{threadId}")
    Observable<LinkedTreeMap> getThreadInClassroom(@Path("threadId") int threadId);

    @GET("courses/{courseId}/threads/{threadId}")
    Observable<LinkedTreeMap> getThreadInCourse(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * Posts to the same course threads URL as postThread but with fixed fields; taskId and
     * videoAskTime are primitives, so both are always sent, even when zero.
     */
    @FormUrlEncoded
    @POST("course/{courseId}/threads")
    Observable<ResponseBody> createQuestionThreadByTaskId(@Path("courseId") int courseId, @Field("type") String threadType,
                                                          @Field("content") String content, @Field("taskId") int taskId,
                                                          @Field("videoAskTime") int videoAskTime, @Field("fileIds[]") List<Integer> fileIds);

    @FormUrlEncoded
    @POST("course/{courseId}/threads")
    Observable<ResponseBody> createQuestionThread(@Path("courseId") int courseId, @Field("type") String threadType,
                                                  @Field("content") String content, @Field("fileIds[]") List<Integer> fileIds);

    @FormUrlEncoded
    @POST("chaos_threads")
    Observable<CourseThread> postThread(@FieldMap Map<String, String> form);

    /**
     * Hits the same URL as getMyAnswerThread and differs only in decoding the body as a List
     * instead of an array; getMyPostThreads and getMyAskThread pair up the same way.
     */
    @GET("chaos_threads_posts/getThreadPosts")
    Observable<List<MyThreadEntity>> getThreadsByMyPost(@Query("offset") int offset, @Query("limit") int limit);

    @GET("chaos_threads/getThreads")
    Observable<List<MyThreadEntity>> getMyPostThreads(@Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("chaos_threads_posts")
    Observable<PostThreadResult> postThreadPost(@FieldMap Map<String, String> form);

    @GET("chaos_threads_posts/getThreadPosts")
    Observable<MyThreadEntity[]> getMyAnswerThread(@Query("offset") int offset, @Query("limit") int limit);

    @GET("chaos_threads/getThreads")
    Observable<MyThreadEntity[]> getMyAskThread(@Query("offset") int offset, @Query("limit") int limit);

    @GET("search_keywords")
    Observable<List<ThreadSearchKeyword>> searchKeywords(@Query("title") String title, @Query("type") String type, @Query("limit") int limit);
}
