/*
 * Holds the data object of the live/init reply, which LiveInitModel fills with Gson by field name.
 * Each field name must therefore match its JSON key, except vodLiveBean, which is read from
 * vodLive. A key missing from the reply leaves its object null and its number 0. broadcastList and
 * chatList keep each entry as a raw JsonObject for callers to read. Only duration can be changed
 * after parsing.
 */
package com.zalrerex.sdk.module;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a live room starts from: the room, its hosts, its state, its flowers, broadcasts and chat so far.
 */
public class LiveInitInfo {
    private RoomInfo roomInfo;
    private String hostGroup;
    private String websocket;
    /**
     * The annotation ties this field to the key vodLive, so renaming the field does not change
     * what is read.
     */
    @SerializedName("vodLive")
    private VodLiveBean vodLiveBean;
    private ExtBean ext;
    private long duration;
    private long cmdDelay;
    private InitData initData;
    private int flowerAmount;
    /**
     * Each entry stays untyped, so this class checks none of its keys.
     */
    private List<JsonObject> broadcastList;
    private List<JsonObject> chatList;
    private ModuleConfig moduleConfig;
    private ModuleConfigHelper moduleConfigHelper;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getHostGroup() {
        return hostGroup;
    }

    public String getWebsocket() {
        return websocket;
    }

    public VodLiveBean getVodLiveBean() {
        return vodLiveBean;
    }

    public ExtBean getExt() {
        return ext;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * This is the one setter, so duration is the only value a caller can replace after parsing.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCmdDelay() {
        return cmdDelay;
    }

    public InitData getInitData() {
        return initData;
    }

    public int getFlowerAmount() {
        return flowerAmount;
    }

    public List<JsonObject> getBroadcastList() {
        return broadcastList;
    }

    public List<JsonObject> getChatList() {
        return chatList;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public ModuleConfigHelper getModuleConfigHelper() {
        return moduleConfigHelper;
    }

    /**
     * The room's state, and the commands that bring a room that has started to where it stands.
     */
    public static class InitData {
        private String action;
        private String step1;
        private String step2;
        private String step3;

        public String getAction() {
            return action;
        }
    }
}
