/*
 * Posts a question for a course, task and video time, first uploading any attached audio, video
 * and image files. Each file goes through uploadFile: it asks the thread service for upload
 * parameters and a file id, sends the file as a multipart form to the returned action URL, then
 * reports the file's length and time. The file id is stored in mFileIds under the file's absolute
 * path. onPostThread waits for all uploads, picks which stored ids to submit, calls
 * postQuestionThread, and drives the view's dialog, button and messages from one subscriber.
 * onLoadWantQuestionThreads fills the candidate question list separately.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import android.support.annotation.Nullable;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.ThreadUploadParams;
import com.weldemex.kuozhi.clean.biz.service.common.CommonService;
import com.weldemex.kuozhi.clean.biz.service.common.CommonServiceImpl;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadService;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import utils.FileUtils;
import utils.ToastUtils;

/**
 * 提问presenter
 */
public class ThreadPostPresenter extends BaseRecyclePresenter implements ThreadPostDetailContract.Presenter {

  ThreadPostDetailContract.View mView;
  int mCourseId;
  int mTaskId;
  int mVideoAskTime;
  private ThreadService mThreadService;
  private CommonService mCommonService;
  /**
   * Upload ids keyed by absolute path. They are written in uploadFile and read after all uploads
   * finish. Entries from earlier posts stay in the map, and files with the same path share one
   * entry, holding the id stored last.
   */
  HashMap<String, Integer> mFileIds;

  /**
   * This constructor leaves mTaskId and mVideoAskTime at 0, and both are sent as they are to the
   * service calls.
   */
  public ThreadPostPresenter(ThreadPostDetailContract.View view, int fromCourseId) {
    mThreadService = new ThreadServiceImpl();
    mCommonService = new CommonServiceImpl();
    mView = view;
    mCourseId = fromCourseId;
    mFileIds = new HashMap<>();
  }

  public ThreadPostPresenter(ThreadPostDetailContract.View view, int fromCourseId, int taskId, int videoAskTime) {
    this(view, fromCourseId);
    mTaskId = taskId;
    mVideoAskTime = videoAskTime;
  }

  @Override
  public void onPostThread(String content, File audio, int audioTime, File video, int videoTime,
                           File... imageFiles) {
    List<Observable<ResponseBody>> observables = new ArrayList<>();
    if (audio != null) {
      observables.add(uploadFile(audio, audioTime, "提问音频.mp3"));
    }
    if (video != null) {
      observables.add(uploadFile(video, videoTime, "提问视频.mp4"));
    }

    if (imageFiles != null && imageFiles.length > 0) {
      for (File image : imageFiles) {
        observables.add(uploadFile(image, 0, "提问图片.jpg"));
      }
    }

    Observable<ResponseBody> postResult;
    if (observables.size() == 0) {
      postResult = mThreadService.postQuestionThread(mCourseId, content, new ArrayList<>(), mTaskId, mVideoAskTime, WeldemexApp.app.token);
    } else {
      // combineLatest emits once every upload chain has emitted; when each chain emits once,
      // flatMap runs once, after the last upload. The combined value is null and unused, because
      // the ids come from mFileIds. An error in any upload skips the post and reaches onError.
      postResult = Observable.combineLatest(observables, arg -> null)
          .flatMap(results -> {
                List<Integer> fileIds = new ArrayList<>();
                // 有视频时只提交视频
                if (video != null) {
                  fileIds.add(mFileIds.get(video.getAbsolutePath()));
                } else {
                  // 音频和图片同时提交
                  if (audio != null && imageFiles != null && imageFiles.length > 0) {
                    fileIds.add(mFileIds.get(audio.getAbsolutePath()));
                    fileIds.addAll(createImageFileIds(imageFiles));
                  } else {
                    // 只有音频，或只有图片
                    if (audio != null) {
                      fileIds.add(mFileIds.get(audio.getAbsolutePath()));
                    } else {
                      // Reached only with images and no audio or video, because an empty upload
                      // list takes the branch above.
                      fileIds = createImageFileIds(imageFiles);
                    }
                  }
                }
                return mThreadService.postQuestionThread(mCourseId, content, fileIds, mTaskId, mVideoAskTime, WeldemexApp.app.token);
              }
          );
    }

    postResult.subscribe(new SubscriberProcessor<ResponseBody>(mSubscriptions) {

      @Override
      public void onStart() {
        // The dialog text checks images first, then video, then audio. A text-only post shows no
        // dialog but still disables the button.
        if (imageFiles != null && imageFiles.length > 0) {
          mView.showDialog("图片上传中...");
        } else if (video != null) {
          mView.showDialog("视频上传中...");
        } else if (audio != null) {
          mView.showDialog("语音上传中...");
        }
        mView.enablePostButton(false);
      }

      @Override
      public void onNext(ResponseBody responseBody) {
        // Only the error path below re-enables the post button.
        mView.dismissDialog();
        mView.showPostSuccessMsg();
      }

      @Override
      public void onError(ErrorResult.Error error) {
        mView.dismissDialog();
        mView.showPostErrorMsg(error.message);
        mView.enablePostButton(true);
      }
    });
  }

  private Observable<ResponseBody> uploadFile(File file, int time, String fileName) {
    // The one-slot array lets the second flatMap read the parameters the first lambda received,
    // because lambdas can capture only effectively final locals.
    ThreadUploadParams[] uploadParams = new ThreadUploadParams[1];

    return mThreadService.getThreadUploadParams(mCourseId, fileName, FileUtils.getFileLength(file), FileUtils.getFileMD5ToString(file), WeldemexApp.app.token)
        .flatMap(
            upload -> {
              uploadParams[0] = upload;
              mFileIds.put(file.getAbsolutePath(), upload.getFileId());
              MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                  .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(fileName.endsWith(".mp3") ? "audio/mpeg" : fileName.endsWith(".mp4") ? "video/mp4" : "image/*"),
                      file));
              for (Map.Entry<String, String> entry : upload.getForm().getParams().entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
              }
              return mCommonService.uploadQiuniu(upload.getForm().getAction(), builder.build(), WeldemexApp.app.token);
            }
        ).flatMap(body -> {
          // Sends the file length and the time as decimal strings; images pass 0 as their time.
          return mThreadService.uploadFile(uploadParams[0].getFileId(), "" + (int) FileUtils.getFileLength(file), "" + time, WeldemexApp.app.token);
        });
  }

  @Override
  public void onLoadWantQuestionThreads() {
    mThreadService.getWantQuestionThreads(mCourseId, mTaskId, mVideoAskTime, 0, 100, WeldemexApp.app.token)
        .subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
          @Override
          public void onNext(DataPageResult<CourseThread> courseThreadDataPageResult) {
            //加载列表
            mView.showWantQuestionThreads(courseThreadDataPageResult);
          }

          @Override
          public void onError(ErrorResult.Error error) {
            // On failure the user sees a toast, and the view is told to switch its edit state
            // instead of showing a list.
            ToastUtils.showShort(error.message);
            mView.switchEditState();
          }
        });
  }

  /**
   * Returns ids in the order of imageFile by matching each path against every map key. A null
   * argument gives an empty list, and a path that was never uploaded adds nothing.
   */
  private List<Integer> createImageFileIds(@Nullable File... imageFile) {
    List<Integer> fileIds = new ArrayList<>();
    if (imageFile == null) {
      return fileIds;
    }
    for (File image : imageFile) {
      for (Map.Entry<String, Integer> entry : mFileIds.entrySet()) {
        if (entry.getKey().equals(image.getAbsolutePath())) {
          fileIds.add(entry.getValue());
        }
      }
    }
    return fileIds;
  }
}
