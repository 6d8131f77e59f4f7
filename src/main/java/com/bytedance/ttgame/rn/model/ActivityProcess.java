package com.bytedance.ttgame.rn.model;

/**
 * A step of an activity in the home or war-end scene: its page and the bundle versions it needs.
 */
public class ActivityProcess {

    public String processId;
    public String activityId;
    public String url;
    public String inGameId;
    public String min_package_version;
    public String max_package_version;
}
