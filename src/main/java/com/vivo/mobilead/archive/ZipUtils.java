/*
 * Extracts a zip stream into a directory and deletes file trees, either directly or on a
 * background thread. unzip reads entries in order and refuses any entry whose name contains a
 * given substring or whose canonical path falls outside the target. Each file entry is written
 * through a single output variable, and the previous stream is closed before the next one opens.
 * Failures inside unzip are logged and become a false result. deleteAsync takes the ZipUtils class
 * lock, so background deletions run one at a time.
 */
package com.vivo.mobilead.archive;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 处理Zip文件工具类.
 */
public class ZipUtils {

    /**
     * Returns true only if every entry was extracted; a rejected entry returns false after earlier
     * entries have already been written to disk.
     */
    public static boolean unzip(String targetPath, InputStream inputStream) {
        File targetFile = new File(targetPath);
        boolean ret = false;

        ZipInputStream zis = null;

        OutputStream output = null;

        try {
            int read;
            byte[] buffer = new byte[20480];

            // 如果指定目标不存在，则创建之
            if (!targetFile.exists()) {
                // The result of makeDirs is ignored here; a failure shows up later, when a file
                // inside the target cannot be created.
                makeDirs(targetFile);
            }

            // 获取ZIP输入流
            String strEntry = targetFile.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 225);
            // The Charset constructor of ZipInputStream is only available from API 24; older
            // versions use the single-argument constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 251));
                zis = new ZipInputStream(inputStream, charset);
            } else {
                zis = new ZipInputStream(inputStream);
            }
            for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
                File file = new File(strEntry + entry.getName());
                // 条目名不合法时终止解压
                if (entry.getName().contains(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                    return false;
                }
                // Canonical paths resolve ".." segments, so an entry such as "../x" that would
                // escape the target stops the extraction.
                if (!isInsideDir(targetFile, file)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    makeDirs(file);
                } else {
                    // 删除已有文件后重新创建
                    try {
                        if (file.exists()) {
                            // The result of delete is ignored. If the file survives, createFile
                            // returns false, and FileOutputStream truncates the file anyway.
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    ZipUtils.createFile(file);
                    // Closes the previous entry's stream before the variable is reused, so only
                    // one extracted file is open at a time.
                    closeQuietly(output);
                    output = new FileOutputStream(file);
                    // 循环读取、写入内容，读到0字节时再读一次
                    while (((read = zis.read(buffer, 0, 4096)) == 0 ? (read = zis
                            .read(buffer, 0, 4096)) : read) >= 0) {
                        if (read == 0) {
                            closeQuietly(output);
                            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                        }
                        output.write(buffer, 0, read);
                    }
                }
            }

            ret = true;
        } catch (Exception e) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 3);
            LogUtil.logError(tag, e.getMessage());
            ret = false;
        } finally {
            // 释放资源
            if (null != output) {
                try {
                    output.flush();
                } catch (Exception e) {
                }
                closeQuietly(output);
            }

            if (zis != null) {
                closeQuietly(zis);
            }
        }

        // return result
        return ret;
    }

    /**
     * Children are removed before their parent because File.delete fails on a non-empty directory;
     * failed deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] childs = file.listFiles();
                if (childs != null && childs.length > 0) {
                    for (File child : childs) {
                        deleteRecursively(child);
                    }
                }
            }

            file.delete();
        }
    }

    /**
     * Walks up to the nearest existing ancestor, pushing each missing level, then pops to create
     * directories top-down. For /a/b/c with only /a present, mkdir runs on /a/b and then /a/b/c.
     * After one mkdir fails, the remaining entries are popped without creating them. Returns true
     * when nothing needed creating.
     */
    private static boolean makeDirs(File target) {
        boolean ret = false;

        try {
            // target's parent's parent's parent's ...
            Stack<File> stack = new Stack<File>();
            while (target != null) {
                if (target.exists()) {
                    break;
                } else {
                    stack.push(target);
                    target = target.getParentFile();
                }
            }

            // mkdir in order
            ret = true;
            // Size is captured first because each pop shrinks the stack.
            int len = stack.size();
            for (int i = 0; i < len; i++) {
                File f = stack.pop();
                if (ret) {
                    if (!f.mkdir()) {
                        ret = false;
                    }
                }
            }
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Returns at once; a null or empty path does nothing, and errors are only logged.
     */
    public static void deleteAsync(final String path) {
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (ZipUtils.class) {
                            deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable t) {
                    LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 2), t.getMessage());
                }
            }
        });
    }

    // 判断文件是否位于指定目录之内
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from matching the base
        // "/data/out"; equality still accepts the directory itself.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    // 创建文件，父目录不存在时先创建父目录
    private static boolean createFile(File file) throws IOException {
        // Returns false if the file already exists; an IOException from createNewFile propagates
        // to unzip, and the parent's creation result is ignored.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            ZipUtils.makeDirs(parent);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
