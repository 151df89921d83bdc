package com.lanredor.kyc

import org.json.JSONArray
import org.json.JSONObject

/**
 * The frames considered for one liveness action.
 *
 * @property action Action identifier.
 * @property frameIndices Indices of the frames considered for this
 *   action.
 * @property metric Optional named metric values.
 * @property pass Whether this action passed, or `null` if not judged.
 */
public data class LivenessActionWindow(
  val action:       String,
  val frameIndices: List<Int>,
  val metric:       Map<String, Double>? = null,
  val pass:         Boolean?             = null,
) {
  internal fun toJson(): JSONObject {
    val json = JSONObject()
      .put("action", action)
      .put("frameIndices", JSONArray(frameIndices))
    // metric and pass are omitted from the JSON when null rather than written as null, so readers
    // must treat a missing key as not judged or no metrics.
    metric?.let { json.put("metric", JSONObject(it)) }
    pass?.let   { json.put("pass",   it) }
    return json
  }
}
