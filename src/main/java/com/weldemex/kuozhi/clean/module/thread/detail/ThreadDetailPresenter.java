/*
 * Loads a question, pages of its replies, single replies, its attachments and the lesson of its
 * task, handing each result to the view; every subscriber is given mSubscriptions. Text replies
 * post at once. A picture, video or audio goes through upload, which chains four requests: get
 * upload parameters, send the file as a multipart form to the address they name, report the file's
 * size and time, then post a reply citing the file id. post handles both kinds: it shows a dialog
 * for uploads and, on success or error, dismisses it and shows the new reply or a toast.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.api.ThreadApi;
import com.weldemex.kuozhi.clean.bean.CourseThreadPost;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.ThreadUploadParams;
import com.weldemex.kuozhi.clean.bean.VideoPlayerData;
import com.weldemex.kuozhi.clean.biz.service.common.CommonService;
import com.weldemex.kuozhi.clean.biz.service.common.CommonServiceImpl;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadService;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.entity.lesson.LessonItem;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.FileUtils;

/**
 * Loads a question with its replies and its files, and posts a reply of text, a picture, a video
 * or an audio, each file uploaded first.
 */
public class ThreadDetailPresenter extends BaseRecyclePresenter implements ThreadDetailContract.Presenter {
    private final ThreadDetailContract.View mView;
    private final int mCourseId;
    private final int mThreadId;
    private final ThreadService mThreadService = new ThreadServiceImpl();
    private final CommonService mCommonService = new CommonServiceImpl();

    public ThreadDetailPresenter(ThreadDetailContract.View view, int courseId, int threadId) {
        mView = view;
        mCourseId = courseId;
        mThreadId = threadId;
    }

    /**
     * Reads the current token on every call, so each request carries the token of that moment.
     */
    private static ThreadApi api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ThreadApi.class);
    }

    /**
     * Work runs on the io scheduler and callbacks on the main thread. The common-service calls in
     * onLoadVideo, onLoadAudio and the first steps of upload are not wrapped by it.
     */
    private static <T> Observable<T> main(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onLoadThreadDetail() {
        main(api().getThreadDetail(mCourseId, mThreadId)).subscribe(new SubscriberProcessor<CourseThread>(mSubscriptions) {
            @Override
            public void onNext(CourseThread thread) {
                mView.onShowThreadDetail(thread);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void onLoadThreadPosts(int start, int limit) {
        main(api().getThreadPosts(mCourseId, mThreadId, start, limit)).subscribe(new SubscriberProcessor<DataPageResult<CourseThreadPost>>(mSubscriptions) {
            @Override
            public void onNext(DataPageResult<CourseThreadPost> posts) {
                mView.onShowThreadPosts(posts);
            }
        });
    }

    @Override
    public void onLoadPost(int postId) {
        main(api().getPost(mCourseId, postId)).subscribe(new SubscriberProcessor<CourseThreadPost>(mSubscriptions) {
            @Override
            public void onNext(CourseThreadPost post) {
                mView.onShowPost(post);
            }
        });
    }

    /**
     * The question's video, by its file id and the question's id (as the header gives them).
     */
    @Override
    public void onLoadVideo(int fileId, int threadId) {
        // Uses the threadId passed in, not mThreadId as onLoadAudio does, and plays the material's
        // link.
        mCommonService.getAttachmentByThread(mCourseId, fileId, threadId, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<VideoPlayerData.VideoPlayerMaterial>(mSubscriptions) {
                    @Override
                    public void onNext(VideoPlayerData.VideoPlayerMaterial material) {
                        mView.onPlayThreadVideo(material.link);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }
                });
    }

    @Override
    public void onLoadAudio(int audioId) {
        mCommonService.getAttachmentByThread(mCourseId, audioId, mThreadId, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<VideoPlayerData.VideoPlayerMaterial>(mSubscriptions) {
                    @Override
                    public void onNext(VideoPlayerData.VideoPlayerMaterial material) {
                        // Audio plays the material's mediaUri, where video plays its link.
                        mView.onPlayThreadAudio(material.mediaUri);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }
                });
    }

    /**
     * The task the question was asked in, by its id (as the header gives it): its title and video.
     */
    @Override
    public void onLoadTask(int taskId) {
        main(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(CourseApi.class).getTaskLesson(mCourseId, taskId))
                .subscribe(new SubscriberProcessor<LessonItem>(mSubscriptions) {
                    @Override
                    public void onNext(LessonItem lesson) {
                        mView.onShowTaskVideo(lesson.title, lesson.mediaUri);
                    }
                });
    }

    @Override
    public void postText(String content) {
        Map<String, String> form = new HashMap<>();
        form.put("content", content);
        // A text reply sends only the content field and no file ids; the null message means no
        // progress dialog.
        post(main(api().post(mCourseId, mThreadId, form, Collections.emptyList())), null);
    }

    @Override
    public void postImage(File file) {
        // The time sent with the file is 0 for a picture, the duration for a video and the length
        // for an audio.
        upload(file, 0, "image/*", "图片上传中...");
    }

    @Override
    public void postVideo(File video, String imagePath, int duration) {
        upload(video, duration, "video/mp4", "视频上传中...");
    }

    @Override
    public void postAudio(File audio, int length) {
        upload(audio, length, "audio/*", "语音上传中...");
    }

    private void upload(File file, int time, String type, String message) {
        // A one-element array lets later steps of the chain read the parameters from the first
        // step, since a lambda cannot assign a captured local.
        ThreadUploadParams[] params = new ThreadUploadParams[1];
        // The file's size and MD5 are computed here, when the chain is built, before any request.
        Observable<CourseThreadPost> posted = mThreadService.getThreadUploadParams(mCourseId, file.getName(),
                FileUtils.getFileLength(file), FileUtils.getFileMD5ToString(file), WeldemexApp.app.token)
                .flatMap(upload -> {
                    params[0] = upload;
                    // The file part is named file and typed with the given MIME type, followed by
                    // every field the upload parameters supply.
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file));
                    for (Map.Entry<String, String> entry : upload.getForm().getParams().entrySet()) {
                        body.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                    // Posted to the action address taken from the parameters.
                    return mCommonService.uploadQiuniu(upload.getForm().getAction(), body.build(), WeldemexApp.app.token);
                })
                .flatMap(body -> mThreadService.uploadFile(params[0].getFileId(), String.valueOf(FileUtils.getFileLength(file)),
                        String.valueOf(time), WeldemexApp.app.token))
                .flatMap(body -> main(api().post(mCourseId, mThreadId, new HashMap<>(), Collections.singletonList(params[0].getFileId()))));
        // Nothing is sent until post subscribes, and a failure at any step reaches post's
        // subscriber.
        post(posted, message);
    }

    private void post(Observable<CourseThreadPost> posted, String message) {
        posted.subscribe(new SubscriberProcessor<CourseThreadPost>(mSubscriptions) {
            @Override
            public void onStart() {
                // Only uploads pass a message, so text posts show no dialog, though success and
                // error still call dismissDialog.
                if (message != null) {
                    mView.showDialog(message);
                }
            }

            @Override
            public void onNext(CourseThreadPost post) {
                mView.dismissDialog();
                mView.onShowPost(post);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.dismissDialog();
                mView.showToast(error.message);
            }
        });
    }
}
