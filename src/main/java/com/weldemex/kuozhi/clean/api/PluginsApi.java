package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import com.weldemex.kuozhi.clean.bean.Session;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The school's plugin apis: VIP levels, what each lets its members learn, the VIP setting, and
 * face sessions.
 */
public interface PluginsApi {

    @GET("plugins/vip/vip_levels/{levelId}")
    Observable<VipLevel> getVipLevel(@Path("levelId") int levelId);

    @GET("plugins/vip/vip_levels")
    Observable<List<VipLevel>> getVIPLevels();

    /**
     * A level's courses or classrooms (type "course" or "classroom"), a page at a time.
     */
    @GET("plugins/vip/vip_levels/{levelId}/{type}s")
    Observable<DataPageResult<VIPAdapterItemEntity>> getVipLevelRights(@Path("levelId") int levelId, @Path("type") String type,
                                                                     @Query("offset") int offset, @Query("limit") int limit);

    /**
     * A face session of the user's: "compare" signs in with the face, "register" records it.
     */
    @FormUrlEncoded
    @POST("plugins/face/sessions")
    Observable<Session> createSession(@Field("type") String type, @Field("username") String username);

    @GET("plugins/face/sessions/{sessionId}")
    Observable<Session> getSession(@Path("sessionId") String sessionId, @Query("loginToken") String faceToken);

    /**
     * Tells the session that its picture is uploaded, with the upload's response.
     */
    @FormUrlEncoded
    @PATCH("plugins/face/sessions/{sessionId}")
    Observable<LinkedHashMap<String, String>> uploadFinishResults(@Path("sessionId") String sessionId, @Field("response") String response,
                                                                  @Field("responseCode") int responseCode);

    @GET("plugins/vip/setting")
    Observable<JsonObject> getVIPSetting();
}
