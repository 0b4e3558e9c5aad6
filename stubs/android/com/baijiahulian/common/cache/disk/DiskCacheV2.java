/*
 * Stand-in of the vendor's disk cache (com.baijiahulian.common), which no registry serves: one
 * file a key in its folder.
 */
package com.baijiahulian.common.cache.disk;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DiskCacheV2 {
    private final File directory;

    private DiskCacheV2(File directory) {
        this.directory = directory;
    }

    public static DiskCacheV2 create(File directory, int appVersion, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCacheV2(directory);
    }

    public String getString(String key) {
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(directory, key)))) {
            sink.writeUtf8(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
