/*
 * Draws QR codes with ZXing: the text to encode (QrContent), the style (the quiet zone around the
 * code as a share of its size, and the colours of the modules and of the finder "eyes"), and the
 * renderer that makes a drawable of them on a white ground.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.zalnotec.androidx.videoplayer.MyApplication

sealed class QrContent {
    data class Text(val text: String) : QrContent()
}

sealed class ColorValue {
    data class Solid(val color: Int) : ColorValue()
}

class GradientStyle(val dark: ColorValue, val eye: ColorValue)

class QrStyle private constructor(val quietZone: Float, val colors: GradientStyle) {

    class Builder {
        private var quietZone = 0f
        private var colors = GradientStyle(ColorValue.Solid(Color.BLACK), ColorValue.Solid(Color.BLACK))

        fun setQuietZone(share: Float) = apply { quietZone = share }
        fun setBackground(style: GradientStyle) = apply { colors = style }
        fun build() = QrStyle(quietZone, colors)
    }
}

object QrRenderer {

    private const val MODULE_PX = 8

    @JvmStatic
    fun render(content: QrContent, style: QrStyle): Drawable {
        val text = (content as QrContent.Text).text
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 0))
        val modules = matrix.width
        val margin = Math.round(modules * style.quietZone)
        val size = (modules + 2 * margin) * MODULE_PX
        val dark = (style.colors.dark as ColorValue.Solid).color
        val eye = (style.colors.eye as ColorValue.Solid).color
        val pixels = IntArray(size * size) { Color.WHITE }
        for (y in 0 until modules) for (x in 0 until modules) {
            if (!matrix.get(x, y)) continue
            val color = if (isEye(x, y, modules)) eye else dark
            for (dy in 0 until MODULE_PX) for (dx in 0 until MODULE_PX) {
                pixels[((y + margin) * MODULE_PX + dy) * size + (x + margin) * MODULE_PX + dx] = color
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        return BitmapDrawable(MyApplication.getContext().resources, bitmap)
    }

    /** The three 7×7 finder patterns in the corners. */
    private fun isEye(x: Int, y: Int, modules: Int): Boolean =
        (x < 7 && y < 7) || (x >= modules - 7 && y < 7) || (x < 7 && y >= modules - 7)
}
