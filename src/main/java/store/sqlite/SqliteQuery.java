package store.sqlite;

/**
 * A query's SQL and the arguments it binds to a program before it runs.
 */
public interface SqliteQuery {

	String getSql();

	/**
	 * This must run before the program executes, so that the SQL's placeholders have values.
	 */
	void bindTo(SqliteProgram program);
}
