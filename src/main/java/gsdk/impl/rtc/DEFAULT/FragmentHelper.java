/*
 * Adds and removes an EmptyFragment under the tag "empty_fragment" on an activity's fragment
 * manager. Both methods do nothing for a null or destroyed activity.
 */
package gsdk.impl.rtc.DEFAULT;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentHelper {
    public static void showEmptyFragment(Activity activity, EmptyFragment.FragmentLifecycleCallback callback) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup skips the add when a fragment with this tag is already attached.
        Fragment fragment = fragmentManager.findFragmentByTag("empty_fragment");
        if (fragment == null) {
            EmptyFragment newFragment = EmptyFragment.createFragment(callback);
            // commitAllowingStateLoss lets the add proceed even after the activity has saved its
            // state.
            fragmentManager.beginTransaction().add(newFragment, "empty_fragment").commitAllowingStateLoss();
        }
    }

    public static void hideEmptyFragment(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("empty_fragment");
        if (fragment == null) {
            return;
        }

        // Removing by the same tag used in showEmptyFragment pairs the two calls.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
