/*
 * Holds the push module's settings as a Gson-mapped bean. Each public field is filled from the
 * JSON key in its SerializedName annotation. The settings cover the on/off switch, the
 * notification channel id and name, the app name, the block list, the domestic and overseas hosts,
 * and the red-badge display rules.
 */
package com.bytedance.ttgame.module.push;

import com.google.gson.annotations.SerializedName;

public class TTPushConfig {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("push_channel_id")
    public String pushChannelId;

    @SerializedName("push_channel_name")
    public String pushChannelName;

    @SerializedName("push_app_name")
    public String pushAppName;

    @SerializedName("push_black_list")
    public String pushBlackList;

    @SerializedName("app_domestic_host")
    public String appDomesticHost;

    @SerializedName("app_oversea_host")
    public String appOverseaHost;

    @SerializedName("red_badge_show")
    public boolean redBadgeShow;

    @SerializedName("red_max_show_times")
    public int redMaxShowTimes;

    @SerializedName("red_show_strategy")
    public String redShowStrategy;

    @SerializedName("auto_request_permission")
    public boolean autoRequestPermission = true;  // 默认支持

    @SerializedName("enable_foreground_push")
    public boolean enableForegroundPush = true;  // 默认支持


    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and so are the two trailing booleans, which
        // therefore print as 'true' or 'false'.
        return "TTPushConfig{" +
                "enable=" + enable +
                ", pushChannelId='" + pushChannelId + '\'' +
                ", pushChannelName='" + pushChannelName + '\'' +
                ", pushAppName='" + pushAppName + '\'' +
                ", pushBlackList='" + pushBlackList + '\'' +
                ", appOverseaHost='" + appOverseaHost + '\'' +
                ", redBadgeShow=" + redBadgeShow +
                ", redMaxShowTimes=" + redMaxShowTimes +
                ", redShowStrategy='" + redShowStrategy + '\'' +
                ", autoRequestPermission='" + autoRequestPermission + '\'' +
                ", enableForegroundPush='" + enableForegroundPush + '\'' +
                '}';
    }
}
