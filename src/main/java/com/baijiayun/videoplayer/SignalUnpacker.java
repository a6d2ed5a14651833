/*
 * Unpacks a playback signal archive into a per-session directory and turns its entries into one
 * PBRoomData for the emitter. The constructor only fixes paths. prepareRoomData does the work: it
 * reuses a filled directory or extracts the tar, and stores the entry names in unpackedFiles.
 * findEntry and getChatFiles then resolve the JSON files, the expression directory and the slide
 * images from that list, so both need prepareRoomData to have set it first. A failed or empty
 * extraction ends in an error instead of room data.
 */
package com.baijiayun.videoplayer;

import android.text.TextUtils;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.util.PBUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * 播放器信令解压器
 */

public class SignalUnpacker {

    public File signalFile;
    public File outDir;
    public long sessionId;
    public List<String> unpackedFiles;
    public PBRoomImpl.OfflineEntry offlineEntry;

    public SignalUnpacker(String signalFilePath, File outDir, long sessionId, long parentSessionId, int level, PBRoomImpl.OfflineEntry offlineEntry) {
        signalFile = new File(signalFilePath);
        // Example: sessionId 123, parentSessionId 45 and level 2 give subdirectory "123_45_2". A
        // parent or level of zero or less is left out, so sessionId 123 alone gives "123".
        String subDir = String.valueOf(sessionId);
        if (parentSessionId > 0) {
            subDir += "_" + parentSessionId;
        }
        if (level > 0) {
            subDir += "_" + level;
        }
        this.outDir = new File(outDir, subDir);
        this.sessionId = sessionId;
        this.offlineEntry = offlineEntry;
        AliYunLogHelper.getInstance().addDebugLog("signalFilePath(待解压信令路径):" + signalFilePath + ", outDir(待解压目录):" + this.outDir.getAbsolutePath());
    }

    public void prepareRoomData(ObservableEmitter<? super PBRoomData> emitter) {
        // The directory counts as already unpacked only when it is non-empty and also holds a
        // non-empty subdirectory named after the session id; otherwise the archive is extracted
        // again.
        boolean isSignalDirExist = outDir.exists() && outDir.listFiles().length > 0;
        if (isSignalDirExist) {
            File signalDirFile = new File(outDir, String.valueOf(sessionId));
            isSignalDirExist = signalDirFile.exists() && signalDirFile.listFiles().length > 0;
        }

        if (isSignalDirExist) {
            // outDir moves into that subdirectory, so every later lookup and the size reported to
            // offlineEntry use it. The listing is one level deep and holds bare names.
            outDir = new File(outDir, String.valueOf(sessionId));
            unpackedFiles = new ArrayList<>(Arrays.asList(outDir.list()));
            AliYunLogHelper.getInstance().addDebugLog("isSignalDirExist true。 mOutDir.size=" + outDir.list().length);
        } else {
            try {
                unpackedFiles = PBUtils.unTar(signalFile, outDir.getAbsolutePath());
            } catch (IOException uke) {
                AliYunLogHelper.getInstance().addErrorLog("解压报错:" + uke.getMessage());
                uke.printStackTrace();
                // null marks the failure. It is checked only after the chat files are resolved,
                // which is why getChatFiles accepts null.
                unpackedFiles = null;
            }
        }
        if (offlineEntry != null) {
            offlineEntry.signalSize = FileUtils.sizeOfDirectory(outDir);
        }

        PBRoomData roomData = new PBRoomData();
        roomData.signal = new PBRoomData.PBSignal();
        roomData.signal.expression = new PBRoomData.FileUrl();
        roomData.signal.expressionDir = new PBRoomData.FileUrl();

        File[] chatFiles = getChatFiles();
        if (chatFiles.length > 0) {
            roomData.signal.chat = new PBRoomData.FileUrl[chatFiles.length];
            for (int i = 0; i < roomData.signal.chat.length; i++) {
                roomData.signal.chat[i] = new PBRoomData.FileUrl();
                roomData.signal.chat[i].localFile = chatFiles[i];
                roomData.signal.chat[i].name = "chat_" + i + ".json";
            }
        }
        roomData.pptFiles = new HashMap<>();

        // This path emits LPError code 1 and returns without onNext, so a subscriber gets either
        // the error or one room data, never both.
        if (unpackedFiles == null || unpackedFiles.size() == 0) {
            AliYunLogHelper.getInstance().addErrorLog("数据文件解压失败，请检查文件完整性");
            emitter.onError(new LPError(1, "数据文件解压失败，请检查文件完整性"));
            return;
        }

        String virtualChatArtFileName = findEntry("virtualChatArt.json");
        if (!TextUtils.isEmpty(virtualChatArtFileName)) {
            roomData.signal.virtualChatArt = new PBRoomData.FileUrl();
            roomData.signal.virtualChatArt.localFile = new File(outDir, virtualChatArtFileName);
        }

        String allFileName = findEntry("all.json");
        if (!TextUtils.isEmpty(allFileName)) {
            roomData.signal.all = new PBRoomData.FileUrl();
            roomData.signal.all.localFile = new File(outDir, allFileName);
        }

        String commandFileName = findEntry("command.json");
        if (!TextUtils.isEmpty(commandFileName)) {
            roomData.signal.command = new PBRoomData.FileUrl();
            roomData.signal.command.localFile = new File(outDir, commandFileName);
        }

        String userFileName = findEntry("user.json");
        if (!TextUtils.isEmpty(userFileName)) {
            roomData.signal.user = new PBRoomData.FileUrl();
            roomData.signal.user.localFile = new File(outDir, userFileName);
        }

        String expressionFileName = findEntry("expression.json");
        if (TextUtils.isEmpty(expressionFileName)) {
            roomData.signal.expression.localFile = null;
        } else {
            roomData.signal.expression.localFile = new File(outDir, expressionFileName);
        }

        // Freshly extracted entries name the expression directory with a trailing separator, while
        // the reused one-level listing holds it as a bare name, so the suffix depends on which
        // case ran.
        String expressionDirName = findEntry("expression" + (isSignalDirExist ? "" : File.separator));
        if (TextUtils.isEmpty(expressionDirName)) {
            roomData.signal.expressionDir.localFile = null;
        } else {
            roomData.signal.expressionDir.localFile = new File(outDir, expressionDirName);
        }

        // Images whose path mentions expression are left out. The map is keyed by bare file name,
        // so two images with the same name in different folders keep only the last one.
        for (String entry : unpackedFiles) {
            if ((entry.endsWith(".png") || entry.endsWith(".jpg")) && !entry.contains("expression")) {
                File pptFile = new File(outDir, entry);
                roomData.pptFiles.put(pptFile.getName(), pptFile.getAbsolutePath());
            }
        }
        emitter.onNext(roomData);
    }

