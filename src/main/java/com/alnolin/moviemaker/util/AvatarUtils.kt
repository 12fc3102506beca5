/*
 * Builds the avatar image address for a user, and crops a bitmap to a circle for display.
 */
package com.alnolin.moviemaker.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.alnolin.sdk.core.LEGOSDK

/**
 * The signed-in user's picture: addressed on the avatar service (the app config's "avatarservice"
 * endpoint) and shown as a circle.
 */
object AvatarUtils {

    enum class AvatarType(val path: String) {
        BigHead("bighead")
    }

    /**
     * The endpoint is joined without a separator, so it must end with a slash; for user 42 and
     * BigHead, the path after it is avatar/42/bighead.png.
     */
    fun getAvatarUrl(userId: String, type: AvatarType): String =
        "${LEGOSDK.getLEGOCoreConfiguration().endpoints["avatarservice"]}avatar/$userId/${type.path}.png"

    /** The largest circle in the middle of the bitmap. */
    fun toCircleBitmap(bitmap: Bitmap): Bitmap {
        val size = Math.min(bitmap.width, bitmap.height)
        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(circle)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // With SRC_IN, the bitmap shows only where the circle was drawn. A 200×100 input gives
        // size 100 and is drawn at (-50, 0), so its middle fills the circle.
        canvas.drawBitmap(bitmap, (size - bitmap.width) / 2f, (size - bitmap.height) / 2f, paint)
        return circle
    }
}
