/* Stand-in for the host platform: the state of a running task: progress, custom data, end. */
package kd.bos.schedule.api;

public class TaskInfo {

    private final String id;
    private volatile int progress;
    private volatile String data;
    private volatile String status = "RUNNING";
    private volatile boolean stopRequested;

    public TaskInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** The custom data the task sent, as JSON. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isTaskEnd() {
        return !"RUNNING".equals(status);
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }
}
