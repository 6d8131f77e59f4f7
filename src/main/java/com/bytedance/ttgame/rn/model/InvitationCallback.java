package com.bytedance.ttgame.rn.model;

/**
 * The invitation code found, or why none was: a code below 1.
 */
public interface InvitationCallback {

    void onSuccess(String code);

    void onFailed(int code);
}
