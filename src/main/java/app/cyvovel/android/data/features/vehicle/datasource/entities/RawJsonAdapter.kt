/*
 * Gson adapter that carries any JSON value as its raw text instead of a parsed object.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class RawJsonAdapter : TypeAdapter<String?>() {
    override fun read(reader: JsonReader?): String {
        // Parses the next element of any kind, then prints it back as compact JSON text, so
        // {"type":"Point"} arrives as that string.
        return JsonParser().parse(reader).toString()
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: String?) {
        // Writes the text verbatim as JSON rather than as a quoted string.
        out?.jsonValue(value)
    }
}
