/*
 * Adds stream delivery; subclasses must still implement onDataLoadFailed.
 */
package com.vivo.unionsdk.request;

import java.io.InputStream;

/**
 * 以流的形式接收下载内容
 */
public abstract class LoadCallback extends DataLoadListener {

    public abstract void onStreamLoaded(InputStream stream);
}
