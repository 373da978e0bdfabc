/*
 * Sends a token and a package name through DataLoader, parses the JSON reply into a TokenConfig,
 * and maps the outcome to an integer code for ResultCallback. 1 and 0 mean success with the flag
 * set or clear. -2 means the server reported no success, or the load failed with a nonzero error
 * code. -1 means the load failed without an error code.
 */
package com.vivo.unionsdk.channel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.channel.ChannelInfoLoader.ResultCallback;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataRequest {

  public static void requestChannel(String packageName, String token,
      final ResultCallback callback) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(HexDecryptUtils.decrypt(new byte[]{}, 148), token);
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), packageName);

    DataLoadListener listener = new DataLoadListener() {
      @Override
      public void onDataLoadSucceeded(DataResponse response) {
        // The cast holds only when the response is the TokenConfig built by the dataParser passed
        // to the same load call.
        TokenConfig tokenConfig = (TokenConfig) response;
        if (tokenConfig.isSuccess()) {
          int result;
          if (tokenConfig.isFlag()) {
            result = 1;
          } else {
            result = 0;
          }
          callback.onResult(result, tokenConfig.getMessage());
        } else {
          // The server's message is passed on even when the request did not succeed.
          callback.onResult(-2, tokenConfig.getMessage());
        }
      }

      @Override
      public void onDataLoadFailed(LoadFailure loadFailure) {
        // A null failure and error code 0 are treated alike. Neither failure branch carries a
        // message.
        if (loadFailure == null || loadFailure.getErrorCode() == 0) {
          callback.onResult(-1, null);
        } else {
          callback.onResult(-2, null);
        }
      }
    };
    DataParser dataParser = new DataParser() {
      @Override
      public DataResponse parseData(JSONObject json) {
        // The three JSON fields are copied as read. isSuccess and isFlag on the result drive the
        // branches in onDataLoadSucceeded.
        TokenConfig tokenConfig = new TokenConfig();
        int code = JsonParser.getInt(json, Base64DecryptUtils.decrypt(new byte[]{}, 174));
        String message = JsonParser.getString(json, HexDecryptUtils.decrypt(new byte[]{}, 93));
        boolean flag = JsonParser.getBoolean(json, Base64DecryptUtils.decrypt(new byte[]{}, 37));

        tokenConfig.setCode(code);
        tokenConfig.setMessage(message);
        tokenConfig.setFlag(flag);
        return tokenConfig;
      }
    };
    DataLoader.load(HexDecryptUtils.decrypt(new byte[]{}, 213), params, listener, dataParser);
  }
}
