package gsdk.impl.rtc.DEFAULT;

import android.app.Activity;
import android.app.Fragment;

/**
 * A fragment with no view that passes its activity's lifecycle to one callback.
 */
public class EmptyFragment extends Fragment {

    public interface FragmentLifecycleCallback {
        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);
    }

    private FragmentLifecycleCallback callback;

    public static EmptyFragment createFragment(FragmentLifecycleCallback callback) {
        EmptyFragment fragment = new EmptyFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        callback.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        callback.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        callback.onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback.onDestroy(getActivity());
    }
}
