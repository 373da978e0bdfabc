/*
 * Handles command 50203 by reading a status parameter and, only when it equals an expected value,
 * assembling a VivoPayInfo from further command parameters. doExec calls buildPayInfo and hands
 * the result, which is null on a status mismatch, to UnionSdkManager.onPayCommandResult. Every
 * value comes from the getParam method inherited from Callback, using keys supplied by
 * HexDecryptUtils and Base64DecryptUtils.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback extends Callback {

    public PayInfoCallback() {
        // Passes the command code 50203 to the Callback constructor; PayResultCallback passes
        // 50202.
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean isLogin) {
        // buildPayInfo returns null when the status check fails, and that null is still forwarded
        // to onPayCommandResult.
        VivoPayInfo payInfo = buildPayInfo();
        UnionSdkManager.getInstance().onPayCommandResult(payInfo);
    }

    /** 收到客户端发回的支付信息，由发起方覆盖 */
    public void onPayInfoResult(VivoPayInfo payInfo) {
    }

    private VivoPayInfo buildPayInfo() {
        String status = getParam(HexDecryptUtils.decrypt(new byte[]{}, 151));
        String statusTips = Base64DecryptUtils.decrypt(new byte[]{}, 35) + status;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 200), statusTips);

        // TextUtils.equals compares by content and accepts nulls, so any status other than the
        // expected value ends the build with null before any builder field is read.
        if (!TextUtils.equals(status, Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
        builder.setCpOrderNo(getParam(HexDecryptUtils.decrypt(new byte[]{}, 3)));
        builder.setProductName(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 29)));
        builder.setProductDesc(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 113)));
        builder.setOrderAmount(getParam(HexDecryptUtils.decrypt(new byte[]{}, 189)));
        builder.setVivoSignature(getParam(HexDecryptUtils.decrypt(new byte[]{}, 24)));
        builder.setExtUid(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
        builder.setNotifyUrl(getParam(HexDecryptUtils.decrypt(new byte[]{}, 206)));
        builder.setExpireTime(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 30)));
        // This extra parameter pairs two fixed strings, while the next one pairs a fixed key with
        // a value read from the command parameters.
        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                HexDecryptUtils.decrypt(new byte[]{}, 179));
        String appendExtParam = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 22));
        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 205), appendExtParam);
        builder.setExtInfo(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 89)));
        return builder.build();
    }
}
