/*
 * Stand-in for the share SDK's recognized token (the SDK is not available here); a type only.
 */
package com.bytedance.ug.sdk.share.api.entity;

public class q {
}
