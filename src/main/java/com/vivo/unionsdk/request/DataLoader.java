/*
 * Entry point for HTTP requests: it copies the parameters and queues an HttpDataTask on a worker
 * thread, returning before any result arrives.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * 在工作线程发起 HTTP 请求（默认 POST，1 为 GET）
 */
public class DataLoader {
    public static final int METHOD_POST = 0;
    public static final int METHOD_GET = 1;

    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // POST is used when no method is given.
        load(url, METHOD_POST, params, listener, parser);
    }

    public static void load(String url, int method, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // The copy keeps later changes by the caller out of the request; null params stay null.
        HashMap<String, String> copy = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpDataTask(copy, method, url, listener, parser));
    }
}
