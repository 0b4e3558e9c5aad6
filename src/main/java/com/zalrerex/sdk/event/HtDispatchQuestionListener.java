package com.zalrerex.sdk.event;

/**
 * The questions of the room, each as the server sends it (JSON), a list as a JSON array.
 */
public interface HtDispatchQuestionListener {
    void onQuestion(String question);
}
