package gsdk.impl.rn.DEFAULT;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStringParser {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 解析类似：{"a":"x", "b":"y"}
     */
    public static HashMap<String, String> parseBracedMap(String value) {
        // This is a plain text split, not a JSON parse. Text between the first '{' and the last
        // '}' is cut on every ',' and then on the first ':'. Example: {"a":"x", "b":"y"} gives
        // {a=x, b=y}. A segment without ':', such as the empty one of {}, is skipped. Missing or
        // misordered braces give an empty map.
        int left = value.indexOf('{');
        int right = value.lastIndexOf('}');
        if (left >= right) {
            return new HashMap<>();
        }
        value = value.substring(left + 1, right);
        String[] proList = value.split(",");
        for (int i = 0; i < proList.length; i++) {
            proList[i] = proList[i].trim();
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < proList.length; i++) {
            String[] kv = proList[i].split(":", 2);
            if (kv.length < 2) {
                continue;
            }
            String k = kv[0];
            String v = kv[1];
            k = stripQuotes(k);
            v = stripQuotes(v);
            map.put(k, v);
        }
        return map;
    }

    /***
     * 解析string字符串"\"sdf\""，结果为sdf
     */
    public static String stripQuotes(String value) {
        // Returns the trimmed text between the first and last '"'. For example, " \" sdf \" "
        // becomes "sdf". Input without a quote pair is returned as-is, untrimmed.
        int start = value.indexOf('\"');
        int end = value.lastIndexOf('\"');
        if (start >= 0 && end > start) {
            value = value.substring(start + 1, end);
            value = value.trim();
        }
        return value;
    }

    /**
     * Returns null for empty text or a null map. Otherwise it fills and returns the given map,
     * with each value as optString. Malformed JSON is logged, and the map comes back unchanged.
     */
    public static Map<String, String> parseJsonIntoMap(String jsonInString, Map<String, String> map) {
        //JSON from String to Object
        if (isEmpty(jsonInString) || map == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonInString);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Log.d("Gumiho", "" + e);
        }
        return map;
    }

    /**
     * Never returns null. Empty or malformed input yields an empty JSONObject.
     */
    public static JSONObject parseJsonObject(String jsonInString) {
        JSONObject result = new JSONObject();
        if (isEmpty(jsonInString)) {
            return result;
        }
        try {
            result = new JSONObject(jsonInString);
        } catch (JSONException e) {
            Log.d("Gumiho", e.toString());
            e.printStackTrace();
        }
        return result;
    }
}
