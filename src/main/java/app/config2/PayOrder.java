/*
 * Holds one payment order as mutable fields and converts it to and from a flat string map. The map
 * constructor walks every entry and compares its key with fixed key strings from
 * Base64DecryptUtils or HexDecryptUtils, calling the matching setter and parsing numeric values;
 * unmatched keys go into extras. toMap goes the other way: it writes each field under its own key
 * and then merges extras on top. applyPayInfo copies pay type and attribute from a BasePayChannel.
 * For codes -1, -2 and -3, setErrorCode overwrites message.
 */
package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pay.base.BasePayChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayOrder  {

    /**
     * Channel defaults to 1 when the map supplies none.
     */
    public int channel = 1;
    public  int payType = 0;
    /**
     * Stays -1 until applyPayInfo copies the channel's attribute; no setter or map key in this
     * class changes it.
     */
    public int payAttribute =  -1;
    public String payUrl =  "";
    public  int status = 0;
    public  String desc = "";
    public  String orderNo = "";
    /**
     * The default -4 lies outside the -1..-3 codes that setErrorCode maps to messages, so message
     * keeps its current value.
     */
    public  int errorCode = -4;
    public  String productName = "";
    public  String message = ""; 
    public  String extra = ""; 
    public  int payMethod = 0;
    public float price = 0;
    /**
     * Discount defaults to 1.0, and price defaults to 0.
     */
    public float discount = 1.0f;
    public  String signature = "";
    public  String notifyUrl = "";
    /**
     * Collects keys the constructor does not recognise, so toMap can emit them again.
     */
    public HashMap<String, String> extras = new HashMap<>();
 
    /**
     * Iteration order of a HashMap is unspecified, so if both the error-code key and the message
     * key are present, whichever comes last decides message. A null map throws
     * NullPointerException.
     */
    public PayOrder( HashMap<String, String> map ) {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while ( iterator.hasNext() ){
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are dropped rather than stored.
            if (key == null || value == null) {
                continue;
            }
            if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 230 ) ) ) {
                setNotifyUrl( value );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 88 ) ) ) {
                setDesc( value );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 137 ) ) ) {
                setExtra( value );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 0 ) ) ) {
                // A non-numeric value such as "abc" throws NumberFormatException here and aborts
                // the whole constructor; the same applies to every parse below.
                setstatus( Integer.parseInt( value ) );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 13 ) ) ) {
                setPayMethod( Integer.parseInt( value ) );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 89 ) ) ) {
                setPayType( Integer.parseInt( value ) );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 233 ) ) ) {
                // Parsed as float, e.g. "9.9" becomes 9.9f; toMap writes it back with
                // String.valueOf.
                setPrice( Float.parseFloat( value ) );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 115 ) ) ) {
                setDiscount( Float.parseFloat( value ) );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 116 ) ) ) {
                setOrderNo( value );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 49 ) ) ) {
                setProductName( value );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 173 ) ) ) {
                setPayUrl( value );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 207 ) ) ) {
                setChannel( Integer.parseInt( value ) );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 211 ) ) ) {
                setErrorCode( Integer.parseInt( value ) );
            } else if ( key.equals( Base64DecryptUtils.decrypt( new byte[]{}, 191 ) ) ) {
                setSignature( value );
            } else if ( key.equals( HexDecryptUtils.decrypt( new byte[]{}, 212 ) ) ) {
                setMessage( value );
            } else {
                // Any key matching none of the branches above is kept verbatim in extras.
                addExtra( key, value );
            }
        } 
    }

    /**
     * Leaves every field at its declared default.
     */
    public PayOrder() {
    }

    /**
     * payChannel must be non-null. payAttribute is assigned directly because the class has no
     * setter for it.
     */
    public void applyPayInfo( BasePayChannel payChannel ) {
        setPayType(payChannel.getPayType());
        payAttribute = payChannel.getPayAttribute();
    } 

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * For -1, -2 or -3 message is replaced with a fixed string; any other code, e.g. 0, leaves
     * message unchanged. A later setMessage therefore wins over an earlier setErrorCode.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        switch (errorCode) {
            case -1:
                this.message = HexDecryptUtils.decrypt( new byte[]{}, 5 );
                break;
            case -2:
                this.message = Base64DecryptUtils.decrypt( new byte[]{}, 129 );
                break;
            case -3:
                this.message = HexDecryptUtils.decrypt( new byte[]{}, 138 );
                break;
        }
    }

    public String getMessage() {
        return message;
    } 

    public void setMessage(String message) {
        // Null becomes "" so getMessage never returns null through this setter.
        this.message = message == null ? "" : message;
    } 

    public void addExtra(String key, String value) {
        // A repeated key replaces the earlier value.
        this.extras.put( key,value );
    }


    public HashMap<String, String> getExtras() {
        return extras;
    }



    /**
     * Builds the map in an anonymous HashMap subclass initialiser. Numbers go through
     * String.valueOf, e.g. channel 1 becomes "1". orderNo, productName, extra, signature and the
     * notify URL are stored as they are.
     */
    public static HashMap<String, String> toMap(PayOrder payOrder) {
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(Base64DecryptUtils.decrypt( new byte[]{}, 12 ), String.valueOf(payOrder.getChannel()));
                put(Base64DecryptUtils.decrypt( new byte[]{}, 102 ), String.valueOf(payOrder.getPayType()));
                put(HexDecryptUtils.decrypt( new byte[]{}, 68 ), String.valueOf(payOrder.getPayAttribute())); 
                put(HexDecryptUtils.decrypt( new byte[]{}, 194 ), String.valueOf(payOrder.getPayUrl()));
                put(Base64DecryptUtils.decrypt( new byte[]{}, 41 ), String.valueOf(payOrder.getStatus()));
                put(HexDecryptUtils.decrypt( new byte[]{}, 30 ), String.valueOf(payOrder.getDesc()));
                put(Base64DecryptUtils.decrypt( new byte[]{}, 245 ), payOrder.getOrderNo());
                put(HexDecryptUtils.decrypt( new byte[]{}, 55 ), String.valueOf(payOrder.getErrorCode()));
                put(HexDecryptUtils.decrypt( new byte[]{}, 115 ), payOrder.getProductName());
                put(HexDecryptUtils.decrypt( new byte[]{}, 232 ), String.valueOf(payOrder.getMessage())); 
                put(Base64DecryptUtils.decrypt( new byte[]{}, 71 ), payOrder.getExtra());
                put(HexDecryptUtils.decrypt( new byte[]{}, 26 ), String.valueOf(payOrder.getPayMethod()));
                put(HexDecryptUtils.decrypt( new byte[]{}, 241 ), String.valueOf(payOrder.getPrice()));
                put(HexDecryptUtils.decrypt( new byte[]{}, 220 ), String.valueOf(payOrder.getDiscount()));
                put(HexDecryptUtils.decrypt( new byte[]{}, 194 ), payOrder.getSignature());
                put(Base64DecryptUtils.decrypt( new byte[]{}, 195 ), payOrder.getNotifyUrlValue());
            }
        }; 
        // Extras are merged after the fixed fields, so an extra whose key equals a field key
        // overwrites that field's value.
        for(Map.Entry<String, String> entry : payOrder.getExtras().entrySet()) {
            String key  = entry.getKey();
            String value = entry.getValue();
            // Extras with a null or empty key or a null value are left out.
            if( key != null && !key.equals("") && value != null ) {
                map.put( key, value );
            }
        }
        return map;
    }

    public String getProductName() {
        return productName;
    } 

    public void setProductName(String productName) {
        // Null becomes "", matching setMessage and setExtra; setDesc, setPayUrl, setSignature and
        // setNotifyUrl store null as given.
        this.productName = productName == null ? "" : productName ;
    }



    public int getPayAttribute() {
        return payAttribute;
    }

   
    public int getStatus() {
        return status;
    }

     
    public void setstatus(int status) {
        this.status = status;
    }

  
    public String getDesc() {
        return desc;
    }

  
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra ;
    }
 
    public int getChannel() {
        return channel;
    }
 
    public void setChannel(int channel) {
        this.channel = channel;
    }

  
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

  
    public String getPayUrl() {
        return payUrl;
    }

 
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }


    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getDiscount() {
        return discount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNotifyUrlValue() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }


}
