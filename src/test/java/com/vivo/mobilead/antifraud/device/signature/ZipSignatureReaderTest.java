/*
 * Builds real ZIP files and checks the end-of-central-directory reader and the APK signature block
 * reader against offsets computed in the test. An unsigned zip must yield its end record and
 * central directory but no signing block. A copy with a hand-built v2 signing block inserted
 * before the central directory must yield the single certificate made with keytool.
 */
package com.vivo.mobilead.antifraud.device.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.ZipEndRecordReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipSignatureReaderTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsEndRecordAndTheSignersCertificate() throws Exception {
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A comment moves the end record away from the file's tail, so the reader has to
            // search for it rather than read the last 22 bytes.
            out.setComment("a comment");
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[300]);
            out.closeEntry();
        }
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // The end record is 22 bytes plus the comment; with this 9-byte comment it starts 31 bytes
        // before the end.
        int eocd = bytes.length - 22 - "a comment".length();
        ByteBuffer written = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Offsets 12 and 16 in the end record hold the central directory size and offset as
        // unsigned 32-bit little-endian values; masking keeps them non-negative as longs.
        long cdSize = written.getInt(eocd + 12) & 0xffffffffL;
        long cdOffset = written.getInt(eocd + 16) & 0xffffffffL;
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            Pair<ByteBuffer, Long> record = ZipEndRecordReader.findEndRecord(raf);
            assertEquals(eocd, (long) record.second);
            assertEquals(cdOffset, ZipEndRecordReader.getCentralDirectoryOffset(record.first));
            assertEquals(cdSize, ZipEndRecordReader.getCentralDirectorySize(record.first));
            // A small zip written by ZipOutputStream has no Zip64 locator before its end record.
            assertFalse(ZipEndRecordReader.hasZip64Locator(raf, record.second));
            assertEquals(cdOffset, ZipSignatureReader.locateCentralDirectory(raf));
            try {
                // With no block before the central directory, this must throw IOException.
                ZipSignatureReader.readSignatureBlock(raf, cdOffset);
                fail("an unsigned zip has no signing block");
            } catch (IOException expected) {
            }
        }

        X509Certificate cert = newCertificate();
        File signed = tmp.newFile("signed.apk");
        // cdOffset and eocd belong to the unsigned zip; withSigningBlock shifts both past the
        // inserted block.
        Files.write(signed.toPath(), withSigningBlock(bytes, (int) cdOffset, eocd, cert.getEncoded()));
        try (RandomAccessFile raf = new RandomAccessFile(signed, "r")) {
            long offset = ZipSignatureReader.locateCentralDirectory(raf);
            X509Certificate[][] chains = ZipSignatureReader.readSignatureBlock(raf, offset).certificateChains;
            assertEquals(1, chains.length);
            assertArrayEquals(cert.getEncoded(), chains[0][0].getEncoded());
        }
    }

    private X509Certificate newCertificate() throws Exception {
        File store = new File(tmp.getRoot(), "keys.p12");
        // Generates an EC key pair and a self-signed certificate in a PKCS12 store, using the
        // keytool of the running JDK.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "k",
                "-keyalg", "EC", "-dname", "CN=test", "-validity", "2").redirectErrorStream(true).start();
        // Draining the merged output keeps keytool from blocking on a full pipe before waitFor.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "secret".toCharArray());
        }
        return (X509Certificate) keyStore.getCertificate("k");
    }

    // An APK signing block with one v2 signer inserted before the central directory; the EOCD points past it
    private static byte[] withSigningBlock(byte[] zip, int cdOffset, int eocd, byte[] cert) {
        // Every field is a 4-byte little-endian length followed by its bytes; the certificate is
        // wrapped twice, once as itself and once as a one-entry certificate list.
        byte[] certificates = prefixed(prefixed(cert));
        // The signed data holds an empty digests list, the certificates and empty attributes.
        byte[] signedData = concat(prefixed(new byte[0]), certificates, prefixed(new byte[0]));
        // A signer is its length-prefixed signed data, followed by empty signatures and an empty
        // public key.
        byte[] signer = concat(prefixed(signedData), prefixed(new byte[0]), prefixed(new byte[0]));
        // Length-prefixes the signer, then the sequence containing that one signer.
        byte[] v2 = prefixed(prefixed(signer));
        ByteBuffer pair = ByteBuffer.allocate(12 + v2.length).order(ByteOrder.LITTLE_ENDIAN);
        // The pair is an 8-byte length covering the 4-byte ID plus the value, then 0x7109871a, the
        // ID of a v2 signature, then the value.
        pair.putLong(4 + v2.length).putInt(0x7109871a).put(v2);
        // The block size counts the pair, the trailing size copy and the 16-byte magic (pair + 8 +
        // 16), but not the leading 8-byte size field.
        long size = pair.capacity() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // The size appears at both ends, so a reader starting from the central directory can step
        // back over the block.
        block.putLong(size).put(pair.array()).putLong(size).put("APK Sig Block 42".getBytes());
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes in just before the central directory, shifting the directory and the end
        // record by the block's length.
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // Rewrites the central directory offset in the end record, now found at eocd + block
        // length + 16, so it points past the block.
        out.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        return out.array();
    }

    private static byte[] prefixed(byte[] data) {
        // A little-endian int length prefix, the same encoding the signing block uses for every
        // field.
        return ByteBuffer.allocate(4 + data.length).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).put(data).array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
