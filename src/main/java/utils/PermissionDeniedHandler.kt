package utils

import android.content.Context
import android.widget.Toast
import com.syvelix.blood.pressure.R

/**
 * Runs when the user refuses the permission: tells the user and runs block.
 */
class PermissionDeniedHandler(val context: Context, val block: () -> Unit) : () -> Unit {

    override fun invoke() {
        Toast.makeText(context, R.string.notification_permission_denied, Toast.LENGTH_SHORT).show()
        block()
    }
}
