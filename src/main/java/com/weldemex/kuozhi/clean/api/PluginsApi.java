package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The school's plugin apis: VIP levels, what each lets its members learn, and the VIP setting.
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

    @GET("plugins/vip/setting")
    Observable<JsonObject> getVIPSetting();
}
