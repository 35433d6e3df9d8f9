package permissions

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

/**
 * Asks for one runtime permission through a launcher registered with the activity, so it must be
 * created before the activity is STARTED. When the system advises a rationale, requestHandler runs
 * instead of the request; a refusal runs deniedHandler.
 */
class PermissionRequester(private val activity: ComponentActivity, val permission: String) {

    val context: Context get() = activity
    var requestHandler: (() -> Unit)? = null
    var deniedHandler: (() -> Unit)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) deniedHandler?.invoke()
    }

    fun request() {
        val handler = requestHandler
        if (handler != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            handler()
        } else {
            launch()
        }
    }

    /** Shows the system request. */
    fun launch() {
        launcher.launch(permission)
    }
}
