// Stand-in for the Notificare SDK user data: named values.
package re.notifica.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotificareUserData {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
