/*
 * Adapts an Android SQLiteStatement to the store's statement interface: the bind calls go through
 * the inherited SqliteBinder, and insert and update/delete execution go straight to the same
 * wrapped statement.
 */
package db.sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * {@link store.sqlite.SqliteStatement} implementation wrapping an Android {@link SQLiteStatement statement}.
 */
class SqliteStatement extends SqliteBinder implements store.sqlite.SqliteStatement {

    private final SQLiteStatement statement;

    SqliteStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
