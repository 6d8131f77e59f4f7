/*
 * The kinds of content a share can carry; TTShareModel.shareContentType holds one of them.
 */
package com.bytedance.ttgame.module.share.api.entity;

public enum TTShareContentType {
    TEXT, IMAGE, H5, VIDEO, TEXT_IMAGE, SUPER_GROUP
}
