/*
 * Computes the part of an activity's window not covered by a display cutout, and whether a cutout
 * exists. Above Android P it reads the platform DisplayCutout from the decor view's root window
 * insets. On O and P it picks a BaseCutoutProvider subclass by device brand. Below O it reports no
 * cutout. getSafeAreaRect starts from the visible display frame and shrinks each side by the
 * matching inset.
 */
package app.cutout.provider

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout

import androidx.annotation.RequiresApi

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * @Description: helper class for cutout
 */
object CutoutHelper {
    val brand: String
        get() = Build.BRAND

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaRect(activity: Activity): Rect {
        val visibleRect = getVisibleFrame(activity)
        // The check is strictly greater than P, so P itself takes the brand-based path. For
        // example, a visible frame (0,0,1080,2280) with a top inset of 80 becomes
        // (0,80,1080,2280).
        val cutoutRect = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) getCutoutRect(activity) else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getVendorCutoutRect(activity) else Rect(0, 0, 0, 0)
        visibleRect.left += cutoutRect.left
        visibleRect.top += cutoutRect.top
        // Right and bottom are subtracted because the inset Rect holds widths measured from the
        // far edges, not coordinates.
        visibleRect.right -= cutoutRect.right
        visibleRect.bottom -= cutoutRect.bottom
        return visibleRect
    }

    /**
     * judge notch
     *
     * @param activity activity
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // If the decor view has no root window insets yet, this reports no cutout.
            getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createProvider().hasCutout(activity)
        } else {
            false
        }
    }

    /**
     * // get screen rect
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val visibleRect = Rect()
        // Fills the Rect with the visible display area given to this activity's window.
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect
    }

    /**
     * common factory
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createProvider(): BaseCutoutProvider {
        // The brand is uppercased with Locale.ROOT so the match does not depend on the device
        // locale. Each call builds a new provider. An unmatched brand gets the base provider,
        // which reports no cutout.
        return when (brand.uppercase(Locale.ROOT)) {
            HexDecryptUtils.decrypt(byteArrayOf(), 59) -> {
                SystemFeatureChecker()
            }
            Base64DecryptUtils.decrypt(byteArrayOf(), 189) -> {
                ReflectiveCapabilityChecker()
            }
            Base64DecryptUtils.decrypt(byteArrayOf(), 139) -> {
                SafeAreaInsetsProvider()
            }
            HexDecryptUtils.decrypt(byteArrayOf(), 158) -> {
                VendorCutoutProvider()
            }
            else -> {
                BaseCutoutProvider()
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getVendorCutoutRect(activity: Activity): Rect {
        val cutoutRect: Rect
        val provider = createProvider()
        // The inset is read only when the provider reports a cutout; otherwise every side is 0.
        if (provider.hasCutout(activity)) {
            cutoutRect = provider.getSystemResourceRect(activity)
            return cutoutRect
        }
        return Rect()
    }

    /**
     * get DisplayCutout object by activity
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        return activity.window.decorView.rootWindowInsets?.displayCutout
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        val displayCutout = getDisplayCutout(activity)
        // Each field holds a safe inset width for one side, in the form getSafeAreaRect expects.
        return if (displayCutout == null) Rect() else Rect(displayCutout.safeInsetLeft, displayCutout.safeInsetTop, displayCutout.safeInsetRight, displayCutout.safeInsetBottom)
    }
}
