/*
 * Detects a display cutout by calling, through reflection, a static method that takes an int and
 * returns a Boolean. The class and method names come from the decrypt helpers at runtime.
 * hasCutout asks about two indices and reports true if either answers true. A missing class or
 * method yields false, while access and invocation errors propagate to the caller.
 */
package app.cutout.provider

import android.annotation.SuppressLint
import android.content.Context
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils
import java.lang.reflect.InvocationTargetException

/**
 * 反射检查
 */
class ReflectiveCapabilityChecker : BaseCutoutProvider() {

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkCapability(index: Int): Boolean {
        try {
            val clz = Class.forName(HexDecryptUtils.decrypt(byteArrayOf(), 128))
            val methodName = Base64DecryptUtils.decrypt(byteArrayOf(), 141)
            // 调用静态方法
            val method = clz.getMethod(methodName, Int::class.javaPrimitiveType)
            // The receiver argument is ignored for a static method. A null result throws
            // NullPointerException, which neither catch below handles, so it reaches the caller.
            return (method.invoke(clz, index)
                ?: throw NullPointerException(Base64DecryptUtils.decrypt(byteArrayOf(), 255))) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The non-short-circuit or means both indices are always queried, even when the first already
     * returns true.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean =
        checkCapability(32) or checkCapability(8)
}
