/*
 * Finds a ZIP archive's central directory, then reads backward from it to parse the APK signing
 * block and extract each v2 signer's X.509 certificate chain. Callers get the offset from
 * locateCentralDirectory and pass it to readSignatureBlock. That method checks the 24-byte footer,
 * reads the whole block, scans its id-value pairs for the v2 id and hands that value to
 * readSigners. Nested fields are little-endian and length-prefixed, cut out with lengthPrefixed
 * and slice so each parser sees only its own bytes. Malformed sizes, buffer underflows and bad
 * certificates all come out as IOException.
 */
package com.vivo.mobilead.antifraud.device.signature;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.ZipEndRecordReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Reads the signers' certificates from the APK signing block (scheme v2) that stands before the central directory. */
public final class ZipSignatureReader {
    /**
     * The two halves of the 16-byte magic as little-endian longs, compared at footer offsets 8 and
     * 16.
     */
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    /**
     * Id of the pair whose value holds the v2 signers; pairs with other ids are skipped.
     */
    private static final int V2_BLOCK_ID = 0x7109871a;
    /**
     * Footer layout: an 8-byte block size, then the 16-byte magic.
     */
    private static final int FOOTER_SIZE = 24;

    public static final class SignatureBlock {
        public final X509Certificate[][] certificateChains;

        SignatureBlock(X509Certificate[][] certificateChains) {
            this.certificateChains = certificateChains;
        }
    }

    // File offset of the central directory, from the end-of-central-directory record
    public static long locateCentralDirectory(RandomAccessFile raf) throws IOException {
        // Gives the end record's bytes and its offset in the file; null means no end record was
        // found.
        Pair<ByteBuffer, Long> endRecord = ZipEndRecordReader.findEndRecord(raf);
        if (endRecord == null) {
            throw new IOException("not a zip archive");
        }
        if (ZipEndRecordReader.hasZip64Locator(raf, endRecord.second)) {
            throw new IOException("ZIP64 archives are not read");
        }
        long offset = ZipEndRecordReader.getCentralDirectoryOffset(endRecord.first);
        // The central directory has to start before the end record; a larger offset would point
        // past it.
        if (offset > endRecord.second) {
            throw new IOException("central directory offset out of range");
        }
        return offset;
    }

    public static SignatureBlock readSignatureBlock(RandomAccessFile raf, long centralDirOffset) throws IOException {
        // A signing block needs at least room for its footer between the file start and the
        // central directory.
        if (centralDirOffset < FOOTER_SIZE) {
            throw new IOException("no signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(FOOTER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(centralDirOffset - FOOTER_SIZE);
        raf.readFully(footer.array());
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new IOException("no signing block");
        }
        long sizeInFooter = footer.getLong(0);
        // The footer size counts everything except the leading 8-byte size field, so the block
        // spans size+8 bytes. The cap keeps size+8 within an int array, and the last test keeps
        // the block's start at or after offset 0. For example, size 4088 with the directory at
        // 10000 reads bytes 5904..9999.
        if (sizeInFooter < FOOTER_SIZE || sizeInFooter > Integer.MAX_VALUE - 8 || centralDirOffset - sizeInFooter - 8 < 0) {
            throw new IOException("signing block size out of range");
        }
        ByteBuffer block = ByteBuffer.allocate((int) (sizeInFooter + 8)).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(centralDirOffset - block.capacity());
        raf.readFully(block.array());
        // The block repeats its size at its start; a mismatch means the footer does not belong to
        // a real block.
        if (block.getLong(0) != sizeInFooter) {
            throw new IOException("signing block sizes differ");
        }
        try {
            // Pairs lie between the leading 8-byte size and the 24-byte footer; for example,
            // capacity 4096 gives bytes 8..4072.
            ByteBuffer pairs = slice(block, 8, block.capacity() - FOOTER_SIZE);
            while (pairs.hasRemaining()) {
                long length = pairs.getLong();
                // Each pair's 8-byte length covers a 4-byte id plus the value, so it must be at
                // least 4 and fit in what is left.
                if (length < 4 || length > pairs.remaining()) {
                    throw new IOException("bad signing block entry");
                }
                int id = pairs.getInt();
                int valueLength = (int) length - 4;
                if (id == V2_BLOCK_ID) {
                    // The first v2 pair wins; its value is sliced so readSigners cannot read into
                    // later pairs.
                    return new SignatureBlock(readSigners(slice(pairs, pairs.position(), pairs.position() + valueLength)));
                }
                // Skips this pair's value to land on the next length field.
                pairs.position(pairs.position() + valueLength);
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new IOException("bad signing block", e);
        }
        // Reached only when no pair carries the v2 id.
        throw new IOException("no v2 signature");
    }

    /**
     * Parses the v2 value: a length-prefixed list of signers. Each signer starts with
     * length-prefixed signed data whose second field is the list of DER certificates; the fields
     * after the signed data are not read. Returns one chain per signer, in block order.
     */
    private static X509Certificate[][] readSigners(ByteBuffer v2Block) throws IOException {
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            throw new IOException(e);
        }
        List<X509Certificate[]> chains = new ArrayList<>();
        ByteBuffer signers = lengthPrefixed(v2Block);
        while (signers.hasRemaining()) {
            ByteBuffer signer = lengthPrefixed(signers);
            ByteBuffer signedData = lengthPrefixed(signer);
            lengthPrefixed(signedData); // digests
            ByteBuffer certificates = lengthPrefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certificates.hasRemaining()) {
                ByteBuffer encoded = lengthPrefixed(certificates);
                byte[] der = new byte[encoded.remaining()];
                encoded.get(der);
                try {
                    chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
                } catch (CertificateException e) {
                    throw new IOException("bad certificate", e);
                }
            }
            // A signer with no certificates fails the whole read rather than giving an empty
            // chain.
            if (chain.isEmpty()) {
                throw new IOException("signer without certificates");
            }
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        // An empty signer list is also an error, so a returned array always has at least one
        // chain, each with at least one certificate.
        if (chains.isEmpty()) {
            throw new IOException("no signers");
        }
        return chains.toArray(new X509Certificate[0][]);
    }

    /**
     * Reads a 4-byte length, returns a view of the next length bytes and moves the source past
     * them; a negative or oversized length throws instead of reading into the data that follows.
     */
    private static ByteBuffer lengthPrefixed(ByteBuffer source) throws IOException {
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("length out of range");
        }
        ByteBuffer result = slice(source, source.position(), source.position() + length);
        source.position(source.position() + length);
        return result;
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        // Works on a duplicate so the source's position and limit stay unchanged. The limit is set
        // before the position because a position beyond the current limit would throw.
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        // slice() resets the byte order to big-endian, so little-endian is set again on the view.
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
