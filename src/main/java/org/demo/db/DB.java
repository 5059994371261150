/*
 * Defines the schema of the app's local SQLite file and leaves it to Android's SQLiteOpenHelper to
 * decide when to apply it. Each table is kept as a CREATE TABLE IF NOT EXISTS string constant.
 * onCreate executes these constants on a fresh file, while onUpgrade drops a fixed list of tables
 * and then calls onCreate to rebuild them. Tables left out of that drop list keep their rows and
 * their old columns across an upgrade, because the rerun IF NOT EXISTS statements skip any table
 * that is already there. Nothing touches the file until a caller asks the helper for a readable or
 * writable database.
 */
package org.demo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Built from a Context, it passes the file name and version to the superclass. The framework then
 * calls onCreate or onUpgrade the first time getReadableDatabase or getWritableDatabase opens the
 * file.
 */
public class DB extends SQLiteOpenHelper {
    /**
     * File name inside the app's private database directory; changing it makes the helper start a
     * new empty file instead of upgrading the existing one.
     */
    private static final String DATABASE_NAME = "iMotocross.db";
    /**
     * Version stored in the file's user_version. An existing file with a lower number triggers
     * onUpgrade on open, and one with a higher number hits the superclass's default onDowngrade,
     * which throws, so this value may only grow.
     */
    private static final int DATABASE_VERSION = 61;

