/*
 * Single-method callback that receives a list of Scene.SceneEntry results.
 */
package com.bytedance.ttgame.rn.market;

import com.bytedance.ttgame.rn.model.Scene;

import java.util.List;

public interface MarketActivityListener {

    void IMarketActivityResult(List<Scene.SceneEntry> scene);
}
