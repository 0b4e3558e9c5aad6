/*
 * Looks up a replay room's info and queues downloads of its video stream and its signal package
 * through the SDK's VideoDownloadManager. Each public request first sets the app sign as the
 * request token on the shared PBDataLoader, then loads the room info asynchronously. Results come
 * back through OnGetRoomInfoListener or OnAddDownloadTaskListener. For downloads the room info is
 * reported first, then a definition is picked and two tasks are added: one for the stream, and one
 * for the signal package keyed by s_ and the video id. Download errors from both tasks come back
 * through DownloadErrorForwarder as room-info failures.
 */
package com.ixtavan.player.playback.downloader;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.ixtavan.player.playback.utils.PlaybackUtils;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.ixtavan.player.playback.dataloader.PBDataLoader;
import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;
import com.baijiahulian.downloader.listener.DownloadListener;
import com.baijiahulian.downloader.request.GetRequest;
import com.baijiahulian.livecore.context.LPError;
import com.baijiayun.download.constant.VideoDefinition;

import java.util.List;

@Deprecated
public class PBDownloader {
    private VideoDownloadManager downloadManager;
    private PBDataLoader mDataLoader;
    /**
     * When false, the download methods stop after reporting the room info and add no tasks.
     */
    private boolean useSDKDownload;
    /**
     * Kept only so getTargetFolderPath can return it; null until setTargetFolder is called.
     */
    private String targetFolderPath;
    /**
     * Passed to the download manager and to every room-info load.
     */
    private int deploy;

    /**
     * Chains through the four-argument constructor, giving request source 1 and SDK downloads
     * turned on.
     */
    public PBDownloader(Context context, long partnerId, int deploy) {
        this(context, partnerId, deploy, true);
    }

    /**
     * Keeps SDK downloads turned on.
     */
    public PBDownloader(Context context, long partnerId, int deploy, int requestSource) {
        this(context, partnerId, deploy, requestSource, true);
    }

    public PBDownloader(Context context, long partnerId, int deploy, boolean useSDKDownload) {
        this(context, partnerId, deploy, 1, useSDKDownload);
    }

    public PBDownloader(Context context, long partnerId, int deploy, int requestSource,
                        boolean useSDKDownload) {
        this.deploy = deploy;
        this.useSDKDownload = useSDKDownload;
        // The manager comes from the download service for this context and is set up with partner,
        // deploy and request source before any use. The data loader is marked as a download client
        // and given a user agent built from the context.
        downloadManager = VideoDownloadService.getDownloadManager(context);
        downloadManager.initDownloadPartner(partnerId, deploy, requestSource);
        mDataLoader = new PBDataLoader(requestSource);
        mDataLoader.setUaString(PlaybackUtils.getUserAgent(context));
        mDataLoader.setIsDownload(1);
    }

    /**
     * @param targetFolderPath 目标文件夹的完整路径
     */
    public void setTargetFolder(String targetFolderPath) {
        this.targetFolderPath = targetFolderPath;
        // The same path goes to the download manager, where the download files are placed.
        downloadManager.setTargetFolder(targetFolderPath);
    }

    /**
     * @return 目标文件夹的完整路径
     */
    public String getTargetFolderPath() {
        return this.targetFolderPath;
    }

    /**
     * @param maxCorePoolSize 支持的最大并发下载数
     */
    public void setMaxCorePoolSize(final int maxCorePoolSize) {
        // Sets the core size of the download manager's thread pool.
        downloadManager.getThreadPool().setCorePoolSize(maxCorePoolSize);
    }

    /**
     * @param videoId 回放视频id
     * @param sessionId 会话id
     * @param appSign 请求token
     * @param roomInfoListener 结果回调
     */
    public void getAllDefinitions(final long videoId, final long sessionId, String appSign,
                                  final OnGetRoomInfoListener roomInfoListener) {
        // The token lives on the shared data loader, so it is set again right before each load.
        mDataLoader.setRequestToken(appSign);
        mDataLoader.loadRoomInfo(String.valueOf(videoId), sessionId, deploy, new PBDataLoader.DataLoadListener() {
            @Override
            public void onSuccess(Object data) {
                handleRoomData((PBRoomData) data);
            }

            @Override
            public void onError(LPError error) {
                if (roomInfoListener != null) {
                    // Failures are reported as code, a bar and message, so code 5 with message x
                    // gives 5|x.
                    roomInfoListener.onGetRoomInfoFailed(error.getCode() + "|" + error.getMessage());
                }
            }

            public void handleRoomData(PBRoomData pbRoomData) {
                if (roomInfoListener != null) {
                    roomInfoListener.onGetRoomInfoSuccess(pbRoomData);
                }
            }
        });
    }

