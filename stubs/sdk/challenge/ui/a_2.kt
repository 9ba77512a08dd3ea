// Stand-in for the 3-D Secure 2 SDK's challenge view model (obfuscated name, not served): the loading
// state and the card images of a challenge, each fetched from its URL.
package challenge.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

class a_2 {

    private val loading = MutableLiveData<Boolean>()

    fun a(): LiveData<Boolean> = loading

    /** The image at this URL, or null when there is none or it can't be had. */
    suspend fun getImage(url: String?): Bitmap? = url?.let {
        withContext(Dispatchers.IO) {
            runCatching { URL(it).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        }
    }
}
