/*
 * Buffers log entries in memory and writes them in batches to one file on a single background
 * thread. Each log call submits an EnqueueTask to the executor. That task checks the file, adds
 * the entry to a list shared by every instance, and then either schedules a delayed flush through
 * a main-looper handler or, once the batch reaches maxEntries, writes at once. A flush, from the
 * handler or a direct call, submits a LogWriteTask that formats every buffered entry into the file
 * and then empties the list. The executor has one thread, so enqueue, write and delete tasks run
 * one at a time in submission order.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileLogger {
    /**
     * Default limit of 5242880 bytes (5 × 1024 × 1024). Once the file reaches this size, the next
     * write truncates it instead of appending.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 5242880;

    /**
     * 日志原子实体。
     *
     */
    public static class LogEntry {
        /** tag */
        private String tag;
        /** 消息内容 */
        private String message;
        private String detail;
        /** 异常堆栈 */
        private Throwable throwable;
        /** 时间戳。 */
        private long timestamp;

        /**
         * The timestamp is taken when the entry is built, which happens on the caller's thread
         * inside EnqueueTask's constructor. The written time is therefore the time of the log
         * call, not of the later flush.
         */
        public LogEntry(String tag, String message, String detail, Throwable throwable) {
            this.timestamp = System.currentTimeMillis();
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.throwable = throwable;
        }

    }

    private static final String unusedTextH = HexDecryptUtils.decrypt(new byte[]{}, 64);
    private static final String unusedTextI = HexDecryptUtils.decrypt(new byte[]{}, 236);
    private static final String unusedTextJ = Base64DecryptUtils.decrypt(new byte[]{}, 139);
    private static final String unusedTextK = HexDecryptUtils.decrypt(new byte[]{}, 35);
    private static final String unusedTextL = Base64DecryptUtils.decrypt(new byte[]{}, 182);
    private static final int MSG_FLUSH = 1;
    private File logFile;
    private String tag;
    private ExecutorService executor;
    /**
     * The tasks read these settings each time they run, so a setter call affects only later
     * enqueues and writes.
     */
    private long maxFileSize = FileLogger.DEFAULT_MAX_FILE_SIZE;
    private int maxEntries = 32;
    private long flushDelay = 60000;
    /**
     * EnqueueTask turns this off when the file cannot be used. Nothing shown sets it back to true,
     * so after that enqueue drops every log call.
     */
    private boolean enabled = true;
    /**
     * Static, so every FileLogger shares one pending list. It is cleared only after a write loop
     * finishes without an exception.
     */
    private static LinkedList<FileLogger.LogEntry> entries = new LinkedList<FileLogger.LogEntry>();
    /**
     * Static and created lazily by the first EnqueueTask that needs it, so it stays bound to the
     * logger instance that created it.
     */
    private static Handler handler;

    /**
     * 刷新写入日志的异步处理器。
     * 
     * 
     */
    public static class FlushHandler extends Handler {
        /**
         * Held weakly so a pending delayed message does not keep the logger alive. If the logger
         * has been collected, the flush message is ignored.
         */
        private WeakReference<FileLogger> ownerRef;

        public FlushHandler(FileLogger owner) {
            // Bound to the main looper, so the delay timer runs there. The actual writing is
            // handed back to the executor through flush().
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<FileLogger>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                FileLogger owner = ownerRef.get();
                if (owner != null) {
                    owner.flush();
                }
            } else {
                super.handleMessage(msg);
            }
        }

    }

    /**
     * 写日志子线程。
     * 
     * 
     */
    public class LogWriteTask implements Runnable {

        private LogWriteTask() {
        }

        @Override
        public void run() {
            PrintWriter writer = null;
            // The size is captured once, so this pass writes only the entries present at this
            // point.
            int size = getEntries().size();
            if (size > 0) {
                try {
                    // Appends while the file is below maxFileSize; otherwise the stream opens
                    // without append and truncates. For example, with the default limit a file of
                    // 5242880 bytes is emptied before this batch is written.
                    boolean append = logFile.length() < maxFileSize;
                    OutputStream out = new FileOutputStream(logFile, append);
                    writer = new PrintWriter(out);
                    // A new formatter is built for each pass. SimpleDateFormat is not thread-safe,
                    // and keeping it local means no other code shares it.
                    SimpleDateFormat format = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 22), Locale.CHINA);
                    for (int i = 0; i < size; i++) {
                        FileLogger.LogEntry entry = getEntries().get(i);
                        StringBuilder buf = new StringBuilder();
                        long timestamp;
                        timestamp = entry.timestamp;
                        // Each record is the formatted time, the process id, this logger's tag,
                        // the entry's tag, message and detail, joined by fixed separator strings.
                        // Through enqueue, entry.tag holds the level string, entry.message the
                        // caller's tag and entry.detail the caller's message.
                        buf.append(format.format(new Date(timestamp))).append(HexDecryptUtils.decrypt(new byte[]{}, 134)).append(android.os.Process.myPid()).append(Base64DecryptUtils.decrypt(new byte[]{}, 247)).append(getTag()).append(Base64DecryptUtils.decrypt(new byte[]{}, 38)).append(entry.tag).append(HexDecryptUtils.decrypt(new byte[]{}, 23)).append(entry.message).append(Base64DecryptUtils.decrypt(new byte[]{}, 136)).append(entry.detail);
                        writer.write(buf.toString());
                        writer.write(HexDecryptUtils.decrypt(new byte[]{}, 204));
                        if (entry.throwable != null) {
                            // The stack trace follows the record and the fixed string written
                            // after it.
                            entry.throwable.printStackTrace(writer);
                        }
                        writer.flush();
                    }
                    // Skipped if any write throws. The entries then stay in the list and are
                    // written again by the next pass.
                    getEntries().clear();
                } catch (Exception e) {

                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        }

    }

    /**
     * 删除本地日志信息子线程。
     * 
     * 
     */
    public class LogDeleteTask implements Runnable {

        private LogDeleteTask() {
        }

        @Override
        public void run() {
            // Only an existing regular file is deleted. Buffered entries are kept, and the next
            // EnqueueTask recreates the file before they are written.
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    boolean result = logFile.delete();
                    if (!result) {
                        System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 102));
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 写入日志信息子线程。
     * 
     * 
     */
    public class EnqueueTask implements Runnable {
        private LogEntry entry;

        public EnqueueTask(String tag, String message, String detail, Throwable throwable) {
            entry = new LogEntry(tag, message, detail, throwable);
        }

        @Override
        public void run() {
            // 检测日志文件。
            if (logFile == null) {
                enabled = false;
            } else {
                // The file is checked on every enqueue. A null file, an existing path that is not
                // a regular file, or a createNewFile that fails or throws disables the logger; a
                // missing file is created here.
                if (logFile.exists() && (!logFile.isFile())) {
                    enabled = false;
                } else {
                    try {
                        if ((!logFile.exists()) && (!logFile.createNewFile())) {
                            enabled = false;
                        }
                    } catch (Exception e) {
                        enabled = false;
                    }
                }
            }

            // 日志文件不可用时不写入。
            if (!enabled) {
                return;
            }
            // 加入pending buffer。
            getEntries().add(entry);
            // Below the threshold, one delayed flush is kept pending. With the default of 32,
            // entries 1 to 31 wait up to flushDelay (60000 ms); the 32nd brings the size to 32,
            // which is not below the limit, so it is written immediately.
            if (getEntries().size() < maxEntries) {
                if (getHandler() == null) {
                    setHandler(new FlushHandler(FileLogger.this));
                }
                // 异步延迟刷新。
                if (!getHandler().hasMessages(MSG_FLUSH)) {
                    // The hasMessages check means later entries in the same batch do not push the
                    // deadline back. The first entry's timer decides when the batch is written.
                    Message flushMessage = getHandler().obtainMessage(MSG_FLUSH);
                    getHandler().sendMessageDelayed(flushMessage, flushDelay);
                }
            } else {
                // 立即执行刷新操作。
                if (getHandler() != null) {
                    // The pending delayed flush is cancelled because this write empties the list.
                    getHandler().removeMessages(MSG_FLUSH);
                }
                // Runs the write directly on the executor thread instead of submitting it, so it
                // completes before any task queued after this one.
                new LogWriteTask().run();
            }
        }
    }

    /** 构造函数。 */
    public FileLogger(File logFile, String tag) {
        this.logFile = logFile;
        this.tag = tag;
        // One core thread, one maximum thread and an unbounded queue: tasks never run concurrently
        // and none are rejected for capacity.
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     */
    public void logDebug(String tag, String message) {
        // Each level method passes a fixed level string as the entry tag and shifts the caller's
        // tag and message into the message and detail fields. The variants without a throwable
        // pass null, so no stack trace is written.
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 36), tag, message, null);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     */
    public void logInfo(String tag, String message) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 86), tag, message, null);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     */
    public void logVerbose(String tag, String message) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 42), tag, message, null);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     */
    public void logWarn(String tag, String message) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 215), tag, message, null);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     */
    public void logError(String tag, String message) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 239), tag, message, null);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     * @param throwable 异常信息
     */
    public void logDebug(String tag, String message, Throwable throwable) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 229), tag, message, throwable);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     * @param throwable 异常信息
     */
    public void logInfo(String tag, String message, Throwable throwable) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 195), tag, message, throwable);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     * @param throwable 异常信息
     */
    public void logVerbose(String tag, String message, Throwable throwable) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 97), tag, message, throwable);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     * @param throwable 异常信息
     */
    public void logWarn(String tag, String message, Throwable throwable) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 39), tag, message, throwable);
    }

    /**
     * 写入日志。
     *
     * @param tag 日志tag
     * @param message 日志消息
     * @param throwable 异常信息
     */
    public void logError(String tag, String message, Throwable throwable) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 129), tag, message, throwable);
    }

    /**
     * 刷新操作，即写入本地日志文件。
     * 
     */
    public void flush() {
        LogWriteTask task = new LogWriteTask();
        // Writing is queued behind any pending enqueue tasks, so entries logged before this call
        // are included.
        executor.execute(task);
    }

    /**
     * 清空本地日志文件。
     * 
     */
    public void clearLogFile() {
        LogDeleteTask task = new LogDeleteTask();
        // Queued like the other tasks. Entries that were enqueued but not yet written remain in
        // the list and go to the recreated file.
        executor.execute(task);
    }

    private void enqueue(String tag, String message, String detail, Throwable throwable) {
        // Checked on the caller's thread to skip building the task once logging is disabled.
        // EnqueueTask checks the file again, because enabled can change after submission.
        if (enabled) {
            EnqueueTask task = new EnqueueTask(tag, message, detail, throwable);
            executor.execute(task);
        }
    }

    /**
     * 设置日志文件最大尺寸。
     * 
     * @param maxSize
     *            日志文件最大尺寸（单位：字节）
     */
    public void setMaxFileSize(long maxSize) {
        this.maxFileSize = maxSize;
    }

    /**
     * 设置触发刷新操作的最大日志数量。
     * 
     * @param maxEntries
     *            触发刷新操作的最大日志数量
     */
    public void setMaxEntries(int maxEntries) {
        // No bound check is made. A value of 1 or less makes every entry trigger an immediate
        // write, since the size after adding is never below it.
        this.maxEntries = maxEntries;
    }

    /**
     * 设置日志刷新操作的延时（单位：毫秒）。
     * 
     * @param flushDelay
     *            日志刷新操作的延时（单位：毫秒）
     */
    public void setFlushDelay(long flushDelay) {
        // Used only when a new delayed flush is scheduled; an already pending message keeps its
        // original delay.
        this.flushDelay = flushDelay;
    }

    private static LinkedList<LogEntry> getEntries() {
        return entries;
    }

    private static Handler getHandler() {
        return handler;
    }

    private static void setHandler(Handler handler) {
        FileLogger.handler = handler;
    }

    private String getTag() {
        return tag;
    }

}
