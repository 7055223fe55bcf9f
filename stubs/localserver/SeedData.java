// Stands in for the app's production style data: loads stubs/seed/styles.json into the Firestore stand-in's "styles" collection (images served by LocalServer).
package localserver;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeedData {
    private SeedData() {}

    /** The seed folder: the system property pastiche.seed.dir, else stubs/seed under the working directory. */
    public static File folder() { return new File(System.getProperty("pastiche.seed.dir", "stubs/seed")); }

    /** Writes each seed style as the document styles/<id>, its src and srcThumb turned into the server's files/ URLs; returns how many. */
    @SuppressWarnings("unchecked")
    public static int load() throws IOException, JSONException {
        JSONArray styles = new JSONArray(new String(Files.readAllBytes(new File(folder(), "styles.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < styles.length(); i++) {
            Map<String, Object> style = (Map<String, Object>) plain(styles.getJSONObject(i));
            for (String key : new String[] {"src", "srcThumb"}) {
                if (style.get(key) != null) style.put(key, LocalServer.baseUrl() + "files/" + style.get(key));
            }
            FirebaseFirestore.getInstance().collection("styles").document((String) style.get("id")).set(style);
        }
        return styles.length();
    }

    /** JSON objects and arrays as maps and lists, JSON null as null. */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
