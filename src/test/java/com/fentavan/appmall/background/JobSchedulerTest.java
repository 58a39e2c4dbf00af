/*
 * Checks the periodic job the app schedules through JobSchedulerManager. It expects one pending
 * job for JobSchedulerService with a one-minute minimum delay. One run of that service must
 * schedule the next job, bind a service and report the job finished.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.d.JobSchedulerManager;
import com.fentavan.appmall.service.JobSchedulerService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class JobSchedulerTest extends AppTest {

    /** The manager is a per-process singleton holding the application: each test's app is new. */
    @Rule
    public final ExternalResource newProcess = new ExternalResource() {
        @Override
        protected void before() {
            // Nulling the static field lets the manager be built again around this test's
            // application.
            ReflectionHelpers.setStaticField(JobSchedulerManager.class, "instance", null);
        }
    };

    @Test
    public void theAppSchedulesItsJobAndEachRunBindsTheThemeServiceAndSchedulesTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The job is already pending when the test body starts, so it was scheduled while the
        // application started.
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(JobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());
        // 60_000 ms is one minute.
        assertEquals(60_000, jobs.get(0).getMinLatencyMillis());

        // Cancelling first means any pending job seen after onStartJob must have come from that
        // run, and binding starts from none.
        scheduler.cancelAll();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        JobSchedulerService service = Robolectric.setupService(JobSchedulerService.class);
        // true says the work goes on after onStartJob returns, so the job is finished later, which
        // the last wait checks.
        assertTrue(service.onStartJob(null));
        await("next run", () -> scheduler.getAllPendingJobs().size() == 1);
        await("theme service bound", () -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        await("job finished", () -> shadowOf(service).getIsJobFinished());
        // false from onStopJob asks the scheduler not to reschedule a stopped job.
        assertFalse(service.onStopJob(null));
    }
}
