package com.ixtavan.player.playback.bean;

import java.io.File;
import java.util.HashMap;

/**
 * A recorded class's room: its signal files and the images of its documents by name.
 */
public class PBRoomData {
    public Signal signal;
    public HashMap<String, String> pptFiles;

    public static class Signal {
        public FileUrl all;
        public FileUrl command;
        public FileUrl chatFileInfo;
        public FileUrl expression;
        public FileUrl expressionDir;
        public FileUrl[] chat;
    }

    /**
     * A file of the room: its name and where it lies here.
     */
    public static class FileUrl {
        public File localFile;
        public String name;
    }
}
