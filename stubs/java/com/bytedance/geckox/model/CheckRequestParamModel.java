/*
 * Stand-in for GeckoX's check-update request of one channel (the library is not available here);
 * the channel is its key in the request map.
 */
package com.bytedance.geckox.model;

public class CheckRequestParamModel {
}
