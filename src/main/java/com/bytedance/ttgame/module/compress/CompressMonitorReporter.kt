/*
 * Passes each event the superclass handler receives on to the configured monitor as an
 * mgame_quality_compress event, after splitting its params into a category object and a metrics
 * object. Five duration keys are moved from the category copy into the metrics, one key at a time.
 */
package com.bytedance.ttgame.module.compress

import com.bytedance.ttgame.module.compress.api.CompressConfig
import com.bytedance.zoin.k
import org.json.JSONException
import org.json.JSONObject

class CompressMonitorReporter(private val config: CompressConfig) : k() {

    override fun a(code: Int, params: Map<String, *>?, message: String?) {
        super.a(code, params, message)
        params?.let {
            // Without a monitor nothing is reported, though the superclass call above has already
            // run.
            val monitor = config.monitor ?: return
            try {
                // duration fields go to the metrics, the rest stays as category
                val logV3 = JSONObject(it)
                val metrics = JSONObject()
                try {
                    // JSONObject.get throws JSONException for an absent key, so each missing
                    // duration is skipped on its own; for example params {duration: 12, step: 1}
                    // give metrics {duration: 12} and category {step: 1}.
                    metrics.put("lib_decode_duration", logV3.get("lib_decode_duration"))
                    logV3.remove("lib_decode_duration")
                } catch (ignored: JSONException) {

                }
                try {
                    metrics.put("lib_install_duration", logV3.get("lib_install_duration"))
                    logV3.remove("lib_install_duration")
                } catch (ignored: JSONException) {

                }
                try {
                    metrics.put("lib_init_duration", logV3.get("lib_init_duration"))
                    logV3.remove("lib_init_duration")
                } catch (ignored: JSONException) {

                }
                try {
                    metrics.put("lib_lock_duration", logV3.get("lib_lock_duration"))
                    logV3.remove("lib_lock_duration")
                } catch (ignored: JSONException) {

                }
                try {
                    metrics.put("duration", logV3.get("duration"))
                    logV3.remove("duration")
                } catch (ignored: JSONException) {

                }

                // Any throwable from building or sending the event is swallowed by the outer
                // catch.
                monitor.monitorEvent("mgame_quality_compress", logV3, metrics, null)
            } catch (ignored: Throwable) {

            }
        }
    }
}
