/* Stand-in for the host platform: the kinds of job. */
package kd.bos.schedule.api;

public enum JobType {
    REALTIME, BIZ
}
