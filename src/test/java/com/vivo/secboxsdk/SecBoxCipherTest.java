/*
 * Round-trips a string and a byte array through SecBoxCipher with a freshly made key. It then
 * feeds damaged packets and bad keys to decryptBytes and checks the error code each failure
 * carries. codeOf turns a SecBoxCipherException into its code and fails the test if decryption
 * succeeds.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {

    private static int codeOf(byte[] packet, byte[] key) {
        try {
            SecBoxCipher.getInstance().decryptBytes(packet, key);
        } catch (SecBoxCipherException e) {
            return e.getErrorCode();
        }
        fail("decrypted");
        // Java requires a return value here even though fail always throws.
        return 0;
    }

    @Test
    public void roundTripsAndRefusesBadPackets() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.newKey();
        String text = cipher.encryptString("hello secbox", key);
        assertEquals("hello secbox", cipher.decrypt(text, key));
        byte[] data = {1, 2, 3, 4, 5};
        byte[] packet = cipher.encryptBytes(data, key);
        assertArrayEquals(data, cipher.decryptBytes(packet, key));

        byte[] wrongStatus = packet.clone();
        // Flipping one bit of byte 11 gives -21. A three-byte packet and a packet cut short by
        // three bytes both give -20.
        wrongStatus[11] ^= 1;
        assertEquals(-21, codeOf(wrongStatus, key));
        assertEquals(-20, codeOf(new byte[]{1, 2, 3}, key));
        byte[] truncated = new byte[packet.length - 3];
        System.arraycopy(packet, 0, truncated, 0, truncated.length);
        assertEquals(-20, codeOf(truncated, key));
        // a key AES does not take (a wrong 16-byte key passes the padding check about one time in 256)
        assertEquals(-1000, codeOf(packet, new byte[5]));
        // A zero-length key gets -1, a different code from the -1000 returned for the five-byte
        // key.
        assertEquals(-1, codeOf(packet, new byte[0]));
    }
}
