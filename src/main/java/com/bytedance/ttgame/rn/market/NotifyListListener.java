/*
 * Receives a list of NotifyData items, or a failure as one string.
 */
package com.bytedance.ttgame.rn.market;

import com.bytedance.ttgame.rn.model.NofitfyResponse;

import java.util.List;

public interface NotifyListListener {

    void onSuccess(List<NofitfyResponse.NotifyData> data);
    void onFailed(String s);
}
