package app

import android.os.Looper.getMainLooper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

// Room and the list differs work on other threads, then post to the main looper: runs it until
// condition holds, 20 ms apart, at most tries times.
fun waitUntil(tries: Int = 250, condition: () -> Boolean) {
    repeat(tries) {
        shadowOf(getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out")
}
