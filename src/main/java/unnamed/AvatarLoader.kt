/*
 * The account's picture: the image from its address, or the placeholder animation view when the
 * account has none.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

object AvatarLoader {

    @JvmStatic
    fun load(url: String?, image: ImageView, placeholder: LottieAnimationView) {
        val hasPicture = !url.isNullOrBlank()
        image.visibility = if (hasPicture) View.VISIBLE else View.GONE
        placeholder.visibility = if (hasPicture) View.GONE else View.VISIBLE
        if (hasPicture) Glide.with(image).load(url).into(image)
    }
}
