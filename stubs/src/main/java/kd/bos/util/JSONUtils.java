/* Stand-in for the host platform: reads JSON into a type, handed on to fastjson; integers come as Long, as the host's ids are longs. */
package kd.bos.util;

import java.io.IOException;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;

public final class JSONUtils {

    private JSONUtils() {
    }

    public static <T> T cast(String json, Class<T> type) throws IOException {
        return JSON.parseObject(json, type, JSONReader.Feature.UseLongForInts);
    }
}
