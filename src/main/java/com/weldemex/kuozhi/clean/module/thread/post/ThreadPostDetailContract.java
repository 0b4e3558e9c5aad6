/*
 * Pairs the presenter and the view of the question-posting screen. The presenter loads candidate
 * question threads and uploads text with optional audio, video and images. The view shows the
 * results, the progress dialogs and the errors the presenter reports.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.io.File;

public interface ThreadPostDetailContract {
  /**
   * Implemented by ThreadPostPresenter.
   */
  interface Presenter extends BasePresenter {
    /**
     * 加载可选的问题
     */
    void onLoadWantQuestionThreads();


    /**
     * 提交文字 语音 视频 图片
     */
    void onPostThread(String content, File audio, int audioTime, File video, int videoTime,
                      File... imageFiles);
  }

  interface View extends BaseView<ThreadPostDetailContract.Presenter> {

    /**
     * 展示正在上传的弹窗
     */
    void showDialog(String message);

    /**
     * 隐藏正在上传的弹窗
     */
    void dismissDialog();

    /**
     * 展示错误信息
     */
    void showPostErrorMsg(String message);

    /**
     * 展示上传成功
     */
    void showPostSuccessMsg();

    /**
     * 启用提交按钮
     */
    void enablePostButton(boolean enable);

    /**
     * Receives the page of threads loaded by onLoadWantQuestionThreads.
     */
    void showWantQuestionThreads(DataPageResult<CourseThread> pageResult);

    /**
     * Called by the presenter when loading those threads fails.
     */
    void switchEditState();
  }
}