    /**
     * id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. An insert
     * without an id takes the current largest id plus one, which can reuse the id of a deleted top
     * row.
     */
    private static final String DATA = "CREATE TABLE IF NOT EXISTS data (id integer primary key,data integer,ora text)";
    /**
     * AUTOINCREMENT keeps generated ids from ever being reused after deletes. Punti is text while
     * somma is an int, so only somma sorts numerically; as text, '9' orders after '10'.
     */
    private static final String ClassificaG = "CREATE TABLE IF NOT EXISTS ClassificaG(id integer primary key autoincrement,Riders text,Punti text,somma int,naz text);";
    /**
     * No primary key, so inserting the same position and nation twice leaves two rows unless the
     * caller deletes the old ones first.
     */
    private static final String ClassificaMXON= "CREATE TABLE IF NOT EXISTS ClassificaMXON(posizione integer,nazione text,punti int,race text,pilota text,moto text,stato text);";
    /**
     * Same columns as ClassificaMXON plus a leading id. That id is a plain integer, not a key, so
     * many rows may share one id value and the table enforces no uniqueness at all.
     */
    private static final String ClassificheMXON = "CREATE TABLE IF NOT EXISTS ClassificheMXON(id integer,posizione integer,nazione text,punti int,race text,pilota text,moto text,stato text);";
    /**
     * id_gara is an INTEGER PRIMARY KEY aliasing the rowid, so inserting a row whose id_gara
     * already exists fails with a constraint error. latit and lng are stored as text and must be
     * parsed by readers before numeric use. Every calendar table below except CalendarioMXON
     * repeats this column list.
     */
    private static final String CalendarioMX1 = "CREATE TABLE IF NOT EXISTS CalendarioMX1 (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    /**
     * Short calendar holding only place, nation and year; anno is text, so any comparison on it is
     * a string comparison.
     */
    private static final String CalendarioMXON = "CREATE TABLE IF NOT EXISTS CalendarioMXON (id_gara integer primary key,localita text,naz text,anno text)";
    private static final String CalendarioMX2 = "CREATE TABLE IF NOT EXISTS CalendarioMX2 (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    private static final String Calendario250 = "CREATE TABLE IF NOT EXISTS Calendario250 (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    private static final String Calendario2t = "CREATE TABLE IF NOT EXISTS Calendario2t (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    private static final String Calendario65 = "CREATE TABLE IF NOT EXISTS Calendario65 (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    private static final String Calendario85 = "CREATE TABLE IF NOT EXISTS Calendario85 (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";

    private static final String CalendarioMX3 = "CREATE TABLE IF NOT EXISTS CalendarioMX3 (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    private static final String CalendarioWMX= "CREATE TABLE IF NOT EXISTS CalendarioWMX (id_gara integer primary key ,Circuito text,datas text,localita text,latit text,lng text,gara text,programma text,imm text,info text,naz text,meteo text)";
    /**
     * Riders is the primary key, so a standings table holds at most one row per rider name. A
     * plain insert of an existing name fails, so changing a rider's totals means updating or
     * replacing that row. Columns d1 to d12 give twelve text cells per rider.
     */
    private static final String ClassWMX= "CREATE TABLE IF NOT EXISTS ClassificaWMX (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,PRIMARY KEY (Riders))";
    /**
     * Three-column standings keyed on Riders like the table above. The points column is spelled
     * punti here, but SQLite column names ignore case, so queries written with Punti still match
     * it.
     */
    private static final String ClassMotoWMX= "CREATE TABLE IF NOT EXISTS classifica_moto_WMX (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    /**
     * Result rows with no primary key. Importing the same session twice leaves a second copy of
     * every position unless old rows for that Circuito and sessione are deleted first. The 2t, 65
     * and 85 result tables below behave the same way.
     */
    private static final String RG250 = "CREATE TABLE IF NOT EXISTS risultati_gare_250 (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text)";
    private static final String RG2t = "CREATE TABLE IF NOT EXISTS risultati_gare_2t (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text)";
    private static final String RG65 = "CREATE TABLE IF NOT EXISTS risultati_gare_65 (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text)";
    private static final String RG85 = "CREATE TABLE IF NOT EXISTS risultati_gare_85 (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text)";

    /**
     * Twenty-two cells, d1 to d22, compared with twelve in the MX3, WMX and junior standings. Code
     * that fills these cells must stay within the column count of the table it writes.
     */
    private static final String ClassMX1 = "CREATE TABLE IF NOT EXISTS ClassificaMX1 (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,d13 text,d14 text,d15 text,d16 text,d17 text,d18 text,d19 text,d20 text,d21 text,d22 text,PRIMARY KEY (Riders))";
    private static final String ClassMX2 = "CREATE TABLE IF NOT EXISTS ClassificaMX2 (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,d13 text,d14 text,d15 text,d16 text,d17 text,d18 text,d19 text,d20 text,d21 text,d22 text,PRIMARY KEY (Riders))";
    private static final String ClassMX3 = "CREATE TABLE IF NOT EXISTS ClassificaMX3 (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,PRIMARY KEY (Riders))";
    private static final String Class65 = "CREATE TABLE IF NOT EXISTS Classifica65 (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,PRIMARY KEY (Riders))";
    private static final String Class85 = "CREATE TABLE IF NOT EXISTS Classifica85 (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,PRIMARY KEY (Riders))";
    private static final String Class250 = "CREATE TABLE IF NOT EXISTS Classifica250 (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,PRIMARY KEY (Riders))";
    private static final String Class2t = "CREATE TABLE IF NOT EXISTS Classifica2t (Posizione integer,Riders text,Punti integer,naz text,d1 text,d2 text,d3 text,d4 text,d5 text,d6 text,d7 text,d8 text,d9 text,d10 text,d11 text,d12 text,PRIMARY KEY (Riders))";


    /**
     * Same layout as classifica_moto_WMX, with one row per Riders value enforced by the primary
     * key.
     */
    private static final String ClassMoto250 = "CREATE TABLE IF NOT EXISTS classifica_moto_250 (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    private static final String ClassMoto2t = "CREATE TABLE IF NOT EXISTS classifica_moto_2t (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    private static final String ClassMoto65 = "CREATE TABLE IF NOT EXISTS classifica_moto_65 (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    private static final String ClassMoto85 = "CREATE TABLE IF NOT EXISTS classifica_moto_85 (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";

    private static final String ClassMotoMX1 = "CREATE TABLE IF NOT EXISTS classifica_moto_MX1 (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    private static final String ClassMotoMX2 = "CREATE TABLE IF NOT EXISTS classifica_moto_MX2 (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    private static final String ClassMotoMX3 = "CREATE TABLE IF NOT EXISTS classifica_moto_MX3 (Posizione integer,Riders text,punti integer,PRIMARY KEY (Riders))";
    /**
     * Title and link pairs with an AUTOINCREMENT id, so insertion order can be recovered by
     * ordering on id.
     */
    private static final String News_france = "CREATE TABLE IF NOT EXISTS News_france (id integer primary key autoincrement,titolo text,link text)";

    private static final String NewsMX1I = "CREATE TABLE IF NOT EXISTS NewsMX1_inglese (id integer primary key autoincrement,titolo text,link text)";
    private static final String NewsMX1 = "CREATE TABLE IF NOT EXISTS NewsMX1 (id integer primary key autoincrement,titolo text,link text)";
    /**
     * The composite key (Circuito, sessione, Posizione) allows exactly one row per finishing place
     * per session. For example, inserting a second rider at place 3 of circuit 5, session 2
     * violates the key. This is unlike the keyless 250, 2t, 65, 85, WMX and MXON result tables.
     */
    private static final String RGMX1 = "CREATE TABLE IF NOT EXISTS risultati_gare_MX1 (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text,PRIMARY KEY (Circuito,sessione,Posizione))";
    private static final String RGMX2 = "CREATE TABLE IF NOT EXISTS risultati_gare_MX2 (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text,PRIMARY KEY (Circuito,sessione,Posizione))";
    private static final String RGMX3 ="CREATE TABLE IF NOT EXISTS risultati_gare_MX3 (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text,PRIMARY KEY (Circuito,sessione,Posizione))";
    private static final String RGWMX ="CREATE TABLE IF NOT EXISTS risultati_gare_WMX (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text)";
    /**
     * Rider profile table with no key. Numero_Moto is a plain integer, so two rows may share a
     * number and duplicate profiles are not rejected. All rider tables below use this same column
     * list.
     */
    private static final String Rider65 = "CREATE TABLE IF NOT EXISTS Riders65 (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";
    private static final String Rider85 = "CREATE TABLE IF NOT EXISTS Riders85 (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";
    private static final String Rider2t = "CREATE TABLE IF NOT EXISTS Riders2t (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";
    private static final String Rider250 = "CREATE TABLE IF NOT EXISTS Riders250 (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";

    private static final String RiderWMX ="CREATE TABLE IF NOT EXISTS RidersWMX (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";
    private static final String RiderMX1 ="CREATE TABLE IF NOT EXISTS RidersMX1 (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";
    private static final String RiderMX2 ="CREATE TABLE IF NOT EXISTS RidersMX2 (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";
    private static final String RiderMX3 ="CREATE TABLE IF NOT EXISTS RidersMX3 (Numero_Moto integer,nome text,stato text,injury text,datanasc text,luogonasc text,naz text,moto text,Team text,Sito text,imm text,palmares text,fotina text)";

    private static final String RGMXON = "CREATE TABLE IF NOT EXISTS risultati_gare_MXON (Circuito integer,sessione integer,Posizione integer,Numero integer,Riders text,Nazionalita text,Federazione text,Bike text,Tempo text,laps integer,distacco_primo text,distacco_pos text,bestLap text)";
    /**
     * VideoMX1 is the only video table onCreate creates; the other video tables named in onUpgrade
     * are only ever dropped.
     */
    private static final String VideoMX1 = "CREATE TABLE IF NOT EXISTS VideoMX1 (id integer primary key autoincrement,titolo text,link text)";
    /**
     * Holds named integer values with an AUTOINCREMENT id. nome_vers has no unique constraint, so
     * a lookup by name can return several rows.
     */
    private static final String vers = "CREATE TABLE IF NOT EXISTS versioni (id integer primary key autoincrement,nome_vers text,valore integer)";

    /**
     * The composite key (Circuito, sessione) allows one holeshot row per circuit and session.
     * onCreate creates only the MX1 and MX2 holeshot tables.
     */
    private static final String Holeshot = "CREATE TABLE IF NOT EXISTS HoleshotMX1 (Circuito integer,sessione int,numero int,nome text,gara text,datas text,PRIMARY KEY (Circuito,sessione))";
    private static final String HoleshotMX2 = "CREATE TABLE IF NOT EXISTS HoleshotMX2 (Circuito integer,sessione int,numero int,nome text,gara text,datas text,PRIMARY KEY (Circuito,sessione))";

    /**
     * Passing null as the cursor factory makes queries return the framework's default cursors. The
     * constructor itself does no file I/O.
     */
    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The helper calls this only when the file has no schema yet, inside a transaction it opens,
     * so a failing statement rolls back every table created before it. Because every statement
     * uses IF NOT EXISTS, running the method again on a populated file, as onUpgrade does, leaves
     * existing tables and their rows untouched and adds only the missing ones.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATA);
        db.execSQL(ClassificaG);
        db.execSQL(ClassificaMXON);
        db.execSQL(ClassificheMXON);
        db.execSQL(CalendarioMX1);
        db.execSQL(CalendarioMXON);
        db.execSQL(CalendarioMX2);
        db.execSQL(Calendario250);
        db.execSQL(Calendario2t);
        db.execSQL(Calendario65);
        db.execSQL(Calendario85);
        db.execSQL(CalendarioMX3);
        db.execSQL(CalendarioWMX);
        // Creation order does not matter for correctness, because no table declares a foreign key
        // to another.
        db.execSQL(ClassMX1);
        db.execSQL(ClassMX2);
        db.execSQL(ClassMX3);
        db.execSQL(ClassWMX);
        db.execSQL(Class65);
        db.execSQL(Class85);
        db.execSQL(Class250);
        db.execSQL(Class2t);
        db.execSQL(ClassMotoMX1);
        db.execSQL(ClassMotoMX2);
        db.execSQL(ClassMotoMX3);
        db.execSQL(ClassMotoWMX);
        db.execSQL(ClassMoto65);
        db.execSQL(ClassMoto85);
        db.execSQL(ClassMoto250);
        db.execSQL(ClassMoto2t);
        db.execSQL(News_france);
        db.execSQL(NewsMX1);
        db.execSQL(NewsMX1I);
        db.execSQL(RGMX1);
        db.execSQL(RGMX2);
        db.execSQL(RGMX3);

        db.execSQL(RGWMX);
        db.execSQL(RG250);
        db.execSQL(RG2t);
        db.execSQL(RG65);
        db.execSQL(RG85);
        db.execSQL(RGMXON);
        db.execSQL(RiderMX1);
        db.execSQL(RiderMX2);
        db.execSQL(RiderMX3);

        db.execSQL(RiderWMX);
        db.execSQL(Rider65);
        db.execSQL(Rider85);
        db.execSQL(Rider2t);
        db.execSQL(Rider250);

        db.execSQL(VideoMX1);
        // A new table needs both a constant and an execSQL line in this method, or neither fresh
        // installs nor upgraded files will have it.
        db.execSQL(vers);
        db.execSQL(Holeshot);
        db.execSQL(HoleshotMX2);
    }

    /**
     * The helper runs this when the stored version is below DATABASE_VERSION, inside its own
     * transaction. Both version numbers are used only for logging, so every upgrade, from any
     * older version, does the same thing: drop the listed tables, then rebuild through onCreate.
     * Tables missing from the list, such as Calendario250, Classifica65, Riders85 or
     * risultati_gare_2t, survive with their data and their old columns. A column added to one of
     * their constants therefore reaches only fresh installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("", "on update db " + oldVersion + " " + newVersion);
        // IF EXISTS makes each drop a no-op when the table is absent. That lets the list name
        // tables onCreate never creates, such as FBNews, without throwing.
        db.execSQL("DROP TABLE IF EXISTS FBNews");
        db.execSQL("DROP TABLE IF EXISTS TwitterNews");
        db.execSQL("DROP TABLE IF EXISTS HoleshotMX1");
        db.execSQL("DROP TABLE IF EXISTS HoleshotMX2");
        db.execSQL("DROP TABLE IF EXISTS HoleshotMX3");
        db.execSQL("DROP TABLE IF EXISTS HoleshotWMX");
        db.execSQL("DROP TABLE IF EXISTS UfoNews");
        db.execSQL("DROP TABLE IF EXISTS UfoPiloti");

        db.execSQL("DROP TABLE IF EXISTS AthenaNews");
        db.execSQL("DROP TABLE IF EXISTS AthenaPerformance");
        db.execSQL("DROP TABLE IF EXISTS AthenaPiloti");
        // Dropping versioni discards every value stored in it; onCreate then recreates the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS versioni");
        db.execSQL("DROP TABLE IF EXISTS sponsor");

        // The calendar drops cover MXON, MX1, MX2, MX3 and WMX only. The 250, 2t, 65 and 85
        // calendars keep their rows.
        db.execSQL("DROP TABLE IF EXISTS CalendarioMXON");
        db.execSQL("DROP TABLE IF EXISTS CalendarioMX1");
        db.execSQL("DROP TABLE IF EXISTS CalendarioMX2");
        db.execSQL("DROP TABLE IF EXISTS ClassificaG");
        db.execSQL("DROP TABLE IF EXISTS ClassificaMXON");
        db.execSQL("DROP TABLE IF EXISTS ClassificheMXON");
        db.execSQL("DROP TABLE IF EXISTS ClassificaMX1");
        db.execSQL("DROP TABLE IF EXISTS ClassificaMX2");
        db.execSQL("DROP TABLE IF EXISTS classifica_moto_MX1");
        db.execSQL("DROP TABLE IF EXISTS classifica_moto_MX2");
        db.execSQL("DROP TABLE IF EXISTS data");
        db.execSQL("DROP TABLE IF EXISTS CalendarioMX3");
        db.execSQL("DROP TABLE IF EXISTS CalendarioWMX");

        db.execSQL("DROP TABLE IF EXISTS ClassificaMX3");
        db.execSQL("DROP TABLE IF EXISTS ClassificaWMX");
        db.execSQL("DROP TABLE IF EXISTS classifica_moto_MX3");

        db.execSQL("DROP TABLE IF EXISTS classifica_moto_WMX");
        db.execSQL("DROP TABLE IF EXISTS VideoMX3");
        db.execSQL("DROP TABLE IF EXISTS VideoWMX");
        db.execSQL("DROP TABLE IF EXISTS VideoMX1");
        db.execSQL("DROP TABLE IF EXISTS VideoMX2");
        db.execSQL("DROP TABLE IF EXISTS News_france");
        db.execSQL("DROP TABLE IF EXISTS NewsMX1");
        db.execSQL("DROP TABLE IF EXISTS NewsMX1_inglese");
        db.execSQL("DROP TABLE IF EXISTS NewsMX2_inglese");
        db.execSQL("DROP TABLE IF EXISTS RGMX1");
        db.execSQL("DROP TABLE IF EXISTS RGMX2");
        db.execSQL("DROP TABLE IF EXISTS RidersMX1");
        db.execSQL("DROP TABLE IF EXISTS RidersMX2");
        db.execSQL("DROP TABLE IF EXISTS RGMX3");
        db.execSQL("DROP TABLE IF EXISTS RGWMX");
        db.execSQL("DROP TABLE IF EXISTS RidersMX3");
        db.execSQL("DROP TABLE IF EXISTS RidersWMX");
        // These drops use the actual result table names, so the keyed MX1 to MX3 results and the
        // keyless WMX and MXON results all come back empty after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS risultati_gare_MXON");
        db.execSQL("DROP TABLE IF EXISTS risultati_gare_MX1");
        db.execSQL("DROP TABLE IF EXISTS risultati_gare_MX2");
        db.execSQL("DROP TABLE IF EXISTS risultati_gare_MX3");
        db.execSQL("DROP TABLE IF EXISTS risultati_gare_WMX");
        // This call must come after the drops. Run earlier, IF NOT EXISTS would skip the old
        // tables and keep their previous schemas. Afterwards every dropped table exists again with
        // no rows.
        onCreate(db);
    }

}
