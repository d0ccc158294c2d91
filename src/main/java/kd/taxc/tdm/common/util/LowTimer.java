package kd.taxc.tdm.common.util;

/**
 * Measures elapsed time from its creation.
 */
public class LowTimer {

    private final long start = System.nanoTime();

    /** Milliseconds elapsed since this timer was created. */
    public long msValue() {
        return (System.nanoTime() - start) / 1000000L;
    }
}
