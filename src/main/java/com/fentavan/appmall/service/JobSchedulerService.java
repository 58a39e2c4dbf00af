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
     * @return true once a job has been started by this service
     */
    public static boolean isRunning() {
        return runningService != null;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AppLog.logDebugWithTag("JobSchedulerService", "onStartJob...");
        runningService = this;
        startWork();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    private void startWork() {
        TaskExecutor.executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    ThemeServices.startThemeServices(MyApp.getInstance());
                    JobSchedulerManager.getInstance(MyApp.getInstance()).scheduleJob();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
