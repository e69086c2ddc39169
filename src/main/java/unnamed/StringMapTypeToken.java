/*
 * Gson type token for Map<String, String>, used by UpdateTodoCallback to parse a JSON reply into
 * string pairs.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final UpdateTodoCallback callback;

    StringMapTypeToken(UpdateTodoCallback callback) {
        super();
        this.callback = callback;
    }
}
