/*
 * Keeps an in-memory list of React Native bundle channels and their versions, read from channel
 * subfolders under two local directories. getAllBundleVersion starts a full scan on first use: it
 * queues the found channel names in pending and runs ExcuteTask, which reads each channel's bundle
 * info off the main thread and merges the results into bundleVersions. After that, updateChannels
 * queues single channels to be read again. loadingStatus drives the flow: -1 means not scanned, 0
 * means a task is running and callbacks wait in a queue, and 1 means results are ready and
 * callbacks get a copy at once.
 */
package com.bytedance.react.framework.web;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.react.framework.RNConfig;
import com.bytedance.react.framework.RNUtil;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.core.VersionCheckCallBack;
import com.bytedance.ttgame.gecko.GsdkGeckoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BundleVersionManager {

    private static BundleVersionManager mBundleVersionManager;

    /**
     * Entries hold the keys "channel" and "version". When a channel is read again,
     * updateAllLocalChannels replaces its old entry, and callbacks receive copies of this list
     * rather than the list itself.
     */
    public static List<HashMap<String, String>> bundleVersions = Collections.synchronizedList(new ArrayList<HashMap<String, String>>());

    private static List<VersionCheckCallBack> versionCheckCallBacklist = Collections.synchronizedList(new ArrayList<VersionCheckCallBack>());
    /**
     * Channel names waiting to be read. Each ExcuteTask takes and clears the whole list, and names
     * added while it runs start another task when it finishes.
     */
    private static List<String> pending = Collections.synchronizedList(new ArrayList<String>());
    /**
     * -1 means not yet scanned, and it stays -1 after a scan that found neither directory. 0 means
     * a task is running, and 1 means results are ready.
     */
    private static AtomicInteger loadingStatus = new AtomicInteger(-1);

    /**
     * Holds the full bundle info for each channel, filled as a side effect of getBundleVersion.
     * getBundleMap returns null for a channel that has not been read yet.
     */
    private static Map<String, HashMap<String, Object>> bundleMap = Collections.synchronizedMap(new HashMap<String, HashMap<String, Object>>());

    /**
     * Creates the instance on the first call. All the state it works on is static, so every
     * instance shares it.
     */
    public static BundleVersionManager getBVManager() {
        if (mBundleVersionManager == null) {
            mBundleVersionManager = new BundleVersionManager();
        }
        return mBundleVersionManager;
    }


    /**
     * Returns an empty map when the info has a "version" key whose value is empty, and the caller
     * then drops that map. With no "version" key at all, the channel is listed as version "0.0".
     * The raw info is cached in bundleMap in both cases.
     */
    private HashMap<String, String> getBundleVersion(String channelName) {
        HashMap<String, Object> bundleInfo = RNUtil.getBundleInfo(BRNManager.newInstance().getApplicatonContext(), channelName);
        HashMap<String, String> tempMap = new HashMap<String, String>();
        if (bundleInfo.containsKey("version")) {
            String version = (String)bundleInfo.get("version");
            if (!TextUtils.isEmpty(version)) {
                tempMap.put("channel", channelName);
                tempMap.put("version", version);
            }
        } else {
            tempMap.put("channel", channelName);
            tempMap.put("version", "0.0");
        }
        bundleMap.put(channelName, bundleInfo);
        return tempMap;
    }

    public HashMap<String, Object> getBundleMap(String channel) {
        return bundleMap.get(channel);
    }

    /**
     * Returns null for an empty name, and updateAllLocalChannels skips that result.
     */
    private HashMap<String, String> updateBundleVersion(String channelName) {
        if (TextUtils.isEmpty(channelName))
            return null;
        return getBundleVersion(channelName);
    }

    /**
     * Runs on the background thread. Reads every listed channel, then for each fresh entry removes
     * the first existing entry with the same channel before appending all fresh entries. For
     * example, if bundleVersions holds a at 1.0 and b at 2.0, reading a again at 1.2 leaves b at
     * 2.0 followed by a at 1.2. arrayList is emptied at the end, so the task returns an empty
     * list.
     */
    private void updateAllLocalChannels(ArrayList<HashMap<String, String>> arrayList, ArrayList<String> allLocalChannels) {

        if (arrayList == null)
            return;

        if (allLocalChannels != null && allLocalChannels.size() > 0) {
            for (String channel : allLocalChannels) {
                try {
                    HashMap<String, String> tempMap = updateBundleVersion(channel);
                    if (tempMap != null && tempMap.size() > 0)
                        arrayList.add(tempMap);
                } catch (Exception e) {
                    // skip channels whose bundle info can't be read
                }
            }
        }

        if (bundleVersions.size() > 0) {
            for (HashMap<String, String> map : arrayList) {
                if (map != null && map.containsKey("channel")) {
                    String channel = map.get("channel");
                    if (!TextUtils.isEmpty(channel)) {
                        for (HashMap<String, String> tempMap : bundleVersions) {
                            if (tempMap != null && tempMap.containsKey("channel") && channel.equals(tempMap.get("channel"))) {
                                bundleVersions.remove(tempMap);
                                break;
                            }
                        }
                    }
                }
            }
        }
        bundleVersions.addAll(arrayList);
        arrayList.clear();
    }


    /**
     * After the first scan, this queues the channel and starts a task only when none is running
     * (status 1). While a task runs (status 0), its completion handler sees the new name in
     * pending and starts another.
     */
    public void updateChannels(String channels) {
        // Before the first listing, the disk scan lists this channel with the others.
        if (loadingStatus.get() == -1) {
            getAllBundleVersion(null);
            return;
        }
        if (!TextUtils.isEmpty(channels)) {
            pending.add(channels);
        }
        if (loadingStatus.get() == -1 || loadingStatus.get() == 1) {
            loadingStatus.set(0);
            new ExcuteTask().execute();
        }
    }

    /**
     * With status 1 the callback is answered synchronously with a copy. With status 0 it waits for
     * the running task.
     */
    public void getAllBundleVersion(VersionCheckCallBack callBack) {
        if (loadingStatus.get() == 1) {
            List<HashMap<String, String>> tempList = new ArrayList<>();
            tempList.addAll(bundleVersions);
            if (callBack != null)
                callBack.onResult(tempList);
        } else if (loadingStatus.get() == 0) {
            if (callBack != null)
                versionCheckCallBacklist.add(callBack);
        } else {
            if (loadingStatus.get() == -1) {
                File rnFile = new File(RNConfig.getRnPath(), GsdkGeckoConfig.getGeckoAdAccessKey());
                File rnGeckoFile = new File(RNConfig.getGeckoRnPath(), GsdkGeckoConfig.getGeckoAdAccessKey());
                // When neither directory is present, the callback gets an empty list and the
                // status stays -1, so a later call scans again.
                if (!rnFile.exists() && !rnGeckoFile.exists()) {
                    if (callBack != null) {
                        callBack.onResult(new ArrayList<HashMap<String, String>>());
                    }
                    return;
                }

                // Marked as loading before the task starts, so later callers queue their callbacks
                // instead of starting another scan.
                loadingStatus.set(0);
                if (rnFile.exists()) {
                    // Each entry name in the directory is treated as a channel name.
                    String[] list = rnFile.list();
                    if (list != null && list.length > 0) {
                        for (String channel : list) {
                            if (!TextUtils.isEmpty(channel)) {
                                pending.add(channel);
                            }
                        }
                    }
                }
                if (rnGeckoFile.exists()) {
                    String[] list = rnGeckoFile.list();
                    if (list != null && list.length > 0) {
                        for (String channel : list) {
                            // Names already taken from the first directory are not added a second
                            // time.
                            if (!TextUtils.isEmpty(channel) && !pending.contains(channel)) {
                                pending.add(channel);
                            }
                        }
                    }
                }

                if (callBack != null)
                    versionCheckCallBacklist.add(callBack);
                new ExcuteTask().execute();
            }
        }
    }


    public class ExcuteTask extends AsyncTask<Integer, Integer, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Integer... params) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            ArrayList<String> allLocalChannels = new ArrayList<>();
            // Takes a snapshot of pending and clears it, so names added during the read are kept
            // for the next run.
            allLocalChannels.addAll(pending);
            pending.clear();

            updateAllLocalChannels(arrayList, allLocalChannels);
            return arrayList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> arrayList) {
            super.onPostExecute(arrayList);
            // Callbacks stay queued until a run finds nothing pending, so they see every channel
            // queued before completion.
            if (pending.size() > 0) {
                loadingStatus.set(0);
                new ExcuteTask().execute();
            } else {
                loadingStatus.set(1);

                // The callbacks are copied and the shared list is cleared before any callback
                // runs, so each queued callback is answered once.
                List<VersionCheckCallBack> tempCallBacklist = new ArrayList<>();
                tempCallBacklist.addAll(versionCheckCallBacklist);
                versionCheckCallBacklist.clear();

                ArrayList<HashMap<String, String>> tempArrayList = new ArrayList<>();
                // All callbacks share this one copy of bundleVersions.
                tempArrayList.addAll(bundleVersions);

                for (VersionCheckCallBack callBack : tempCallBacklist) {
                    if (callBack != null)
                        callBack.onResult(tempArrayList);
                }
                tempCallBacklist.clear();
            }
        }
    }
}
