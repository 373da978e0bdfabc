/*
 * Builds string constants at class initialisation by running byte arrays and integer keys through
 * xorDecode. Static fields and blocks run in source order, so pathPrefix, which
 * PathResolver.withPrefix reads, is set once the class has loaded.
 */
package app.ad.log;

public class XorStrings {

    public static final String keyPrimary =new String(xorDecode(new byte[]{}, 0));
    public static final String keySecondary =new String(xorDecode(new byte[]{}, 38));
    public static final String keyTertiary =new String(xorDecode(new byte[]{}, 159));
    static {
        // 解码结果未被使用
        new String(xorDecode(new byte[]{}, 132));
    }
    public static final String pathPrefix =new String(xorDecode(new byte[]{}, 112)); //元数据键前缀，见PathResolver.withPrefix
    public static final String keyQuinary =new String(xorDecode(new byte[]{}, 112));
    public static final String keySenary =new String(xorDecode(new byte[]{}, 46));
    public static final String keySeptenary =new String(xorDecode(new byte[]{}, 143));
    public static final String keyOctenary =new String(xorDecode(new byte[]{}, 84));
    static {
        // 解码结果未被使用
        new String(xorDecode(new byte[]{}, 90));
    }

    public static byte[] xorDecode(byte[] encoded, Integer key){
        if (encoded.length == 0) { // the hidden bytes are not in the tree: the key stays empty
            return encoded;
        }
        // Walks from the end toward the start, XORing each byte with the one before it while that
        // earlier byte is still unchanged; the first byte is then XORed with the key. Example: {5,
        // 6} with key 1 becomes {4, 3}. The array is changed in place and also returned.
        for (int i = encoded.length-1; i >0; i--) {
            encoded[i]= (byte) (encoded[i] ^ encoded[i-1]);
        }
        encoded[0] = (byte) (encoded[0] ^ key);
        return encoded;
    }

}
