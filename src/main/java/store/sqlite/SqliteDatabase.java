/*
 * Abstracts a SQLite connection: running SQL with or without bind arguments, compiling statements,
 * controlling transactions, reporting state, and returning Cursors, optionally cancellable through
 * a CancellationSignal.
 */
package store.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {

	void execSql(String sql);

	void execSqlWithArgs(String query, Object[] bindArgs);


	SqliteStatement compileStatement(String sql);

	void beginTransaction();
	void endTransaction();
	void setTransactionSuccessful();
	boolean inTransaction();

	boolean isOpen();

	String getPath();

	List getAttachedDbs();

	Cursor query(SqliteQuery query);
	Cursor rawQuery(String query);
	Cursor queryWithCancel(SqliteQuery query, CancellationSignal signal);


}
