/*
 * The result of saving an image: a code with the file, or a code with a message.
 */
package com.bytedance.ttgame.module.rn.api;

import java.io.File;

public interface ISaveImageListener {

    void onSuccess(int code, File file);

    void onFail(int code, String message);
}
