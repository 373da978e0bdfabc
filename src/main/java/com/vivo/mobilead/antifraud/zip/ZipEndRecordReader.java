package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ZipEndRecordReader {
    public static long getCentralDirectoryOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        return readUnsignedInt(buf, buf.position() + CD_OFFSET_FIELD_OFFSET);
    }

    private static long readUnsignedInt(ByteBuffer buf, int offset) {
        return buf.getInt(offset) & 0xffffffffL;
    }

    private static final int MIN_RECORD_SIZE = 22;

    private static final int CD_OFFSET_FIELD_OFFSET = 16;

    private static final int MAX_COMMENT_LENGTH = 65535;

    /**
     * Pair of:
     * <ul>
     * <li>{@link ByteBuffer} with the contents of the EOCD block. Byte order is little-endian.
     * <li>File offset of the EOCD record.
     * </ul>
     */
    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile raf) throws IOException {
        if (raf.length() < MIN_RECORD_SIZE) {
            return null;
        }

        // Optimization for zero-length comment (common case): Look for End of Central Directory
        // Record's signature at the expected location.
        Pair<ByteBuffer, Long> result = searchEndRecord(raf, 0);
        return ((result != null) ? result : searchEndRecord(raf, MAX_COMMENT_LENGTH));
    }

    /**
     * Pair of:
     * <ul>
     * <li>{@link ByteBuffer} with the contents of the EOCD block. Byte order is little-endian.
     * <li>File offset of the EOCD record.
     * </ul>
     */
    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile raf, int maxCommentSize)
            throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 110) + maxCommentSize);
        }

        long fileSize = raf.length();
        if (fileSize < MIN_RECORD_SIZE) {
            return null;
        }

        // Read the tail of the file that may hold the EOCD record plus a comment of up to
        // maxCommentSize bytes.
        maxCommentSize = (int) Math.min(maxCommentSize, fileSize - MIN_RECORD_SIZE);
        ByteBuffer buffer = ByteBuffer.allocate(MIN_RECORD_SIZE + maxCommentSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long bufferStartInFile = fileSize - buffer.capacity();
        raf.seek(bufferStartInFile);
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int eocdOffsetInBuffer = findEocdOffset(buffer);
        if (eocdOffsetInBuffer == -1) {
            return null;
        }
        ((Buffer) buffer).position(eocdOffsetInBuffer);
        ByteBuffer eocdBuf = buffer.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocdBuf, bufferStartInFile + eocdOffsetInBuffer);
    }

    /**
     * Offset of the field that contains the size of the Central Directory within the EOCD record.
     */
    private static final int SIZE_FIELD_OFFSET = 12;

    private static final int COMMENT_LENGTH_OFFSET = 20;

    public static long getCentralDirectorySize(ByteBuffer buf) {
        checkLittleEndian(buf);
        return readUnsignedInt(buf, buf.position() + SIZE_FIELD_OFFSET);
    }

    private static final int EOCD_SIGNATURE = 0x06054b50;

    // Big-endian value of the ZIP64 EOCD locator signature bytes, as read by RandomAccessFile.readInt()
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    private static final int ZIP64_LOCATOR_SIZE = 20;

    private static void checkLittleEndian(ByteBuffer buf) {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 177));
        }
    }

    private static int readUnsignedShort(ByteBuffer buf, int offset) {
        return buf.getShort(offset) & 0xffff;
    }

    private static int findEocdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);

        int capacity = eocd.capacity();
        if (capacity < MIN_RECORD_SIZE) {
            return -1;
        }

        int maxCommentSize = capacity - MIN_RECORD_SIZE;
        int maxCommentLength = Math.min(maxCommentSize, MAX_COMMENT_LENGTH);
        for (int i = 0; i <= maxCommentLength; i++) {
            // Scanning backwards
            int eocdStartPos = maxCommentSize - i;
            if (eocd.getInt(eocdStartPos) == EOCD_SIGNATURE) {
                int commentLength = readUnsignedShort(eocd, eocdStartPos + COMMENT_LENGTH_OFFSET);
                if (commentLength == i) {
                    return eocdStartPos;
                }
            }
        }

        return -1;
    }

    public static final boolean hasZip64Locator(RandomAccessFile apkFile, long cdRecordOffsetInFile)
            throws IOException {
        long locatorOffset = cdRecordOffsetInFile - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }

        apkFile.seek(locatorOffset);
        if (apkFile.readInt() == ZIP64_LOCATOR_SIGNATURE) {
            return true;
        }
        return false;
    }
}
