package com.weldemex.kuozhi.clean.api;

import com.weldemex.kuozhi.clean.bean.examLibrary.Category;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.LibraryStatisticalSelf;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The exam apis: one endpoint, "exam", with the routing name as queryFor.
 */
public interface ExamLibraryApi {

    @GET("exam")
    Observable<ExamDateResult<LibraryStatisticalSelf>> getExamLibraryStatisticalSelf(@Query("queryFor") String queryFor, @Query("categoryId") int categoryId);

    @GET("exam")
    Observable<DataResult<Category>> getExamLibraryCategory(@Query("queryFor") String queryFor);
}
