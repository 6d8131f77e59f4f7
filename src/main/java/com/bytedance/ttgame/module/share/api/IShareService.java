package com.bytedance.ttgame.module.share.api;

import android.content.Intent;

/**
 * Sharing to other apps.
 */
public interface IShareService {

    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);
}
