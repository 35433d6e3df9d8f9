/*
 * Carries one track, possibly null, between screens inside a Bundle under the key "track", which
 * toBundle and fromBundle must share.
 */
package app.track.viewmodel

import android.os.Bundle
import androidx.navigation.NavArgs
import com.syvelix.blood.pressure.domain.model.Track

data class TrackEditArgs(val track: Track?) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("track", track) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrackEditArgs {
            // Gives the bundle the class loader that can load Track before the serialized value is
            // read.
            bundle.classLoader = TrackEditArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return TrackEditArgs(bundle.getSerializable("track") as Track?)
        }
    }
}
