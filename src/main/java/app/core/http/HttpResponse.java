/*
 * Carries the outcome of one HTTP call as mutable fields that HttpClient fills in step by step.
 * The defaults are status 500, an empty message and body, zero duration and null bodyBytes. A call
 * that fails before any reply returns these defaults. Text replies fill body, while postBodyBytes
 * fills bodyBytes instead.
 */
package app.core.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {

    public int statusCode = 500;
    public String message = "";
    public String body = "";


    public long duration = 0L;
    /**
     * Stays null unless the reply was read as bytes.
     */
    public byte[] bodyBytes;

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public String getBody() {
        return body;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Wraps body and message in single quotes and appends the closing brace.
        return HexDecryptUtils.decrypt(new byte[]{}, 128) + body + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 249) + statusCode +
                Base64DecryptUtils.decrypt(new byte[]{}, 67) + duration +
                Base64DecryptUtils.decrypt(new byte[]{}, 216) + message + '\'' +
                '}';
    }
}
