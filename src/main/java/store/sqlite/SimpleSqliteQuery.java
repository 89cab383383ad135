package store.sqlite;

/**
 * A basic implementation of SqliteQuery that receives the query and its bind arguments.
 */
public final class SimpleSqliteQuery implements SqliteQuery {
    private final String sql;
    /**
     * May be null when the one-argument constructor is used. The array is kept by reference, so
     * later changes to it show up in bindTo.
     */
    private final Object[] bindArgs;

    /**
     * Constructs a new simple query with sql and optional bind arguments.
     * <p>
     * <b>CAUTION:</b> Don't pass user input into the query, it might cause SQL injection.
     *
     * @param query    The SQL query to execute.
     * @param bindArgs The array of bind arguments for the query.
     */
    public SimpleSqliteQuery(String query, Object[] bindArgs) {
        sql = query;
        this.bindArgs = bindArgs;
    }

    /**
     * Constructs a new simple query with the given SQL and no arguments.
     * <p>
     * <b>CAUTION:</b> Don't pass user input into the query, it might cause SQL injection.
     *
     * @param query The SQL query to execute.
     */
    public SimpleSqliteQuery(String query) {
        this(query, null);
    }

    /**
     * Float is widened to double, and Integer, Short and Byte to long. Boolean is stored as 1 or
     * 0. Any other type, such as Character, throws IllegalArgumentException.
     */
    private static void bindArgument(SqliteProgram statement, int position, Object arg) {
        if (arg == null) {
            statement.bindNull(position);
        } else if (arg instanceof byte[]) {
            statement.bindBlob(position, (byte[]) arg);
        } else if (arg instanceof Float) {
            statement.bindDouble(position, (Float) arg);
        } else if (arg instanceof Double) {
            statement.bindDouble(position, (Double) arg);
        } else if (arg instanceof Long) {
            statement.bindLong(position, (Long) arg);
        } else if (arg instanceof Integer) {
            statement.bindLong(position, (Integer) arg);
        } else if (arg instanceof Short) {
            statement.bindLong(position, (Short) arg);
        } else if (arg instanceof Byte) {
            statement.bindLong(position, (Byte) arg);
        } else if (arg instanceof String) {
            statement.bindString(position, (String) arg);
        } else if (arg instanceof Boolean) {
            Boolean bool = (Boolean) arg;
            statement.bindLong(position, bool ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + position
                    + " Supported types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }

    /**
     * Positions are 1-based, so bindArgs[0] binds at 1. A null array binds nothing, and a null
     * element binds SQL NULL.
     */
    public static void bindAll(SqliteProgram statement, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }
        final int count = bindArgs.length;
        for (int i = 0; i < count; i++) {
            final Object arg = bindArgs[i];
            bindArgument(statement, i + 1, arg);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSql() {
        return sql;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindTo(SqliteProgram sqliteProgram) {
        bindAll(sqliteProgram, bindArgs);
    }
}
