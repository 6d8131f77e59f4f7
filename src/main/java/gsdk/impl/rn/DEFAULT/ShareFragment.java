/*
 * Hosts a single share operation in a fragment. newInstance stores the result listener and a
 * Bundle of share options. onCreate unpacks the Bundle and calls GumihoShareHelper.shareByType,
 * handing over this fragment. Activity results and permission results that come back to the
 * fragment are forwarded to the share service. The fragment then removes itself after either
 * result, or when it resumes after having paused.
 */
package gsdk.impl.rn.DEFAULT;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.module.share.api.IShareService;

public class ShareFragment extends Fragment {
    private static final String TAG = "GumihoShareFragment";

    /**
     * Set once the fragment has paused, for example when a share screen covers the activity. The
     * next onResume then removes the fragment.
     */
    private boolean paused = false;
    private GumihoShareHelper.ShareResultListener callback;

    private void setCallback(GumihoShareHelper.ShareResultListener callback) {
        this.callback = callback;
    }

    /**
     * The callback lives only in a field and is not saved in the arguments, so a fragment the
     * system recreates from saved state has a null callback and starts no share.
     */
    public static Fragment newInstance(Bundle arguments, GumihoShareHelper.ShareResultListener callback){
        Log.d(TAG, "getInstance");
        ShareFragment fragment = new ShareFragment();
        fragment.setCallback(callback);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The share starts as soon as the fragment is created, because this fragment is handed to
        // shareByType to host the results. A fragment restored from saved state has no callback and
        // only forwards the results of the share that its first instance started.
        if (callback != null) {
            doShare();
        }
    }

    /**
     * Strings that are missing from the Bundle come back null, and contentType and shareSource
     * default to 0. Passing this fragment to shareByType lets the share flow start screens or
     * request permissions whose results arrive in the overrides below.
     */
    private void doShare() {
        Log.d(TAG, "doShare");
        Bundle arguments = getArguments();
        // Removes itself so that a fragment with nothing to do does not stay attached.
        if (arguments == null) {
            Log.e(TAG, "Share failed, argument is null");
            removeFragment();
            return;
        }

        String panelId = arguments.getString("panelId");
        boolean userPanel = arguments.getBoolean("userPanel", false);
        String title = arguments.getString("title");
        String desc = arguments.getString("desc");
        String imagePath = arguments.getString("imagePath");
        String thumbImagePath = arguments.getString("thumbImagePath");
        String imageUrl = arguments.getString("imageUrl");
        String webPageUrl = arguments.getString("webPageUrl");
        String videoUrl = arguments.getString("videoUrl");
        String videoPath = arguments.getString("videoPath");
        int contentType = arguments.getInt("contentType", 0);
        int shareSource = arguments.getInt("shareSource", 0);
        // aweme
        String aweUniqueId = arguments.getString("aweUniqueId");
        String aweHashtag = arguments.getString("aweHashtag");
        String aweExtraJson = arguments.getString("aweExtraJson");
        // weibo
        String weiboSgName = arguments.getString("weiboSgName");
        String weiboSecName = arguments.getString("weiboSecName");
        String weiboExparam = arguments.getString("weiboExparam");

        String imageCode = arguments.getString("imageCode");

        // share
        GumihoShareHelper.shareByType(getActivity(), userPanel, panelId,
                title, desc, imagePath, thumbImagePath, imageUrl,
                webPageUrl, videoUrl, videoPath,
                contentType, shareSource,
                aweUniqueId, aweHashtag, aweExtraJson,
                weiboSgName, weiboSecName, weiboExparam, this, imageCode, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        // If no share service is available, the result is dropped but the fragment is still
        // removed.
        IShareService shareService = GumihoShareHelper.getShareService();
        if (shareService != null) {
            shareService.handleShareResultOnActivityResult(requestCode, resultCode, data);
        }

        removeFragment();
        Log.d(TAG, "onActivityResult, remove fragment");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IShareService shareService = GumihoShareHelper.getShareService();
        Log.d(TAG, "onRequestPermissionsResult");
        if (shareService != null) {
            shareService.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        }

        removeFragment();
        Log.d(TAG, "onRequestPermissionsResult, remove fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // onResume also runs when the fragment is first shown, before any pause. The flag keeps
        // the fragment alive until the share flow has taken the user away and come back.
        if (paused) {
            removeFragment();
            Log.d(TAG, "onResume, remove fragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    public void removeFragment() {
        // Skips the removal when the activity is finishing or destroyed, or when this fragment is
        // already removing or detached. This matters because several callbacks can each call this
        // method for the same share. commit() can still throw if the activity state is already
        // saved, and the catch absorbs that.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
                && !isRemoving() && !isDetached()) {
            try {
                getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
