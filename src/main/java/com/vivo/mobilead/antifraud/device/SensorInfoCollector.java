/*
 * Lists every sensor the platform reports, turning each into its numeric type joined to its vendor
 * name by a decoded separator.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器信息采集工具类
 * 用于获取设备硬件传感器的描述信息
 */
public final class SensorInfoCollector {

    /**
     * 获取设备传感器信息列表
     * 通过 SensorManager 查询设备上所有可用的传感器硬件信息
     *
     * @return 传感器描述列表，由传感器类型与供应商名称拼接而成
     */
    public static List<String> getSensorDescriptions() {
        List<String> sensorList = new ArrayList<>();
        try {
            Context ctx = ContextHolder.context;
            // With no context the list comes back empty. If the service lookup or the listing
            // throws, it holds only the entries added before the failure.
            if (ctx != null) {
                SensorManager sensorManager = (SensorManager) ctx.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 40));
                for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                    sensorList.add(sensor.getType() + HexDecryptUtils.decrypt(new byte[]{}, 94) + sensor.getVendor());
                }
            }
        } catch (Exception ignored) {
        }
        return sensorList;
    }
}