    /**
     * @param uniqueFileName 用户自定义唯一文件名
     * @param videoId 回放视频id
     * @param sessionId 会话id
     * @param appSign 请求token
     * @param definition 期望支持的清晰度码率
     * @param taskType 下载任务类型
     * @param extraInfo 额外信息
     * @param taskListener 结果回调
     */
    public void downloadRoomPackage(final String uniqueFileName, final long videoId,
                                    final long sessionId, final String appSign, final int definition, final int taskType, final String extraInfo,
                                    final OnAddDownloadTaskListener taskListener) {
        mDataLoader.setRequestToken(appSign);
        mDataLoader.loadRoomInfo(String.valueOf(videoId), sessionId, deploy, new PBDataLoader.DataLoadListener() {
            @Override
            public void onSuccess(Object data) {
                handleRoomData((PBRoomData) data);
            }

            @Override
            public void onError(LPError error) {
                if (taskListener != null) {
                    taskListener.onRoomInfoGetFailed(error.getCode() + "|" + error.getMessage());
                }
            }

            public void handleRoomData(PBRoomData pbRoomData) {
                // One forwarder serves both tasks added below, so an error in either reaches the
                // same listener.
                DownloadErrorForwarder errorForwarder = new DownloadErrorForwarder(taskListener);
                if (taskListener != null) {
                    // Room info is reported before the definition check, so a listener can get
                    // this success and then a failure for the same call.
                    taskListener.onRoomInfoGetSuccess(pbRoomData);
                }
                if (!useSDKDownload)
                    return;
                // When the definition is absent, nothing is queued and the failure is told as for
                // a list of definitions.
                if (!PlaybackUtils.hasThisDefinition(pbRoomData, definition)) {
                    if (taskListener != null) {
                        taskListener.onRoomInfoGetFailed("没有找到对应清晰度");
                    }
                } else {
                    //添加数据流下载任务
                    GetRequest getRequest = new GetRequest(
                            downloadManager.getDownloadUrl(pbRoomData, definition));
                    // The task key is built from the caller's name; the manager's download key
                    // below is derived separately from video id and definition.
                    String taskKey = getUniqueFileName(uniqueFileName, pbRoomData.videoId,
                        getRequest.getBaseUrl());
                    // The stream task carries the caller's task type, while the signal task below
                    // is always added with type 0.
                    downloadManager.addVideoTask(taskKey,
                            downloadManager.getVideoDownloadKey(pbRoomData.videoId, definition),
                            getRequest, errorForwarder, (int) pbRoomData.videoId, definition, taskType,
                            appSign, extraInfo);
                    //添加信令下载任务
                    getRequest = new GetRequest(pbRoomData.packageSignal.packageUrl);
                    // The signal key is s_ plus the video id, so video 42 gives s_42, and it
                    // serves as both task key and download key.
                    taskKey = getSignalTaskKey(pbRoomData.videoId);
                    downloadManager.addVideoTask(taskKey,
                            getSignalTaskKey(pbRoomData.videoId),
                        getRequest, errorForwarder, (int) pbRoomData.videoId, definition, 0, appSign,
                        extraInfo);
                    if (taskListener != null) {
                        // Sent once both tasks are handed to the manager; it says nothing about
                        // the downloads finishing.
                        taskListener.onAddDownloadTaskSuccess();
                    }
                }
            }
        });
    }

