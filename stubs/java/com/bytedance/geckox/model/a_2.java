/*
 * Stand-in for GeckoX's clean request of one channel (the library is not available here); the
 * channel is its key in the request map.
 */
package com.bytedance.geckox.model;

public class a_2 {
}
