/*
 * Each server call takes the user's token and returns an Observable of the server's reply, while
 * the history methods work at once on storage on the device; offset and limit page the lists.
 */
package com.weldemex.kuozhi.clean.biz.service.thread;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;
import com.weldemex.kuozhi.clean.bean.ThreadUploadParams;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;

import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Course questions on the server, and the search words kept on this device.
 */
public interface ThreadService {
    /**
     * Same as searchTagsByQuestion with an empty keyword.
     */
    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token);

    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token);

    Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int start, int limit, String token);

    Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int start, int limit, String token);

    /**
     * Question threads of one task, asked at the video moment askTime.
     */
    Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int askTime, int offset, int limit, String token);

    Observable<List<MyThreadEntity>> getMyThreads(int offset, int limit, String token);

    Observable<List<MyThreadEntity>> getThreadsByMyPost(int offset, int limit, String token);

    /**
     * With a taskId above 0 the thread is tied to the task and to videoAskTime; otherwise both are
     * ignored.
     */
    Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token);

    /**
     * Asks where and how to upload a file with this name, length and md5.
     */
    Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String fileName, long length, String md5, String token);

    Observable<ResponseBody> uploadFile(int fileId, String length, String time, String token);

    /**
     * Keeps the word first in the history, once.
     */
    void createSearchHistory(String keyword);

    /**
     * The words searched, the latest first; a new list on each call.
     */
    List<String> getSearchHistoryList();

    /**
     * Removes the word; the other words keep their order.
     */
    void deleteSearchHistory(String keyword);

    void deleteSearchHistories();
}
