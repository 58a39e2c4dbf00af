package com.fentavan.appmall.c;

import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

/**
 * Base of the screens' download listeners. totalLength starts at 1, meaning not known yet, so the
 * percentage division never divides by zero before infoReady.
 */
public abstract class DownloadDispatcher extends DownloadListener4WithSpeed {
    protected long totalLength = 1;
}
