/*
 * Turns a server JSON reply into a flat String map for ConfigManager. It reads a nested object,
 * takes a string field inside it that holds serialized JSON, and parses that string. Every key of
 * the parsed object is copied with its string value into a map wrapped in a DataResponse.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

  /**
   * The context is accepted but not used.
   */
  public ConfigParser(Context context) {
  }

  @Override
  public DataResponse parseData(JSONObject json) throws JSONException {
    // A missing object or field makes getJSONObject or getString throw JSONException, which
    // propagates to the caller. The same happens if the field's text is not valid JSON.
    JSONObject jsonObject = json.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 159));
    String result = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 115));
    JSONObject object = new JSONObject(result);

    Map<String, String> configMap = new HashMap<String, String>();
    Iterator<String> iterator = object.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // Keys of a JSONObject are unique, so each put adds a new entry rather than overwriting one.
      configMap.put(key, object.getString(key));
    }
    DataResponse response = new DataResponse();
    response.setData(configMap);
    return response;
  }
}
