/*
 * Receives a list of scene entries, or a separate network-error signal.
 */
package com.bytedance.ttgame.rn.market;

import com.bytedance.ttgame.rn.model.Scene;

import java.util.List;

public interface RelationShipListener {

    void onRelationShipResult(List<Scene.SceneEntry> sceneEntry);
    void onNetworkError();
}
