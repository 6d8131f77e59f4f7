/*
 * Looks up a Location for the given context and returns it directly, without a callback.
 */
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.location.model.Location;

public interface ILocationCommonService {

    Location getLocationInfo(Context context);
}
