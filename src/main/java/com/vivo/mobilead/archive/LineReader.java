package com.vivo.mobilead.archive;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 带缓冲区的文本逐行读取工具
 */
public class LineReader implements Closeable {

    public boolean isEof() {
        return end == -1;
    }

    private final InputStream in;

    private final Charset charset;

    /**
     * Buffered data is stored in {@code buffer}. The data in the range
     * [pos, end) is buffered for reading. While an unterminated line is
     * being collected across reads, end is set to -1.
     */
    // 缓冲字节数组
    private byte[] buffer;
    // 缓冲区可读的索引的开始
    private int pos;
    // 缓冲区可读的索引的结束
    private int end;

    /**
     * Constructs a new {@code LineReader} with the default capacity and the
     * specified {@code Charset}.
     *
     * @param in      the {@code InputStream} to read data from.
     * @param charset the charset used to decode data. Only {@link IoUtils#charset}
     *                is supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if the specified charset is not supported.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Sole constructor.
     *
     * @param in       the InputStream from which to read data.
     * @param capacity the capacity of the buffer.
     * @param charset  the Charset used to decode data. Only {@link IoUtils#charset} is supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative
     *                                  or the specified charset is not supported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 81));
        }

        if (charset.equals(IoUtils.charset)) {
            this.in = in;
            this.charset = charset;
            buffer = new byte[capacity];
        } else {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 113));
        }
    }

	public static Charset getCharset(LineReader reader) {
		return reader.charset;
	}

	/**
     * Reads the next line of text data from the underlying stream and returns
     * it as a {@code String}. A line ends with {@code "\n"}; a {@code "\r"}
     * directly before it is dropped. The string does not include the newline sequence.
     *
     * @return the contents of the line.
     * @throws EOFException if the end of the stream is reached before a line ends.
     * @throws IOException if this reader is closed or some other I/O error occurs.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            // buffer为空说明已关闭
            if (buffer == null) {
                throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let
            // {@code fillBuffer()} throw again if that happens; thus we need to
            // handle end == -1 as well as end == pos.
            // 暂无数据可读,要读取新的数据
            if (pos >= end) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, end - pos);
                // Mark unterminated line in case reading throws EOFException or IOException.
                end = -1;
                // fillBuffer Start:读取新的数据
                int size = in.read(buffer, 0, buffer.length);
                if (size == -1) {
                    throw new EOFException();
                }
                pos = 0;
                end = size;
                // fillBuffer End
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Closes this reader. This implementation closes the underlying source.
     *
     * @throws IOException if an error occurs while closing the underlying input stream.
     */
    public void close() throws IOException {
        synchronized (in) {
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }

    private void fillBuffer() throws IOException {
        int result = in.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
