package com.fentavan.appmall.c;

import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.AppLog;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器: runs the okdownload tasks of skins, apps and the store update. Listeners are kept by
 * file name, so a screen opened later re-attaches to a running download; every callback goes to
 * the listeners registered for that file name at the time of the callback.
 */
public class DownloadManager {
    private static volatile DownloadManager instance;

    /** file name → total length, cached by the listeners' infoReady */
    public Map<String, Long> lengthMap = new ConcurrentHashMap<>();
    /** the bean's raw url → its task; callers remove the entry once the task has ended */
    public Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    private final Map<String, List<DownloadListener4WithSpeed>> listenerMap = new HashMap<>();
    private String defaultDir;

    private final DownloadListener dispatcher = new DownloadListener() {
        @Override
        public void taskStart(DownloadTask task) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.taskStart(task);
            }
        }

        @Override
        public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.connectTrialStart(task, requestHeaderFields);
            }
        }

        @Override
        public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.connectTrialEnd(task, responseCode, responseHeaderFields);
            }
        }

        @Override
        public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.downloadFromBeginning(task, info, cause);
            }
        }

        @Override
        public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.downloadFromBreakpoint(task, info);
            }
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.connectStart(task, blockIndex, requestHeaderFields);
            }
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
            }
        }

        @Override
        public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.fetchStart(task, blockIndex, contentLength);
            }
        }

        @Override
        public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.fetchProgress(task, blockIndex, increaseBytes);
            }
        }

        @Override
        public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.fetchEnd(task, blockIndex, contentLength);
            }
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
            AppLog.logDebugWithTag("DownloadManager", "taskEnd file=" + task.getFilename() + ", cause=" + cause);
            for (DownloadListener4WithSpeed listener : getListeners(task)) {
                listener.taskEnd(task, cause, realCause);
            }
        }
    };

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    public String getDefaultDir() {
        return defaultDir;
    }

    public void setDefaultDir(String dir) {
        defaultDir = dir;
    }

    /**
     * Folder of the screen wallpapers: "temp" under the default folder.
     */
    public String getTempDir() {
        return defaultDir + File.separator + "temp";
    }

    public void download(String fileName, SkinDetailBean bean) {
        download(fileName, bean, false);
    }

    /**
     * Starts the download of bean's url into the default (or temp) folder under fileName. A task
     * already pending or running for the same url, folder and file name is not started again.
     */
    public void download(String fileName, SkinDetailBean bean, boolean toTempDir) {
        String url = SkinManager.getInstance().resolveUrl(bean.getUrl());
        String dir = toTempDir ? getTempDir() : getDefaultDir();
        DownloadTask task = new DownloadTask.Builder(url, dir, fileName).build();
        if (StatusUtil.isSameTaskPendingOrRunning(task)) {
            AppLog.logDebugWithTag("DownloadManager", "download already running url=" + url);
            return;
        }
        AppLog.logDebugWithTag("DownloadManager", "download url=" + url + ", dir=" + dir + ", fileName=" + fileName);
        taskMap.put(bean.getUrl(), task);
        task.enqueue(dispatcher);
    }

    public synchronized void addSpeedListener(String fileName, DownloadListener4WithSpeed listener) {
        List<DownloadListener4WithSpeed> listeners = listenerMap.get(fileName);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerMap.put(fileName, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the listener from every file name.
     */
    public synchronized void removeSpeedListener(DownloadListener4WithSpeed listener) {
        for (List<DownloadListener4WithSpeed> listeners : listenerMap.values()) {
            listeners.remove(listener);
        }
    }

    // a copy, so a listener may add or remove listeners from its callback
    private synchronized List<DownloadListener4WithSpeed> getListeners(DownloadTask task) {
        List<DownloadListener4WithSpeed> listeners = listenerMap.get(task.getFilename());
        return listeners == null ? new ArrayList<DownloadListener4WithSpeed>() : new ArrayList<>(listeners);
    }
}
