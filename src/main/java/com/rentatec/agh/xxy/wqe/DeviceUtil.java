package com.rentatec.agh.xxy.wqe;

import app.cutout.provider.CutoutHelper;
import app.ad.log.DeviceUtils;
import app.ad.log.IntPair;
import app.device.profile.DeviceProfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息工具
 */
public final class DeviceUtil {

    /**
     * 获取IMEI或MEID，仅在Android P及以下且权限已授予时读取
     *
     * @param context 上下文
     * @return IMEI或MEID，获取失败时为空串
     */
    @SuppressLint("HardwareIds")
    public static String getImeiOrMeid(Context context) {
        String result = "";
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 114)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    final TelephonyManager manager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 202));
                    if (manager.getDeviceId() != null) {
                        result = manager.getDeviceId();
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (manager.getDeviceId() != null) {
                            result = manager.getDeviceId();
                        }
                    } else {
                        if (manager.getImei() != null) {
                            result = manager.getImei();
                        } else {
                            result = manager.getMeid();
                        }
                    }

                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public static IntPair getScreenSize(Context context) {
        IntPair intPair = new IntPair(0, 0);
        backward:
        {
            if (context instanceof Activity) {
                Rect rectangle1 = new Rect();
                Window window = ((Activity) context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle1);
                intPair = new IntPair(rectangle1.width(), rectangle1.height());
                break backward;
            }

            WindowManager manager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 156));
            if (null != manager) {
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);
                intPair = new IntPair(dm.widthPixels, dm.heightPixels);
            }
        }
        return intPair;
    }

    /**
     * 获取IMSI（SubscriberId），获取失败时为空串
     */
    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        String result = "";
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 125)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 36));
                    if (null != manager.getSubscriberId()) {
                        result = manager.getSubscriberId();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

        }
        return result;
    }


    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutHelper.getSafeAreaRect(activity);
    }

    /**
     * 按是否大屏返回对应的平台标识
     *
     * @param context 上下文
     * @return 平台标识
     */
    public static String getPlatformTag(Context context) {
        if (DeviceUtils.isLargeScreen(context)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 90);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 58);
    }

    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {// 是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();// 得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(HexDecryptUtils.decrypt(new byte[]{}, 201)))
                        break;
                    else {
                        ip = null;
                    }
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    @SuppressLint("HardwareIds")
    public static String getSecureSettingValue(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 234));
    }

    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutHelper.hasDisplayCutout(activity);
    }

    public static String getMacAddress() {
        String result = Base64DecryptUtils.decrypt(new byte[]{}, 239);
        try {
            NetworkInterface nti = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] macs = nti.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macs.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String s = Integer.toHexString(macs[i] & 0xFF);
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            result = sb.toString().toUpperCase();
        } catch (Exception e) {
        }

        return result;
    }

    public static String getSystemProperty(String key) {
        return getSystemProperty(key, "");
    }

    public static String getSystemProperty(String key, String defaultValue) {
        final String name = HexDecryptUtils.decrypt(new byte[]{}, 121);
        final Class[] cls = {String.class};
        Object result = defaultValue;
        try {
            final Method m = Build.class.getDeclaredMethod(name, cls);
            m.setAccessible(true);
            result = (String) m.invoke(null, key);
        } catch (Throwable throwable) {
        }
        return String.class.cast(result);
    }

    public static boolean isLandscape(Context context) {
        boolean isLandscape = false;
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
        } catch (Exception ignored) {
        }
        return isLandscape;
    }

    /**
     * 拼接设备信息的两个字段
     */
    public static String getDeviceInfo() {
        DeviceProfile create = DeviceProfile.createForDevice();
        return create.getSecondary() + Base64DecryptUtils.decrypt(new byte[]{}, 134) + create.getPrimary();
    }
}
