package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;

import java.util.HashMap;

/**
 * Purchases that a page asks for.
 */
public interface IPayInterface {

    void setName(String name);

    void pay(Activity activity, HashMap params, IRNCallback callback);
}
