package kd.taxc.tdm.business.declaration;

import kd.taxc.tdm.TestData;

/** Loads the declaration data once for all the declaration test classes (they share one database). */
public final class DeclarationTestData {

    private static boolean loaded;

    private DeclarationTestData() {
    }

    public static synchronized void seed() {
        if (!loaded) {
            TestData.load("/data/declaration.sql");
            loaded = true;
        }
    }
}
