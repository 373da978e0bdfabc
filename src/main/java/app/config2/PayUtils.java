/*
 * Builds a request signature from a parameter map and sorts the device's SIM into one of three
 * carrier groups. sign walks the parameters in key order and joins each non-empty one as key,
 * separator, value and delimiter, skipping one fixed key. It then appends a suffix and
 * Utils.BTRyNz(), digests the text with DigestUtil and upper-cases the result. getSimType tests
 * the SIM operator code against fixed prefixes, or falls back to the first six characters of the
 * SIM serial number, returning 1, 2, 3 or 0.
 */
package app.config2;

import app.ad.log.DigestUtil;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PayUtils {


    public static String sign(HashMap<String, String> paramsMap) {
        StringBuffer content = new StringBuffer();
        // Sorting by key makes the signature independent of HashMap order; keys "b" and "a" are
        // always appended as "a" then "b". A null key throws NullPointerException.
        SortedMap<String,Object> map = new TreeMap<String,Object>(paramsMap);
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Values are cast to String; null or empty values add nothing to the signed text.
            if(entry.getValue() != null && ((String)entry.getValue()).length()>0) {
              
                // One fixed key is always left out of the signed content.
                if(!Base64DecryptUtils.decrypt( new byte[]{}, 49 ).equals(entry.getKey()) ){
                    content.append(entry.getKey() + Base64DecryptUtils.decrypt( new byte[]{}, 190 ));
                    content.append(entry.getValue());
                    content.append(Base64DecryptUtils.decrypt( new byte[]{}, 7 ));
                }
            }
        }
        // The suffix goes after all pairs, so it is the last part of the digested string.
        content.append(HexDecryptUtils.decrypt( new byte[]{}, 76 )+ Utils.BTRyNz());

        String digestString = content.toString();
        String finalSign = DigestUtil.digestString(digestString);

        return finalSign.toUpperCase();
    }

    /**
     * 通过SIM卡获取运营商
     * @return 运营商表示
     */
    public static int getSimType(Context mContext){
        // mContext must be non-null.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService( HexDecryptUtils.decrypt( new byte[]{}, 53 ));
        //getSimOperator()有可能获取为null
        String operator = telephonyManager.getSimOperator();
        // Groups are tested in order 1, 2, 3, and the first matching prefix decides the result.
        if (operator!=null){
            if (operator.startsWith(Base64DecryptUtils.decrypt( new byte[]{}, 32 )) || operator.startsWith(HexDecryptUtils.decrypt( new byte[]{}, 1 )) || operator.startsWith(HexDecryptUtils.decrypt( new byte[]{}, 28 ))) {
                return 1;
            }
            else if(operator.startsWith(Base64DecryptUtils.decrypt( new byte[]{}, 81 )) || operator.startsWith(HexDecryptUtils.decrypt( new byte[]{}, 184 )) || operator.startsWith(Base64DecryptUtils.decrypt( new byte[]{}, 198 ))){
                return 2;
            }
            else if(operator.startsWith(Base64DecryptUtils.decrypt( new byte[]{}, 111 )) || operator.startsWith(Base64DecryptUtils.decrypt( new byte[]{}, 233 )) || operator.startsWith(HexDecryptUtils.decrypt( new byte[]{}, 189 ))){
                return 3;
            }
        }else {
            // 为null的时候
            operator = telephonyManager.getSimSerialNumber();
            // Needs more than six characters after trimming; a serial of exactly six falls through
            // to 0.
            if( operator != null && operator.trim().length() > 6 ){
                // ICCID 前6位
                String prefix = operator.trim().substring(0, 6);
                if (prefix.equals(Base64DecryptUtils.decrypt( new byte[]{}, 196 ))) {
                    return 1;
                }else if (prefix.equals(Base64DecryptUtils.decrypt( new byte[]{}, 173 ))) {
                    return 2;
                }else if (prefix.equals(Base64DecryptUtils.decrypt( new byte[]{}, 12 ))) {
                    return 3;
                }
            }
        }
        // Returned when no prefix matches, or when the serial number is null or too short.
        return 0;
    }
}
