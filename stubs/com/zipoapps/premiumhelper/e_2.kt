// Stand-in for the premium-helper SDK's core (service not served): its configuration (i.b, never in
// debug mode) and its preferences (j, which record the offer the user chose).
package com.zipoapps.premiumhelper

class e_2 {

    class Configuration {
        fun isDebugMode(): Boolean = false
    }

    class ConfigurationHolder {
        val b = Configuration()
    }

    class Preferences {
        val values = mutableMapOf<String, String>()

        fun m(key: String, value: String) {
            values[key] = value
        }
    }

    val i = ConfigurationHolder()
    val j = Preferences()
}
