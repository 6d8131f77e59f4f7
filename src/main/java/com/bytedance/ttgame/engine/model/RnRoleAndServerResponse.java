package com.bytedance.ttgame.engine.model;

/**
 * The player's role and server, and the inviting friend's, as React Native pages read them.
 */
public class RnRoleAndServerResponse {

    public String server_id;
    public String role_id;
    public String role_name;
    public String friend_role_id;
    public String friend_uid;
}
