package com.bytedance.ttgame.rn.model;

import java.util.List;

/**
 * A scene of the Gumiho activity list: its id, its page and its activities.
 */
public class Scene {

    public String sceneId;
    public String sceneUrl;
    public List<SceneEntry> activities;

    /**
     * An activity of a scene: its page, the game's id for it, the bundle versions it needs, its
     * Gecko package, its steps and its notice.
     */
    public static class SceneEntry {
        public String activityId;
        public String activityUrl;
        public String inGameId;
        public String min_package_version;
        public String max_package_version;
        public boolean always_show_icon;
        public String geckoChannelName;
        public List<ActivityProcess> mActivityProcessList;
        public MarketNotice mMarketNotice;
    }

    /**
     * The red dot of an activity: its kind, its count and the game's own value.
     */
    public static class MarketNotice {
        public String type;
        public String count;
        public String custom;
    }
}
