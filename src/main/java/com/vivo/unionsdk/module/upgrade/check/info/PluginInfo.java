/*
 * Upgrade fields held as public mutable fields; because it extends DataResponse, it also carries a
 * result code and a data object.
 */
package com.vivo.unionsdk.module.upgrade.check.info;

import com.vivo.unionsdk.request.DataResponse;

/**
 * 升级接口返回的插件信息
 */
public class PluginInfo extends DataResponse {
    public boolean hasUpdate;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String url;
    public String md5;
}
