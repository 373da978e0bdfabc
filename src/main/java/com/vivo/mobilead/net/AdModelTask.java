/*
 * Prepares a signed ad request for one position ID at construction and runs it synchronously when
 * called as a Callable. call() executes the stored SignedRequest through HttpTask. It then passes
 * the parsed AdModel, or the RequestException's code and message, to the optional listener, and
 * returns the model or null.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.parser.AdModelParser;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DeviceInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class AdModelTask implements Callable<AdModel> {

    private SignedRequest request;
    private AdLoadListener listener;

    public AdModelTask(String posId, AdLoadListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 6), posId);
        // The timestamp is taken at construction, so a task run later still sends its creation
        // time.
        String timeStamp = String.valueOf(DeviceInfo.getTimestamp());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 75), timeStamp);
        request = new SignedRequest(2, AdConstants.AD_REQUEST_URL, params, null, new AdModelParser());
    }


    @Override
    public AdModel call() throws Exception {
        HttpTask task = new HttpTask(request, true, "", CommonUtils.getRequestOption(), "", "");
        try {
            AdModel adModel = (AdModel) task.execute();
            if (listener != null) {
                listener.onSuccess(adModel);
            }
            return adModel;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getCode(), e.getMessage());
            }
            // Only RequestException is caught; any other exception escapes call() and the listener
            // is not told.
            return null;
        }
    }
}
