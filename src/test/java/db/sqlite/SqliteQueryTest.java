/*
 * Checks that SimpleSqliteQuery binds its argument array by position into compiled statements and
 * queries of the AndroidSqliteDatabase wrapper. It covers strings, numbers, booleans, blobs and
 * null, and shows that an argument of a type with no mapping is refused with a message naming the
 * value and its position.
 */
package db.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.sqlite.SimpleSqliteQuery;
import store.sqlite.SqliteDatabase;
import store.sqlite.SqliteStatement;

@RunWith(RobolectricTestRunner.class)
public class SqliteQueryTest {

    @Test
    public void queryArgumentsBindToStatementsThatRun() throws Exception {
        SQLiteDatabase android = RuntimeEnvironment.getApplication().openOrCreateDatabase("lib.db", 0, null);
        // try-with-resources closes the wrapper, and with it the database, at the end of the test.
        try (SqliteDatabase db = new AndroidSqliteDatabase(android)) {
            db.execSql("CREATE TABLE t (s TEXT, l INTEGER, d REAL, b BLOB, n)");
            SqliteStatement insert = db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)");
            // The SQL text is empty because only bindTo is used here, onto a statement compiled
            // above. The float 1.5f is read back below as exactly 1.5.
            new SimpleSqliteQuery("", new Object[]{"ka", 5, 1.5f, new byte[]{1, 2}, null}).bindTo(insert);
            assertEquals(1, insert.executeInsert());
            // The boolean true must bind as 1, because the update below matches one row on l = 1;
            // the first row holds l = 5.
            new SimpleSqliteQuery("", new Object[]{"kha", true, 2.0, new byte[0], 9L}).bindTo(insert);
            assertEquals(2, insert.executeInsert());

            SqliteStatement update = db.compileStatement("UPDATE t SET n = ? WHERE l = ?");
            // A short and a byte bind as integers: row "kha" gets n = 3, which the raw query below
            // reads back.
            new SimpleSqliteQuery("", new Object[]{(short) 3, (byte) 1}).bindTo(update);
            assertEquals(1, update.executeUpdateDelete());

            try (Cursor c = db.query(new SimpleSqliteQuery("SELECT l, d, b, n FROM t WHERE s = ?", new Object[]{"ka"}))) {
                assertTrue(c.moveToFirst());
                assertEquals(5, c.getLong(0));
                assertEquals(1.5, c.getDouble(1), 0);
                assertArrayEquals(new byte[]{1, 2}, c.getBlob(2));
                assertTrue(c.isNull(3));
                assertEquals(1, c.getCount());
            }
            try (Cursor c = db.rawQuery("SELECT n FROM t WHERE s = 'kha'")) {
                assertTrue(c.moveToFirst());
                assertEquals(3, c.getLong(0));
            }
        }
    }

    @Test
    public void unsupportedArgumentTypeIsRefused() {
        // SQLiteDatabase.create(null) gives an in-memory database, so no file is involved.
        SqliteDatabase db = new AndroidSqliteDatabase(SQLiteDatabase.create(null));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> db.query(new SimpleSqliteQuery("SELECT ?, ?", new Object[]{"ok", 'c'})));
        assertTrue(e.getMessage().startsWith("Cannot bind c at index 2"));
    }
}
