// Stands in for Firebase Remote Config: fetches the values from <wishcare.server>remoteconfig.json.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() { return instance; }

    /**
     * Fetches on every call and resolves true on success, with no defaults, cache or minimum fetch
     * interval, unlike Firebase, which resolves false when the fetched values were already active.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                String server = System.getProperty("wishcare.server");
                if (server == null) throw new IOException("wishcare.server is not set");
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "remoteconfig.json").openConnection();
                if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
                JsonObject fetched;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    fetched = JsonParser.parseReader(reader).getAsJsonObject();
                }
                synchronized (values) {
                    values.clear();
                    for (Map.Entry<String, JsonElement> e : fetched.entrySet()) values.put(e.getKey(), e.getValue().getAsString());
                }
                source.setResult(true);
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }
}