    /**
     * Returns the first entry in list order whose name ends with the suffix, or an empty string
     * when none does. unpackedFiles must not be null here.
     */
    public final String findEntry(String endWith) {
        String result = "";
        for (String file : unpackedFiles) {
            if (file.endsWith(endWith)) {
                result = file;
                break;
            }
        }
        return result;
    }

    /**
     * Builds chat_0.json through chat_N.json, where N is the highest valid index seen, all inside
     * the folder of the first chat entry found. Example: "s/chat_0.json" and "s/chat_2.json" give
     * prefix "/s/" and three files, including chat_1 even though it was not listed; whether the
     * files exist is not checked.
     */
    public final File[] getChatFiles() {
        if (unpackedFiles == null) {
            return new File[0];
        }
        // highest chat_N index found, -1 when there is none
        int chatLength = -1;
        String startFile = "";
        for (String file : unpackedFiles) {
            if (!file.endsWith(".json")) {
                continue;
            }
            String[] nodes = file.split(File.separator);
            if (nodes.length <= 0) {
                continue;
            }
            if (!nodes[nodes.length - 1].startsWith("chat_")) {
                continue;
            }
            int temp;
            try {
                // For "chat_12.json" the text after the prefix is "12.json", the split leaves
                // "12", and temp becomes 12. Non-numeric names are skipped.
                temp = Integer.parseInt(nodes[nodes.length - 1].substring("chat_".length()).split(".json")[0]);
            } catch (NumberFormatException e) {
                continue;
            }
            // chat_0 .. chat_N are all entries of the archive, so N is below the entry count
            if (temp < 0 || temp >= unpackedFiles.size()) {
                continue;
            }
            if (TextUtils.isEmpty(startFile)) {
                startFile = file;
            }
            chatLength = Math.max(chatLength, temp);
        }

        // With no chat entry, startFile stays empty, the prefix is a lone separator and chatLength
        // -1 gives an empty array.
        String[] nodes = startFile.split(File.separator);
        StringBuilder prefixPath = new StringBuilder();
        for (int i = 0; i < nodes.length - 1; i++) {
            prefixPath.append(File.separator);
            prefixPath.append(nodes[i]);
        }

        prefixPath.append(File.separator);

        File[] files = new File[chatLength + 1];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(outDir, prefixPath.toString() + "chat_" + i + ".json");
        }
        return files;
    }
}
