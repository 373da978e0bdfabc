/*
 * Sends one HTTP request with optional form or JSON parameters and reports the outcome to a
 * DataLoadListener. doTask does nothing unless SdkInitializer reports the SDK enabled. Otherwise
 * it opens the connection, adds a signing pair from UrlHelpers to the parameters and writes them
 * as the body. On a 200 response with a parser, it parses the whole body as JSON and passes the
 * resulting DataResponse to onDataLoadSucceeded. Other responses go either to a LoadCallback as a
 * raw stream or to onDataLoadFailed with a LoadFailure code, and the stream and connection are
 * released on every exit path.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpDataTask extends SafetyTask {
    /**
     * UTF-8 is used both to encode parameters and to decode the response.
     */
    private static final Charset charset = StandardCharsets.UTF_8;
    private boolean jsonBody;
    private DataLoadListener listener;
    private HashMap<String, String> params;
    private DataParser parser;
    private int requestMethod;
    private String url;

    /**
     * Listener and parser may be null; a null parser sends every response, even a 200, to the
     * non-parsing branches.
     */
    public HttpDataTask(HashMap<String, String> params, int requestMethod, String url,
            DataLoadListener listener, DataParser parser) {
        // jsonBody starts false, so parameters are form-encoded unless it is set true.
        this.requestMethod = 0;
        this.jsonBody = false;
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Builds a form-encoded string in the map's iteration order, with every pair followed by '&',
     * the last included; a null value becomes an empty value. For example, {"a": "x y", "b": null}
     * yields "a=x+y&b=&". If UTF-8 were unsupported, the whole result would be empty.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), charset.name()));
                encodedParams.append('=');
                encodedParams.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), charset.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        String paramsValueKey;
        String paramsValueValue;
        IOException ioException;
        // When the SDK is not enabled, the method returns with no request and no listener
        // callback.
        if (SdkInitializer.getInstance().isEnabled()) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                // requestMethod 1 selects one method string, and any other value selects the
                // other.
                if (this.requestMethod == 1) {
                    connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                } else {
                    connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 226));
                }
                // Connect timeout of 5000 ms; doInput is set so the response can be read.
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);
                if (this.jsonBody) {
                    connection.setRequestProperty(
                            HexDecryptUtils.decrypt(new byte[]{}, 184),
                            Base64DecryptUtils.decrypt(new byte[]{}, 185));
                }
                if (this.params != null) {
                    // The helper's array is read as a key at index 0 and a value at index 1; with
                    // fewer than two elements, or an empty key or value, no pair is added. The
                    // pair is put into the caller's own map, so the map still holds it after the
                    // call.
                    String[] paramsKeyValue = UrlHelpers.getSignParamForPostRequest(this.params);
                    paramsValueKey = null;
                    if (paramsKeyValue.length > 1) {
                        paramsValueKey = paramsKeyValue[0];
                        paramsValueValue = paramsKeyValue[1];
                    } else {
                        paramsValueValue = null;
                    }
                    if (!(TextUtils.isEmpty(paramsValueKey) || TextUtils.isEmpty(paramsValueValue))) {
                        this.params.put(paramsValueKey, paramsValueValue);
                    }
                    // Output must be enabled before getOutputStream is called; this happens only
                    // when there are parameters, so a null map sends no body.
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    PrintWriter printWriter = new PrintWriter(outputStream);
                    if (this.jsonBody) {
                        // In JSON mode the map becomes a single JSON object with string values.
                        printWriter.write(new JSONObject(this.params).toString());
                    } else {
                        printWriter.write(encodeParams(this.params));
                    }
                    printWriter.flush();
                    printWriter.close();
                }
                // Only status 200 with a parser reaches parsing; the whole body is gathered line
                // by line, each line followed by a fixed separator string, before it is parsed.
                if (connection.getResponseCode() == 200 && this.parser != null) {
                    inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, charset));
                    StringBuilder respBuilder = new StringBuilder();
                    while (true) {
                        String tempStr = reader.readLine();
                        if (tempStr == null) {
                            break;
                        }
                        respBuilder.append(tempStr);
                        respBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 31));
                    }
                    String resJson = respBuilder.toString();
                    try {
                        // Exceptions from JSON parsing, from the parser or from
                        // onDataLoadSucceeded itself are all reported as LoadFailure code 1 and
                        // logged.
                        DataResponse response = this.parser.parseData(new JSONObject(resJson));
                        if (this.listener != null) {
                            this.listener.onDataLoadSucceeded(response);
                        }
                    } catch (Exception e) {
                        if (this.listener != null) {
                            this.listener.onDataLoadFailed(new LoadFailure(1));
                        }
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 254), e);
                    }
                } else if (this.listener instanceof LoadCallback) {
                    // For an error status, HttpURLConnection.getInputStream throws an IOException,
                    // which reaches the outer catch and is reported as code 0. A stream handed to
                    // onStreamLoaded is closed after the callback returns, so the callback must
                    // consume it before returning.
                    inputStream = connection.getInputStream();
                    if (inputStream == null) {
                        this.listener.onDataLoadFailed(new LoadFailure(2));
                    } else {
                        ((LoadCallback) this.listener).onStreamLoaded(inputStream);
                    }
                } else if (this.listener != null) {
                    // Listeners that are not a LoadCallback get code 2 for any non-200 status or a
                    // missing parser.
                    this.listener.onDataLoadFailed(new LoadFailure(2));
                }
            } catch (Exception e3) {
                try {
                    if (this.listener != null) {
                        // Code 0 covers any Exception raised between opening the connection and
                        // the listener callbacks, network failures included.
                        this.listener.onDataLoadFailed(new LoadFailure(0));
                    }
                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 180), e3);
                } catch (Throwable th) {
                    // This cleanup runs only if reporting code 0 itself throws; it closes the
                    // stream and connection and then rethrows.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e5) {
                            ioException = e5;
                            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 45), ioException);
                            if (this.listener != null) {
                                this.listener.onDataLoadFailed(null);
                            }
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    throw th;
                }
                // After code 0 is reported, the stream and connection are released and the method
                // returns, skipping the final cleanup.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e4) {
                        ioException = e4;
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 92), ioException);
                        if (this.listener != null) {
                            // A close failure calls onDataLoadFailed with null, so listeners must
                            // accept a null LoadFailure and may receive it after an earlier
                            // success or failure callback.
                            this.listener.onDataLoadFailed(null);
                        }
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return;
            } catch (Throwable th) {
                // Errors that are not Exceptions are not reported to the listener; resources are
                // released and the error is rethrown.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e5) {
                        ioException = e5;
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 45), ioException);
                        if (this.listener != null) {
                            this.listener.onDataLoadFailed(null);
                        }
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
            // On normal completion the stream, including one given to a LoadCallback, is closed
            // here, and the connection is then disconnected.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    ioException = e2;
                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 59), ioException);
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
