package com.bytedance.zoin.model;

import java.util.List;

/**
 * One packed block of a module: deflated (zlib) data, an app asset at path (or a file, for an
 * absolute path), holding the named files' bytes one after the other.
 */
public class ZoinBlockInfo {

    public String path;
    public List<String> files;
}
