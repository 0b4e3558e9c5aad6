package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.OrderListItem;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's orders: creating one, the list of them, and paying one.
 */
public interface OrderApi {

    /**
     * An order for targetType and targetId, num of its unit; the reply is the new order.
     */
    @FormUrlEncoded
    @POST("orders")
    Observable<OrderListItem> createOrder(@FieldMap Map<String, String> params);

    @GET("me/orders")
    Observable<DataPageResult<OrderListItem>> getOrders(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Pays the order; the reply says whether it is paid.
     */
    @POST("orders/{sn}/payments")
    Observable<JsonObject> payOrder(@Path("sn") String sn);
}
