/*
 * Turns a list response into AdItem objects. It reads a status code and message from the JSON and
 * logs them. Any code other than 1 becomes a RequestException, and one specific code can also turn
 * off the exit float feature. On success, one AdItem is built from each element of the response
 * array. The mode and level passed to the constructor are used only in that one error case.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.strings.StringTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {
    /**
     * Read only when the code is 20240401, where mode 5 with level 43 disables ExitFloatManager.
     */
    private int mode;
    private int level;

    public AdListParser(int mode, int level) {
        this.mode = mode;
        this.level = level;
    }

    @Override
    public Object parseData(JSONObject jSONObject) throws RequestException, JSONException {
        if (null == jSONObject) {
            throw new RequestException(402121,
                    Base64DecryptUtils.decrypt(new byte[]{}, 99));
        }

        int code = JsonParserUtil.getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 49), jSONObject);

        String msg = JsonParserUtil.getString(
                Base64DecryptUtils.decrypt(new byte[]{}, 145), jSONObject);
        String logStr = HexDecryptUtils.decrypt(new byte[]{}, 223) + code
                + Base64DecryptUtils.decrypt(new byte[]{}, 165) + msg;
        LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 152), logStr);
        if (code != 1) {
            // The float is disabled before the exception is thrown, so it stays off even though
            // the request fails.
            if (code == 20240401) {
                if (mode == 5 && level == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
            }
            // The exception code comes from StringTable.parseHexIntA, and the message from a table
            // lookup that falls back to the server message.
            throw new RequestException(StringTable.parseHexIntA(code),
                    StringTable.lookupOrDefault(code, msg));
        }

        JSONArray jsonArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 248), jSONObject);
        List<AdItem> adItems = new ArrayList<>();
        // A missing array throws the same 402121 error as null input, while an empty array returns
        // an empty list.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // If an element is not a JSON object, getJSONObject throws a JSONException, and no
                // partial list is returned.
                AdItem adItem = new AdItem(jsonArray.getJSONObject(i));
                adItems.add(adItem);
            }
            return adItems;
        }
        throw new RequestException(402121,
                Base64DecryptUtils.decrypt(new byte[]{}, 99));
    }
}
