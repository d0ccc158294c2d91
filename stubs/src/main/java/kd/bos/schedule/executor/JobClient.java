/* Stand-in for the host platform: dispatches a job: its task class runs on a thread of its own. */
package kd.bos.schedule.executor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.threads.ThreadPools;

public final class JobClient {

    private static final Log LOG = LogFactory.getLog(JobClient.class);
    private static final Map<String, TaskInfo> TASKS = new ConcurrentHashMap<>();

    private JobClient() {
    }

    /** Starts the job's task and gives the id of the task. */
    public static String dispatch(JobInfo jobInfo) {
        String taskId = UUID.randomUUID().toString();
        TaskInfo taskInfo = new TaskInfo(taskId);
        TASKS.put(taskId, taskInfo);
        RequestContext context = RequestContext.get();
        ThreadPools.track(() -> {
            try {
                AbstractTask task = (AbstractTask) Class.forName(jobInfo.getTaskClassname()).getDeclaredConstructor()
                        .newInstance();
                task.setTaskInfo(taskInfo);
                task.execute(context, jobInfo.getParams());
                if (!taskInfo.isTaskEnd()) {
                    taskInfo.setStatus("COMPLETED");
                }
            } catch (Throwable e) {
                if (!taskInfo.isTaskEnd()) {
                    taskInfo.setStatus("FAILED");
                    LOG.error("task " + jobInfo.getTaskClassname() + " failed", e);
                }
            }
            return null;
        }, "job-" + jobInfo.getName());
        return taskId;
    }

    /** The task of a dispatched job. */
    public static TaskInfo queryTask(String taskId) {
        return TASKS.get(taskId);
    }
}
