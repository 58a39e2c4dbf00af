/*
 * JobService whose job starts the theme service and calls JobSchedulerManager.scheduleJob inside a
 * TaskExecutor task, then finishes the job. runningService is a static volatile marker. It is set
 * when a job starts and cleared when the service is destroyed, so isRunning can read it from any
 * thread.
 */
package com.fentavan.appmall.service;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.fentavan.appmall.MyApp;
import com.fentavan.appmall.d.JobSchedulerManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.utils.AppLog;

public class JobSchedulerService extends JobService {

    private static volatile Service runningService = null;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logDebugWithTag("JobSchedulerService", "JobService onCreate...");
    }

    /**
     * @return true from a job's start until the service is destroyed
     */
    public static boolean isRunning() {
        return runningService != null;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AppLog.logDebugWithTag("JobSchedulerService", "onStartJob...");
        runningService = this;
        startWork(jobParameters);
        // Returning true tells JobScheduler that the work continues after this method returns, so
        // the task below must call jobFinished itself.
        return true;
    }

    @Override
    public void onDestroy() {
        runningService = null;
        super.onDestroy();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a job the system stops early is not rescheduled by the system.
        return false;
    }

    private void startWork(final JobParameters jobParameters) {
        TaskExecutor.executeTask(new Runnable() {

            @Override
            public void run() {
                // Errors are printed and swallowed so that jobFinished is still reached.
                try {
                    ThemeServices.startThemeServices(MyApp.getInstance());
                    JobSchedulerManager.getInstance(MyApp.getInstance()).scheduleJob();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // the work is done: the system may release the job and its wakelock
                jobFinished(jobParameters, false);
            }
        });
    }
}
