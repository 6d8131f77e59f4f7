package com.bytedance.ttgame.module.share.api.depend;

import com.bytedance.ttgame.module.share.api.callback.TTGetImageCallback;

/**
 * The game's source of share images, by token.
 */
public interface ITTShareImageConfig {

    void getImageBitmap(String tokenId, TTGetImageCallback callback);
}
