/*
 * Gives a bridge the activity of the page that currently holds it.
 */
package com.bytedance.ttgame.sdk.module.bridge;

import android.app.Activity;

public interface IActivityInterface {

    Activity getCurActivity();
}
