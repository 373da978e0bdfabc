/*
 * Shows and updates download notifications keyed by URL. showNotification hashes the URL into a
 * notification id and stores it in tagToId under the URL. It then builds a custom-layout progress
 * builder for type 2, a simple builder for other types, or keeps the current builder for type 3,
 * and posts the result. updateProgress and showDownloadComplete edit the shared builder and
 * remoteViews and repost under the id found for the tag, so they only act after a builder exists.
 * showDownloadComplete caches the finished file for getFile, and cancelByTag clears both maps.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lfwwwl.NotificationReceiver;
import com.yh.gwdmm.vivo.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    /**
     * Holds the notification last built by showNotification.
     */
    public Notification notification;
    public Context context;
    public NotificationManager notificationManager;
    /**
     * Shared by every tag: updates for one URL rebuild whichever builder showNotification created
     * last, with that builder's title and intent.
     */
    public NotificationCompat.Builder builder;
    /**
     * Maps a tag to its notification id as a decimal string, which callers turn back into an int
     * with Integer.parseInt before notify or cancel.
     */
    public HashMap<String, String> tagToId;
    public HashMap<String, File> filesByTag; // 缓存每个tag对应的文件
    /**
     * Set only by createProgressBuilder. While it is non-null, the update methods edit this layout
     * instead of the builder's text and progress.
     */
    public RemoteViews remoteViews;
    public int iconResId = R.drawable.db0;//默认图标
    /**
     * The first Context passed to getInstance is the one kept; contexts from later calls are
     * ignored.
     */
    public static NotificationHelper instance;

    public NotificationHelper(Context context) {
        // If getSystemService yields no service, this stays null and the update and cancel methods
        // do nothing.
        this.notificationManager = (NotificationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 91));
        this.context = context;
        this.tagToId = new HashMap<>();
        this.filesByTag = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    // 下载完成通知
    public void showDownloadComplete(File file, String tag) {
        // Before showNotification has created a builder, this does nothing, and the file is not
        // cached either.
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // Hides the progress bar, puts the completion text in the title slot and shows the
                // content line; the bar is still set full for when it is shown again.
                remoteViews.setViewVisibility(R.id.ljy, View.GONE);
                remoteViews.setTextViewText(R.id.vyh, HexDecryptUtils.decrypt(new byte[]{}, 62));
                remoteViews.setViewVisibility(R.id.s52, View.VISIBLE);
                // 设置进度条为100%
                remoteViews.setProgressBar(R.id.ljy, 100, 100, false);
            } else {
                // 兜底：无自定义布局
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 160));
                builder.setProgress(100, 100, false);
            }
            // The fallback id is replaced by the tag's stored id when one exists. An empty id
            // skips the post.
            String id = Base64DecryptUtils.decrypt(new byte[]{}, 101);
            if (tagToId != null && !TextUtils.isEmpty(tag) && tagToId.containsKey(tag)) {
                id = tagToId.get(tag);
            }
            if (!TextUtils.isEmpty(id)) notificationManager.notify(Integer.parseInt(id), builder.build());
            // The file is cached even when no id was found, and a null tag is a valid key, so
            // getFile returns it until cancelByTag removes it.
            filesByTag.put(tag, file);
        }
    }

    public void updateProgress(int progress, String tag) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.ljy, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.s52, View.GONE);
                // 更新进度
                remoteViews.setProgressBar(R.id.ljy, 100, progress, false);
            } else {
                // The fallback text is the number plus a suffix. At 100 or more it is replaced by
                // the completion text.
                builder.setContentText(progress + Base64DecryptUtils.decrypt(new byte[]{}, 184));
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 226));
                }
            }
            // 查找ID
            String id = tagToId.get(tag);
            if (!TextUtils.isEmpty(id)) notificationManager.notify(Integer.parseInt(id), builder.build());
        }
    }

    /**
     * Works like the classic ELF hash. Each byte is shifted in four bits at a time, and any bits
     * above the low 28 are folded back through the shift by 24 and then cleared. The result
     * therefore stays below 2^28 and is never negative. An empty array gives 0. Example "ab": 'a'
     * gives 97, then 97*16+98 = 1650.
     */
    public long hashBytes(byte[] bytes) {
        long hash = 0;
        for (byte b : bytes) {
            hash = (hash << 4) + (b & 0xff);
            long high = hash & ~0xFFFFFFFL;
            if (high != 0) {
                hash ^= (high >> 24);
                hash &= ~high;
            }
        }
        return hash;
    }

    /**
     * Returns null for a tag with no cached file.
     */
    public File getFile(String tag) {
        return filesByTag.get(tag);
    }

    // 发送进度通知
    public final NotificationCompat.Builder createProgressBuilder(Context context, int notificationId, String title, String content, String url, int iconResId, int progress) {
        // Replaces the shared layout. hva holds the icon, vyh the title, s52 the content line, and
        // ljy is the progress bar that the update methods drive.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.hva, iconResId);
        remoteViews.setTextViewText(R.id.vyh, title);
        remoteViews.setTextViewText(R.id.s52, content);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 103));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 21), progress);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 195), notificationId);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 41), url);
        // The notification id is the request code, so each URL keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist only from API 26. Each notification id gets its own silent,
        // minimum-importance channel, named by the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);// 6.手机的通知通道 显示类型
            notificationChannel.setDescription(content);// 7.手机通道描述
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel); // 8.创建NotificationChannel
        }
        // Both setCustomContentView and setContent attach the same layout. Auto-cancel removes the
        // ongoing notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconResId)
                .setWhen(System.currentTimeMillis())//设置展示通知时间
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)  // 明确设置低优先级
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)  // 不可滑动删除
                .setAutoCancel(true);
        return builder;
    }

    // 发送普通通知
    public final NotificationCompat.Builder createSimpleBuilder(Context context, int notificationId, String title, String content, String url, int iconResId, int progress) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 253));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 125), progress);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), notificationId);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 80), url);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);// 6.手机的通知通道 显示类型
            notificationChannel.setDescription(content);// 7.手机通道描述
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel); // 8.创建NotificationChannel
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconResId)
                .setWhen(System.currentTimeMillis())//设置展示通知时间
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)  // 明确设置低优先级
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)  // 关键：不可滑动删除
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

    public void showNotification(String title, String msg, String url, int progress, int type) {
        // A null or empty URL is ignored, since the URL is both the map key and the hash input.
        if (TextUtils.isEmpty(url)) return;
        int id = hashId(url);
        tagToId.put(url, String.valueOf(id));
        // Type 3 reposts the existing builder under this URL's id, keeping its earlier title,
        // layout and intent.
        switch (type) {
            case 2:
                builder = createProgressBuilder(context, id, title, msg, url, iconResId, progress);
                break;
            case 3:
                // 沿用当前 builder
                break;
            default:
                builder = createSimpleBuilder(context, id, title, msg, url, iconResId, progress);
        }
        notification = builder.build();
        // Cancelling first makes the system remove and re-add the notification. cancelById removes
        // the key String.valueOf(id), not the URL, so the mapping just stored stays.
        cancelById(id);
        notificationManager.notify(id, notification);
    }

    /**
     * The hash fits in 28 bits, so the mask and cast give a non-negative int; for example "ab"
     * maps to 1650. getBytes uses the platform default charset.
     */
    public final int hashId(String string) {
        byte[] stringBytes = string.getBytes();
        long longId = hashBytes(stringBytes);
        return (int) (longId & 0xFFFFFFFFL);
    }

    /**
     * The cached file is dropped even when no id is stored for the tag.
     */
    public void cancelByTag(String tag) {
        if (notificationManager != null) {
            String id = tagToId.get(tag);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                tagToId.remove(tag);
            }
            filesByTag.remove(tag);
        }
    }

    /**
     * tagToId is keyed by tag, so removing the id's decimal string only clears an entry whose tag
     * equals that string.
     */
    public void cancelById(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            tagToId.remove(String.valueOf(id));
        }
    }
}
