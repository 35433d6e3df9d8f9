package premium

import android.app.Activity
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the premium helper to show its offer for the activity. The last argument is not read;
 * callers pass null. The same function type as `suspend CoroutineScope.() -> Unit`, which cannot
 * be a supertype itself.
 */
class PremiumActivityTask(
    val premiumHelper: PremiumHelper,
    val activity: Activity,
    val source: Any?,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        premiumHelper.showPremiumOffering(activity, source)
    }
}
