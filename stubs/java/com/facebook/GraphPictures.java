// Stand-in for the Graph API's picture addresses (sign-in service, not rebuilt): https://graph.facebook.com/<id>/picture
// answers from -Dfacebook.photos.dir, a photo's with its image file, an album's with its first photo; other https addresses go to the JDK.
package com.facebook;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class GraphPictures extends URLStreamHandler {
    /** Made before the hook, so it keeps the JDK's own https handler. */
    private final URL jdk;

    private GraphPictures(URL jdk) {
        this.jdk = jdk;
    }

    /** Hooks https once per JVM; a later sandbox of the same JVM finds it set and keeps it (it reads only the property). */
    public static void install() {
        try {
            GraphPictures handler = new GraphPictures(new URL("https://graph.facebook.com/"));
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? handler : null);
        } catch (MalformedURLException | Error alreadySet) {
            // set by an earlier load of the stand-in
        }
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        if (!u.getHost().equals("graph.facebook.com") || !u.getPath().endsWith("/picture")) {
            return new URL(jdk, u.toString()).openConnection();
        }
        return new URLConnection(u) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return new FileInputStream(picture(url));
            }
        };
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }

    private static File picture(URL u) throws FileNotFoundException {
        String dir = System.getProperty("facebook.photos.dir");
        File file = dir == null ? null : new File(dir, u.getPath().substring(1, u.getPath().length() - "/picture".length()));
        if (file != null && file.isDirectory()) {
            File[] photos = GraphRequest.photos(file);
            file = photos.length == 0 ? null : photos[0];
        }
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(u.toString());
        }
        return file;
    }
}
