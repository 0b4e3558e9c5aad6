/*
 * Each method maps to one Retrofit request and returns a cold rx Observable, sent only on
 * subscription. The GETs pass the routing name and ids as query parameters. Each POST sends a
 * single map as a form body, and that map is all the data the request carries. Replies arrive
 * wrapped in DataResult, ExamDateResult or DataPageResult, or as a raw JsonObject where no bean
 * fits. Map values must be non-null, since Retrofit rejects null entries of a FieldMap.
 */
package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.CustomerService;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.Category;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.bean.examLibrary.LibraryStatisticalSelf;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamLisNum;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamRecord;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyMoneyCard;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyNoteRecord;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyWrongTopic;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperQuestionDoExercise;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestpaperQuotes;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The exam apis: one endpoint, "exam", with the routing name as queryFor.
 */
public interface ExamLibraryApi {

    /**
     * The query carries both values, so categoryId 3 requests exam?queryFor=<name>&categoryId=3.
     */
    @GET("exam")
    Observable<ExamDateResult<LibraryStatisticalSelf>> getExamLibraryStatisticalSelf(@Query("queryFor") String queryFor, @Query("categoryId") int categoryId);

    @GET("exam")
    Observable<DataResult<Category>> getExamLibraryCategory(@Query("queryFor") String queryFor);

    @GET("exam")
    Observable<DataResult<ExamLibrary>> getExamLibrariesByCategoryId(@Query("queryFor") String queryFor, @Query("categoryId") int categoryId);

    /**
     * Offset 20 with limit 10 asks for items 21 to 30; the reply's paging gives the total.
     */
    @GET("exam")
    Observable<DataPageResult<TestpaperQuotes>> getExamTestpaperQuotes(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                                      @Query("offset") int offset, @Query("limit") int limit);

    @GET("exam")
    Observable<DataResult<KnowledgePoint>> getExamKnowledgePoints(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId);

    @GET("exam")
    Observable<ExamDateResult<TestPaperReport>> getTestPaperReport(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                                   @Query("testpaperResultId") int testpaperResultId);

    @GET("exam")
    Observable<ExamDateResult<MyWrongTopic>> getMyWrongTopic(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId);

    @GET("exam")
    Observable<DataResult<KnowledgePointWrong>> getMyFavorites(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId);

    /**
     * The ints are always sent. Retrofit leaves a String parameter out of the url when it is null.
     */
    @GET("exam")
    Observable<ExamDateResult<TestPaperQuestionDoExercise>> getExamTestPaperDoExercise(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                                                       @Query("knowledgePointId") int knowledgePointId, @Query("mode") String mode,
                                                                                       @Query("type") String type, @Query("questionNum") int questionNum,
                                                                                       @Query("examDoneMode") String examDoneMode);

    /**
     * Same reply type as getExamTestPaperDoExercise, so callers parse a picked paper and a built
     * exercise alike.
     */
    @GET("exam")
    Observable<ExamDateResult<TestPaperQuestionDoExercise>> getExamSimTestPaper(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                                                @Query("testpaperId") int testpaperId, @Query("scope") String scope);

    /**
     * The only map with Object values. Retrofit sends each value's string form, so numbers and
     * strings can be mixed.
     */
    @FormUrlEncoded
    @POST("exam")
    Observable<JsonObject> submitExamTestPaper(@FieldMap Map<String, Object> params);

    /**
     * A form post like the others; its routing and ids travel only as keys of params.
     */
    @FormUrlEncoded
    @POST("exam")
    Observable<JsonObject> submitFixWrong(@FieldMap Map<String, String> params);

    @GET("exam")
    Observable<ExamDateResult<MyExamLisNum>> getByExamIndexListNum(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId);

    /**
     * Paged by offset and limit, as getExamTestpaperQuotes is.
     */
    @GET("exam")
    Observable<ExamDateResult<MyExamRecord>> getMyExamListByType(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                                 @Query("type") String type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * One paper's attempts, picked by testpaperId and paged the same way.
     */
    @GET("exam")
    Observable<ExamDateResult<MyExamRecord>> getMyRedoTestPaperList(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                                    @Query("testpaperId") int testpaperId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("exam")
    Observable<DataResult<MyNoteRecord>> getMyNotes(@Query("queryFor") String queryFor, @Query("libraryId") int libraryId,
                                                    @Query("offset") int offset, @Query("limit") int limit);

    @GET("exam")
    Observable<JsonObject> getExamLibClearCount(@Query("queryFor") String queryFor);

    /**
     * The reply is raw JSON, so callers read its fields by name.
     */
    @FormUrlEncoded
    @POST("exam")
    Observable<JsonObject> clearExamLibraryByLibraryId(@FieldMap Map<String, String> params);

    /**
     * Outside the exam endpoint: a path of its own on the same base url, with no parameters.
     */
    @GET("customer_service")
    Observable<ExamDateResult<CustomerService>> getCustomerService();

    /**
     * The user's point balance, under data.balance.
     */
    @GET("me/point_balance")
    Observable<JsonObject> getPointBalance();

    /**
     * The user's learning cards of the given status ("" for all), ten from offset.
     */
    @GET("me/money_cards?limit=10")
    Observable<DataResult<MyMoneyCard>> getMyMoneyCards(@Query("status") String status, @Query("offset") int offset);

    /**
     * Same paging and reply type as getMyMoneyCards. Retrofit appends status and offset after the
     * fixed limit=10, so offset 20 gives the third page of ten.
     */
    @GET("me/coupons?limit=10")
    Observable<DataResult<MyMoneyCard>> getMyCoupons(@Query("status") String status, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("exam")
    Observable<JsonObject> submitQuestionNote(@FieldMap Map<String, String> params);

    /**
     * Posts to exam just as submitQuestionNote does; only the map's contents set the two apart.
     */
    @FormUrlEncoded
    @POST("exam")
    Observable<JsonObject> submitQuestionFavorite(@FieldMap Map<String, String> params);
}
