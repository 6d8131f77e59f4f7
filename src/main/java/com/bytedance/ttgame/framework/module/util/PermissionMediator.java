package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * Asks for runtime permissions on behalf of code that owns no activity: a headless fragment
 * makes the request and receives the user's answer.
 */
public class PermissionMediator {

    private static final String TAG = "PermissionMediator";
    private static final int REQUEST_CODE = 0x5045;

    /**
     * Tells the request at once when every permission is granted, else asks the user and tells
     * it once the user has answered.
     */
    public static void checkPermission(Activity activity, String[] permissions, DefaultPermissionRequest request) {
        int[] results = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.onPermissionRequest(true, permissions, results);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.request = request;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * The answers to a request: one permission, or all that were asked for together.
     */
    public static class DefaultPermissionRequest {

        public void onPermissionRequest(boolean granted, String permission) {
        }

        public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
        }
    }

    public static class RequestFragment extends Fragment {

        String[] permissions;
        DefaultPermissionRequest request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated without its request: nobody waits for the answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.onPermissionRequest(granted, permissions, grantResults);
        }
    }
}
