package org.demo.db;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads rider images from the server into a local folder.
 */
public class ImageManager {

    private static final String BASE_URL = "https://www.mx-results.example/motocross/";

    public ImageManager() {
    }

    /**
     * Makes the folder with its parents; true when it exists afterwards.
     */
    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Downloads the server's relative path immagine into the file fileName.
     */
    public void DownloadFromUrl(String immagine, String fileName, String tipo) throws IOException {
        URL url = new URL(BASE_URL + immagine);
        Log.d("ImageManager", "download " + tipo + " " + url + " to " + fileName);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            urlConnection.disconnect();
        }
    }
}
