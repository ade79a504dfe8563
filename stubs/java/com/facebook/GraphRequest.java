// Stand-in for the Facebook SDK's GraphRequest (sign-in service, not rebuilt): answers from the album folders of -Dfacebook.photos.dir.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final String path;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main Looper. */
    public void executeAsync() {
        // The SDK returns a task and fetches in the background; this returns nothing and answers
        // from local folders on a later main Looper turn.
        new Handler(Looper.getMainLooper()).post(this::answer);
    }

    /** Answers the requests, then the batch callbacks, on the main Looper. */
    public static void executeBatchAsync(GraphRequestBatch batch) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GraphRequest request : batch.requests) {
                request.answer();
            }
            for (GraphRequestBatch.Callback callback : batch.callbacks) {
                callback.onBatchCompleted(batch);
            }
        });
    }

    private void answer() {
        if (callback != null) {
            // Where the SDK would give a response carrying an error, an unanswerable request here
            // gives only a null JSON object.
            callback.onCompleted(new GraphResponse(reply()));
        }
    }

    /** "/{user}/albums", "/{album}" (fields=count) and "/{album}/photos"; null for anything else. */
    private JSONObject reply() {
        String dir = System.getProperty("facebook.photos.dir");
        if (token == null || dir == null) {
            return null;
        }
        String[] parts = path.replaceFirst("^/+", "").split("/");
        try {
            if (parts.length == 2 && parts[0].equals(token.getUserId()) && parts[1].equals("albums")) {
                JSONArray albums = new JSONArray();
                for (File album : list(new File(dir), File::isDirectory)) {
                    albums.put(new JSONObject().put("id", album.getName()).put("name", album.getName()));
                }
                return new JSONObject().put("data", albums);
            }
            File album = new File(dir, parts[0]);
            if (parts[0].isEmpty() || !album.isDirectory()) {
                return null;
            }
            File[] photos = photos(album);
            if (parts.length == 1) {
                JSONObject reply = new JSONObject().put("id", album.getName());
                String fields = parameters == null ? null : parameters.getString("fields");
                return fields != null && fields.contains("count") ? reply.put("count", photos.length)
                        : reply.put("name", album.getName());
            }
            if (parts.length == 2 && parts[1].equals("photos")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                JSONArray data = new JSONArray();
                for (File photo : photos) {
                    // The created_time is the file's modification time in UTC, not an upload time.
                    data.put(new JSONObject().put("id", album.getName() + "/" + photo.getName())
                            .put("created_time", format.format(new Date(photo.lastModified()))));
                }
                return new JSONObject().put("data", data);
            }
        } catch (JSONException ex) {
            return null;
        }
        return null;
    }

    /** The album folder's image files, in name order. */
    static File[] photos(File album) {
        return list(album, file -> file.isFile() && file.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)"));
    }

    private static File[] list(File dir, FileFilter filter) {
        File[] files = dir.listFiles(filter);
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
