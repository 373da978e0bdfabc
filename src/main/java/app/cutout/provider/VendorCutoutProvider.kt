/*
 * Brand-specific provider that reads cutout support and cutout size through reflection on a class
 * loaded by name from the context's class loader. hasCutout delegates to checkCutoutViaReflection,
 * which returns false when the class or method is missing. getSystemResourceRect takes the second
 * entry of the size array and passes it to the shared rotation mapping.
 */
package app.cutout.provider

import android.content.Context
import android.graphics.Rect

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

/**
 * @Description: vendor cutout compatible provider
 */
class VendorCutoutProvider : BaseCutoutProvider() {
    override fun getSystemResourceRect(context: Context): Rect {
        var rotation = 0
        try {
            val clazz: Class<*> = context.classLoader.loadClass(Base64DecryptUtils.decrypt(byteArrayOf(), 105))

            // Read the support flag and the size array through reflection
            val hasNotch: Boolean = clazz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 36)).invoke(clazz) as Boolean
            val resultWeight: IntArray = clazz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 237)).invoke(clazz) as IntArray
            if (hasNotch) {
                // Index 1 of the returned array becomes the inset; for example, [100, 80] gives
                // 80. An array shorter than two throws, which the catch below absorbs, leaving 0.
                rotation = Integer.parseInt(resultWeight[1].toString())
            }
        } catch (tr: Exception) {
            // Any failure during lookup or invocation leaves the size at 0, so the resulting Rect
            // is all zeros.
            tr.printStackTrace()
        }
        return buildRectForRotation(context, rotation)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        return checkCutoutViaReflection(context)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkCutoutViaReflection(context: Context): Boolean {
        // Query the support flag through reflection
        val clazz: Class<*>
        var cutoutStatus = false
        try {
            clazz = context.classLoader.loadClass(Base64DecryptUtils.decrypt(byteArrayOf(), 75))
            // Only a missing class or method is caught. Errors raised while invoking the method
            // propagate to callers, which is why @Throws is declared.
            cutoutStatus = clazz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 249)).invoke(clazz) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        // Stays false when the class or method cannot be found.
        return cutoutStatus
    }
}
