/*
 * Unpacks a gzip-compressed tar replay package into a folder and builds the first PBRoomData of
 * the task queue from what it holds. run hands the extraction to DispatchAsync. onComplete then
 * finds the signal files among the extracted entry names, collects the numbered chat files and
 * every non-expression image as a PPT page, and sets that room data as the result. If nothing was
 * extracted it sets an error instead. extractTarGz writes the entries and returns their archive
 * names, which findEntry searches by suffix.
 */
package com.ixtavan.player.playback.dataloader;

import android.text.TextUtils;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class PackageExtractTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private File packageFile;
    /**
     * Extraction root; each name that extractTarGz returns is relative to it.
     */
    private File targetDir;

    /**
     *
     * @param path 待处理的压缩包路径
     * @param targetDir 解压出来的文件夹
     */
    public PackageExtractTask(String path, File targetDir) {
        super(null);
        this.packageFile = new File(path);
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        DispatchAsync.dispatchAsync(new DispatchAsync.DispatchRunnable() {
            // Archive entry names from extractTarGz, or null when extraction threw; written in
            // runInBackground and read in onComplete and findEntry.
            List<String> extractedFiles;

            @Override
            public void runInBackground() {
                try {
                    extractedFiles = extractTarGz(packageFile, targetDir.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    extractedFiles = null;
                }
            }

            @Override
            public void onComplete() {
                // The signal holders are built before the error check, but the object reaches the
                // queue only through setResult on success.
                PBRoomData roomData = new PBRoomData();
                roomData.signal = new PBRoomData.Signal();
                roomData.signal.all = new PBRoomData.FileUrl();
                roomData.signal.command = new PBRoomData.FileUrl();
                roomData.signal.chatFileInfo = new PBRoomData.FileUrl();
                roomData.signal.expression = new PBRoomData.FileUrl();
                roomData.signal.expressionDir = new PBRoomData.FileUrl();
                roomData.pptFiles = new HashMap<String, String>();
                if (extractedFiles == null || extractedFiles.size() == 0) {
                    setError(new LPError(1, "数据文件解压失败，请检查文件完整性"));
                } else {
                    if (roomData.signal.all != null) {
                        // findEntry gives the first entry name ending in all.json, so the file may
                        // sit in a subfolder of the package.
                        roomData.signal.all.localFile = new File(targetDir, findEntry("all.json"));
                    }
                    if (roomData.signal.command != null) {
                        roomData.signal.command.localFile = new File(targetDir, findEntry("command.json"));
                    }
                    if (roomData.signal.chatFileInfo != null) {
                        roomData.signal.chatFileInfo.localFile = new File(targetDir, findEntry("chatFileInfo.json"));
                    }
                    if (roomData.signal.expression != null) {
                        String expressionJson = findEntry("expression.json");
                        // Expression data is optional, so an empty lookup result leaves localFile
                        // null.
                        if(TextUtils.isEmpty(expressionJson)){
                            roomData.signal.expression.localFile = null;
                        }else {
                            roomData.signal.expression.localFile = new File(targetDir, expressionJson);
                        }
                    }
                    if (roomData.signal.expressionDir != null) {
                        // The lookup needs a name ending in expression plus the separator, so a
                        // directory entry such as res/expression/ matches.
                        String expressionDirPath = findEntry("expression"+ File.separator);
                        if(TextUtils.isEmpty(expressionDirPath)){
                            roomData.signal.expressionDir.localFile = null;
                        }else {
                            roomData.signal.expressionDir.localFile = new File(targetDir, expressionDirPath);
                        }
                    }

                    List<PBRoomData.FileUrl> fileUrlList = new ArrayList<PBRoomData.FileUrl>();
                    int i = 0;
                    File chatFile;
                    // Chat files are probed as chat_0.json, chat_1.json and so on, stopping at the
                    // first index with no regular file; with chat_0 and chat_2 only chat_0 is
                    // kept.
                    do {
                        String entry = String.format("chat_%d.json", i);
                        chatFile = new File(targetDir, findEntry(entry));
                        if (chatFile.isFile()) {
                            PBRoomData.FileUrl chatFileUrl = new PBRoomData.FileUrl();
                            chatFileUrl.localFile = chatFile;
                            chatFileUrl.name = String.format("chat_%d.json", i);
                            fileUrlList.add(chatFileUrl);
                        }
                        i++;
                    } while (chatFile.isFile());

                    // signal.chat ends up empty when the package has no chat_0.json.
                    roomData.signal.chat = fileUrlList.toArray(new PBRoomData.FileUrl[fileUrlList.size()]);

                    for (String entry : extractedFiles) {
                        // Each .png or .jpg outside an expression path becomes a PPT page keyed by
                        // bare file name, so a later image with the same name in another folder
                        // replaces the earlier one.
                        if (entry.endsWith(".png") || entry.endsWith(".jpg")) {
                            if(entry.contains("expression")){
                                continue;
                            }
                            File f = new File(targetDir, entry);
                            roomData.pptFiles.put(f.getName(), f.getAbsolutePath());
                        }
                    }
                    setResult(roomData);
                }
            }

            // Returns the first extracted name, in archive order, that ends with fileName, or an
            // empty string when none matches.
            private String findEntry(String fileName) {
                String entry = "";
                for (String en : extractedFiles) {
                    if (en.endsWith(fileName)) {
                        entry = en;
                        break;
                    }
                }
                return entry;
            }
        });
    }

    /**
     * Streams the tar and writes each entry under extractTo, returning the names of the entries
     * written or folders made. An IOException ends the whole extraction, and the
     * try-with-resources closes both streams.
     */
    static List<String> extractTarGz(File file, String extractTo) throws IOException {
        try (FileInputStream fileIn = new FileInputStream(file);
             TarArchiveInputStream tarIn = new TarArchiveInputStream(new GzipCompressorInputStream(fileIn))) {
            TarArchiveEntry entry;
            entry = tarIn.getNextTarEntry();
            List<String> result = new ArrayList<String>();
            String basePath = new File(extractTo).getCanonicalPath();
            while (entry != null) {
                // entries that would end up outside the target folder are skipped
                String entryPath = new File(extractTo, entry.getName()).getCanonicalPath();
                // The separator suffix keeps a sibling such as /data/outx from passing for
                // /data/out, and an entry ../a.json resolves to /data/a.json and is skipped.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    entry = tarIn.getNextTarEntry();
                    continue;
                }
                if (entry.isDirectory()) {
                    File f = new File(extractTo, entry.getName());
                    f.mkdirs();
                    result.add(entry.getName());
                } else {
                    // Parent folders are made here too, as an archive need not list them.
                    File out = new File(extractTo, entry.getName());
                    out.getParentFile().mkdirs();
                    try (FileOutputStream fOut = new FileOutputStream(out)) {
                        // Copies only the current entry's bytes, since the tar stream ends each
                        // read at the entry boundary.
                        IOUtils.copy(tarIn, fOut);
                    }
                    result.add(entry.getName());
                }
                entry = tarIn.getNextTarEntry();
            }
            return result;
        }
    }
}
