/*
 * Builds a PBRoomData for a replay whose signals sit in one local file: only signal.all is filled,
 * with that file and its name, and the task finishes at once.
 */
package com.ixtavan.player.playback.dataloader;

import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.ixtavan.player.playback.bean.PBRoomData;

import java.io.File;

/**
 * The room of an offline class whose signals lie in one file here.
 */
public class LocalSignalTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private final String signalFile;

    public LocalSignalTask(String signalFile) {
        super(null);
        this.signalFile = signalFile;
    }

    @Override
    public void run() {
        PBRoomData roomData = new PBRoomData();
        roomData.signal = new PBRoomData.Signal();
        roomData.signal.all = new PBRoomData.FileUrl();
        // new File does no I/O, so a missing file is not noticed here.
        roomData.signal.all.localFile = new File(signalFile);
        roomData.signal.all.name = roomData.signal.all.localFile.getName();
        setResult(roomData);
    }
}
