/*
 * Defines the view and presenter sides of the thread detail screen in a model-view-presenter
 * split. The presenter's load and post methods take ids, paging values or files, and the view
 * receives results and progress through its show, dialog and playback callbacks.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import com.weldemex.kuozhi.clean.bean.CourseThreadPost;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.io.File;

public interface ThreadDetailContract {
    interface View extends BaseView<Presenter> {

        void showDialog(String message);

        void dismissDialog();

        void onShowThreadDetail(CourseThread thread);

        void onShowThreadPosts(DataPageResult<CourseThreadPost> posts);

        void onShowPost(CourseThreadPost post);

        void onShowTaskVideo(String title, String url);

        void onPlayThreadAudio(String url);

        void onPlayThreadVideo(String url);

        void stopThreadAudioPlay();
    }

    interface Presenter extends BasePresenter {

        void onLoadThreadDetail();

        /**
         * Takes a start position and a limit count for one page of posts, which fits the
         * DataPageResult type that the view's onShowThreadPosts accepts.
         */
        void onLoadThreadPosts(int start, int limit);

        void onLoadPost(int postId);

        void onLoadVideo(int fileId, int threadId);

        void onLoadAudio(int audioId);

        void onLoadTask(int taskId);

        void postText(String content);

        void postImage(File file);

        /**
         * duration is in whole seconds, while imagePath carries the cover image path.
         */
        void postVideo(File video, String imagePath, int duration);

        void postAudio(File audio, int length);
    }
}
