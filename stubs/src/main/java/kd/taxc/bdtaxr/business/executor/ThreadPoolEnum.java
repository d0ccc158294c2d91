/* Stand-in for the maker's library: the named thread pools and their sizes. */
package kd.taxc.bdtaxr.business.executor;

public enum ThreadPoolEnum {
    TAXC_TDM("taxc-tdm", 4);

    private final String poolName;
    private final int size;

    ThreadPoolEnum(String poolName, int size) {
        this.poolName = poolName;
        this.size = size;
    }

    public String getPoolName() {
        return poolName;
    }

    public int getSize() {
        return size;
    }
}
