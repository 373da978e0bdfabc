/*
 * Builds, caches and persists a device identifier pair in MMKV: androidId, a name-based UUID
 * derived from some device string, and sourceId, a text recording where that string came from.
 * getAndroidId reads the stored value and, once the SDK is initialized and enough time has passed
 * since its first call, forces updateAdvertisingId. updateAdvertisingId takes the supplied data
 * when isValidId accepts it; otherwise, subject to activity and force checks, it calls
 * generateIds, which tries device properties in a fixed order. getHashedId returns sourceId
 * Base64-encoded. All of this works through the shared mutable fields of one lazily created
 * instance.
 */
package device.identity;

import app.launch.SdkManager;
import app.ad.log.LogUtils;
import app.ad.log.Base64Codec;
import app.ad.log.MmkvPrefs;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备标识符管理类
 * 
 * 负责管理和生成设备的唯一标识符，采用多种方式获取标识符，
 * 并提供编码后的标识符。
 */
public class DeviceIdManager {

    // 单例实例
    public static DeviceIdManager instance;
    
    // 最后一次尝试时间和重试次数
    public long lastAttemptTime;
    /**
     * Incremented before a forced update in getAndroidId, and in updateAdvertisingId on an early
     * call with empty data; once above zero, calls with empty data go on to generation instead of
     * returning.
     */
    public int retryCount;
    
    // 生成的唯一标识符
    public String sourceId;
    /**
     * Holds either a UUID from UUID.nameUUIDFromBytes or the final fallback constant; getAndroidId
     * and updateAdvertisingId overwrite it from MMKV on entry.
     */
    public String androidId;
    
