/*
 * Builds an ad request that adds device info to its parameters, then encrypts and signs them the
 * first time the URL is requested, and turns the response body into JSON for an optional parser.
 * For type 1 the parameters are merged into the URL and that whole URL is encrypted. For other
 * types the base URL is kept, and a chosen subset of parameters is encrypted into extra map
 * entries. getHeaders returns that same map, so it should be read only after getUrl has run.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdRequestManager;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.CryptoUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends BaseRequest{

    /**
     * May be null, in which case parseResponse returns null after a successful parse.
     */
    private ResponseParser responseParser;
    /**
     * One shared map that holds the caller's entries plus device info; getUrl adds encrypted and
     * signature entries to it and removes originals.
     */
    public HashMap<String, String> params;

    /**
     * 处理后的请求地址，首次调用 getUrl 时生成
     */
    private String signedUrl;

    public SignedRequest(int type, String url, HashMap<String, String> params,
                         Listener listener, ResponseParser responseParser) {
        super(type, url, listener);
        this.params = params;
        this.responseParser = responseParser;
        // getUrl tries encryption only when isCancelled() is true, so this flag turns encryption
        // on for every new request.
        setCancelled(true);
        // A null map is replaced so the later put, putAll and remove calls always have a map to
        // work on.
        if(null == this.params){
            this.params = new HashMap<>();
        }
        ParamUtils.addDeviceInfo(this.params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, not a copy, so its contents depend on whether getUrl has already
        // run.
        return params;
    }

    @Override
    public String getUrl() {
        //对url进行参数签名等操作
        if(TextUtils.isEmpty(signedUrl)){
            CryptoUtil cryptoUtil = CryptoUtil.getInstance();
            String url = super.getUrl();
            int type = getType();
            // Starts true and becomes false only when encryption throws; it picks the signed or
            // plain path and is passed to setDone.
            boolean isCrypto = true;
            if(type == 1){
                // Type 1 puts the parameters into the URL itself, so the encryption below covers
                // the full query.
                String originUrl = ParamUtils.replaceParams(url, params);
                String paramSigned = "";
                if(isCancelled()){
                    // Catching Throwable lets a key or cipher failure fall back to an unencrypted
                    // URL instead of failing the request.
                    try {
                        // 获取加密秘钥
                        byte[] secretKey = cryptoUtil.getSecretKey();
                        // 返回加密后的参数
                        paramSigned = cryptoUtil.encryptUrl(originUrl, secretKey);
                    } catch (Throwable t){
                        // 加密过程发生异常
                        isCrypto = false;
                        String lastStr = HexDecryptUtils.decrypt(new byte[]{}, 214) + t.getMessage();
                        VOpenLog.w(Base64DecryptUtils.decrypt(new byte[]{}, 37), lastStr);
                    }
                }
                // 指定参数签名成功是做拼接
                if(isCancelled() && isCrypto){
                    // On success the signature is computed from the original URL together with the
                    // encrypted string, then appended to the encrypted URL.
                    String paramValue = UrlParamUtils.signWithExtraQuery(originUrl, false, paramSigned, false);
                    // 拼接全量url
                    paramSigned = UrlParamUtils.appendParam(paramSigned, HexDecryptUtils.decrypt(new byte[]{}, 0), paramValue);
                } else { //未加密
                    String paramValue = UrlParamUtils.signWithExtraQuery(originUrl, true, "", false);
                    paramSigned = UrlParamUtils.appendParam(originUrl, HexDecryptUtils.decrypt(new byte[]{}, 20), paramValue);
                }
                // lastUrl is built only for the debug log.
                String lastUrl = Base64DecryptUtils.decrypt(new byte[]{}, 56) + paramSigned;
                LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 239), lastUrl);
                signedUrl = paramSigned;
            }else{
                // For other types the URL stays as given; encryption and signing act on the params
                // map instead.
                signedUrl = url;
                if(isCancelled() != false){
                    try {
                        // 获取加密秘钥
                        byte[] secretKey = cryptoUtil.getSecretKey();
                        // 返回公共参数的加密结果
                        String[] keys = ParamUtils.getKeys();
                        // Only the keys from getKeys are encrypted; a null or empty result leaves
                        // params unchanged and still counts as success.
                        Map<String, String> signMap = cryptoUtil.encryptParams(ParamUtils.filterKeys(params, keys), secretKey);
                        if(signMap != null && signMap.size() > 0){
                            params.putAll(signMap);
                        }
                    } catch (Throwable t){
                        // Each value defaults to an empty string, so the exception report gets
                        // non-null arguments.
                        String firstReportValue = "", secondReportValue = "", thirdReportValue = "";
                        if(params != null){
                            firstReportValue = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                            secondReportValue = params.get(HexDecryptUtils.decrypt(new byte[]{}, 64));
                            thirdReportValue = params.get(HexDecryptUtils.decrypt(new byte[]{}, 170));
                        }
                        AdRequestManager.getInstance().reportException(t, true, firstReportValue, secondReportValue, thirdReportValue);
                        isCrypto = false;
                        String lastStr = Base64DecryptUtils.decrypt(new byte[]{}, 197) + t.getMessage();
                        VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 206), lastStr);
                    }
                }
                // Runs in both outcomes and after the encrypted entries are merged, so the
                // signature covers them.
                UrlParamUtils.putSignature(signedUrl, params);
                // Originals are removed only when encryption did not throw, so the fallback still
                // sends them in plain form.
                if((isCancelled()) && isCrypto){
                    // 加密成功后移除参与加密的原始参数
                    String[] keys = ParamUtils.getKeys();
                    for(String key : keys){
                        params.remove(key);
                    }
                }
            }
            // Passes false only after a caught encryption failure; it stays true when encryption
            // was not attempted.
            setDone(isCrypto);
        }
        return signedUrl;
    }

    @Override
    public Object parseResponse(EncryptedResponse response) throws RequestException {
        try{
            // Starts as an empty array, so an IOException while reading still moves on to decoding
            // with an empty body.
            byte[] readStreams = new byte[0];

            try{
                readStreams = UrlParamUtils.readStream(response.inputStream);
            }catch (IOException e){
                e.printStackTrace();
            }
            // The charset comes from the response headers; an unknown one raises
            // UnsupportedEncodingException, which the outer catch handles.
            String responseStream = new String(readStreams,
                    UrlParamUtils.extractAttribute(response.headers, Base64DecryptUtils.decrypt(new byte[]{}, 172)));
            String passThroughString;
            JSONObject jsonObject;
            try{
                // A JSON syntax error maps to code 402120, and any other failure here maps to
                // 402121.
                passThroughString = UrlParamUtils.passThrough(responseStream);
                jsonObject = new JSONObject(passThroughString);
                LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 67) + passThroughString);
            }catch (JSONException e){
                LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 150), e);
                throw new RequestException(402120, Base64DecryptUtils.decrypt(new byte[]{}, 19));
            }catch (Exception e){
                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{75, 85, 99, 122, 87, 105, 53, 88, 66, 87, 65, 82, 90, 65, 70, 121, 66, 103, 61, 61, 10}, 108),
                        HexDecryptUtils.decrypt(new byte[]{}, 192), e);
                throw new RequestException(402121, Base64DecryptUtils.decrypt(new byte[]{}, 191));
            }
            if (responseParser != null){
                return responseParser.parseResponse(jsonObject);
            }
            return null;
        }catch(UnsupportedEncodingException e){
            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 123), e);
        }catch (JSONException e){
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 228), e);
        }
        // Reached only after an encoding error or a JSONException from the parser; both end as
        // code 402121.
        throw new RequestException(402121, HexDecryptUtils.decrypt(new byte[]{}, 150));
    }
}
