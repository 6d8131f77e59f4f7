package com.bytedance.ttgame.module.boost.api;

import android.content.Context;

/**
 * Start-up speed: shrinks the VM's heap reservation, and turns class verification off for a while
 * with a CPU boost.
 */
public interface IBoostService {

    void shrinkVM(Context context);

    void disableClassVerify(Context context);

    void enableClassVerify(Context context);
}
