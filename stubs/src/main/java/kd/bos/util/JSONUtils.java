/* Stand-in for the host platform: reads JSON into a type, handed on to fastjson. */
package kd.bos.util;

import java.io.IOException;

import com.alibaba.fastjson.JSON;

public final class JSONUtils {

    private JSONUtils() {
    }

    public static <T> T cast(String json, Class<T> type) throws IOException {
        return JSON.parseObject(json, type);
    }
}
