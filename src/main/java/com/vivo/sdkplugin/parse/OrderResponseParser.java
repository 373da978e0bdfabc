/*
 * Turns a server JSON response into an OrderQueryResult by reading one nested object and copying
 * seven fields from it: code, message, count, transaction number, time, status and type.
 */
package com.vivo.sdkplugin.parse;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.OrderQueryResult;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderResponseParser extends DataParser {
    @Override
    public DataResponse parseData(JSONObject json) {
        OrderQueryResult result = new OrderQueryResult();
        // When the nested object is absent, no setter is called and the fresh result is returned
        // as built.
        JSONObject object = JsonParser.getJSONObject(json, HexDecryptUtils.decrypt(new byte[]{}, 183));
        if (object != null) {
            result.setCode(JsonParser.getInt(object, HexDecryptUtils.decrypt(new byte[]{}, 55)));
            result.setMessage(JsonParser.getString(object, Base64DecryptUtils.decrypt(new byte[]{}, 2)));
            result.setCount(JsonParser.getInt(object, HexDecryptUtils.decrypt(new byte[]{}, 115)));
            result.setTransNo(JsonParser.getString(object, Base64DecryptUtils.decrypt(new byte[]{}, 15)));
            result.setTime(JsonParser.getString(object, HexDecryptUtils.decrypt(new byte[]{}, 24)));
            result.setStatus(JsonParser.getInt(object, Base64DecryptUtils.decrypt(new byte[]{}, 157)));
            result.setType(JsonParser.getInt(object, HexDecryptUtils.decrypt(new byte[]{}, 64)));
        }
        // A result object is returned on every path, never null.
        return result;
    }
}
