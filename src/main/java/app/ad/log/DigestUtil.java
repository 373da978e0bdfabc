package app.ad.log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

/**
 * Hashes strings with MessageDigest and formats the digest bytes as hex text. hashString builds
 * its hex digits with Integer.toHexString. digestString instead maps each byte through the
 * 16-entry HEX_DIGITS table via byteToHex.
 */
public final class DigestUtil {
    public static String hashString(String argStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{85, 120, 99, 105, 10}, 30));
            // getBytes() uses the platform default charset, so the hash of a non-ASCII string
            // depends on that charset.
            sha.update(argStr.getBytes());
            byte[] byteBuffer = sha.digest();
            StringBuffer hexStrBuf = new StringBuffer();
            for (byte b : byteBuffer) {
                // & binds tighter than |, so the low byte is ORed into 0xFFFFFF00, giving 8 hex
                // characters; substring(6) keeps the last two. For example, b = 0x0A gives
                // "ffffff0a", which becomes "0a", so single-digit bytes keep their leading zero.
                hexStrBuf.append(Integer.toHexString(0xFF & b | 0xFFFFFF00).substring(6));
            }
            return hexStrBuf.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The entries are indexed 0 to 15 by byteToHex, first by the high nibble of a byte and then by
     * the low one.
     */
    public static final String[] HEX_DIGITS = new String[]{
            HexDecryptUtils.decrypt(new byte[]{}, 42),
            HexDecryptUtils.decrypt(new byte[]{}, 44),
            HexDecryptUtils.decrypt(new byte[]{}, 150),
            Base64DecryptUtils.decrypt(new byte[]{}, 223),
            HexDecryptUtils.decrypt(new byte[]{}, 152),
            HexDecryptUtils.decrypt(new byte[]{}, 163),
            Base64DecryptUtils.decrypt(new byte[]{}, 99),
            Base64DecryptUtils.decrypt(new byte[]{}, 45),
            Base64DecryptUtils.decrypt(new byte[]{}, 191),
            Base64DecryptUtils.decrypt(new byte[]{}, 155),
            HexDecryptUtils.decrypt(new byte[]{}, 150),
            HexDecryptUtils.decrypt(new byte[]{}, 251),
            Base64DecryptUtils.decrypt(new byte[]{}, 137),
            Base64DecryptUtils.decrypt(new byte[]{}, 25),
            HexDecryptUtils.decrypt(new byte[]{}, 47),
            HexDecryptUtils.decrypt(new byte[]{}, 156)
    };

    public static String byteToHex(byte b) {
        int n = b;
        // Maps the signed byte range -128..-1 onto 128..255. For example, -1 becomes 255, which
        // splits into d1 = 15 and d2 = 15.
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            sb.append(byteToHex(bytes[i]));
        return sb.toString();
    }

    public static String digestString(String argStr) {
        String argShaStr = null;
        try {
            // The copy is stored before the digest is looked up. So if getInstance throws, the
            // unhashed copy is returned; a null argStr returns null.
            argShaStr = new String(argStr);
            MessageDigest message = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 29));
            argShaStr = DigestUtil.bytesToHex(message.digest(argShaStr.getBytes()));
        } catch (Exception e) {
        }
        return argShaStr;
    }
}
