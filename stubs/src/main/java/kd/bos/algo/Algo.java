/* Stand-in for the host platform: makes data sets from inputs. */
package kd.bos.algo;

public final class Algo {

    private Algo() {
    }

    public static Algo create(String key) {
        return new Algo();
    }

    public DataSet createDataSet(Input[] inputs) {
        return inputs[0].toDataSet();
    }
}
