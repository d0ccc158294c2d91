/* Stand-in for the host platform: the reference check of base data (its work is done by BaseDataRefrenceHelper). */
package kd.bos.basedataref;

public class BaseDataCheckRefrence {
}
