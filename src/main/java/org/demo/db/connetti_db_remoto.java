/*
 * Downloads JSON from one remote motocross web service with blocking HttpURLConnection requests
 * and either returns it as model objects (version checks, live timing, weather, hotels) or writes
 * it into local SQLite tables through the DBConnect held in db. Carica maps a key such as
 * "RidersMX1" or "ClassWMX" to the private loaders for one category and turns any exception they
 * throw into -1. Most loaders read the whole body, log it, clear the category's rows when data
 * arrived, then insert one row per array element into the caller's database. Riders also reads an
 * image folder from shared preferences via the stored Context.
 */
package org.demo.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.demo.imotocross.MainActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class connetti_db_remoto {

    /**
     * Every loader truncates and inserts through this helper. It is created once in the
     * constructor, so all calls on one instance share it.
     */
    private DBConnect db;
    /**
     * Read only by Riders, to open the shared preferences that hold the image folder; web_update
     * takes its own Context argument instead.
     */
    private Context context;
    private static final String MY_PREFERENCES = "MyPref"; //oggetto contenente il percorso delle preferenze
    /**
     * Name of the shared preferences file; MY_PREFERENCES is the key looked up inside it. Both
     * hold the same text, so file name and key coincide.
     */
    private static final String PATH = "MyPref";

    public connetti_db_remoto(Context c) {
        this.context = c;
        db = new DBConnect();
    }

    /**
     * Returns true only when the remote version file parses and its integer "versione" is greater
     * than ver_act. For example, server 12 with ver_act 11 gives true, while 11 or lower gives
     * false. Every exception is swallowed and yields false, including a network failure or a
     * missing key, so a caller cannot tell "no update" from "check failed".
     */
    public boolean web_update(Context context, int ver_act, String ver_name) {
        String result = "";
        boolean update = false;
        try {
            URL url = new URL("https://www.mx-results.example/motocross/versioneAndroid.json");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // With HttpURLConnection, a status of 400 or above makes getInputStream throw an
            // IOException, which lands in the catch-all below.
            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            // available() only sizes the builder's initial capacity; it can be 0, and the builder
            // grows as lines arrive. readLine strips line breaks, so a multi-line body is joined
            // into one line, which the JSON parsers tolerate. The same read loop repeats in every
            // request method below.
            StringBuilder sb = new StringBuilder(inputStream.available());
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();
            rd.close();
            urlConnection.disconnect();
            Log.e("result ", result);
            // String.matches tests the whole string against the pattern, so this catches only a
            // body that is exactly the four letters null, not one that merely contains them.
            if (result.matches("null")) {
                return false;
            }

            // getInt accepts a number or a numeric string. A missing or non-numeric value throws
            // JSONException, which the catch turns into false.
            JSONObject job = new JSONObject(result);
            int num = job.getInt("versione");
            if (num > ver_act) {
                update = true;
            }

        } catch (Exception e) {

        }
        return update;
    }

    /**
     * Returns null for a body of exactly null or for any JSON error during parsing, while network
     * errors propagate as IOException. On success the LiveResult holds the race name and an empty
     * first argument. Its list has one LiveRes per element of the result array, in server order.
     */
    public LiveResult Live() throws IOException {
        String result = "";
        URL url = new URL("https://www.mx-results.example/motocross/live.php");

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        rd.close();
        urlConnection.disconnect();
        Log.e("result ", result);
        if (result.matches("null")) {
            return null;
        }
        Log.e("log_tag result cal", result);
        ArrayList<LiveRes> riderlist = new ArrayList<LiveRes>();
        try {

            JSONObject mObj = new JSONObject(result);
            String race = mObj.getString("race");


            JSONArray jArra = mObj.getJSONArray("result");
            Log.e("jarra", "" + jArra.length());
            for (int j1 = 0; j1 < jArra.length(); j1++) {
                JSONObject jsonobject = jArra.getJSONObject(j1);
                // Posizione is read with optString, so a missing position becomes an empty string.
                // Every other field uses getString, and a missing one aborts the whole parse,
                // returning null from the catch below.
                LiveRes live = new LiveRes(jsonobject.optString("Posizione"), jsonobject.getString("Numero_moto"),
                        jsonobject.getString("Pilota"), jsonobject.getString("Naz"), jsonobject.getString("Bike"),
                        jsonobject.getString("Time"), jsonobject.getString("Lap"), jsonobject.getString("Laps"),
                        jsonobject.getString("diff_primo"), jsonobject.getString("diff_prec"), jsonobject.getString("bestlap"),
                        jsonobject.getString("L1"), jsonobject.getString("L2"), jsonobject.getString("L3")
                );

                riderlist.add(live);
            }


            LiveResult live_result = new LiveResult("", race, riderlist);

            return live_result;

        } catch (JSONException e) {
            Log.e("err", e.getMessage());
            return null;
        }
    }

    /**
     * Latit must already be a complete URL with a query string, because "&v=3" is appended as one
     * more parameter. Exactly the days keyed "1" to "4" are read, and they are returned in that
     * order inside a Meteo. A missing day or field throws, and JSON errors propagate to the
     * caller.
     */
    public Meteo getMeteo(String Latit) throws IOException, JSONException {
        String result = "";
        int j, j1;
        Log.e("qq", Latit + "&v=3");
        URL url = new URL(Latit + "&v=3");

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        // A body of exactly null closes the reader and connection before returning null; no Meteo
        // is built on this path.
        if (result.matches("null")) {
            rd.close();
            urlConnection.disconnect();
            return null;
        }
        Log.e("log_tagSS result cal", result);

        Vector<Day> days = new Vector<Day>();

        JSONObject mObj = new JSONObject(result);
        JSONObject day = mObj.getJSONObject("day");
        // Reading day "1" here already requires it to exist. If it is missing, the JSONException
        // comes from this log call, before the loop starts.
        Log.e("size day", "" + day.getString("1"));
        // j takes the values 1, 2, 3 and 4, so four Day objects are added; any further numbered
        // entries in the response are ignored.
        for (j = 1; j < 5; j++) {
            JSONObject dayIt = day.getJSONObject("" + j);
            Vector<Interval> interval = new Vector<Interval>();
            JSONObject wind = dayIt.getJSONObject("wind");
            // Day-level wind comes from the day's own wind object. Each hourly Interval below
            // builds a separate Vento from that hour's wind object.
            Vento vento = new Vento(wind.getString("gusts"), wind.getString("speed"),
                    wind.getString("speed"));

            JSONArray jArra = dayIt.getJSONArray("hour");
            for (j1 = 0; j1 < jArra.length(); j1++) {
                JSONObject jsonobject = jArra.getJSONObject(j1);
                JSONObject wind2 = jsonobject.getJSONObject("wind");
                // Each Interval copies the parent day's date, name and month strings next to the
                // hour's own fields, and intervals keep the order of the hour array.
                Interval temp = new Interval(dayIt.getString("date"), dayIt.getString("name"),
                        dayIt.getString("month"), jsonobject.getString("interval"),
                        jsonobject.getString("temp"),
                        jsonobject.getString("symbol_description"), jsonobject.getString("humidity"),
                        jsonobject.getInt("symbol_value"),
                        new Vento(wind2.getString("gusts"), wind2.getString("speed"),
                                wind2.getString("speed")));
                interval.add(temp);
            }
            // The third argument is the characters at indices 4 and 5 of the date string, since
            // substring's end index 6 is exclusive. A date shorter than six characters throws
            // StringIndexOutOfBoundsException, which is unchecked and not declared.
            Day giorno = new Day(dayIt.getString("date"), dayIt.getString("name"),
                    dayIt.getString("date").substring(4, 6), dayIt.getString("symbol_description"), dayIt.getString("tempmax"),
                    dayIt.getString("tempmin"), dayIt.getString("humidity"),
                    dayIt.getInt("symbol_value"), vento, interval);
            days.add(giorno);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        Meteo m = new Meteo(days);

        return m;
    }

    /**
     * Returns the name/value pairs of the remote version array in array order and never throws.
     * Network errors are printed. A JSON error stops parsing silently, so the vector may be empty
     * or hold only the entries parsed before the bad element.
     */
    public Vector<Versioni> Version() {
        String result = "";
        Vector<Versioni> versioni = new Vector<Versioni>();
        HttpURLConnection urlConnection = null;
        BufferedReader rd = null;
        try {
            URL url = new URL("https://www.mx-results.example/motocross/versione.json");

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder(inputStream.available());
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();
            Log.e("result ", result);

            try {

                // This line runs on every call before parsing, not only on failure, and logs the
                // raw body.
                Log.e("log_tag", "Error converting result version " + result);
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    Versioni versione = new Versioni(json_data.getString("nome_vers"), json_data.getInt("valore"));
                    versioni.add(versione);
                }

            } catch (JSONException e) {
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return versioni;
    }

    /**
     * 0 means "server says 0"; -1 means the request or parsing failed.
     */
    private int UltimaGara(String categoria) {
        // Fetches the server's last-race number for one category, and Risultati_Gare calls it
        // before its own request. categoria is concatenated into the query as is, so it must be a
        // plain token such as MX1.
        String result = "";
        int UG = 0;
        try {
            String URL = "https://www.mx-results.example/motocross/max.php?t=android&user=m10&class=" + categoria;
            URL url = new URL(URL);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder(inputStream.available());
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();
            rd.close();
            urlConnection.disconnect();
            Log.e("result UG", result);
            JSONObject jObject = new JSONObject(result);

            // Only IOException and JSONException map to -1. Any other runtime exception escapes to
            // the caller, which for Risultati_Gare means Carica's catch-all.
            UG = jObject.getInt("ug");

        } catch (IOException e) {
            Log.e("result UG", e.getMessage());
            UG = -1;
        } catch (JSONException e) {
            Log.e("result UGss", e.getMessage());
            UG = -1;
        }
        return UG;
    }

    /**
     * Sends a GET to the update endpoint and reads the whole body, then discards it. The result is
     * true when the exchange finished without any exception, whatever the server replied, and
     * false otherwise.
     */
    public boolean Aggiorna() {
        try {
            URL url = new URL("https://www.mx-results.example/motocross/agg.php");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder(inputStream.available());
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Same request-and-discard pattern as Aggiorna, against the news-feed endpoint; true only
     * means the response was read without an exception.
     */
    public boolean AggiornaNews() {
        try {
            URL url = new URL("https://www.mx-results.example/motocross/insertfeed.php");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder(inputStream.available());
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Replaces a category's riders with the server's list. For each rider with an image, it
     * resolves a picture path that is stored with the row. An empty array leaves the existing
     * riders untouched, network and JSON errors propagate to Carica, and the return value is
     * always 0.
     */
    private int Riders(String Categoria, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/RidersMX1.php?user=m10&class=" + Categoria;

        URL url = new URL(URL);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        JSONArray jArray = new JSONArray(result);
        if (jArray.length() > 0) {
            // Clearing happens only after the array parsed and is non-empty, so a malformed or
            // empty response keeps the previous riders. A JSON error inside the loop, though,
            // leaves the table cleared and partly refilled.
            db.truncateRider(Categoria, writeableDatabase);
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);

            String path = " ";
            String immagine = json_data.getString("imm");
            String palmares = json_data.getString("palmares");

            String Sito = " ";
            // These defaults are kept for categories other than MX1 and MX2, whose site and injury
            // fields are not read. matches is a whole-string comparison here, so the category must
            // be exactly "MX1" or "MX2".
            String infortunio = "aa;aa";
            if (Categoria.matches("MX1") || Categoria.matches("MX2")) {
                Sito = json_data.getString("Sito Pilota");
                infortunio = json_data.getString("infortunio");
            }
            // An image value of exactly one space means no picture, and path stays a single space.
            // Otherwise the preference decides between a local file when a folder is configured
            // and the remote address when the value is "nessuna".
            if (!immagine.matches(" ")) {
                SharedPreferences sharedpreferences = context.getSharedPreferences(PATH,
                        Context.MODE_PRIVATE);
                // If the preference was never written, the default string comes back and is used
                // as the folder, because it differs from "nessuna".
                String path1 = sharedpreferences.getString(MY_PREFERENCES, "No preferences!");

                if (!path1.matches("nessuna")) {

                    ImageManager dimg = new ImageManager();
                    if (ImageManager.makeDir(path1)) {
                        try {
                            // The file name is the last "/"-separated segment of the image value,
                            // so "pics/riders/12.jpg" gives "12.jpg". It is appended to path1 with
                            // no separator added, so path1 must end with one for the file to land
                            // inside the folder.
                            String[] name = immagine.split("/");
                            File f = new File(path1 + name[name.length - 1]);
                            // A file that already exists under the same name is reused as is and
                            // not downloaded again.
                            if (!f.exists()) {
                                dimg.DownloadFromUrl(immagine, path1 + name[name.length - 1], "rider");
                            }
                            // This is reached only if the download did not throw. On a caught
                            // exception, or when makeDir returns false, path stays a single space.
                            path = path1 + name[name.length - 1];
                        } catch (MalformedURLException ex) {
                            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                } else {
                    // With the preference set to "nessuna", no file is written, and the row stores
                    // the remote address built from the image value.
                    path = "https://www.mx-results.example/motocross/" + immagine;
                }
            }
            // Every rider is inserted, including those without a picture. For non-MX1/MX2
            // categories, infortunio and Sito carry the defaults set above.
            db.insertRider(Categoria, json_data.getString("Numero_Moto"), json_data.getString("nome"),
                    json_data.getString("stato"), infortunio, json_data.getString("datanasc"),
                    json_data.getString("luogonasc"), json_data.getString("naz"), json_data.getString("moto"),
                    json_data.getString("Team"), Sito, path, palmares, json_data.getString("fotina"), writeableDatabase);

        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Unlike the other loaders, this one catches its own network and JSON errors and returns -1.
     * Carica ignores that value, so a failed calendar download does not make Carica return -1. An
     * empty array leaves the stored calendar untouched.
     */
    private int Calendario(String Categoria, SQLiteDatabase writeableDatabase) {
        String result = "";
        BufferedReader rd = null;
        HttpURLConnection urlConnection = null;
        try {
            String URL = "https://www.mx-results.example/motocross/calMX1.php?user=m10&class=" + Categoria;
            URL url = new URL(URL);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder(inputStream.available());
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();
            Log.e("result ", result);
            JSONArray jArray = new JSONArray(result);
            if (jArray.length() > 0) {
                db.truncateCalendario(Categoria, writeableDatabase);
            }
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                // localita is split on commas, and pieces 0 and 1 are stored separately; "Town,
                // Region" gives "Town" and " Region", with the space kept. A value without a comma
                // throws ArrayIndexOutOfBoundsException. That exception is not caught here and
                // reaches Carica's catch-all after the calendar was already cleared.
                String Provincia[] = json_data.getString("localita").split(",");
                // MXON rows go to a separate insert with only race id, year and the two place
                // pieces. MX1 and MX2 also store the programme field, while the other categories
                // store a single space in its place.
                if (Categoria.matches("MXON")) {
                    db.insertCalendarioamxon(json_data.getString("id_gara"), json_data.getString("anno"), Provincia[0], Provincia[1], writeableDatabase);
                } else if (Categoria.matches("MX1") || Categoria.matches("MX2")) {
                    db.insertCalendario(Categoria, json_data.getString("Circuito"), json_data.getString("data"), Provincia[0], json_data.getString("gara"),
                            json_data.getString("latit"), json_data.getString("lng"), json_data.getString("programma"), Provincia[1], "https://www.mx-results.example/motocross/" + json_data.getString("immagine"), json_data.getString("info"), json_data.getString("meteo"), writeableDatabase);
                } else {

                    db.insertCalendario(Categoria, json_data.getString("Circuito"), json_data.getString("data"), Provincia[0], json_data.getString("gara"),
                            json_data.getString("latit"), json_data.getString("lng"), " ", Provincia[1], "https://www.mx-results.example/motocross/" + json_data.getString("immagine"), json_data.getString("info"), json_data.getString("meteo"), writeableDatabase);
                }
            }

        } catch (JSONException e) {
            return -1;
        } catch (IOException e) {
            return -1;
        } finally {
            // Runs on every path, the error returns included.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
            }
        }
        return 0;
    }

    /**
     * Replaces a category's holeshot rows. A body containing "[]" clears them and returns without
     * parsing; otherwise a non-empty array clears and refills them. Circuito, sessione and
     * Numero_moto must be numeric, or getInt throws JSONException up to Carica.
     */
    private int Holeshot(String Categoria, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/Holeshot.php?user=m10&class=" + Categoria;

        URL url = new URL(URL);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        // contains looks for a substring, so this branch also fires for a non-empty body that
        // holds an empty array anywhere, such as [{"g":[]}].
        if (result.contains("[]")) {
            db.truncateHoleshot(Categoria, writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }
        JSONArray jArray = new JSONArray(result);
        if (jArray.length() > 0) {
            db.truncateHoleshot(Categoria, writeableDatabase);
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            db.insertHoleshot(Categoria, json_data.getInt("Circuito"), json_data.getInt("sessione"), json_data.getInt("Numero_moto"), json_data.getString("Pilota"), json_data.getString("g"), json_data.getString("data"), writeableDatabase);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Rebuilds a category's rider standings. MX1 and MX2 rows carry 22 per-race columns keyed "1"
     * to "22", while MX3, WMX, 250, 2t, 65 and 85 rows carry 12. For any other category the table
     * is still cleared, but no row is inserted.
     */
    private int Classifica(String Categoria, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/classMX1.php?user=m10&class=" + Categoria;

        URL url = new URL(URL);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        if (result.contains("[]")) {
            db.truncateClass(Categoria, writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }
        JSONArray jArray = new JSONArray(result);
        // length() is never negative, so any array that parsed clears the category before
        // inserting, including an empty one.
        if (jArray.length() >= 0) {
            db.truncateClass(Categoria, writeableDatabase);
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            // The two ifs are independent, but their category sets do not overlap, so each element
            // is inserted at most once.
            if (Categoria.matches("MX1") || Categoria.matches("MX2")) {
                db.insertClass(Categoria, json_data.getInt("Posizione"), json_data.getString("Riders"), json_data.getInt("Punti"), json_data.getString("naz"),
                        json_data.getString("1"), json_data.getString("2"), json_data.getString("3"), json_data.getString("4"), json_data.getString("5"),
                        json_data.getString("6"), json_data.getString("7"), json_data.getString("8"), json_data.getString("9"), json_data.getString("10"),
                        json_data.getString("11"), json_data.getString("12"), json_data.getString("13"), json_data.getString("14"), json_data.getString("15"),
                        json_data.getString("16"), json_data.getString("17"), json_data.getString("18"), json_data.getString("19"), json_data.getString("20"),
                        json_data.getString("21"), json_data.getString("22"), writeableDatabase);
            }
            if (Categoria.matches("MX3") || Categoria.matches("WMX") || Categoria.matches("250") || Categoria.matches("2t") || Categoria.matches("65") || Categoria.matches("85")) {
                db.insertClassMX(Categoria, json_data.getInt("Posizione"), json_data.getString("Riders"), json_data.getInt("Punti"), json_data.getString("naz"),
                        json_data.getString("1"), json_data.getString("2"), json_data.getString("3"), json_data.getString("4"), json_data.getString("5"),
                        json_data.getString("6"), json_data.getString("7"), json_data.getString("8"), json_data.getString("9"), json_data.getString("10"),
                        json_data.getString("11"), json_data.getString("12"), writeableDatabase);
            }
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Follows the same clear-then-refill flow as Classifica, for manufacturer standings: one row
     * per element with position, manufacturer and points, for any category. Carica calls it right
     * after Classifica for the same category, so it is skipped whenever Classifica throws.
     */
    private int Classifica_moto(String Categoria, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/class_moto_MX1.php?user=m10&class=" + Categoria;

        URL url = new URL(URL);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        if (result.contains("[]")) {
            db.truncateClassMoto(Categoria, writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }
        JSONArray jArray = new JSONArray(result);
        if (jArray.length() >= 0) {
            db.truncateClassMoto(Categoria, writeableDatabase);
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            db.insertClassMoto(Categoria, json_data.getInt("posizione"), json_data.getString("Costruttore"), json_data.getInt("punti"), writeableDatabase);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Adds race results for a category. Three lookups happen in order: UltimaGara's request,
     * selectUltimoRG for the circuito parameter, and then this request. selectUltimoRG is queried
     * once more for the check below.
     */
    private int Risultati_Gare(String Categoria, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        int ultimaGara = UltimaGara(Categoria);
        String URL = "https://www.mx-results.example/motocross/risultati_gare_MX1.php?user=m10&class=" + Categoria + "&circuito=" + db.selectUltimoRG(Categoria, writeableDatabase);
        Log.e("url", URL);
        URL url = new URL(URL);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result " + Categoria, result);
        // When the server reports last race 0 and a stored last circuit is above 0, the category's
        // results are cleared and the fetched body is not parsed. A failed UltimaGara gives -1,
        // which clears nothing. Otherwise rows are added without clearing first.
        if (ultimaGara == 0 && ultimaGara < db.selectUltimoRG(Categoria, writeableDatabase)) {
            db.truncateRG(Categoria, writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }
        // Each row needs numeric Circuito, sessione, Posizione, Numero and laps. A bad value
        // throws after the earlier rows were already inserted, and those rows stay.
        JSONArray jArray = new JSONArray(result);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            db.insertRG(Categoria, json_data.getInt("Circuito"), json_data.getInt("sessione"), json_data.getInt("Posizione"), json_data.getString("Riders"), json_data.getInt("Numero"), json_data.getString("Nazionalita"), json_data.getString("Bike"), json_data.getString("Federazione"), json_data.getString("Tempo"), json_data.getInt("laps"), json_data.getString("distacco_primo"), json_data.getString("distacco_pos"), json_data.getString("bestLap"), writeableDatabase);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Refreshes one MXON circuit. The body must be an object with the arrays "gara", whose race
     * results are stored under category MXON, and "clas", whose rows go to the classification
     * table. Each array's old rows for the circuit are cleared only if that array is non-empty, so
     * an empty array keeps that part unchanged.
     */
    public int Risultati_GareMXON(int circuito, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/risultati_gare_MXON.php?user=m10&class=MXON&circuito=" + circuito;
        Log.e("size", URL);
        URL url = new URL(URL);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);

        JSONObject mObj = new JSONObject(result);
        JSONArray jArra = mObj.getJSONArray("gara");

        if (jArra.length() > 0) {
            db.truncateRGMXON(circuito, writeableDatabase);
        }

        // Both arrays are looked up before any insert. If "clas" is missing, the gara rows for the
        // circuit have already been cleared when the JSONException leaves the method.
        jArra = mObj.getJSONArray("clas");
        if (jArra.length() > 0) {
            db.truncateClassificheMXON(circuito, writeableDatabase);
        }
        Log.e("size", result);
        // The gara array is fetched again by key because jArra now points to clas.
        jArra = mObj.getJSONArray("gara");
        for (int i = 0; i < jArra.length(); i++) {
            JSONObject json_data = jArra.getJSONObject(i);
            db.insertRG("MXON", json_data.getInt("Circuito"), json_data.getInt("sessione"), json_data.getInt("Posizione"), json_data.getString("Riders"),
                    json_data.getInt("Numero"), json_data.getString("Nazionalita"), json_data.getString("Bike"), json_data.getString("Federazione"),
                    json_data.getString("Tempo"), json_data.getInt("laps"), json_data.getString("distacco_primo"), json_data.getString("distacco_pos"),
                    json_data.getString("bestLap"), writeableDatabase);
        }
        jArra = mObj.getJSONArray("clas");
        for (int i = 0; i < jArra.length(); i++) {
            JSONObject json_data = jArra.getJSONObject(i);

            db.insertClassificheMXON(json_data.getInt("id"), json_data.getInt("Pos"),
                    json_data.getString("Naz"), json_data.getInt("Punti"),
                    json_data.getString("Race"), json_data.getString("Pilota"),
                    json_data.getString("Moto"), json_data.getString("stato"),
                    writeableDatabase);
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Runs the loader matching Path and returns 0, or returns -1 after setting MainActivity.valErr
     * to false if any loader threw, a null Path included. The keys are distinct whole-string
     * patterns, so one call triggers at most one branch, and an unknown key does nothing and
     * returns 0. Loader return values are not checked, so Calendario's -1 still yields 0 here.
     */
    public int Carica(String Path, SQLiteDatabase writeableDatabase) {
        try {
            if (Path.matches("Holeshot") == true) {
                Holeshot("MX1", writeableDatabase);
            }
            if (Path.matches("HoleshotMX2") == true) {
                Holeshot("MX2", writeableDatabase);
            }
            if (Path.matches("RidersMX1") == true) {
                Riders("MX1", writeableDatabase);
            }
            if (Path.matches("RidersMX2") == true) {
                Riders("MX2", writeableDatabase);
            }
            if (Path.matches("RidersMX3") == true) {
                Riders("MX3", writeableDatabase);
            }
            if (Path.matches("RidersWMX") == true) {
                Riders("WMX", writeableDatabase);
            }
            if (Path.matches("Riders65") == true) {
                Riders("65", writeableDatabase);
            }
            if (Path.matches("Riders85") == true) {
                Riders("85", writeableDatabase);
            }
            if (Path.matches("Riders2t") == true) {
                Riders("2t", writeableDatabase);
            }
            if (Path.matches("Riders250") == true) {
                Riders("250", writeableDatabase);
            }
            if (Path.matches("Cal250") == true) {
                Calendario("250", writeableDatabase);
            }
            if (Path.matches("Class250") == true) {
                // If Classifica throws, the exception skips Classifica_moto and goes straight to
                // the catch below.
                Classifica("250", writeableDatabase);
                Classifica_moto("250", writeableDatabase);
            }
            if (Path.matches("RG250") == true) {
                Risultati_Gare("250", writeableDatabase);
            }
            if (Path.matches("Cal2t") == true) {
                Calendario("2t", writeableDatabase);
            }
            if (Path.matches("Class2t") == true) {
                Classifica("2t", writeableDatabase);
                Classifica_moto("2t", writeableDatabase);
            }
            if (Path.matches("RG2t") == true) {
                Risultati_Gare("2t", writeableDatabase);
            }
            if (Path.matches("Cal65") == true) {
                Calendario("65", writeableDatabase);
            }
            if (Path.matches("Class65") == true) {
                Classifica("65", writeableDatabase);
                Classifica_moto("65", writeableDatabase);
            }
            if (Path.matches("RG65") == true) {
                Risultati_Gare("65", writeableDatabase);
            }
            if (Path.matches("Cal85") == true) {
                Calendario("85", writeableDatabase);
            }
            if (Path.matches("Class85") == true) {
                Classifica("85", writeableDatabase);
                Classifica_moto("85", writeableDatabase);
            }
            if (Path.matches("RG85") == true) {
                Risultati_Gare("85", writeableDatabase);
            }
            if (Path.matches("CalMX1") == true) {

                Calendario("MX1", writeableDatabase);
            }

            if (Path.matches("ClassMX1") == true) {
                Classifica("MX1", writeableDatabase);
                Classifica_moto("MX1", writeableDatabase);


            }
            if (Path.matches("RGMX1") == true) {

                Risultati_Gare("MX1", writeableDatabase);
            }
            if (Path.matches("CalMX3") == true) {

                Calendario("MX3", writeableDatabase);
            }
            if (Path.matches("CalMXONP") == true) {

                // This key loads the MXON calendar through Calendario's MXON branch.
                Calendario("MXON", writeableDatabase);
            }
            if (Path.matches("ClassMX3") == true) {
                Classifica("MX3", writeableDatabase);
                Classifica_moto("MX3", writeableDatabase);


            }
            if (Path.matches("RGMX3") == true) {

                Risultati_Gare("MX3", writeableDatabase);
            }

            if (Path.matches("CalWMX") == true) {

                Calendario("WMX", writeableDatabase);
            }
            if (Path.matches("ClassWMX") == true) {
                Classifica("WMX", writeableDatabase);
                Classifica_moto("WMX", writeableDatabase);


            }
            if (Path.matches("RGWMX") == true) {

                Risultati_Gare("WMX", writeableDatabase);
            }
            if (Path.matches("ClassMXON") == true) {
                // MXON standings use their own loader, which reads a different set of fields from
                // the same standings endpoint.
                ClassificaMXON(writeableDatabase);
            }
            if (Path.matches("CalMX2") == true) {
                Calendario("MX2", writeableDatabase);

            }

            if (Path.matches("ClassMX2") == true) {
                Classifica("MX2", writeableDatabase);
                Classifica_moto("MX2", writeableDatabase);


            }

            if (Path.matches("RGMX2") == true) {

                Risultati_Gare("MX2", writeableDatabase);
            }

            if (Path.matches("videoMX1") == true) {


                // This calls the private two-argument Video, which clears the videos of this type
                // before inserting.
                Video("MX1", writeableDatabase);
            }
            if (Path.matches("NewsMX1") == true) {


                News("MX1", writeableDatabase);
            }
            if(Path.matches("News_france")==true)
            {
                News("france", writeableDatabase);
            }
            if (Path.matches("NewsMX1_inglese") == true) {


                // Inside News, MX1I becomes MX1_inglese for the database, while the request still
                // sends MX1I.
                News("MX1I", writeableDatabase);
            }
        } catch (Exception e) {
            // valErr is a static flag on MainActivity, and this file only ever sets it to false.
            MainActivity.valErr = false;
            return -1;
        }
        return 0;
    }

    /**
     * Rebuilds the MXON standings. A body containing "[]" clears them and returns. A JSON error is
     * logged and also returns 0, so Carica cannot see it; if the error happens mid-loop, the table
     * keeps the rows inserted so far.
     */
    private int ClassificaMXON(SQLiteDatabase writeableDatabase) throws IOException {
        String result = "";
        URL url = new URL("https://www.mx-results.example/motocross/classMX1.php?user=m10&class=MXON");

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        if (result.contains("[]")) {
            db.truncateClassMXON(writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }

        try {

            JSONArray jArray = new JSONArray(result);
            if (jArray.length() > 0) {
                db.truncateClassMXON(writeableDatabase);
            }
            for (int i1 = 0; i1 < jArray.length(); i1++) {
                JSONObject json_data = jArray.getJSONObject(i1);
                db.insertClassificaMXON(json_data.getInt("Pos"), json_data.getString("Naz"), json_data.getInt("Punti"), json_data.getString("Race"),
                        json_data.getString("Pilota"), json_data.getString("Moto"),
                        json_data.getString("stato"), writeableDatabase);
            }

        } catch (JSONException e) {
            Log.e("", e.getMessage());
            rd.close();
            urlConnection.disconnect();
            return 0;
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Appends videos for a type and id without clearing existing rows first, unlike the private
     * overload. getInputStream opens the connection implicitly, so no connect call is needed.
     */
    public int Video(String Tipo, int id, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        InputStream is = null;
        String result = "";
        String URL = "https://www.mx-results.example/motocross/Video.php?user=m10&tipo=" + Tipo + "&id=" + id;
        URL url = new URL(URL);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        is = urlConnection.getInputStream();


        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = "";
        // readLine's final null is appended as text too, so an empty body yields exactly "null"
        // and takes the clearing branch below.
        while (line != null) {
            line = reader.readLine();
            result = result + line;

        }
        Log.e("result ", result);
        if (result.matches("null")) {
            db.truncateVideo(Tipo, writeableDatabase);
            reader.close();
            urlConnection.disconnect();
            return 0;
        }


        JSONArray jArray = new JSONArray(result);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            // Html.fromHtml turns markup and entities in the title into plain text before storing
            // it; "A &amp; B" becomes "A & B".
            db.insertVideo(Tipo, Html.fromHtml(json_data.getString("Titolo")).toString(), json_data.getString("sito"), writeableDatabase);

        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * A body of exactly null clears the type's videos, a non-empty array replaces them, and an
     * empty array keeps them.
     */
    private int Video(String Tipo, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/Video.php?user=m10&tipo=" + Tipo;
        URL url = new URL(URL);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        if (result.matches("null")) {
            db.truncateVideo(Tipo, writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }

        JSONArray jArray = new JSONArray(result);
        if (jArray.length() > 0) {
            db.truncateVideo(Tipo, writeableDatabase);
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);

            db.insertVideo(Tipo, Html.fromHtml(json_data.getString("Titolo")).toString(), json_data.getString("sito"), writeableDatabase);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Tipo is sent to the server as given, then remapped to the key used by the news table: MX1I
     * to MX1_inglese, MX2I to MX2_inglese, and france to _france. Other values, such as MX1, are
     * kept.
     */
    private int News(String Tipo, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/News.php?user=m10&tipo=" + Tipo;
        URL url = new URL(URL);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        if (Tipo.matches("MX1I")) {
            Tipo = "MX1_inglese";
        }
        if (Tipo.matches("MX2I")) {
            Tipo = "MX2_inglese";
        }
        if(Tipo.matches("france"))
        {
            Tipo="_france";
        }
        // The remap above runs before this check, so clearing and inserting both use the table key
        // rather than the request value.
        if (result.matches("null")) {
            db.truncateNews(Tipo, writeableDatabase);
            rd.close();
            urlConnection.disconnect();
            return 0;
        }

        JSONArray jArray = new JSONArray(result);
        if (jArray.length() > 0) {
            db.truncateNews(Tipo, writeableDatabase);
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);

            db.insertNews(Tipo, Html.fromHtml(json_data.getString("titolo")).toString(), json_data.getString("link"), writeableDatabase);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Only FBNews and TwitterNews map to tables; any other Tipo is downloaded and parsed, but
     * nothing is stored. An empty array changes nothing, and a JSON error returns 0 after the
     * finally block closes the connection.
     */
    private int Athena(String Tipo, SQLiteDatabase writeableDatabase) throws IOException, JSONException {
        String result = "";
        String URL = "https://www.mx-results.example/motocross/athena.php?user=m10&class=" + Tipo;
        URL url = new URL(URL);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);

        try {
            JSONArray jArray = new JSONArray(result);
            if (jArray.length() > 0) {
                // Clearing happens inside the non-empty check, so old social posts are replaced
                // only when new ones arrived.
                if (Tipo.matches("FBNews")) {
                    db.truncateFBNews(writeableDatabase);
                }
                if (Tipo.matches("TwitterNews")) {
                    db.truncateTwitterNews(writeableDatabase);
                }
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    if (Tipo.matches("FBNews")) {
                        db.insertFBNews(Html.fromHtml(json_data.getString("titolo")).toString(), json_data.getString("immagine"),
                                json_data.getString("news"), writeableDatabase);
                    }
                    if (Tipo.matches("TwitterNews")) {
                        db.insertTwitterNews(Html.fromHtml(json_data.getString("titolo")).toString(), json_data.getString("immagine"),
                                json_data.getString("news"), writeableDatabase);
                    }
                }
            }
        } catch (JSONException e) {
            return 0;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return 0;
    }


    /**
     * latit is sent as the id parameter and lng, trimmed, as categ, with cat as tipo. A body of
     * exactly null gives an empty vector, while JSON and network errors propagate.
     */
    public Vector<Hotel> getHotel(String latit, String lng, String cat) throws IOException, JSONException {
        String result = "";

        Vector<Hotel> hotel = new Vector<Hotel>();
        Log.e("", "https://www.mx-results.example/motocross/hotel.php?user=m10&id=" + latit + "&tipo=" + cat + "&categ=" + lng.trim());
        URL url = new URL("https://www.mx-results.example/motocross/hotel.php?user=m10&id=" + latit + "&tipo=" + cat + "&categ=" + lng.trim());

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder(inputStream.available());
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }

        result = sb.toString();
        Log.e("result ", result);
        if (result.matches("null")) {
            rd.close();
            urlConnection.disconnect();
            return hotel;
        }
        Log.e("log_tag result cal", result);
        JSONArray jArray = new JSONArray(result);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            // The circuit number's key is built from cat, so cat "MX1" reads "CircuitoMX1". stelle
            // and id_hotel must be numeric, or getInt throws.
            Hotel h = new Hotel(json_data.getInt("Circuito" + cat), json_data.getInt("id_hotel"), json_data.getInt("stelle"), json_data.getString("nome_hotel"), json_data.getString("info"),
                    json_data.getString("imm"), json_data.getString("lat"), json_data.getString("lon"), json_data.getString("sito"), json_data.getString("mail"), json_data.getString("phone"));
            hotel.add(h);
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        try {
            if (rd != null) {
                rd.close();
            }
        } catch (IOException e) {
        }
        return hotel;
    }
}
