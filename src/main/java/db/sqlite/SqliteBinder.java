package db.sqlite;

import android.database.sqlite.SQLiteProgram;

import store.sqlite.SqliteProgram;

/**
 * {@link SqliteProgram} wrapping an Android {@link SQLiteProgram statement}.
 * <p>
 * This is basically an internal helper class as {@link SqliteStatement} implements
 * both {@link SqliteProgram} and {@link store.sqlite.SqliteStatement}.
 */
class SqliteBinder implements SqliteProgram {

    /**
     * The wrapped program is owned here; close releases it.
     */
    private final SQLiteProgram program;

    SqliteBinder(SQLiteProgram program) {
        this.program = program;
    }

    /**
     * Indexes follow SQLite binding, so the first placeholder is 1.
     */
    @Override
    public void bindNull(int columnIndex) {
        program.bindNull(columnIndex);
    }

    @Override
    public void bindBlob(int columnIndex, byte[] blobValue) {
        program.bindBlob(columnIndex, blobValue);
    }

    @Override
    public void bindDouble(int columnIndex, double doubleValue) {
        program.bindDouble(columnIndex, doubleValue);
    }

    @Override
    public void bindLong(int columnIndex, long longValue) {
        program.bindLong(columnIndex, longValue);
    }

    @Override
    public void bindString(int columnIndex, String stringValue) {
        program.bindString(columnIndex, stringValue);
    }

    /**
     * Closes the underlying program; no further binds or executions may follow.
     */
    @Override
    public void close() {
        program.close();
    }
}
