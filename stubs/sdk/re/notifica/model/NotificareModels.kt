// Stand-in for the Notificare v2 SDK (re.notifica.model): device, user data and asset types.
package re.notifica.model

import java.net.URL
import org.json.JSONObject

class NotificareDevice(val deviceId: String)

class NotificareUserData {
    private val values = mutableMapOf<String, String?>()

    fun setValue(key: String, value: String?) {
        values[key] = value
    }

    fun getValue(key: String): String? = values[key]

    fun putAll(other: NotificareUserData) {
        values.putAll(other.values)
    }
}

class NotificareAsset(
    val title: String? = null,
    val description: String? = null,
    val url: URL? = null,
    val contentType: String? = null,
    val extra: JSONObject? = null,
    val buttonLabel: String? = null,
    val buttonAction: String? = null,
)
