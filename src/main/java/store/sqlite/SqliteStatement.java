/*
 * A compiled statement that, once bound, runs as an insert or an update/delete.
 */
package store.sqlite;

public interface SqliteStatement extends SqliteProgram {

	long executeInsert();

	int executeUpdateDelete();

}
