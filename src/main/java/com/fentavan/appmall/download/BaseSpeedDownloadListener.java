package com.fentavan.appmall.download;

import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

/**
 * Base of a download listener that keeps its own state (UpdateAppDialog).
 */
public abstract class BaseSpeedDownloadListener extends DownloadListener4WithSpeed {
}
