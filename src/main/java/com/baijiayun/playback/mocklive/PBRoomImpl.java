package com.baijiayun.playback.mocklive;

import android.content.Context;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.videoplayer.PPTDisplayManager;
import com.baijiayun.videoplayer.SignalUnpacker;
import com.baijiayun.videoplayer.VideoSDKContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import io.reactivex.Observable;

/**
 * A playback room: its context, the engine its signals are sorted into, and, for an offline (downloaded)
 * room, the signal archive it unpacks.
 */
public class PBRoomImpl implements PBRoom {

    /**
     * A downloaded playback: the size of its unpacked signals.
     */
    public static class OfflineEntry {
        public long signalSize;
    }

    public final long roomId, sessionId;
    public final String token, animPPTUrl;
    public final SAEngine saEngine = new SAEngine();
    public final VideoSDKContext sdkContext;
    public final OfflineEntry offlineEntry = new OfflineEntry();

    public PBRoomImpl(Context context, long roomId, long sessionId, String token, String animPPTUrl) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.token = token;
        this.animPPTUrl = animPPTUrl;
        sdkContext = new VideoSDKContext(context, saEngine);
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomToken() {
        return token;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getAnimPPTUrl() {
        return animPPTUrl;
    }

    /**
     * Unpacks the room's signal archive under outDir (or reuses what an earlier run unpacked) and emits
     * the room data found in it.
     */
    public Observable<PBRoomData> unpackSignal(String signalTarPath, File outDir, long parentSessionId, int level) {
        return Observable.create(emitter -> new SignalUnpacker(signalTarPath, outDir, sessionId, parentSessionId,
                level, offlineEntry).prepareRoomData(emitter));
    }

    /**
     * Sorts the messages of the room's signal files (JSON arrays) into the engine.
     */
    public void loadSignal(PBRoomData roomData) throws IOException {
        for (PBRoomData.FileUrl file : new PBRoomData.FileUrl[]{roomData.signal.all, roomData.signal.user}) {
            if (file == null || file.localFile == null) {
                continue;
            }
            try (Reader reader = new FileReader(file.localFile)) {
                for (JsonElement message : JsonParser.parseReader(reader).getAsJsonArray()) {
                    saEngine.addMessage(message.getAsJsonObject());
                }
            }
        }
        saEngine.onSelectionEnd();
    }

    /**
     * Shows the room's slides and whiteboard in a slide area.
     */
    public PPTDisplayManager attachPPTView(PPTView pptView) {
        PPTDisplayManager manager = new PPTDisplayManager(pptView);
        manager.attachRoom(this);
        return manager;
    }
}
