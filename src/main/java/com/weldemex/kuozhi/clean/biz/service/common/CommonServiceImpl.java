/*
 * Fetches a question's or a reply's file and hands back either a picture's url or a parsed media
 * object; each call makes its api with the caller's token, requests on an io thread and delivers
 * on the main thread.
 */
package com.weldemex.kuozhi.clean.biz.service.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.api.CommonApi;
import com.weldemex.kuozhi.clean.bean.ThreadAttachment;
import com.weldemex.kuozhi.clean.bean.VideoPlayerData;
import com.weldemex.kuozhi.clean.http.HttpUtils;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonServiceImpl implements CommonService {

    private static CommonApi api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CommonApi.class);
    }

    @Override
    public Observable getAttachmentByThread(int courseId, int fileId, int threadId, String token) {
        // The api takes the thread before the file, the reverse of this method's parameter order.
        return read(api(token).getThreadAttachment(courseId, threadId, fileId), VideoPlayerData.VideoPlayerMaterial.class);
    }

    @Override
    public Observable getAttachmentByPost(int courseId, int fileId, int postId, String token) {
        return read(api(token).getPostAttachment(courseId, postId, fileId), ThreadAttachment.class);
    }

    private static Observable<Object> read(Observable<JsonObject> file, Class<?> media) {
        // A type of "image" yields the url string; any other type parses the whole object as
        // media. A missing type or url makes map throw, and that reaches onError.
        return file.map(json -> "image".equals(json.get("type").getAsString())
                ? json.get("url").getAsString() : new Gson().fromJson(json, media))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ResponseBody> uploadQiuniu(String url, MultipartBody body, String token) {
        return api(token).upload(url, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
