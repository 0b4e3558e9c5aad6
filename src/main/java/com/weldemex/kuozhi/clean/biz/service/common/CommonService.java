package com.weldemex.kuozhi.clean.biz.service.common;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Files of course questions and their replies.
 */
public interface CommonService {
    /**
     * A picture of a question gives its url (a String); its video or audio gives a
     * VideoPlayerData.VideoPlayerMaterial. Raw, as its callers read either.
     */
    Observable getAttachmentByThread(int courseId, int fileId, int threadId, String token);

    /**
     * A picture of a reply gives its url (a String); its video or audio gives a ThreadAttachment.
     */
    Observable getAttachmentByPost(int courseId, int fileId, int postId, String token);

    Observable<ResponseBody> uploadQiuniu(String url, MultipartBody body, String token);
}
