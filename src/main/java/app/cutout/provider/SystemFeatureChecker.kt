/*
 * Reports a cutout exactly when the package manager says the device has one system feature, whose
 * name is decrypted at runtime.
 */
package app.cutout.provider

import android.content.Context
import com.android.lib.string.decrypt.HexDecryptUtils

/**
 * 系统特征检查
 */
class SystemFeatureChecker : BaseCutoutProvider() {
    override fun hasCutout(context: Context): Boolean {
        val feature = HexDecryptUtils.decrypt(byteArrayOf(), 111)
        return context.packageManager.hasSystemFeature(feature)
    }
}