    /**
     * 获取单例实例
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }
    
    /**
     * 获取编码后的设备标识符
     */
    public String getHashedId() {
        // 如果sourceId为空，则从MMKV获取或使用默认值
        if (TextUtils.isEmpty(sourceId)) {
            // When the field is empty, the stored source is read first, and a fixed constant is
            // used only if storage has nothing either.
            sourceId = MmkvPrefs.getMMKV().getString(
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0x85),
                    "");
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = HexDecryptUtils.decrypt(new byte[] {
                }, 0xBC);
            }
        }
        
        // 使用Base64Codec.encode进行编码
        String hashedId = Base64Codec.encode(sourceId.getBytes());
        // The hashed value is logged on every call, and it is recomputed each time rather than
        // cached.
        LogUtils.logInfo(
                Base64DecryptUtils.decrypt(new byte[] {
                }, 0x72),
                Base64DecryptUtils.decrypt(new byte[] {
                }, 0x41) + hashedId);
        
        return hashedId;
    }
    
    /**
     * 获取Android ID
     * 如果尚未生成，会尝试生成
     */
    public String getAndroidId() {
        androidId = MmkvPrefs.getString(
                Base64DecryptUtils.decrypt(new byte[] {
                }, 0x6D),
                "");
        
        // Generation is attempted only when nothing is stored and the SDK reports it is
        // initialized; otherwise the stored value, possibly empty, is returned.
        if (TextUtils.isEmpty(androidId) && SdkManager.getInstance().isInitialized()) {
            long currentTime = lastAttemptTime;
            long timeNow = System.currentTimeMillis();
            
            // The first qualifying call only records the time. For example, a first call at 10000
            // ms stores 10000; a call at 11000 differs by 1000, which is not above 1500, so
            // nothing happens; a call at 11600 differs by 1600 and triggers an update.
            if (currentTime == 0L) {
                lastAttemptTime = timeNow;
                return androidId;
            }
            
            if (timeNow - lastAttemptTime > 1500L) {
                // Counting first lets the empty-data guard in updateAdvertisingId pass, and
                // force=true skips its no-activity return, so generation can run here.
                retryCount++;
                updateAdvertisingId(Utils.getStoredDeviceId(), true);
            }
        }
        
        return androidId;
    }
    
    /**
     * 从源更新标识符
     */
    public void updateFromSource(String source) {
        // Non-forced, so with invalid data and no current activity the update stops without
        // generating.
        updateAdvertisingId(source, false);
    }
    
    /**
     * 更新广告标识符
     * 这会尝试多种方式获取唯一标识符
     */
    public void updateAdvertisingId(String data, boolean force) {
        // Storage is re-read so that a value persisted by an earlier call stops any further work.
        androidId = MmkvPrefs.getString(
                Base64DecryptUtils.decrypt(new byte[] {
                }, 0xBF),
                "");
        
        // 已有有效ID，不需要更新
        if (isValidId(androidId)) {
            return;
        }
        
        // 尚未重试过且数据为空时，只计数
        if (retryCount <= 0 && TextUtils.isEmpty(data)) {
            // The very first empty-data call is absorbed by this counter and produces no
            // identifier.
            retryCount++;
            return;
        }
        
        // 记录输入数据
        LogUtils.logInfo(
                Base64DecryptUtils.decrypt(new byte[] {
                }, 0xF2),
                HexDecryptUtils.decrypt(new byte[] {
                }, 0xE7) + data);
        // Valid caller data wins over every generated source, and both values are persisted at
        // once.
        if (isValidId(data)) {
            sourceId = Base64DecryptUtils.decrypt(new byte[] {
            }, 0x2C);
            // nameUUIDFromBytes is deterministic, so the same input string always maps to the same
            // UUID across runs.
            androidId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            MmkvPrefs.getMMKV().putString(
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0x81),
                    androidId);
            MmkvPrefs.getMMKV().putString(
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0x80),
                    sourceId);
        } else if (SdkManager.getInstance().getCurrentActivity() == null && !force) {
            // 无Activity且非强制更新，不继续
            return;
        } else {
            // 尝试其他方式获取标识符
            generateIds();
        }
    }
    
    /**
     * 验证ID是否有效
     * @param id 待验证的ID
     * @return 是否有效
     */
    public boolean isValidId(String id) {
        // 空ID无效
        if (TextUtils.isEmpty(id)) {
            // Null and empty strings are rejected before the pattern is compiled.
            return false;
        }
        
        // 与模式完全匹配的ID视为无效
        Pattern pattern = Pattern.compile(
                HexDecryptUtils.decrypt(new byte[] {
                }, 0xEE));
        // matches() needs the whole string to fit the pattern, so an id that only contains a
        // matching part still counts as valid.
        return !pattern.matcher(id).matches();
    }
    
    /**
     * 生成ID
     * 依次尝试多种方式获取唯一标识符：
     * 1. 制造商+硬件名称 (SDK < 26)
     * 2. 缓存的原始设备ID
     * 3. 缓存的设备ID
     * 4. 特定品牌的系统属性+硬件名称
     * 5. 序列号+编译ID (SDK >= 26)
     * 6. 开机时间+硬件名称
     * 7. 默认值
     */
    public final void generateIds() {
        // Each stage runs only while androidId still fails isValidId. A stage that has a non-empty
        // input sets sourceId to a tagged label and androidId to the UUID of that input.
        String id;
        
        // 旧版Android：制造商+硬件名称
        if (Build.VERSION.SDK_INT < 26) {
            // A null part turns into the text null when concatenated, so this id is empty only
            // when both parts are empty strings.
            id = Utils.getManufacturer() + Utils.getHardwareName();
            if (!TextUtils.isEmpty(id)) {
                sourceId = Utils.getHardwareName() + 
                        Base64DecryptUtils.decrypt(new byte[] {
                        }, 0xB8);
                androidId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            // Logging happens whether or not this stage produced a value.
            LogUtils.logInfo(
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0x76),
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0x3D) + id);
        }
        
        // 尝试缓存的原始设备ID
        if (!isValidId(androidId)) {
            // From here on, stages are reached only when the earlier ones left androidId invalid.
            id = Utils.getCachedDeviceIdRaw();
            if (!TextUtils.isEmpty(id)) {
                sourceId = id + Base64DecryptUtils.decrypt(new byte[] {
                }, 0x19);
                androidId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.logInfo(
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0x05),
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0xDB) + id);
        }
        
        // 尝试缓存的设备ID
        if (!isValidId(androidId)) {
            id = Utils.getCachedDeviceId();
            if (!TextUtils.isEmpty(id)) {
                sourceId = id + HexDecryptUtils.decrypt(new byte[] {
                }, 0x3E);
                androidId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.logInfo(
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0x77),
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0xED) + id);
        }
        
        // 特定品牌设备特殊处理
        if (!isValidId(androidId)) {
            // The lower-cased brand must equal one of two fixed strings; otherwise this stage is
            // skipped and nothing is logged.
            String brand = Utils.getBrand();
            if (!TextUtils.isEmpty(brand) && 
                    (brand.toLowerCase().equals(
                        Base64DecryptUtils.decrypt(new byte[] {
                        }, 0x83)) ||
                    (brand.toLowerCase()).equals(
                        HexDecryptUtils.decrypt(new byte[] {
                        }, 0x69)))) {
                
                id = Utils.getSystemProperty("") + Utils.getHardwareName();
                if (!TextUtils.isEmpty(id)) {
                    sourceId = Utils.getHardwareName() + 
                            Base64DecryptUtils.decrypt(new byte[] {
                            }, 0x6E);
                    androidId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                LogUtils.logInfo(
                        Base64DecryptUtils.decrypt(new byte[] {
                        }, 0x31),
                        Base64DecryptUtils.decrypt(new byte[] {
                        }, 0x62) + id);
            }
        }
        
        // Android 8.0以上使用序列号+编译ID
        if (!isValidId(androidId) && Build.VERSION.SDK_INT >= 26) {
            // The serial must be non-empty and different from a fixed string before it is combined
            // with the build id.
            String serialNumber = Utils.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber) && 
                    !serialNumber.equals(
                            Base64DecryptUtils.decrypt(new byte[] {
                            }, 0xEB))) {
                
                id = Utils.getSerialNumber() + Utils.getBuildId();
                if (!TextUtils.isEmpty(id)) {
                    sourceId = Utils.getBuildId() + 
                            Base64DecryptUtils.decrypt(new byte[] {
                            }, 0xCE);
                    androidId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                LogUtils.logInfo(
                        HexDecryptUtils.decrypt(new byte[] {
                        }, 0x3C),
                        HexDecryptUtils.decrypt(new byte[] {
                        }, 0x3C) + id);
            }
        }
        
        // 系统开机时间+硬件名称
        boolean isValid = isValidId(androidId);
        // The result is checked once more after the SDK-version-dependent stages.
        if (!isValid) {
            // The boot time value becomes text through concatenation, so this input is normally
            // non-empty.
            id = Utils.getBootTimeMillis() + Utils.getHardwareName();
            if (!TextUtils.isEmpty(id)) {
                sourceId = Utils.getHardwareName() + 
                        HexDecryptUtils.decrypt(new byte[] {
                        }, 0x9F);
                androidId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.logInfo(
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0x49),
                    HexDecryptUtils.decrypt(new byte[] {
                    }, 0xDB) + id);
        }
        
        // 最终默认值
        if (!isValidId(androidId)) {
            // Reached only when every earlier stage left androidId failing isValidId.
            LogUtils.logInfo(
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0xE2),
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0xB7));
            androidId = HexDecryptUtils.decrypt(new byte[] {
            }, 0xD6);
        }
        
        // 保存生成的标识符
        if (!androidId.equals(
                HexDecryptUtils.decrypt(new byte[] {
                }, 0xDD))) {
            // Persisting is skipped when androidId equals a fixed string, so this method never
            // stores that value.
            MmkvPrefs.getMMKV().putString(
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0x45),
                    androidId);
            // sourceId is stored next to androidId; getHashedId reads it back when its field is
            // empty.
            MmkvPrefs.getMMKV().putString(
                    Base64DecryptUtils.decrypt(new byte[] {
                    }, 0x4C),
                    sourceId);
        }
    }
}
