/*
 * Implements ThreadService in two halves. The server calls build a ThreadApi with the caller's
 * token on each call and pass its Observable through main, so the request runs on the io scheduler
 * and its result comes back on the main thread. The search history is a JSON array of strings in
 * shared preferences; each history method reads the whole array, changes it and writes it back
 * whole through saveHistory. The object itself keeps no state.
 */
package com.weldemex.kuozhi.clean.biz.service.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.clean.api.ThreadApi;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;
import com.weldemex.kuozhi.clean.bean.ThreadUploadParams;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreadServiceImpl implements ThreadService {
    /**
     * Sent as the thread type on the list, search, keyword and create calls, so only question
     * threads are asked for or made.
     */
    private static final String QUESTION = "question";
    /**
     * The upload kind passed to both upload calls, so getThreadUploadParams and uploadFile agree
     * on it.
     */
    private static final String UPLOAD_TYPE = "course_thread";
    /**
     * Used both as the name of the preferences file and as the key inside it that holds the
     * history.
     */
    private static final String HISTORY = "thread_search_history";

    /**
     * A fresh api on each call, so each request carries only the token given with it; a null token
     * adds no header.
     */
    private ThreadApi api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ThreadApi.class);
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; the request then runs on an io
     * thread, and its items and errors arrive on the Android main thread.
     */
    private static <T> Observable<T> main(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
        // Hot tags are simply the keyword search with an empty keyword.
        return searchTagsByQuestion("", limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token) {
        return main(api(token).searchKeywords(keyword, QUESTION, limit));
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int start, int limit, String token) {
        // For example, start 20 and limit 10 send type=question, offset=20 and limit=10.
        return main(api(token).getThreads(courseId, page(start, limit)));
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int start, int limit, String token) {
        // The page query gains the keyword, so the result is the course's matching question
        // threads from offset start.
        Map<String, String> query = page(start, limit);
        query.put("keyword", keyword);
        return main(api(token).getThreads(courseId, query));
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int askTime, int offset, int limit, String token) {
        // Narrows the page to threads asked on the task at the video moment askTime; both values
        // go as strings.
        Map<String, String> query = page(offset, limit);
        query.put("taskId", String.valueOf(taskId));
        query.put("videoAskTime", String.valueOf(askTime));
        return main(api(token).getThreads(courseId, query));
    }

    /**
     * The base query shared by the three thread lists; it is a new mutable map on each call, so
     * callers may add keys to it.
     */
    private static Map<String, String> page(int offset, int limit) {
        Map<String, String> query = new HashMap<>();
        query.put("type", QUESTION);
        query.put("offset", String.valueOf(offset));
        query.put("limit", String.valueOf(limit));
        return query;
    }

    @Override
    public Observable<List<MyThreadEntity>> getMyThreads(int offset, int limit, String token) {
        return main(api(token).getMyPostThreads(offset, limit));
    }

    @Override
    public Observable<List<MyThreadEntity>> getThreadsByMyPost(int offset, int limit, String token) {
        return main(api(token).getThreadsByMyPost(offset, limit));
    }

    @Override
    public Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token) {
        // A positive taskId posts through the task call along with the video moment; 0 or below
        // uses the plain call and drops videoAskTime.
        return main(taskId > 0
                ? api(token).createQuestionThreadByTaskId(courseId, QUESTION, content, taskId, videoAskTime, fileIds)
                : api(token).createQuestionThread(courseId, QUESTION, content, fileIds));
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String fileName, long length, String md5, String token) {
        // fileSize is the long length as decimal text, so 1048576 is sent as "1048576".
        Map<String, String> query = new HashMap<>();
        query.put("fileName", fileName);
        query.put("fileSize", String.valueOf(length));
        query.put("md5", md5);
        return main(api(token).getThreadUploadParams(UPLOAD_TYPE, courseId, query));
    }

    @Override
    public Observable<ResponseBody> uploadFile(int fileId, String length, String time, String token) {
        // length and time go to the server exactly as the caller gives them, unparsed.
        Map<String, String> query = new HashMap<>();
        query.put("length", length);
        query.put("time", time);
        return main(api(token).uploadFile(UPLOAD_TYPE, fileId, query));
    }

    @Override
    public void createSearchHistory(String keyword) {
        // Null or empty words are never kept.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> history = getSearchHistoryList();
        // Removing before inserting keeps each word once: a history of [a, b] plus b gives [b, a].
        history.remove(keyword);
        history.add(0, keyword);
        saveHistory(history);
    }

    @Override
    public List<String> getSearchHistoryList() {
        // Reads the stored JSON array, or [] when nothing has been saved yet.
        List<String> history = new Gson().fromJson(preferences().getString(HISTORY, "[]"), new TypeToken<List<String>>() {
        }.getType());
        // Gson gives null for stored text that parses to no value, so this hands callers a list
        // they can change.
        return history == null ? new ArrayList<>() : history;
    }

    @Override
    public void deleteSearchHistory(String keyword) {
        List<String> history = getSearchHistoryList();
        // A word that is not in the history leaves it as it was, but the list is still written
        // back.
        history.remove(keyword);
        saveHistory(history);
    }

    @Override
    public void deleteSearchHistories() {
        // Writes an empty array instead of removing the key, so later reads give an empty list.
        saveHistory(new ArrayList<>());
    }

    private void saveHistory(List<String> history) {
        // apply writes to disk in the background, but the next read in this process sees the
        // change at once.
        preferences().edit().putString(HISTORY, new Gson().toJson(history)).apply();
    }

    private static SharedPreferences preferences() {
        return WeldemexApp.app.getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
    }
}
