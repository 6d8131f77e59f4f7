package com.bytedance.android.xpack.decompressor;

/**
 * Container for the resources.
 */
public final class R {

  private R() {}
}
