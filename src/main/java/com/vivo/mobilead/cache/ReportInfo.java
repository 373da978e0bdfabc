/*
 * Mutable record for one cached report: content holds the report URL and label tags it, while
 * creation time, status, error code and TTL come from the constructors and the rest from setters.
 * The two-argument constructor stamps a new record with the current time, and the six-argument one
 * restores each core value as stored. parseSegment pulls a short piece of content after a marker
 * and caches it in segment, and applyParams is a static helper that passes each non-empty map
 * entry to AdRequestManager.appendParam.
 */
package com.vivo.mobilead.cache;

import thirdparty.sdk.core.debug.logging.DebugLogger;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdRequestManager;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

public class ReportInfo {
    private String label;
    private String content;

    private String segment;
    private int position;

    private String ticket;
    private String extra;
    private AdConstants.AdEventTypes adModel;
    private String token;
    private String source;
    private String target;
    private String channel;
    private int errorCode;

    private long ttl;
    private long createdAt;
    private int status;


    private int retryCount;
    /**
     * Field initializers run before either constructor body, so every record starts with
     * sendStatus 0 and enabled true.
     */
    private int sendStatus = 0;
    private boolean enabled = true;

    /**
     * New records begin with status 1, error code 0 and ttl -1, with createdAt read from the clock
     * at construction.
     */
    public ReportInfo(String content, String label) {
        this.content = content;
        this.label = label;
        this.createdAt = System.currentTimeMillis();
        this.status = 1;
        this.errorCode = 0;
        this.ttl = -1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 解析段：标记位置后偏移 6 起的最多 3 个字符
     */
    public String parseSegment() {
        // When content is empty or lacks the marker, the last parsed segment comes back unchanged,
        // which is null until a parse succeeds.
        if (TextUtils.isEmpty(content) || !content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 60))) {
            return segment;
        }

        int index = content.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 229));
        index += 6;
        // Near the end the rest is taken instead of three chars: with length 20 and the marker at
        // 12, index is 18 and 21 > 19, so substring(18) gives 2 chars; with the marker at 5, index
        // 11 gives substring(11, 14).
        if (index + 3 > content.length() - 1) {
            segment = content.substring(index);
        } else {
            segment = content.substring(index, index + 3);
        }

        // Each successful parse overwrites the cached segment, which toString also prints.
        LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 184) + segment);

        return segment;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setAdModel(AdConstants.AdEventTypes adModel) {
        this.adModel = adModel;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    public String getToken() {
        return token;
    }

    public String getTarget() {
        return target;
    }

    public String getChannel() {
        return channel;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public AdConstants.AdEventTypes getAdModel() {
        return adModel;
    }

    public String getSource() {
        return source;
    }

    public String getTicket() {
        return ticket;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getTtl() {
        return ttl;
    }

    public String getExtra() {
        // Null and "" both come back as "", so callers never get null here.
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Fields print in a fixed order joined by strings from the decrypt helpers; segment shows
        // null until parseSegment has succeeded.
        return Base64DecryptUtils.decrypt(new byte[]{}, 174) + ttl
                + HexDecryptUtils.decrypt(new byte[]{}, 80) + content
                + Base64DecryptUtils.decrypt(new byte[]{}, 26) + createdAt
                + Base64DecryptUtils.decrypt(new byte[]{}, 134) + status
                + HexDecryptUtils.decrypt(new byte[]{}, 10) + errorCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 42) + label
                + Base64DecryptUtils.decrypt(new byte[]{}, 49) + source
                + HexDecryptUtils.decrypt(new byte[]{}, 43) + target
                + HexDecryptUtils.decrypt(new byte[]{}, 114) + ticket
                + Base64DecryptUtils.decrypt(new byte[]{}, 194) + retryCount
                + Base64DecryptUtils.decrypt(new byte[]{}, 62) + sendStatus
                + HexDecryptUtils.decrypt(new byte[]{}, 246) + segment
                + HexDecryptUtils.decrypt(new byte[]{}, 215) + extra
                + Base64DecryptUtils.decrypt(new byte[]{}, 136);
    }

    /**
     * Rebuilds a stored record, keeping the given createdAt rather than the current time.
     */
    public ReportInfo(String content, String label, long createdAt, int status, int errorCode, long ttl) {
        this.content = content;
        this.label = label;
        this.createdAt = createdAt;
        this.status = status;
        this.errorCode = errorCode;
        this.ttl = ttl;
    }

    public static String applyParams(String url, Map<String, String> paramMap) {
        // A null map returns the URL untouched and skips the log line.
        if (paramMap == null) {
            return url;
        }
        java.util.Iterator<String> iterator = paramMap.keySet().iterator();
        // Entries go in whatever order the map's key set yields, so parameter order in the result
        // follows the map type.
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = paramMap.get(key);
            // Entries whose value is null or "" never reach appendParam.
            if (!TextUtils.isEmpty(value)) {
                url = AdRequestManager.appendParam(url, key, value);
            }
        }
        DebugLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 240) + url);
        return url;
    }

    // the URL record the report cache stores: the URL is the content, its time the creation time
    private long rowId;
    private String extraToken;
    private String posId;
    private String requestId;
    private int id;
    private int modeValue;
    private int adType;

    public String getUrl() {
        // Returns content itself; there is no separate URL field, so the URL is fixed by the
        // constructor.
        return content;
    }

    public long getTimestamp() {
        // Returns createdAt, so for new records this is construction time and for restored ones
        // the stored time.
        return createdAt;
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * rowId stays 0 until this is called.
     */
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getExtraToken() {
        return extraToken;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModeValue() {
        return modeValue;
    }

    public void setModeValue(int modeValue) {
        this.modeValue = modeValue;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
