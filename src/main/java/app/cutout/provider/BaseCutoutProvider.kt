/*
 * Supplies the default cutout provider. It looks up a system dimension by name and turns it into
 * an inset Rect on the side set by the current display rotation. It reports no cutout. Subclasses
 * override the lookup and the cutout check, and can reuse buildRectForRotation to map one size
 * onto a side.
 */
package app.cutout.provider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

/**
 * @Description: cutout incompatible provider
 */
open class BaseCutoutProvider {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getSystemResourceRect(context: Context): Rect {
        val resources = context.resources;
        val resourceId = resources.getIdentifier(HexDecryptUtils.decrypt(byteArrayOf(), 151),
            Base64DecryptUtils.decrypt(byteArrayOf(), 179), HexDecryptUtils.decrypt(byteArrayOf(), 116))
        // If the resource is not found (identifier 0), the size is 0, so the Rect is all zeros for
        // every rotation.
        return buildRectForRotation(context, if (resourceId > 0) resources.getDimensionPixelOffset(resourceId) else 0)
    }

    /**
     * Despite its name, the rotation parameter holds the inset size in pixels; the real rotation
     * is read from the default display. For size 80: ROTATION_0 gives top 80, ROTATION_90 gives
     * left 80, ROTATION_270 gives right 80.
     */
    fun buildRectForRotation(context: Context, rotation: Int): Rect {
        val windowManager = context.getSystemService(HexDecryptUtils.decrypt(byteArrayOf(), 143))
        if (windowManager == null) {
            // A missing window service throws here instead of yielding an empty Rect.
            throw NullPointerException(Base64DecryptUtils.decrypt(byteArrayOf(), 7))
        } else {
            val display = (windowManager as WindowManager).getDefaultDisplay()
            return when (display.getRotation()) {
                Surface.ROTATION_90 -> {
                    Rect(rotation, 0, 0, 0)
                }
                Surface.ROTATION_270 -> {
                    Rect(0, 0, rotation, 0)
                }
                Surface.ROTATION_0 -> {
                    Rect(0, rotation, 0, 0)
                }
                else -> {
                    // ROTATION_180 and any other value give no inset.
                    Rect(0, 0, 0, 0)
                }
            }
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean {
        // The base provider never reports a cutout, so callers get an empty Rect for brands with
        // no matching provider.
        return false
    }
}
