/* Stand-in for the host platform: the cache factory; only its temporary file cache is used. */
package kd.bos.cache;

import java.nio.file.Paths;

public class CacheFactory {

    private static final CacheFactory COMMON = new CacheFactory();

    private final TempFileCache tempFileCache = new TempFileCache(
            Paths.get(System.getProperty("java.io.tmpdir"), "kd-tempfile"));

    public static CacheFactory getCommonCacheFactory() {
        return COMMON;
    }

    public TempFileCache getTempFileCache() {
        return tempFileCache;
    }
}
