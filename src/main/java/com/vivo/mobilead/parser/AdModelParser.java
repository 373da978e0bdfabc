/*
 * Parses a response that carries one ad model. Null input returns null instead of throwing. A
 * status code of 1 passes the nested object to AdModelFactory, and any other code becomes a
 * RequestException built from StringTable.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.strings.StringTable;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModelParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject jSONObject) throws RequestException, JSONException {
        AdModel adModel = null;
        if (null != jSONObject) {
            String logStr = HexDecryptUtils.decrypt(new byte[]{}, 68) + jSONObject;
            LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 121), logStr);

            int code = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 74), jSONObject);

            String msg = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 133), jSONObject);
            String codeLog = Base64DecryptUtils.decrypt(new byte[]{}, 254) + code + HexDecryptUtils.decrypt(new byte[]{}, 158) + msg;
            LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 158), codeLog);
            if (code == 1) {
                JSONObject jSONObject2 = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 99), jSONObject);
                if (null == jSONObject2) {
                    LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 156));
                } else {
                    LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 227));
                }

                // jSONObject2 is passed on even when it is null; the two debug calls above only
                // log which case occurred.
                adModel = AdModelFactory.getInstance().parseAdModel(jSONObject2);
            } else {
                throw new RequestException(StringTable.parseHexIntA(code),
                        StringTable.lookupOrDefault(code, msg));
            }
        }
        // Stays null only when the input was null; every other path either assigns the factory
        // result or throws.
        return adModel;
    }
}
