/*
 * Declares the Retrofit endpoints for accounts and the signed-in user: login and token login,
 * registration, password reset and change, SMS codes, profile lookup, following and friendships,
 * notifications, course and classroom membership, favorites, and the user's study lists. Calls
 * under me/ take no user id, whereas the users/ routes carry one in the path. Several operations
 * exist twice, once on a lowercase resource path and once on a User/ path, with different
 * parameter shapes and result types, so the method chosen decides which route and model a caller
 * gets.
 */
package com.weldemex.kuozhi.clean.api;

import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.bean.CourseLearningProgress;
import com.weldemex.kuozhi.clean.bean.CourseMember;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.bean.innerbean.Study;
import com.weldemex.kuozhi.v3.entity.register.FindPasswordSmsCode;
import com.weldemex.kuozhi.v3.entity.register.MsgCode;
import com.weldemex.kuozhi.v3.model.bal.FollowerNotificationResult;
import com.weldemex.kuozhi.v3.model.bal.SearchFriendResult;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.result.UserResult;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {

    /**
     * Sends a POST with no form body, unlike the overload below that submits the login map as form
     * fields; both decode into UserResult.
     */
    @POST("tokens")
    Observable<UserResult> login();

    @FormUrlEncoded
    @POST("tokens")
    Observable<UserResult> login(@FieldMap Map<String, String> loginMap);

    @GET("me")
    Observable<User> getUser();

    /**
     * The value is placed in the path, and identifyType travels as a query parameter next to it.
     */
    @GET("users/{value}")
    Observable<User> getUser(@Path("value") String value, @Query("identifyType") String identifyType);

    @FormUrlEncoded
    @POST("User/getUserInfo")
    Observable<User> getUserInfo(@Field("userId") int userId);

    @GET("User/loginWithToken")
    Observable<UserResult> loginWithToken(@Query("version") int version, @Query("token") String token);

    /**
     * Field-based registration on the user resource that returns a User; the map-based register
     * further down posts to User/regist and returns a UserResult instead.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<User> register(@Field("mobile") String mobile, @Field("smsToken") String smsToken, @Field("smsCode") String smsCode,
                              @Field("encrypt_password") String encryptPassword);

    @FormUrlEncoded
    @PATCH("user/{mobile}/password/mobile")
    Observable<User> resetPasswordBySMS(@Path("mobile") String mobile, @Field("smsToken") String smsToken, @Field("smsCode") String smsCode,
                                        @Field("encrypt_password") String encryptPassword);

    @FormUrlEncoded
    @PATCH("user/{email}/password/email")
    Observable<User> resetPasswordByMail(@Path("email") String email, @Field("dragCaptchaToken") String dragCaptchaToken);

    @GET("User/logout")
    Observable<Boolean> logout();

    @FormUrlEncoded
    @POST("User/smsSend")
    Observable<MsgCode> sendSms(@Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("sms_codes")
    Observable<FindPasswordSmsCode> sendSms(@FieldMap Map<String, String> params);

    @GET("me/classroom_members/{classroomId}")
    Observable<JsonObject> getClassroomStatus(@Path("classroomId") int classroomId);

    @GET("me/notifications")
    Observable<FollowerNotificationResult> getNotifications(@Query("type") String type, @Query("start") int start, @Query("limit") int limit);

    @GET("me/course_members/{courseId}")
    Observable<CourseMember> getCourseMember(@Path("courseId") int courseId);

    /**
     * Removes membership with DELETE on the same course_members path that getCourseMember reads
     * with GET; the response is an untyped JsonObject.
     */
    @DELETE("me/course_members/{courseId}")
    Observable<JsonObject> exitCourse(@Path("courseId") int courseId);

    /**
     * Favorites use one resource three ways: POST to the collection with the set id as a form
     * field, and DELETE and GET on the item path with the id in the path.
     */
    @FormUrlEncoded
    @POST("me/favorite_course_sets")
    Observable<JsonObject> favoriteCourseSet(@Field("courseSetId") int courseSetId);

    @DELETE("me/favorite_course_sets/{courseSetId}")
    Observable<JsonObject> cancelFavoriteCourseSet(@Path("courseSetId") int courseSetId);

    @GET("me/favorite_course_sets/{courseSetId}")
    Observable<JsonObject> getFavorite(@Path("courseSetId") int courseSetId);

    @FormUrlEncoded
    @POST("emails")
    Observable<Boolean> bindEmails(@FieldMap Map<String, String> formMap);

    @GET("me/vip_levels/{levelId}")
    Observable<JsonObject> isVip(@Path("levelId") int levelId);

    @FormUrlEncoded
    @POST("users/{followUserId}/followers")
    Observable<JsonObject> follow(@Path("followUserId") int followUserId, @FieldMap Map<String, String> body);

    /**
     * Favorites and studied courses come back wrapped in a DataPageResult, while live course sets
     * and classrooms below return a bare List for the same offset and limit paging.
     */
    @GET("me/favorite_course_sets")
    Observable<DataPageResult<Study>> getMyFavoriteCourseSet(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/live_course_sets")
    Observable<List<Study>> getMyStudyLiveCourseSet(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/courses")
    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/classrooms")
    Observable<List<Classroom>> getMyClassrooms(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/course_learning_progress/{courseId}")
    Observable<CourseLearningProgress> getMyCourseLearningProgress(@Path("courseId") int courseId);

    @FormUrlEncoded
    @POST("users/bind_login")
    Observable<UserResult> loginWithThirdParty(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("User/regist")
    Observable<UserResult> register(@FieldMap Map<String, String> registerMap);

    @GET("users")
    Observable<SearchFriendResult> searchUsers(@Query("q") String keywords);

    /**
     * encoded = true makes Retrofit insert toIds as given, without escaping reserved characters,
     * so the caller must pass an already encoded string.
     */
    @GET("users/{userId}/friendship")
    Observable<String[]> getFriendships(@Path("userId") int userId, @Query(value = "toIds", encoded = true) String toIds);

    @GET("me/course_sets/{courseSetId}/course_members")
    Observable<List<CourseMember>> getCourseSetMembersById(@Path("courseSetId") int courseSetId);

    @FormUrlEncoded
    @POST("users/password")
    Observable<Boolean> changePassword(@FieldMap Map<String, String> changePasswordMap);
}
