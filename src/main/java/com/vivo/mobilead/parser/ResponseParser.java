/*
 * Base class for response parsers. parseResponse rejects null JSON with RequestException 402123
 * before it delegates to the subclass parseData, so subclass null checks matter only when
 * parseData is called directly.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {
    public Object parseResponse(JSONObject jSONObject) throws RequestException, JSONException {
        if (null == jSONObject) {
            throw new RequestException(402123,
                    Base64DecryptUtils.decrypt(new byte[]{}, 121));
        } else {
            return parseData(jSONObject);
        }
    }

    public abstract Object parseData(JSONObject jSONObject)
            throws RequestException, JSONException;
}
