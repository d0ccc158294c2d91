/*
 * Stand-in for the maker's library: the configuration of a comparison scheme, i.e. the classes (by name, as
 * the library cannot import its plug-ins) of the compare service, the sub-task service and the fetch,
 * calculate and result services.
 */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

public class DataCompareConfig {

    private final String compareService;
    private final String subService;
    private final String fetchService;
    private final String calculateService;
    private final String resultService;

    public DataCompareConfig(String compareService, String subService, String fetchService,
                             String calculateService, String resultService) {
        this.compareService = compareService;
        this.subService = subService;
        this.fetchService = fetchService;
        this.calculateService = calculateService;
        this.resultService = resultService;
    }

    public String getCompareService() {
        return compareService;
    }

    public String getSubService() {
        return subService;
    }

    public String getFetchService() {
        return fetchService;
    }

    public String getCalculateService() {
        return calculateService;
    }

    public String getResultService() {
        return resultService;
    }

    /** Creates an instance of one of the configured classes. */
    @SuppressWarnings("unchecked")
    public <T> T newInstance(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
