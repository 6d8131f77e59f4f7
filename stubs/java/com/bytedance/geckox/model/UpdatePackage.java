/*
 * Stand-in for GeckoX's package of a channel (the library is not available here): its version,
 * and where its zip is (a URL, or a path on the gecko server) with the zip's size and MD5.
 */
package com.bytedance.geckox.model;

public class UpdatePackage {

    public String channel;
    public long version;
    public String url;
    public long size;
    public String md5;

    @Override
    public String toString() {
        return channel + "@" + version;
    }
}