    /**
     * @param uniqueFileName 用户自定义唯一文件名
     * @param videoId 回放视频id
     * @param sessionId 会话id
     * @param appSign 请求token
     * @param definitionList 清晰度配置，按优先级排，列表中任何一个清晰度在房间资源中有，就会被下载
     * @param taskType 下载任务类型
     * @param extraInfo 额外信息
     * @param taskListener 结果回调
     */
    public void downloadRoomPackage(final String uniqueFileName, final long videoId,
                                    final long sessionId, final String appSign, final List<VideoDefinition> definitionList,
                                    final int taskType, final String extraInfo, final OnAddDownloadTaskListener taskListener) {
        mDataLoader.setRequestToken(appSign);
        mDataLoader.loadRoomInfo(String.valueOf(videoId), sessionId, deploy, new PBDataLoader.DataLoadListener() {
            @Override
            public void onSuccess(Object data) {
                handleRoomData((PBRoomData) data);
            }

            @Override
            public void onError(LPError error) {
                if (taskListener != null) {
                    taskListener.onRoomInfoGetFailed(error.getCode() + "|" + error.getMessage());
                }
            }

            public void handleRoomData(PBRoomData roomData) {
                DownloadErrorForwarder errorForwarder = new DownloadErrorForwarder(taskListener);
                if (taskListener != null) {
                    taskListener.onRoomInfoGetSuccess(roomData);
                }
                if (!useSDKDownload)
                    return;
                int definition = -1;
                // The list is tried in order and the first definition present in the room wins,
                // with the enum ordinal used as the definition code; for list [A, B] where the
                // room has only B, B's ordinal is picked.
                for (VideoDefinition definitionConfig : definitionList) {
                    if (PlaybackUtils.hasThisDefinition(roomData,
                            definitionConfig.ordinal())) {
                        definition = definitionConfig.ordinal();
                        break;
                    }
                }
                // An empty list or no match reports the same failure text as the single-definition
                // method and adds no task.
                if (definition == -1) {
                    if (taskListener != null) {
                        taskListener.onRoomInfoGetFailed("没有找到对应清晰度");
                    }
                    return;
                }
                //添加数据流下载任务
                GetRequest getRequest = new GetRequest(
                        downloadManager.getDownloadUrl(roomData, definition));
                String taskKey = getUniqueFileName(uniqueFileName, roomData.videoId,
                        getRequest.getBaseUrl());
                downloadManager.addVideoTask(taskKey, downloadManager.getVideoDownloadKey(roomData.videoId, definition),
                        getRequest, errorForwarder, (int) roomData.videoId, definition, taskType, appSign, extraInfo);
                //添加信令下载任务
                getRequest = new GetRequest(roomData.packageSignal.packageUrl);
                taskKey = getSignalTaskKey(roomData.videoId);
                downloadManager.addVideoTask(taskKey,
                        getSignalTaskKey(roomData.videoId),
                        getRequest, errorForwarder, (int) roomData.videoId, definition, 0, appSign, extraInfo);
                if (taskListener != null) {
                    taskListener.onAddDownloadTaskSuccess();
                }
            }
        });
    }

    /**
     * 添加添加任务监听
     */
    public interface OnAddDownloadTaskListener {
        /**
         * 直播视频信息获取失败回调
         * 
         * @param msg 错误原因
         */
        void onRoomInfoGetFailed(String msg);

        /**
         * 直播视频信息获取成功回调
         * 
         * @param videoInfo 直播视频信息
         */
        void onRoomInfoGetSuccess(PBRoomData videoInfo);

        /**
         * 添加下载任务成功回调
         */
        void onAddDownloadTaskSuccess();
    }

    /**
     * 回放房间信息获取监听
     */
    public interface OnGetRoomInfoListener {
        /**
         * 获取失败回调
         * @param msg 错误原因
         */
        void onGetRoomInfoFailed(String msg);

        /**
         * 获取成功回调
         * @param videoRoom 回放房间信息对象
         */
        void onGetRoomInfoSuccess(PBRoomData videoRoom);
    }

    /**
     * Ignores progress and completion and forwards only errors, passing the response text as the
     * message and dropping the exception.
     */
    private static class DownloadErrorForwarder extends DownloadListener {
        private OnAddDownloadTaskListener listener;

        public DownloadErrorForwarder(OnAddDownloadTaskListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgress(DownloadInfo task) {

        }

        @Override
        public void onFinish(DownloadInfo task) {

        }

        @Override
        public void onError(DownloadInfo task, String responseContent, Exception e) {
            if (listener != null) {
                listener.onRoomInfoGetFailed(responseContent);
            }
        }
    }

    private String getSignalTaskKey(long videoId) {
        return "s_"+String.valueOf(videoId);
    }

    /**
     * Gives name, underscore, video id, a dot and the URL's extension, so lesson, 42 and a URL
     * ending in .mp4 give lesson_42.mp4. When MimeTypeMap finds no extension, the key ends in a
     * bare dot.
     */
    private String getUniqueFileName(String uniqueFileName, long videoId, String baseUrl) {
        return uniqueFileName + "_" + videoId + "."
            + MimeTypeMap.getFileExtensionFromUrl(baseUrl);
    }
}
