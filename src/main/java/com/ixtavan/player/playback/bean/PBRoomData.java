package com.ixtavan.player.playback.bean;

import com.baijiahulian.player.bean.VideoItem;

import java.io.File;
import java.util.HashMap;

/**
 * A recorded class's room: its video, its signal files and the images of its documents by name.
 */
public class PBRoomData extends VideoItem {
    public long videoId;
    public Signal signal;
    public HashMap<String, String> pptFiles;
    public PackageSignal packageSignal;
    public String audioUrl;
    public String offlineVideoPath;

    public static class PackageSignal {
        public String packageUrl;
    }

    public static class Signal {
        public FileUrl all;
        public FileUrl command;
        public FileUrl chatFileInfo;
        public FileUrl expression;
        public FileUrl expressionDir;
        public FileUrl[] chat;
    }

    /**
     * A file of the room: its name, its address and where it lies here (not kept with the room).
     */
    public static class FileUrl {
        public transient File localFile;
        public String name;
        public String url;
    }
}
