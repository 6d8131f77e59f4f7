package com.bytedance.ttgame.framework.module.util

/**
 * This build's flavour is the international one ("i18n").
 */
fun isI18nFlavor(): Boolean = true

/**
 * This build is not the Chinese mainland one ("cn").
 */
fun isCnFlavor(): Boolean = false
