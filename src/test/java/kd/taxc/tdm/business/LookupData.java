package kd.taxc.tdm.business;

import kd.taxc.tdm.TestData;

/** Seeds the rows of the form look-up tests once per JVM (ids 9000001...). */
public final class LookupData {

    private static boolean loaded;

    private LookupData() {
    }

    public static synchronized void load() {
        if (!loaded) {
            TestData.load("/data/lookups9.sql");
            loaded = true;
        }
    }
}
