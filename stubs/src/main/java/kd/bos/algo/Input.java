/* Stand-in for the host platform: an input of a data set. */
package kd.bos.algo;

public interface Input {

    /** The input as a data set over the database. */
    DataSet toDataSet();
}
