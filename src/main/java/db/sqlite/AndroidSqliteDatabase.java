/*
 * Adapts an Android SQLiteDatabase to the app's SqliteDatabase interface, and nearly every method
 * passes straight through. All queries go through queryWithCancel, where a cursor factory binds
 * the query's arguments. Compiled statements are wrapped in this package's SqliteStatement, which
 * is a different class from the interface type that is returned.
 */
package db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.util.List;

import store.sqlite.SqliteDatabase;
import store.sqlite.SqliteQuery;
import store.sqlite.SimpleSqliteQuery;

/**
 * {@link SqliteDatabase} over an Android {@link SQLiteDatabase}; closing it closes that database.
 */
public class AndroidSqliteDatabase implements SqliteDatabase {
    /**
     * rawQueryWithFactory gets no selection args, because arguments are bound inside the factory
     * instead.
     */
    private static final String[] NO_ARGS = new String[0];

    private final SQLiteDatabase database;

    public AndroidSqliteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSqlWithArgs(String query, Object[] bindArgs) {
        database.execSQL(query, bindArgs);
    }

    @Override
    public store.sqlite.SqliteStatement compileStatement(String sql) {
        // The Android statement is wrapped so callers see only the store.sqlite statement type.
        return new SqliteStatement(database.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void endTransaction() {
        // Android commits only if setTransactionSuccessful ran after beginTransaction; otherwise
        // the transaction is rolled back here.
        database.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public List getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public Cursor query(SqliteQuery query) {
        // Passes a null signal, so a query started this way cannot be cancelled.
        return queryWithCancel(query, null);
    }

    @Override
    public Cursor rawQuery(String query) {
        // Plain SQL is wrapped so it takes the same binding path, with no arguments.
        return query(new SimpleSqliteQuery(query));
    }

    /**
     * The query's arguments are bound to the compiled SQLiteQuery when the cursor is made.
     */
    @Override
    public Cursor queryWithCancel(final SqliteQuery query, CancellationSignal signal) {
        // Android calls the factory once the query is compiled and before any row is read, so the
        // arguments are bound in time.
        return database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            query.bindTo(new SqliteBinder(sqliteQuery));
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.getSql(), NO_ARGS, null, signal);
    }

    @Override
    public void close() {
        database.close();
    }
}
