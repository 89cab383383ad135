/*
 * Binds values into a compiled SQL program by parameter index; SimpleSqliteQuery.bindAll fills it
 * starting from index 1.
 */
package store.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {

	void bindLong(int index, long value);

	void bindBlob(int index, byte[] blob);

	void bindString(int index, String value);

	void bindNull(int index);

	void bindDouble(int index, double value);

}
