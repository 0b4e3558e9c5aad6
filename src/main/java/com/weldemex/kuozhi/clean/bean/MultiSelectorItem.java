/*
 * The constructors chain. The short one makes an image item. The five-argument one adds duration
 * and thumbnail and switches the type to video. The six-argument one also sets isRecord.
 */
package com.weldemex.kuozhi.clean.bean;

import android.provider.MediaStore;

import java.io.Serializable;

/**
 * A picture or video picked or recorded for a question; two items are the same file when their
 * paths are equal.
 */
public class MultiSelectorItem implements Serializable {
    private String path;
    private String name;
    private long date;
    private long duration;
    private String thumbnail;
    private boolean isRecord;
    /**
     * Defaults to image; only the video constructors change it.
     */
    private int type = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

    public MultiSelectorItem(String path, String name, long date) {
        this.path = path;
        this.name = name;
        this.date = date;
    }

    public MultiSelectorItem(String path, String name, long date, long duration, String thumbnail) {
        this(path, name, date);
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    /**
     * duration is an int here and is widened to long by the call below, so a recorded item is also
     * a video. A long duration picks the five-argument constructor instead.
     */
    public MultiSelectorItem(String path, String name, long date, int duration, String thumbnail, boolean isRecord) {
        this(path, name, date, duration, thumbnail);
        this.isRecord = isRecord;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public boolean isRecord() {
        return isRecord;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultiSelectorItem && path != null && path.equals(((MultiSelectorItem) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes only path, as equals compares only path; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
