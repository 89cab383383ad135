/*
 * Stores keyboard color themes in a SQLite table and reads them back as ThemeSettings objects. One
 * INSERT string is built when the class loads: 45 literal rows plus one row for each builder-made
 * preset. onCreate runs that string right after creating the table, the first time the database
 * file is made. Callers get the shared instance from getInstance, call openDatabase to keep a
 * readable connection in the database field, then look up a theme by name with getTheme or list
 * names with getThemeNames. getTheme falls back to a fixed dark theme when its query throws.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThemeDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance; the public constructor still lets other code build more
     * instances, each with its own database field.
     */
    private static ThemeDatabase instance;
    /**
     * Null until openDatabase runs; getTheme and getThemeNames query through it, and close closes
     * it.
     */
    private SQLiteDatabase database;

    /**
     * The column list names 13 columns, and every tuple supplies 13 values in the same order, with
     * icon_dir null throughout. The ids skip 16 to 21, which the static block fills from the
     * presets. The string has no terminator here because that block appends more tuples and then
     * the semicolon.
     */
    private static String seedSql = "INSERT INTO themes (id, name, font, is_free, background_color, key_background_color, key_color, candidate_background_color, candidate_primary_color, candidate_secondary_color, candidate_seperator_color, popup_text_color,icon_dir)\n" +
            "VALUES (1, 'dark', 'helvetica', 1, '2a2b2d', '2a2b2d', 'd9dddf', '303135', '70C174', '808080', '202122', '70C174',null),\n" +
            "(2, 'premium', 'helvetica', 0, 'eff2f5', 'eff2f5', '6b6b6b', 'e3ebee', '48b7ac', '6b6b6b', 'ffffff', 'ffffff',null), \n" +
            "(3, 'classic', 'montserrat', 0, 'e8e8e8', 'e8e8e8', '7b7c7c', 'cecece', '7b7c7c', 'adadad', 'f2f2f2', 'ffffff',null), \n" +
            "(4, 'bluegreen', 'helvetica', 0, '2cbcb8', '2cbcb8', 'e7e8e7', '0da29e', '2cbcb8', 'adadad', 'f2f2f2', '2cbcb8',null), \n" +
            "(5, 'sharp', 'montserrat', 0, '4b535d', '4b535d', 'e7e8e7', '40474f', '4b535d', 'adadad', 'f2f2f2', '4b535d',null), \n" +
            "(6, 'sky', 'roboto', 0, '279fd8', '279fd8', 'e7e8e7', '1c8fc6', '279fd8', 'adadad', 'f2f2f2', '279fd8',null), \n" +
            "(7, 'water', 'montserrat', 0, '75cdda', '75cdda', '249198', '8fe4f1', '75cdda', 'adadad', 'f2f2f2', '75cdda',null), \n" +
            "(8, 'green', 'roboto', 0, '7CC792', '7CC792', 'F2F2F2', '69b57f', '7CC792', 'adadad', 'f2f2f2', '7CC792',null), \n" +
            "(9, 'cool', 'roboto', 0, '5ECAE7', '5ECAE7', 'F2F2F2', '4eb8d4', '5ECAE7', 'adadad', 'f2f2f2', '5ECAE7',null),\n" +
            "(10, 'night', 'roboto', 0, '5d5d5d', '5d5d5d', '74c488', '545353', '74c488', 'adadad', 'f2f2f2', '5d5d5d',null), \n" +
            "(11, 'funky', 'helvetica', 0, 'F0F1F5', 'F0F1F5', 'EC7F64', '309fc4', 'EC7F64', 'f0f1f5', 'f0f1f5', 'F0F1F5',null), \n" +
            "(12, 'greyscale', 'montserrat', 0, '2C2C2C', '2C2C2C', 'eee7df', '2C2C2C', 'eee7df', 'aeadae', 'eee7df', '2C2C2C',null), \n" +
            "(13, 'haunted', 'montserrat', 0, '2C2C2C', '2C2C2C', 'BD2225', '2C2C2C', 'BD2225', 'adadad', 'BD2225', '2C2C2C',null), \n" +
            "(14, 'red', 'helvetica', 0, 'be2428', 'be2428', 'e6e0d7', 'a9181c', 'be2428', 'adadad', '7e3f98', 'be2428',null), \n" +
            "(15, 'autumn', 'helvetica', 0, 'e2e2e1', 'e2e2e1', 'be2428', 'e2e2e1', 'be2428', 'aeadae', 'aeadae', 'e2e2e1',null),\n" +
            "(22, '22', 'helvetica', 0, 'ff9934', 'ff9934', 'ffffff', 'e2882f', 'ffffff', 'ffffff', 'ffffff', 'ff9934',null),\n" +
            "(23, '23', 'montserrat', 0, 'fc6e51', 'fc6e51', 'ffffff', 'cd5a43', 'ffffff', 'ffffff', 'ffffff', 'fc6e51',null),\n" +
            "(24, '24', 'helvetica', 0, 'fcd71e', 'fcd71e', 'ffffff', 'd8b81a', 'ffffff', 'ffffff', 'ffffff', 'fcd71e',null),\n" +
            "(25, '25', 'helvetica', 0, '8f3faf', '8f3faf', 'ffffff', '72338c', 'ffffff', 'ffffff', 'ffffff', '8f3faf',null),\n" +
            "(26, '26', 'helvetica', 0, 'b4d8e7', 'b4d8e7', 'ffffff', '97b5c2', 'ffffff', 'ffffff', 'ffffff', 'b4d8e7',null),\n" +
            "(27, '27', 'helvetica', 0, '954e2e', '954e2e', 'ffffff', '763e25', 'ffffff', 'ffffff', 'ffffff', '954e2e',null),\n" +
            "(28, '28', 'helvetica', 0, '333333', '333333', 'ffffff', '282828', 'ffffff', 'ffffff', 'ffffff', '333333',null),\n" +
            "(29, '29', 'helvetica', 0, '5e0612', '5e0612', 'ffffff', '46040d', 'ffffff', 'ffffff', 'ffffff', '5e0612',null),\n" +
            "(30, '30', 'helvetica', 0, 'c77cff', 'c77cff', 'ffffff', '9f62cc', 'ffffff', 'ffffff', 'ffffff', 'c77cff',null),\n" +
            "(31, '31', 'helvetica', 0, 'fb26c2', 'fb26c2', 'ffffff', 'd421a4', 'ffffff', 'ffffff', 'ffffff', 'fb26c2',null),\n" +
            "(32, '32', 'helvetica', 0, 'c8e3fc', 'c8e3fc', '0a0a0a', 'aec5da', '0a0a0a', '0a0a0a', '0a0a0a', 'c8e3fc',null),\n" +
            "(33, '33', 'helvetica', 0, '2188be', '2188be', '0a0a0a', '1c719d', '0a0a0a', '0a0a0a', '0a0a0a', '2188be',null),\n" +
            "(34, '34', 'helvetica', 0, 'e7e8c8', 'e7e8c8', '0a0a0a', 'cccdb2', '0a0a0a', '0a0a0a', '0a0a0a', 'e7e8c8',null),\n" +
            "(35, '35', 'helvetica', 0, 'ffffff', 'ffffff', '0a0a0a', 'e5e5e5', '0a0a0a', '0a0a0a', '0a0a0a', 'ffffff',null),\n" +
            "(36, '36', 'helvetica', 0, 'f1bb91', 'f1bb91', '0a0a0a', 'c99d7a', '0a0a0a', '0a0a0a', '0a0a0a', 'f1bb91',null),\n" +
            "(37, '37', 'helvetica', 0, 'b0b1a1', 'b0b1a1', '0a0a0a', '959689', '0a0a0a', '0a0a0a', '0a0a0a', 'b0b1a1',null),\n" +
            "(38, '38', 'helvetica', 0, 'a02f2e', 'a02f2e', '0a0a0a', '802525', '0a0a0a', '0a0a0a', '0a0a0a', 'a02f2e',null),\n" +
            "(39, '39', 'helvetica', 0, 'ebc169', 'ebc169', '0a0a0a', 'c6a359', '0a0a0a', '0a0a0a', '0a0a0a', 'ebc169',null),\n" +
            "(40, '40', 'helvetica', 0, 'c0c53f', 'c0c53f', '0a0a0a', 'a2a636', '0a0a0a', '0a0a0a', '0a0a0a', 'c0c53f',null),\n" +
            "(41, '41', 'helvetica', 0, '7f7e84', '7f7e84', '0a0a0a', '616165', '0a0a0a', '0a0a0a', '0a0a0a', '7f7e84',null),\n" +
            "(42, '42', 'helvetica', 0, '4f5966', '4f5966', '172c51', '9ba4a9', '172c51', '172c51', '172c51', '4f5966',null),\n" +
            "(43, '43', 'helvetica', 0, 'ffc9e0', 'ffc9e0', 'ff5095', 'ddb0c3', 'ff5095', 'ff5095', 'ff5095', 'ffc9e0',null),\n" +
            "(44, '44', 'helvetica', 0, '606c77', '606c77', '172c51', '464f57', '172c51', '172c51', '172c51', '606c77',null),\n" +
            "(45, '45', 'helvetica', 0, 'fbde81', 'fbde81', 'fe4819', 'd1b96c', 'fe4819', 'fe4819', 'fe4819', 'fbde81',null),\n" +
            "(46, '46', 'helvetica', 0, '0085cf', '0085cf', 'eee8c5', '006fad', 'eee8c5', 'eee8c5', 'eee8c5', '0085cf',null),\n" +
            "(47, '47', 'helvetica', 0, 'ffc3a1', 'ffc3a1', '00af9d', 'd8a588', '00af9d', '00af9d', '00af9d', 'ffc3a1',null),\n" +
            "(48, '48', 'helvetica', 0, 'f4efd2', 'f4efd2', 'b2a7fd', 'd3cfb4', 'b2a7fd', 'b2a7fd', 'b2a7fd', 'f4efd2',null),\n" +
            "(49, '49', 'helvetica', 0, '7a2531', '7a2531', 'fdd475', '5f1d26', 'fdd475', 'fdd475', 'fdd475', '7a2531',null),\n" +
            "(50, '50', 'helvetica', 0, '8fd400', '8fd400', '007836', '73aa01', '007836', '007836', '007836', '8fd400',null),\n" +
            "(51, '51', 'helvetica', 0, '62207e', '62207e', 'f7bb05', '4e1964', 'f7bb05', 'f7bb05', 'f7bb05', '62207e',null)";

    /**
     * Presets keyed by theme name; the static block casts each value to ThemeSettings and turns it
     * into one more VALUES tuple. Putting a key twice would keep only the last value.
     */
    private static HashMap presets = new HashMap();


    /**
     * Synchronized so two threads calling at once cannot both see null and build two helpers. The
     * application context is stored rather than the given one, so the static instance does not
     * keep a short-lived Activity alive.
     */
    public static synchronized ThemeDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = new ThemeDatabase(context.getApplicationContext());
        }
        return instance;
    }

    static {
        /**
         * Create seed data
         */
        presets.put("futuristic", new ThemeConfigBuilder(16, "futuristic")
                .withIdentity("fafafa")
                .withTitle("e0e0e0")
                .withAccentColor("ffffff")
                .useLightTheme()
                .withFont("roboto")
                .withThemePath("themes/material-light/")
                .build());

        // These presets set only three colors; font, light theme and theme path are not set on
        // their builders, so those values in the row depend on ThemeConfigBuilder.
        presets.put("serene", new ThemeConfigBuilder(17, "serene")
                .withIdentity("78909C")
                .withTitle("607D8B")
                .withAccentColor("90A4AE")
                .build());

        presets.put("shadow", new ThemeConfigBuilder(18, "shadow")
                .withIdentity("263238")
                .withTitle("21272b")
                .withAccentColor("4f5b62")
                .build());

        presets.put("cobalt", new ThemeConfigBuilder(19, "cobalt")
                .withIdentity("1565c0")
                .withTitle("0d47a1")
                .withAccentColor("1976d2")
                .build());

        presets.put("acid", new ThemeConfigBuilder(20, "acid")
                .withIdentity("43a047")
                .withTitle("388e3c")
                .withAccentColor("4caf50")
                .build());

        presets.put("ascend", new ThemeConfigBuilder(21, "ascend")
                .withIdentity("ad1457")
                .withTitle("870d4e")
                .withAccentColor("c2185b")
                .build());

        // Runs after seedSql and presets are initialized, because static initializers execute in
        // textual order. HashMap iteration order is unspecified, so the preset tuples may land in
        // any order, but their explicit ids 16 to 21 keep each row's key fixed.
        Iterator it = presets.entrySet().iterator();
        while (it.hasNext()) {
            HashMap.Entry pair = (HashMap.Entry) it.next();
            // Each value's toSqlValues text becomes one more comma-separated entry in the VALUES
            // list, so it has to match the 13-column list at the start of seedSql.
            seedSql += ", \n" + (((ThemeSettings) pair.getValue())).toSqlValues();
        }

        // Closes the statement once all tuples are in; onCreate runs the result once.
        seedSql += ";";
    }

    public ThemeDatabase(Context context) {
        // Uses the file themes.db at version 1; SQLiteOpenHelper calls onCreate the first time the
        // file is opened and does not yet exist.
        super(context, "themes.db", null, 1);
    }

    /**
     * Copies seed row 1 ('dark') field by field and is used when getTheme's query throws. It sets
     * no row id and no theme path, which a row read in getTheme does get.
     */
    private ThemeSettings defaultTheme() {
        ThemeSettings  settings = new ThemeSettings();
        settings.setHeaderText("dark");
        settings.setFontName("helvetica");
        settings.setLightTheme(1);
        settings.setName("2a2b2d");
        settings.setIconPath("2a2b2d");
        settings.setLayoutName("d9dddf");
        settings.setTitle("303135");
        settings.setPrimaryColor("70C174");
        settings.setSecondaryColor("808080");
        settings.setAccentColor("202122");
        settings.setFooterText("70C174");

        return  settings;
    }

    @Override
    public synchronized void close() {
        // Covers the case where openDatabase never ran; super.close then closes whatever
        // connection the helper itself holds.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * openDatabase must have run first. If database is still null, rawQuery throws, and the catch
     * returns defaultTheme(). An unknown name matches no rows and yields an empty ThemeSettings,
     * not the default. If names repeat, the loop keeps overwriting, so the row with the highest id
     * wins. The cursor is closed once read.
     */
    public ThemeSettings getTheme(String theme) {

        ThemeSettings settings = new ThemeSettings();
        try {
            // The name is bound as a parameter rather than spliced into the SQL. String.valueOf
            // turns a null name into the text 'null', which no literal seed row uses, so a null
            // name also finds nothing.
            Cursor cursor = database.rawQuery("select id, name, font, is_free, background_color, key_background_color, key_color, candidate_background_color, candidate_primary_color, candidate_secondary_color, candidate_seperator_color, popup_text_color, icon_dir from themes where name = ? order by id",
                    new String[]{String.valueOf(theme)});

            while (cursor.moveToNext()) {
                // Every column is fetched by name, and each appears in the select list, so
                // getColumnIndex finds it.
                settings.setRowId(cursor.getInt(cursor.getColumnIndex("id")));
                settings.setHeaderText(cursor.getString(cursor.getColumnIndex("name")));

                String icon_dir = cursor.getString(cursor.getColumnIndex("icon_dir"));
                // The 45 literal seed rows all store null here, so for 'dark' the path becomes
                // 'themes/dark/'. A row that stores an icon_dir keeps it as is.
                if (icon_dir == null) {
                    icon_dir = "themes/" + settings.getHeaderText() + "/";                     // default path for a dir containing all theme assests
                }
                settings.setThemePath(icon_dir);
                settings.setFontName(cursor.getString(cursor.getColumnIndex("font")));
                // is_free is copied into the light-theme flag; row 1 holds 1 and every other
                // literal row holds 0.
                settings.setLightTheme(cursor.getInt(cursor.getColumnIndex("is_free")));
                // Each setter receives the column shown. defaultTheme fills the same setters with
                // row 1's values in this order, so a fallback and a read row carry their data in
                // the same fields.
                settings.setName(cursor.getString(cursor.getColumnIndex("background_color")));
                settings.setIconPath(cursor.getString(cursor.getColumnIndex("key_background_color")));
                settings.setLayoutName(cursor.getString(cursor.getColumnIndex("key_color")));
                settings.setTitle(cursor.getString(cursor.getColumnIndex("candidate_background_color")));
                settings.setPrimaryColor(cursor.getString(cursor.getColumnIndex("candidate_primary_color")));
                settings.setSecondaryColor(cursor.getString(cursor.getColumnIndex("candidate_secondary_color")));
                settings.setAccentColor(cursor.getString(cursor.getColumnIndex("candidate_seperator_color")));
                settings.setFooterText(cursor.getString(cursor.getColumnIndex("popup_text_color")));
            }
            cursor.close();

        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure, including a null database before openDatabase, replaces even partly
            // filled settings with the fixed dark theme.
            settings = defaultTheme();
        }

        return settings;
    }

    @Override
    protected void finalize() throws Throwable {
        // When the object is collected, releases its connections through close.
        close();
        super.finalize();
    }

    /**
     * The names come in the table's natural order, and duplicates are kept. The query throws if
     * openDatabase has not been called; the cursor is closed once read.
     */
    public ArrayList getThemeNames() {
        ArrayList names = new ArrayList();
        Cursor cursor = database.rawQuery("select name from themes", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }

    public void openDatabase() {
        // getReadableDatabase opens the file, creating it and running onCreate if it does not
        // exist yet. Calling this again replaces the field with the helper's current connection.
        database = this.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is declared INT PRIMARY KEY, so seed ids must be unique: the literal rows use 1 to 15
        // and 22 to 51, and the presets use 16 to 21. Every column except icon_dir is NOT NULL, so
        // a tuple with a null in one of them, or a repeated id, makes execSQL throw and onCreate
        // fails with it.
        db.execSQL("CREATE TABLE themes(\n" +
                "   id INT PRIMARY KEY NOT NULL,\n" +
                "   name TEXT NOT NULL,\n" +
                "   font TEXT NOT NULL,\n" +
                "   is_free INT NOT NULL, \n" +
                "   background_color TEXT NOT NULL,\n" +
                "   key_background_color TEXT NOT NULL,\n" +
                "   key_color TEXT NOT NULL,\n" +
                "   candidate_background_color TEXT NOT NULL,\n" +
                "   candidate_primary_color TEXT NOT NULL,\n" +
                "   candidate_secondary_color TEXT NOT NULL,\n" +
                "   candidate_seperator_color TEXT NOT NULL,\n" +
                "   popup_text_color TEXT NOT NULL,\n" +
                "   icon_dir TEXT\n" +
                ");");

        // Runs the whole seed as one statement built at class load, so all 51 rows go in together
        // or not at all.
        db.execSQL(seedSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
