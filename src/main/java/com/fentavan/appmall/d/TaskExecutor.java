/*
 * Runs work off the main thread on one shared, lazily created scheduled pool and posts work back
 * to the main looper. executeTask and executeTaskDelayed are synchronized, so the pool is created
 * once and both methods share it; the main Handler is likewise created on first use. Pool
 * rejections become an exception that names the task's enclosing class, and the submit methods
 * catch and print it, so callers never see a failure.
 */
package com.fentavan.appmall.d;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务调度，统一管理线程池
 */
public class TaskExecutor {

    private static Handler mainHandler;
    private static ScheduledThreadPoolExecutor executor;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Names pool threads AsyncTask #1, #2 and so on, with one counter shared by every
            // thread this factory creates.
            return new Thread(runnable, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static ThreadFactory dbThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "dbTask #" + mCount.getAndIncrement());
        }
    };

    private static ScheduledThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, ThreadFactory threadFactory) {
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(corePoolSize, threadFactory);
        scheduledThreadPoolExecutor.setMaximumPoolSize(maximumPoolSize);
        scheduledThreadPoolExecutor.setKeepAliveTime(1L, TimeUnit.SECONDS);
        // The handler always throws; for an inner or anonymous Runnable, the type of its synthetic
        // this$0 field names the class that created it, while one created in a static method, as
        // in ApkInstaller, has no this$0, so its own class name is used.
        scheduledThreadPoolExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                String className;
                try {
                    Class<?> clazz = runnable.getClass();
                    Field outerClassField = clazz.getDeclaredField("this$0");
                    outerClassField.setAccessible(true);
                    Class<?> outerClass = outerClassField.getType();
                    className = outerClass.getName();
                } catch (NoSuchFieldException e) {
                    className = runnable.getClass().getName();
                }
                throw new RejectedExecutionException("Task " + className + " rejected from " + executor.toString());
            }
        });
        return scheduledThreadPoolExecutor;
    }

    public static void runOnMainThread(Runnable r) {
        getMainHandler().post(r);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnMainThreadDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }

        // A negative delay is clamped, e.g. -50 becomes 0, and a null runnable is ignored.
        if (delay < 0) {
            delay = 0;
        }
        getMainHandler().postDelayed(r, delay);
    }

    public static synchronized void executeTask(Runnable r) {
        try {
            if (executor == null) {
                // Five core threads; the pool is built on first use while the class lock is held.
                executor = createExecutor(5, 20, threadFactory);
            }
            executor.execute(r);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Runs r on the executor once delay milliseconds have passed.
     */
    public static synchronized void executeTaskDelayed(Runnable r, int delay) {
        try {
            if (executor == null) {
                executor = createExecutor(5, 20, threadFactory);
            }
            // The delay is in milliseconds; a rejection or a null task is printed and the task is
            // dropped.
            executor.schedule(r, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
