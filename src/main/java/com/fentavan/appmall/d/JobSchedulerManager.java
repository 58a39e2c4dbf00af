package com.fentavan.appmall.d;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.fentavan.appmall.service.JobSchedulerService;
import com.fentavan.appmall.utils.AppLog;

/**
 * Schedules JobSchedulerService, which keeps ThemeServices running and schedules its next run.
 */
public class JobSchedulerManager {
    private static final int JOB_ID = 1;
    // 下一次任务最早在60秒后执行
    private static final long JOB_INTERVAL = 60 * 1000L;
    private static volatile JobSchedulerManager instance;
    private Context context;

    public static JobSchedulerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (JobSchedulerManager.class) {
                if (instance == null) {
                    instance = new JobSchedulerManager(context);
                }
            }
        }
        return instance;
    }

    private JobSchedulerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Schedules the job for JobSchedulerService's component, replacing one already scheduled.
     */
    public void scheduleJob() {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobSchedulerService.class))
                    .setMinimumLatency(JOB_INTERVAL)
                    .build();
            int result = jobScheduler.schedule(jobInfo);
            AppLog.logDebugWithTag("JobSchedulerManager", "scheduleJob result=" + result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
