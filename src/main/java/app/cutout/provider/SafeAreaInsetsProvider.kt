/*
 * Decides whether a cutout exists by calling a static two-string method through reflection and
 * comparing its answer with an expected string. It sizes the cutout from a system dimension
 * resource and builds a rotation-aware rect from it. All names and keys come from the decrypt
 * helpers, and the target class name is decrypted once per instance.
 */
package app.cutout.provider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

class SafeAreaInsetsProvider : BaseCutoutProvider() {

    /**
     * Decrypted once at construction and reused by every invokeStringMethod call.
     */
    @JvmField
    val targetClassName: String =
        HexDecryptUtils.decrypt(byteArrayOf(), 59)

    override fun hasCutout(context: Context): Boolean {
        val input = HexDecryptUtils.decrypt(byteArrayOf(), 76)
        val fallback = Base64DecryptUtils.decrypt(byteArrayOf(), 239)
        val expected = HexDecryptUtils.decrypt(byteArrayOf(), 155)
        // If reflection fails, the fallback comes back, so the result is then just whether
        // fallback equals expected.
        val value = invokeStringMethod(input, fallback)
        return value == expected
    }

    /**
     * 反射调用静态方法，失败时返回 argv1
     */
    @SuppressLint("PrivateApi")
    fun invokeStringMethod(argv0: String, argv1: String): String {
        try {
            val clz = Class.forName(targetClassName)
            val name = HexDecryptUtils.decrypt(byteArrayOf(), 234)
            val method = clz.getMethod(name, String::class.java, String::class.java)
            // A null result throws NullPointerException inside the try. The Exception catch below
            // handles it, so the caller gets argv1.
            return (method.invoke(clz, argv0, argv1)
                ?: throw NullPointerException(Base64DecryptUtils.decrypt(byteArrayOf(), 240))) as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
            // 忽略
        }
        return argv1
    }

    override fun getSystemResourceRect(context: Context): Rect {
        val str =
            Base64DecryptUtils.decrypt(byteArrayOf(), 158)
        val def = Base64DecryptUtils.decrypt(byteArrayOf(), 7)
        val type = HexDecryptUtils.decrypt(byteArrayOf(), 144)
        val resources = context.resources
        // getIdentifier returns 0 when no such resource exists, which the next line guards
        // against.
        val resourceId = resources.getIdentifier(str, def, type)
        val dimensionPx: Int = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        // A zero size, whether from a missing resource or a zero dimension, defers to the base
        // class rect; any other size is handed to buildRectForRotation.
        return if (dimensionPx == 0) super.getSystemResourceRect(context) else buildRectForRotation(context, dimensionPx)
    }
}
