/*
 * Reads, writes and clears a local SQLite database of race calendars, standings, race results,
 * riders, holeshots, news, videos, sponsors and named version counters. The class holds no state,
 * and every method takes the open SQLiteDatabase as its last argument. Many table names are a base
 * name plus a caller-given suffix, so one method serves a family of tables, e.g. suffix "MX1"
 * turns "Calendario"+SUFFIS into CalendarioMX1. Insert methods fill a ContentValues whose keys
 * must match the table's column names. Select methods either read the rows into a list or number
 * and close the cursor, or return the open cursor for the caller to close; the truncate methods
 * empty a table so a fresh set can be inserted.
 */
package org.demo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Has no fields, so any instance behaves the same; the caller opens and closes the database
 * handle, which no method here closes.
 */
public class DBConnect{

    /**
     * Adds one calendar row to "Calendario"+SUFFIS, with every value stored as text, coordinates
     * included. The programma text is later split by getProgramma, which expects two race start
     * times joined by '&'. insert returns -1 on a failed row rather than throwing, and that value
     * is not read, so the catch only sees exceptions raised around the call.
     */
    public void insertCalendario(String SUFFIS, String Circuito, String datas, String localita, String gara, String latit, String lng, String programma, String naz, String imm, String info, String meteo, SQLiteDatabase ATHENA_DB) {
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("Circuito", Circuito);
            initialValues.put("datas", datas);
            initialValues.put("localita", localita);
            initialValues.put("latit", latit);
            initialValues.put("lng", lng);
            initialValues.put("gara", gara);
            initialValues.put("programma", programma);
            initialValues.put("naz", naz);
            initialValues.put("imm", imm);
            initialValues.put("info",info);
            initialValues.put("meteo",meteo);
            ATHENA_DB.insert("Calendario"+SUFFIS, null, initialValues);
        }catch(Exception e){            Log.d("err", e.getMessage());        }
    }
    /**
     * Writes to the fixed table CalendarioMXON. ANNO is not stored; only annoDB goes into column
     * anno. id_gara, which SelectCalendarioMXON sorts by, is not set here.
     */
    public void insertCalendarioamxon(String ANNO, String annoDB, String localita, String naz, SQLiteDatabase ATHENA_DB) {
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("localita", localita);
            initialValues.put("naz", naz);
            initialValues.put("anno", annoDB);
            ATHENA_DB.insert("CalendarioMXON", null, initialValues);
        }catch(Exception e){            Log.d("err", e.getMessage());        }
    }
    /**
     * No try block, so exceptions reach the caller. somma is stored as text, and SelectClassG
     * sorts by it descending, so the order depends on the column's affinity in the schema: with
     * text affinity "9" sorts above "10".
     */
    public void insertClassificaG(String Riders, String Punti, String somma, String naz, SQLiteDatabase ATHENA_DB) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("somma", somma);
        initialValues.put("Riders", Riders);
        initialValues.put("Punti", Punti);
        initialValues.put("naz", naz);

        ATHENA_DB.insert("ClassificaG", null, initialValues);
    }
    /**
     * The gara argument goes into column race. Team totals and rider rows share this table.
     * SelectClassMXON keeps rows with an empty pilota, and SelectClassMXONLista keeps rows with a
     * non-empty race, so the caller sets a row's kind by which fields it leaves empty.
     */
    public void insertClassificaMXON(int posizione,String nazione, int punti, String gara, String pilota,String moto, String stato, SQLiteDatabase ATHENA_DB) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("posizione", posizione);
        initialValues.put("nazione",nazione);
        initialValues.put("punti", punti);
        initialValues.put("race",gara);
        initialValues.put("pilota",pilota);
        initialValues.put("moto",moto);
        initialValues.put("stato",stato);

        ATHENA_DB.insert("ClassificaMXON", null, initialValues);
    }
    /**
     * Same columns as insertClassificaMXON plus an explicit id that groups the rows of one event.
     * truncateClassificheMXON(id) clears one group, and SelectClassificheMXON,
     * SelectClassificheMXONLista and selectClassificaMXON read a group back by that id.
     */
    public void insertClassificheMXON(int id,int posizione,String nazione, int punti, String gara, String pilota,String moto, String stato, SQLiteDatabase ATHENA_DB) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", id);
        initialValues.put("posizione", posizione);
        initialValues.put("nazione",nazione);
        initialValues.put("punti", punti);
        initialValues.put("race",gara);
        initialValues.put("pilota",pilota);
        initialValues.put("moto",moto);
        initialValues.put("stato",stato);

        ATHENA_DB.insert("ClassificheMXON", null, initialValues);
    }

    /**
     * d1 to d22 hold one text cell per round. SelectClassLista returns them in the same order for
     * a Posizione, and SelectClassifica and selectClassificaGara search a single dN column for
     * text like "x-y". Any exception is dropped without a log entry.
     */
    public void insertClass(String SUFFIS, int Posizione, String Riders, int Punti, String naz,String d1, String d2 , String d3, String d4, String d5,String d6, String d7, String d8 , String d9, String d10,String d11,String d12,String d13,String d14 , String d15, String d16,String d17,String d18,String d19,String d20,String d21,String d22,   SQLiteDatabase ATHENA_DB) {
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("Posizione", Posizione);
            initialValues.put("Riders", Riders);
            initialValues.put("Punti", Punti);
            initialValues.put("naz", naz);
            initialValues.put("d1", d1);
            initialValues.put("d2", d2);
            initialValues.put("d3", d3);
            initialValues.put("d4", d4);
            initialValues.put("d5", d5);
            initialValues.put("d6", d6);
            initialValues.put("d7", d7);
            initialValues.put("d8", d8);
            initialValues.put("d9", d9);
            initialValues.put("d10", d10);
            initialValues.put("d11", d11);
            initialValues.put("d12", d12);
            initialValues.put("d13", d13);
            initialValues.put("d14", d14);
            initialValues.put("d15", d15);
            initialValues.put("d16", d16);
            initialValues.put("d17", d17);
            initialValues.put("d18", d18);
            initialValues.put("d19", d19);
            initialValues.put("d20", d20);
            initialValues.put("d21", d21);
            initialValues.put("d22", d22);
            ATHENA_DB.insert("Classifica"+SUFFIS, null, initialValues);
        }catch(Exception e){

        }
    }
    /**
     * 12-round form of insertClass for the same "Classifica"+SUFFIS tables. Columns d13 to d22 are
     * left unset, and SelectClassListaMX reads back only d1 to d12.
     */
    public void insertClassMX(String SUFFIS, int Posizione, String Riders, int Punti, String naz,String d1, String d2 , String d3, String d4, String d5,String d6, String d7, String d8 , String d9, String d10,String d11,String d12, SQLiteDatabase ATHENA_DB) {
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("Posizione", Posizione);
            initialValues.put("Riders", Riders);
            initialValues.put("Punti", Punti);
            initialValues.put("naz", naz);
            initialValues.put("d1", d1);
            initialValues.put("d2", d2);
            initialValues.put("d3", d3);
            initialValues.put("d4", d4);
            initialValues.put("d5", d5);
            initialValues.put("d6", d6);
            initialValues.put("d7", d7);
            initialValues.put("d8", d8);
            initialValues.put("d9", d9);
            initialValues.put("d10", d10);
            initialValues.put("d11", d11);
            initialValues.put("d12", d12);
            ATHENA_DB.insert("Classifica"+SUFFIS, null, initialValues);
        }catch(Exception e){

        }
    }

    /**
     * The table prefix is lower-case "classifica_moto_", with an underscore before the suffix,
     * unlike "Classifica"+SUFFIS. SelectClassMoto and truncateClassMoto use the same spelling.
     */
    public void insertClassMoto(String SUFFIS, int Posizione, String Riders, int Punti,  SQLiteDatabase ATHENA_DB) {
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("Posizione", Posizione);
            initialValues.put("Riders", Riders);
            initialValues.put("Punti", Punti);

            ATHENA_DB.insert("classifica_moto_"+SUFFIS, null, initialValues);
        }catch(Exception e){

        }
    }
    /**
     * getNews later returns these rows together with an id column that is not set here.
     */
    public void insertNews(String SUFFIS, String titolo, String link, SQLiteDatabase ATHENA_DB) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("titolo", titolo);
            initialValues.put("link", link);
            ATHENA_DB.insert("News" + SUFFIS, null, initialValues);
        }catch(Exception e){
        }
    }

    /**
     * genere is the only column getSponsor filters on; the other fields are returned as stored.
     */
    public void insertSponsor(String nome, String tipo, String indirizzo, String telefono, String sito, String imm, String genere, SQLiteDatabase ATHENA_DB) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("nome", nome);
            initialValues.put("tipo", tipo);
            initialValues.put("indirizzo", indirizzo);
            initialValues.put("telefono", telefono);
            initialValues.put("sito", sito);
            initialValues.put("imm", imm);
            initialValues.put("genere", genere);
            ATHENA_DB.insert("sponsor", null, initialValues);
        }catch(Exception e){
        }
    }

    /**
     * getVideo turns each row of this table into an AthenaNews built from id, titolo and link.
     */
    public void insertVideo(String SUFFIS, String titolo, String link, SQLiteDatabase ATHENA_DB) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("titolo", titolo);
            initialValues.put("link", link);
            ATHENA_DB.insert("Video" + SUFFIS, null, initialValues);
        }catch(Exception e){
        }
    }
    /**
     * immagine is read back newest first by SelectFBNewsImm, and all three columns by SelectFB.
     */
    public void insertFBNews(String titolo, String immagine,String news, SQLiteDatabase ATHENA_DB) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("titolo", titolo);
            initialValues.put("immagine", immagine);
            initialValues.put("news", news);
            ATHENA_DB.insert("FBNews", null, initialValues);
        }catch(Exception e){            Log.d("err", e.getMessage());        }
    }
    /**
     * messaggio is stored in column news, the same column name FBNews uses, so SelectTwitterNews
     * and SelectFB read the same three columns.
     */
    public void insertTwitterNews(String titolo, String immagine, String messaggio, SQLiteDatabase ATHENA_DB) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("titolo", titolo);
            initialValues.put("immagine", immagine);
            initialValues.put("news", messaggio);
            ATHENA_DB.insert("TwitterNews", null, initialValues);
        }catch(Exception e){            Log.d("err", e.getMessage());        }
    }
    /**
     * Adds a named counter that updateVers changes and SelectVersion reads. Calling this twice
     * with one name gives two rows unless the schema forbids it, and SelectVersion then returns
     * the value of the last row its cursor visits.
     */
    public void insertVersion(int valore, String nome_vers, SQLiteDatabase ATHENA_DB){
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("nome_vers", nome_vers);
            initialValues.put("valore", valore);
            ATHENA_DB.insert("versioni",null, initialValues);
        }catch(Exception e){
        }
    }
    /**
     * insertWithOnConflict with CONFLICT_REPLACE makes a row that clashes with an existing one on
     * a unique or primary key replace it instead of being rejected; the schema decides which
     * columns form that key. Circuito is the round number whose maximum selectUltimoRG returns,
     * and selectUltimoRGClass counts only rows with sessione 2.
     */
    public void insertRG(String SUFFIS, int Circuito,int sessione, int Posizione, String Riders, int Numero,String Nazionalita,String Bike,String Federazione,String Tempo, int laps,String distacco_primo,String distacco_pos, String bestLap, SQLiteDatabase ATHENA_DB) {
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("Circuito", Circuito);
            initialValues.put("sessione", sessione);
            initialValues.put("Posizione", Posizione);
            initialValues.put("Numero", Numero);
            initialValues.put("Riders", Riders);
            initialValues.put("Nazionalita", Nazionalita);
            initialValues.put("Federazione", Federazione);
            initialValues.put("Bike", Bike);
            initialValues.put("Tempo", Tempo);
            initialValues.put("laps", laps);
            initialValues.put("distacco_primo", distacco_primo);
            initialValues.put("distacco_pos", distacco_pos);
            initialValues.put("bestLap", bestLap);
            ATHENA_DB.insertWithOnConflict("risultati_gare_"+SUFFIS, null, initialValues,SQLiteDatabase.CONFLICT_REPLACE);
        }catch(SQLException e){
            // Only SQLException is caught here; any other runtime exception goes to the caller.
            Log.d("","");
        }
    }
    /**
     * Changes every row whose nome_vers equals the name. With no such row nothing is written, so
     * insertVersion must already have created the counter.
     */
    public void updateVers(int valore, String nome_vers, SQLiteDatabase ATHENA_DB){
        ContentValues initialValues = new ContentValues();
        initialValues.put("valore", valore);
        try{
            ATHENA_DB.update("versioni",initialValues, "nome_vers=?", new String[]{nome_vers});
        }catch(Exception e){
        }
    }
    /**
     * Overwrites data and ora on the row with id 1, the only row getData(SQLiteDatabase) reads. If
     * no row with id 1 exists, nothing changes.
     */
    public void updateData(String data,String ora, SQLiteDatabase ATHENA_DB){
        ContentValues initialValues = new ContentValues();
        initialValues.put("data", data);
        initialValues.put("ora", ora);
        try{
            ATHENA_DB.update("data",initialValues, "id=1", null);
        }catch(Exception e){
        }
    }
    /**
     * Stores an int in column data and leaves ora unset. getData(SQLiteDatabase) sees this row
     * only if it is the one with id 1.
     */
    public void insertDataAggiorna( int data,  SQLiteDatabase ATHENA_DB){
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("data", data);
            Log.d("insert data",""+data);
            ATHENA_DB.insert("data", null, initialValues);
        }catch(Exception e){
        }
    }

    /**
     * The values are built outside the try, and only the insert is wrapped, with its exceptions
     * ignored. fotina is read back by getRidersFotina. imm is read by the photo methods below,
     * which use it as a file path and later rewrite it.
     */
    public void insertRider(String SUFFIS, String Numero_Moto, String nome, String stato, String injury, String datanasc,String luogonasc,String naz,String moto,String Team,String Sito,String imm ,String palmares,String fotina, SQLiteDatabase ATHENA_DB) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("Numero_Moto", Numero_Moto);
        initialValues.put("nome", nome);
        initialValues.put("stato", stato);
        initialValues.put("fotina",fotina);
        initialValues.put("injury", injury);
        initialValues.put("datanasc", datanasc);
        initialValues.put("luogonasc", luogonasc);
        initialValues.put("naz", naz);
        initialValues.put("moto", moto);
        initialValues.put("Team", Team);
        initialValues.put("Sito", Sito);
        initialValues.put("imm", imm);
        initialValues.put("palmares", palmares);
        try {
            ATHENA_DB.insert("Riders"+SUFFIS, null, initialValues);
        }catch(Exception e){;}
    }
    /**
     * Runs execSQL with bound arguments, so the six values fill Circuito, sessione, numero, nome,
     * gara and datas in that order; only the table name is joined in from SUFFIS. Unlike insert,
     * execSQL throws SQLException on failure, and the catch discards it.
     */
    public void insertHoleshot(String SUFFIS, int circuito,int sessione,int numero,String nome, String gara,String datas,SQLiteDatabase ATHENA_DB) {
        try{
            ATHENA_DB.execSQL("INSERT INTO Holeshot"+SUFFIS+" (Circuito,sessione,numero,nome,gara,datas) VALUES (?,?,?,?,?,?)",
                    new Object[]{circuito, sessione, numero, nome, gara, datas});
        }catch(Exception e){;}
    }
    /**
     * Inserts a new row rather than updating. updateData and getData(SQLiteDatabase) work only on
     * the row with id 1.
     */
    public void insertDataOra(String data,String ora, SQLiteDatabase ATHENA_DB) {
        try{
            ATHENA_DB.execSQL("INSERT INTO data (data, ora) VALUES (?,?)", new Object[]{data, ora});
        }catch(Exception e){;}
    }

    /**
     * Always reads CalendarioMX1, whatever class suffix the caller works with. The query already
     * keeps only rows whose datas equals the argument, and the loop leaves data holding the last
     * such value.
     */
    public boolean getData(String datas,SQLiteDatabase ATHENA_DB) {
        boolean raceWeekend=false;
        try {
            Cursor c =ATHENA_DB.query("CalendarioMX1", new String[]{"datas"},
                    "datas=?", new String[]{datas}, null, null, null);
            String data="";
            if (c != null && c.moveToFirst()) {
                do {
                    data = c.getString(c.getColumnIndex("datas"));
                    Log.d(datas,data);
                } while (c.moveToNext());
            }
            c.close();
            // String.matches treats datas as a regular expression, so true needs the stored text
            // to match its own pattern. Digits and separators do; a '(' without its ')' throws
            // PatternSyntaxException, and the catch then leaves the result false.
            if(data.matches((datas))) raceWeekend=true;
            else raceWeekend=false;
        }catch(Exception e){
            Log.d("",e.getMessage());
        }
        return raceWeekend;
    }
    /**
     * Collects two start times per calendar row for the given date into one flat list, so row k's
     * times sit at indices 2k and 2k+1. An empty list means no row for that date.
     */
    public ArrayList<Date> getProgramma(String circuito,String datas,SQLiteDatabase ATHENA_DB) {
        ArrayList<Date> programma=new ArrayList<Date>();
        Cursor c = null;
        try {

            // circuito is a table suffix, not a round number: "MX2" reads CalendarioMX2.
            c =ATHENA_DB.query("Calendario"+circuito, new String[]{"programma"},
                    "datas=?", new String[]{String.valueOf(datas)}, null, null, null);
            Log.d("","msg "+circuito);
            if (c != null && c.moveToFirst()) {
                do {
                    String prog = c.getString(c.getColumnIndex("programma"));
                    Log.d("bbb",""+prog);
                    // Strips the race labels so only times remain: "Grand Prix Race 1 14:00&Grand
                    // Prix Race 2 17:00" becomes "14:00&17:00", which the split below turns into
                    // "14:00" and "17:00".
                    prog = prog.replace("Grand Prix Race 1 ", "");
                    prog = prog.replace("Grand Prix Race 2 ", "");
                    Log.d("bbb",""+prog);
                    // the two race start times are separated by '&'
                    String item[]=prog.split("&");
                    // "HH" is the 0-23 hour field. Parsing only hours and minutes gives a Date on
                    // 1 January 1970 in the default time zone, so only the time of day carries
                    // meaning.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    // A value without '&' throws ArrayIndexOutOfBoundsException at item[1]. Only
                    // ParseException is caught below, so that exception leaves the method, after
                    // the finally block has closed the cursor.
                    programma.add(formatter.parse(item[0]));
                    programma.add(formatter.parse(item[1]));

                } while (c.moveToNext());
            }
        } catch(ParseException e){Log.d("",e.getMessage());}
        finally { if (c != null) c.close(); }


        // A ParseException ends the loop but keeps the times already added, so the list can hold
        // an odd number of entries.
        return programma;
    }
    public int SelectVersion(String nome_vers, SQLiteDatabase ATHENA_DB) {
        // -3 when the version is not stored or cannot be read
        int nVersion=-3;
        try {

            Cursor c =ATHENA_DB.query("versioni", new String[]{"valore"},
                    "nome_vers=?", new String[]{nome_vers}, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    // When several rows share the name, each pass overwrites nVersion, so the last
                    // row's valore is returned.
                    nVersion = c.getInt(c.getColumnIndex("valore"));
                } while (c.moveToNext());
            }
            c.close();

        }catch(Exception e){
            Log.d("",e.getMessage()) ;
            return -3;
        }
        return nVersion;
    }
    /**
     * An aggregate query without GROUP BY returns exactly one row. On an empty table MAX is NULL,
     * and getInt reads that as 0, so the starting 1 is replaced by 0; a missing table throws and
     * also yields 0.
     */
    public int selectUltimoRG(String suffis,SQLiteDatabase ATHENA_DB) {
        int nVersion=1;
        try {
            Cursor c=ATHENA_DB.query("risultati_gare_"+suffis,new String[] { "MAX(Circuito)" },null,null,null,null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    nVersion = c.getInt(0);
                    Log.d("ultimo RG "+suffis,""+nVersion);
                } while (c.moveToNext());
            }
            c.close();
        }catch(Exception e){
            Log.d("",e.toString()) ;
            return 0;
        }
        return nVersion;
    }

    /**
     * Counts only rows with sessione 2. The aggregate still returns a single row, so the ORDER BY
     * changes nothing and moveToLast lands on that row. With no session-2 rows MAX is NULL, read
     * as 0, the same value a failure returns.
     */
    public int selectUltimoRGClass(String suffis,SQLiteDatabase ATHENA_DB) {
        int nVersion=0;
        try {
            Cursor c=ATHENA_DB.query("risultati_gare_"+suffis,new String[] { "MAX(Circuito)" },"sessione=2",null,null,null, "Circuito asc");
           nVersion=1;
            if (c != null && c.moveToLast()) {
                    nVersion = c.getInt(0);
                    Log.d("ultimo RG "+suffis,""+nVersion);
            }
            c.close();
        }catch(Exception e){
            Log.d("",e.toString()) ;
            return 0;
        }
        return nVersion;
    }
    /**
     * Returns [data, ora] from the row with id 1: index 0 holds the date text and index 1 the
     * time. An empty list means no such row or a failed query. It shares the getData name with the
     * method above but answers a different question.
     */
    public ArrayList<String> getData(SQLiteDatabase ATHENA_DB) {
        ArrayList<String> data=new ArrayList<>();
        try {
            Cursor c=ATHENA_DB.query("data",new String[] { "data", "ora" },"id=1",null,null,null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    data.add(c.getString(c.getColumnIndex("data")));
                    data.add(c.getString(c.getColumnIndex("ora")));
                } while (c.moveToNext());
            }
            c.close();
        }catch(Exception e){
            Log.d("",e.toString()) ;
            return new ArrayList<>();
        }
        return data;
    }
    /**
     * Classe is a full table name such as "RidersMX1". For each row it deletes the file at the
     * path held in imm and logs whether File.delete succeeded. The rows are left unchanged, and
     * with no try block a missing table throws to the caller.
     */
    public void selectFotoRiderSetDevice(String Classe,SQLiteDatabase ATHENA_DB) {
        Cursor c=ATHENA_DB.query(Classe,  new String[] { "imm" },null,null,null,null, null);

        if (c != null && c.moveToFirst()) {
            do {
                String url=c.getString(c.getColumnIndex("imm"));
                File file =new File( url);
                Log.d("delete"+file.delete(),url);
            } while (c.moveToNext());
        }
        c.close();
    }
    /**
     * Like selectFotoRiderSetDevice, it deletes each local file, then points that row's imm at a
     * remote address built from the file name.
     */
    public void selectFotoRiderSetRemote(String Classe,SQLiteDatabase ATHENA_DB) {
        Cursor c=ATHENA_DB.query(Classe,  new String[] { "imm" },null,null,null,null, null);

        if (c != null && c.moveToFirst()) {
            do {
                String url=c.getString(c.getColumnIndex("imm"));
                // The last '/'-separated piece is the file name: "/data/x/images/42.jpg" gives
                // "42.jpg". A value with no '/' is used whole.
                String urll[]=url.split("/");
                File file =new File(url);
                Log.d("delete"+file.delete(),url);
                UpdateFotoRiders(Classe,url,"http://media.example/motocross/images/"+urll[urll.length-1],ATHENA_DB);
            } while (c.moveToNext());
        }
        c.close();

    }
    /**
     * Sets imm to "to" on each row whose imm matches "from" under LIKE. LIKE ignores ASCII case
     * and treats '_' and '%' as wildcards, so a path holding either character can match more than
     * one row.
     */
    public void UpdateFotoRiders(String Classe,String from,String to,SQLiteDatabase ATHENA_DB) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("imm", to);
        try {
            ATHENA_DB.update(Classe,initialValues,"imm LIKE ?", new String[]{from});
        }catch(Exception e){ ; }
    }

    /**
     * Returns an open cursor for the caller to close, or null if the query throws. The ints are
     * joined into the WHERE text, e.g. 3 and 2 give "Circuito=3 AND sessione=2".
     */
    public Cursor getRG(String SUFFIS,int circuito, int sessione,SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c =ATHENA_DB.query("risultati_gare_"+SUFFIS, new String[]{"Posizione","Riders","Numero","Nazionalita","Federazione","Bike","Tempo","laps","distacco_primo","distacco_pos","bestLap"},
                    "Circuito="+circuito+" AND sessione="+sessione, null, null, null, null);
            return c;
        }catch(Exception e){Log.d("aa",e.getMessage()); return null;}
    }
    /**
     * Open cursor over every rider, ordered by nome. There is no catch, so errors reach the
     * caller.
     */
    public Cursor getRiders(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        Cursor c =ATHENA_DB.query("Riders"+SUFFIS, new String[]{"fotina","stato","palmares","imm","Sito","Team","moto","naz","luogonasc","datanasc","nome","Numero_Moto","injury"},
                null, null, null, null, "nome ASC");
        return c;
    }
    /**
     * Returns "no" both when no rider matches and when the query fails, so callers cannot tell the
     * two apart. With several matches, the first in nome order wins. nome is used as a LIKE
     * pattern, so the match ignores ASCII case.
     */
    public String getRidersFotina(String SUFFIS, String nome, SQLiteDatabase ATHENA_DB) {
        try {
            String fotina="";
            Cursor c =ATHENA_DB.query("Riders"+SUFFIS, new String[]{"fotina"},
                    "nome like ?", new String[]{nome}, null, null, "nome ASC");
            if (c != null && c.moveToFirst()) {
                fotina = c.getString(c.getColumnIndex("fotina"));

            }
            int trovati = c.getCount();
            c.close();
            if(trovati==0)return "no";
            else {
                Log.d("aa","bbb"+fotina+"ll"+nome);
                return fotina;
            }
        }catch(Exception e){Log.d("aa",e.getMessage());}
        return "no";
    }
    /**
     * String.valueOf turns a null genere into the text "null", so a null argument matches rows
     * whose genere is that literal text rather than failing.
     */
    public Cursor getSponsor(String genere, SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c =ATHENA_DB.query("sponsor", new String[]{"nome", "tipo", "imm", "sito", "indirizzo", "telefono"},
                    "genere=?", new String[]{String.valueOf(genere)}, null, null, null);
            return c;
        }catch(Exception e){Log.d("aa",e.getMessage()); return null;}
    }
    /**
     * Open cursor in table order, including the id that the table assigns; the caller closes it.
     */
    public Cursor getNews(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        Cursor c =ATHENA_DB.query("News" + SUFFIS, new String[]{"id", "titolo", "link"},
                null, null, null, null, null);
        return c;
    }
    /**
     * Unlike getNews, this reads every row into memory and closes the cursor itself.
     */
    public Vector<AthenaNews> getVideo(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        Vector<AthenaNews> video = new Vector<AthenaNews>();
        Cursor c =ATHENA_DB.query("Video" + SUFFIS, new String[]{"id", "titolo","link"},
                null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            do {
                video.add(new AthenaNews(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("titolo")), c.getString(c.getColumnIndex("link"))));
            } while (c.moveToNext());
        }
        c.close();
        return video;
    }

    /**
     * Open cursor over one round's holeshots, or null if the query throws.
     */
    public  Cursor SelectHoleshot(String SUFFIS, int circuito,SQLiteDatabase ATHENA_DB) {
        try {
            Log.d("qqqq","qqqqq");
            Cursor c = ATHENA_DB.query("Holeshot" + SUFFIS, new String[]{"Circuito", "sessione", "numero", "nome"},

                    "Circuito=" + circuito, null, null, null, null);
            return c;
        }catch(Exception e){Log.d("aa",e.getMessage()); return null;}
    }
    /**
     * count(*) yields a single row, so nr is the number of holeshots stored for that rider number.
     * 0 is also returned on failure.
     */
    public  int SelectHoleshotCount(String SUFFIS, int numero,SQLiteDatabase ATHENA_DB) {
        try {
            int nr = 0;
            Cursor c = ATHENA_DB.query("Holeshot" + SUFFIS, new String[]{"count(*)"},
                    "numero=" + numero, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    nr = c.getInt(0);
                } while (c.moveToNext());

            }
            c.close();
            Log.d("aa", "" + nr);
            return nr;
        }catch(Exception e){Log.d("aa",e.getMessage()); return 0;}
    }
    /**
     * getCount runs the query to log its row count before the cursor is returned open. The caller
     * must close it and must handle a null return on error.
     */
    public  Cursor SelectHoleshotPilota(String SUFFIS, int numero,SQLiteDatabase ATHENA_DB) {
        try {

            String sql = "SELECT sessione,nome,gara,datas FROM Holeshot" + SUFFIS +" WHERE numero="+numero+";";
            Cursor c = ATHENA_DB.rawQuery(sql, null);
            Log.d("q"+c.getCount(), sql);
            return c;
        }catch(Exception e){
            e.printStackTrace();
            Log.d("aa",e.getMessage()); return null;}
    }
    /**
     * Open cursor over every calendar column in table order, or null if the query throws.
     */
    public Cursor SelectCalendario(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c = ATHENA_DB.query("Calendario" + SUFFIS, new String[]{"meteo", "Circuito", "datas", "localita", "gara", "latit", "lng", "programma", "naz", "info", "imm"},
                    null, null, null, null, null);
            return c;
        }catch(Exception e){Log.d("aa",e.getMessage()); return null;}
    }

    /**
     * Newest event first, ordered by id_gara descending.
     */
    public Cursor SelectCalendarioMXON(SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c = ATHENA_DB.query("CalendarioMXON", new String[]{"id_gara","anno", "localita", "naz"},
                    null, null, null, null, "id_gara desc");
            return c;
        }catch(Exception e){Log.d("aa",e.getMessage()); return null;}
    }
    /**
     * Event names in ascending id_gara order, i.e. rounds in sequence.
     */
    public Cursor SelectCalendarioClass(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c = ATHENA_DB.query("Calendario" + SUFFIS, new String[]{"gara","id_gara" },
                    null, null, null, null, "id_gara asc");
            return c;
        }catch(Exception e){Log.d("aa",e.getMessage()); return null;}
    }
    /**
     * Highest id_gara, or 0 when the table is empty (MAX is NULL, read as 0) or the query fails.
     */
    public  int SelectMaxCalendario(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        try {
            int max = 0;
            Cursor c = ATHENA_DB.query("Calendario" + SUFFIS, new String[]{"Max(id_gara)"},
                    null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    max = c.getInt(0);
                } while (c.moveToNext());
            }
            c.close();
            return max;
        }catch(Exception e){Log.d("aa",e.getMessage()); return 0;}
    }

    /**
     * Standings cursor ordered by Posizione ascending; there is no catch, so errors reach the
     * caller.
     */
    public Cursor SelectClass(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("Classifica" + SUFFIS, new String[]{"Posizione", "Riders", "Punti", "naz"},
                null, null, null, null, "Posizione asc");
        return c;
    }
    /**
     * Joins d1 to d22 of each row with this Posizione into one list of 22 entries per row, so a
     * single match puts round 1 at index 0 and round 22 at index 21. Only SQLException is caught.
     */
    public Vector<String> SelectClassLista(String SUFFIS, int posizione, SQLiteDatabase ATHENA_DB) {
        try {
            Vector<String> lista = new Vector<String>();
            Cursor c = ATHENA_DB.query("Classifica" + SUFFIS, new String[]{"d1", "d2", "d3", "d4", "d5", "d6", "d7", "d8", "d9", "d10", "d11", "d12","d13","d14","d15","d16","d17","d18","d19","d20","d21","d22"},
                    "Posizione=" + posizione, null, null, null, null);
            Log.e(SUFFIS, "" + c.getCount());
            if (c != null && c.moveToFirst()) {
                do {

                    lista.add(c.getString(c.getColumnIndex("d1")));
                    lista.add(c.getString(c.getColumnIndex("d2")));
                    lista.add(c.getString(c.getColumnIndex("d3")));
                    lista.add(c.getString(c.getColumnIndex("d4")));
                    lista.add(c.getString(c.getColumnIndex("d5")));
                    lista.add(c.getString(c.getColumnIndex("d6")));
                    lista.add(c.getString(c.getColumnIndex("d7")));
                    lista.add(c.getString(c.getColumnIndex("d8")));
                    lista.add(c.getString(c.getColumnIndex("d9")));
                    lista.add(c.getString(c.getColumnIndex("d10")));
                    lista.add(c.getString(c.getColumnIndex("d11")));
                    lista.add(c.getString(c.getColumnIndex("d12")));
                    lista.add(c.getString(c.getColumnIndex("d13")));
                    lista.add(c.getString(c.getColumnIndex("d14")));
                    lista.add(c.getString(c.getColumnIndex("d15")));
                    lista.add(c.getString(c.getColumnIndex("d16")));
                    lista.add(c.getString(c.getColumnIndex("d17")));
                    lista.add(c.getString(c.getColumnIndex("d18")));
                    lista.add(c.getString(c.getColumnIndex("d19")));
                    lista.add(c.getString(c.getColumnIndex("d20")));
                    lista.add(c.getString(c.getColumnIndex("d21")));
                    lista.add(c.getString(c.getColumnIndex("d22")));
                    Log.e(c.getString(c.getColumnIndex("d2")),c.getString(c.getColumnIndex("d1")));
                } while (c.moveToNext());
            }
            c.close();
            return lista;
        }catch (SQLException e){
            Log.d("aa", e.getMessage());
        }
        return new Vector<String>();
    }
    /**
     * Same as SelectClassLista for the 12-round table form, giving 12 entries per row.
     */
    public Vector<String> SelectClassListaMX(String SUFFIS, int posizione, SQLiteDatabase ATHENA_DB) {
        try {
            Vector<String> lista = new Vector<String>();
            Cursor c = ATHENA_DB.query("Classifica" + SUFFIS, new String[]{"d1", "d2", "d3", "d4", "d5", "d6", "d7", "d8", "d9", "d10", "d11", "d12"},
                    "Posizione=" + posizione, null, null, null, null);
            Log.e(SUFFIS, "" + c.getCount());
            if (c != null && c.moveToFirst()) {
                do {

                    lista.add(c.getString(c.getColumnIndex("d1")));
                    lista.add(c.getString(c.getColumnIndex("d2")));
                    lista.add(c.getString(c.getColumnIndex("d3")));
                    lista.add(c.getString(c.getColumnIndex("d4")));
                    lista.add(c.getString(c.getColumnIndex("d5")));
                    lista.add(c.getString(c.getColumnIndex("d6")));
                    lista.add(c.getString(c.getColumnIndex("d7")));
                    lista.add(c.getString(c.getColumnIndex("d8")));
                    lista.add(c.getString(c.getColumnIndex("d9")));
                    lista.add(c.getString(c.getColumnIndex("d10")));
                    lista.add(c.getString(c.getColumnIndex("d11")));
                    lista.add(c.getString(c.getColumnIndex("d12")));
                    Log.e(c.getString(c.getColumnIndex("d2")),c.getString(c.getColumnIndex("d1")));
                } while (c.moveToNext());
            }
            c.close();
            return lista;
        }catch (SQLException e){
            Log.d("aa", e.getMessage());
        }
        return new Vector<String>();
    }
    /**
     * pilota like '' matches only an empty pilota, i.e. the team-total rows. A NULL pilota does
     * not match, since LIKE on NULL is not true.
     */
    public Cursor SelectClassMXON(SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("ClassificaMXON", new String[]{"posizione", "nazione", "punti"},
                "pilota like ''", null, null, null, null);

        return c;
    }
    /**
     * race like '' keeps the team rows of the one event whose id is given.
     */
    public Cursor SelectClassificheMXON(int id,SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("ClassificheMXON", new String[]{"posizione", "nazione", "punti"},
                "id="+id+" and race like ''", null, null, null, null);

        return c;
    }
    /**
     * Rider rows of one event at one position. pilota != '' also leaves out NULL pilota values.
     */
    public Cursor SelectClassificheMXONLista(int id, int posizione,SQLiteDatabase ATHENA_DB) {
        Log.d("gara "+id,"pos "+posizione);
        Cursor c = ATHENA_DB.query("ClassificheMXON", new String[]{"posizione", "nazione", "punti", "pilota", "race","moto","stato"},
                "id="+id+" and pilota != '' and posizione="+posizione, null, null, null, null);

        return c;
    }
    /**
     * Rider rows, those with a non-empty race, at the given position.
     */
    public Cursor SelectClassMXONLista(int posizione,SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("ClassificaMXON", new String[]{"posizione", "nazione", "punti", "pilota", "race","moto","stato"},
                "posizione=" + posizione + " and race!=''", null, null, null, null);

        return c;
    }
    /**
     * The column name is built from i, e.g. i=5 reads d5. '%_-_%' needs a character, a '-', then
     * another character, so "12-3" and "a-b" match while "-" or "25" do not.
     */
    public Cursor SelectClassifica( String SUFFIS, int i,SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("Classifica" + SUFFIS, new String[]{"Riders", "naz", "d"+i},
                "d"+i+" like '%_-_%'", null, null, null, null);
        return c;
    }
    public Cursor SelectClassG(SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("ClassificaG", new String[]{"somma", "Riders", "Punti", "naz"},
                null, null, null, null, "somma desc");
        return c;
    }

    /**
     * true when event id already has a row at posizione 1, i.e. its standings were stored; false
     * also on any error.
     */
    public boolean selectClassificaMXON(int id,SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c = ATHENA_DB.query("ClassificheMXON", new String[]{"posizione", "nazione", "punti", "pilota", "race","moto","stato"},
                    "id="+id+" and posizione=1", null, null, null, null);
            boolean found = c!=null && c.getCount()>0;
            c.close();
            return found;
        }catch(Exception e){
            return false;
        }
    }


    /**
     * Visits rows by Punti descending and returns true at the first dN cell that passes the LIKE
     * filter and is not exactly "- -". The cursor is closed before that early return and after the
     * loop.
     */
    public boolean selectClassificaGara( String SUFFIS,int i, SQLiteDatabase ATHENA_DB) {
        try {
            Cursor c = ATHENA_DB.query("Classifica" + SUFFIS, new String[]{"d" + i, "Riders"},
                    "d" + i + " like '%_-_%'", null, null, null, "Punti desc");
            if (c != null && c.moveToFirst()) {
                do {
                    Log.e(SUFFIS + i, c.getString(c.getColumnIndex("d" + i)) + c.getString(c.getColumnIndex("Riders")));
                    if (!c.getString(c.getColumnIndex("d" + i)).matches("- -")) {
                        c.close();
                        return true;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }catch(Exception e){
            return false;
        }
        return false;
    }

    /**
     * 'punti' finds the Punti column written by insertClassMoto because SQLite column names ignore
     * case.
     */
    public Cursor SelectClassMoto( String SUFFIS,SQLiteDatabase ATHENA_DB) {
        Cursor c = ATHENA_DB.query("classifica_moto_" + SUFFIS, new String[]{"Posizione", "Riders", "punti"},
                null, null, null, null, null);
        return c;
    }
    public Cursor SelectAthena(String SUFFIS, SQLiteDatabase ATHENA_DB) {
        // Only SUFFIS "News" reads the immagine column from AthenaNews; any other suffix returns
        // titolo and news from "Athena"+SUFFIS. Both are ordered newest id first.
        if(SUFFIS.matches("News")){Cursor c = ATHENA_DB.query("Athena" + SUFFIS, new String[]{"titolo", "news", "immagine"},null, null, null, null, "id DESC");
            return c;}
        Cursor c = ATHENA_DB.query("Athena" + SUFFIS, new String[]{"titolo", "news"},null, null, null, null, "id DESC");
        return c;
    }
    /**
     * Facebook news newest first, with the same columns SelectTwitterNews returns.
     */
    public Cursor SelectFB(SQLiteDatabase ATHENA_DB) {
        Log.d("","fb");
        Cursor c = ATHENA_DB.query("FBNews", new String[]{"titolo", "news","immagine"},null, null, null, null, "id DESC");
        return c;
    }

    /**
     * Image values newest first, one per row, with NULL cells kept as null entries.
     */
    public Vector<String> SelectAthenaNewsImm(SQLiteDatabase ATHENA_DB) {
        Vector<String> imm=new Vector<String>();
        Cursor c =ATHENA_DB.query("AthenaNews", new String[]{"immagine"},
                null, null, null, null, "id DESC");
        if (c != null && c.moveToFirst()) {
            do {
                imm.add(c.getString(c.getColumnIndex("immagine")));
            } while (c.moveToNext());
        }
        c.close();
        return imm;
    }
    public Vector<String> SelectFBNewsImm(SQLiteDatabase ATHENA_DB) {
        Vector<String> imm=new Vector<String>();
        Cursor c =ATHENA_DB.query("FBNews", new String[]{"immagine"},
                null, null, null, null, "id DESC");
        if (c != null && c.moveToFirst()) {
            do {
                imm.add(c.getString(c.getColumnIndex("immagine")));
            } while (c.moveToNext());
        }
        c.close();
        return imm;
    }

    /**
     * Open cursor, newest first; the news column holds the messaggio given to insertTwitterNews.
     */
    public Cursor SelectTwitterNews(SQLiteDatabase ATHENA_DB) {
        Cursor c =ATHENA_DB.query("TwitterNews", new String[]{"titolo", "news","immagine"},
                null, null, null, null, "id DESC");
        return c;
    }

    /**
     * This and the truncate methods below delete rows without dropping the table, so the insert
     * methods can refill it; a null where clause removes every row.
     */
    public void truncateCalendario(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("Calendario"+SUFFIS, null, null);
    }
    public void truncateClass(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("Classifica"+SUFFIS, null, null);
    }
    public void truncateClassG(SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("ClassificaG",null, null);
    }
    public void truncateClassMoto(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("classifica_moto_"+SUFFIS, null, null);
    }

    /**
     * Removes only the rows of one event id, leaving the others in place.
     */
    public void truncateClassificheMXON(int id, SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("ClassificheMXON", "id="+id, null);
    }
    /**
     * Clears one round from the results table that insertRG fills when SUFFIS is "MXON".
     */
    public void truncateRGMXON(int circuit, SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("risultati_gare_MXON", "Circuito="+circuit, null);
    }
    public void truncateNews(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("News"+SUFFIS, null, null);
    }
    public void truncateRG(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("risultati_gare_"+SUFFIS, null, null);
    }
    public void truncateVideo(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("Video"+SUFFIS, null, null);
    }
    public void truncateRider(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("Riders"+SUFFIS, null, null);
    }
    public void truncateFBNews(SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("FBNews", null, null);
    }
    public void truncateTwitterNews(SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("TwitterNews", null, null);
    }
    public void truncateHoleshot(String SUFFIS,SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("Holeshot"+SUFFIS, null, null);
    }
    public void truncateClassMXON(SQLiteDatabase ATHENA_DB) {
        ATHENA_DB.delete("ClassificaMXON", null, null);
    }
}
