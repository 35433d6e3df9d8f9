package utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.syvelix.blood.pressure.R
import permissions.PermissionRequester

/**
 * Explains why the permission is needed; OK shows the system request, Cancel counts as a refusal.
 */
class PermissionRequestHandler(val context: Context, val helper: PermissionRequester) : () -> Unit {

    override fun invoke() {
        AlertDialog.Builder(context)
            .setMessage(R.string.notification_permission_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> helper.launch() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> helper.deniedHandler?.invoke() }
            .show()
    }
}
