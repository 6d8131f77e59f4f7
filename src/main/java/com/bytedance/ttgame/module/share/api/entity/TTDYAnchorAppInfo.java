/*
 * Holds the anchor's business type and game extra JSON in public fields, with setters that assign
 * them and return nothing.
 */
package com.bytedance.ttgame.module.share.api.entity;

import org.json.JSONObject;

/**
 * The game anchor of a DouYin share.
 */
public class TTDYAnchorAppInfo {

    public int anchorBusinessType;
    public JSONObject gameExtra;

    public void setAnchorBusinessType(int anchorBusinessType) {
        this.anchorBusinessType = anchorBusinessType;
    }

    public void setGameExtra(JSONObject gameExtra) {
        this.gameExtra = gameExtra;
    }
}
