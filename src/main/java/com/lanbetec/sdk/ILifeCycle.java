/*
 * Declares the Activity lifecycle and result callbacks that an implementer receives, using the
 * same signatures as Activity's own methods, including the permission and new-intent results.
 */
package com.lanbetec.sdk;

import android.content.Intent;

/**
 *
 * 这里定义的是 Activity 的生命周期方法
 *
 */

public interface ILifeCycle{

    void onDestroy();

    void onStop();

    void onStart();

    void onResume();

    void onPause();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);
}
