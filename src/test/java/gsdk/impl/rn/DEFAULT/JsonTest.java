/*
 * Checks JsonUtil and JsonStringParser on the shapes models and requests carry. When an object is
 * converted, the static field is left out, the int array becomes a JSON array and the enum field
 * becomes an empty object. In maps, null values are dropped and byte arrays become numbers.
 * parseBracedMap returns an empty map for {} and skips a segment with no colon.
 */
package gsdk.impl.rn.DEFAULT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Gumiho's JSON helpers on the shapes that requests and models carry.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    enum Side { RED, BLUE }

    static class Unit {
        static final String TAG = "unit";
        int[] levels = {1, 2};
        Side side = Side.RED;
    }

    @Test
    public void primitiveArraysEnumsAndNullValuesConvert() {
        assertEquals("{\"levels\":[1,2],\"side\":{}}", JsonUtil.toJsonObject(new Unit()).toString());
        Map<String, Object> map = new HashMap<>();
        map.put("gone", null);
        map.put("bytes", new byte[]{7});
        assertEquals("{\"bytes\":[7]}", JsonUtil.mapToJsonObject(map).toString());
    }

    @Test
    public void aBracedMapSkipsSegmentsWithoutAColon() {
        assertEquals(new HashMap<>(), JsonStringParser.parseBracedMap("{}"));
        assertEquals(Map.of("a", "x"), JsonStringParser.parseBracedMap("{\"a\":\"x\", b}"));
    }
}
