/*
 * Wraps one chat-file download as an LPSDKTaskQueue item: run asks PBDataLoader to save
 * chat[index] into folder, and the loader's answer finishes the task with either the updated room
 * data or the error.
 */
package com.ixtavan.player.playback.dataloader;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.ixtavan.player.playback.bean.PBRoomData;

import java.io.File;

/**
 * Downloads one of the room's chat files into the folder and keeps where it lies.
 */
public class ChatFileDownloadTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private final PBRoomData roomData;
    private final int index;
    private final File folder;
    private final PBDataLoader dataLoader;

    public ChatFileDownloadTask(PBRoomData roomData, int index, File folder, PBDataLoader dataLoader) {
        super(null);
        this.roomData = roomData;
        this.index = index;
        this.folder = folder;
        this.dataLoader = dataLoader;
    }

    @Override
    public void run() {
        // signal.chat must be non-null and index must lie within it, or run throws before any
        // request is made.
        dataLoader.downloadSignalFile(roomData.signal.chat[index].url, folder, new PBDataLoader.DataLoadListener() {
            @Override
            public void onSuccess(Object data) {
                // Set on the shared PBRoomData before setResult, so a reader of the result finds
                // localFile already filled at this index.
                roomData.signal.chat[index].localFile = (File) data;
                setResult(roomData);
            }

            @Override
            public void onError(LPError error) {
                setError(error);
            }
        });
    }
}
