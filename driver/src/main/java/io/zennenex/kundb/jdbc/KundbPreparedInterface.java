package io.zennenex.kundb.jdbc;

import java.util.List;
import java.util.Map;

/**
 * Gives the failover proxy the SQL to judge retriability and the bindings to restore before a
 * retry. The proxy detects it by its qualified name.
 */
public interface KundbPreparedInterface {
    /**
     * Returns a map of variables that have been bound to this prepared statement instance.
     *
     * @return map of variables
     */
    public Map<String, Object> getBindVars();

    /**
     * Returns a list of bind variable maps of this prepared statement instance.
     *
     * @return list of variable maps in this batch
     */
    public List<Map<String, ?>> getBatchBindVars();

    /**
     * Returns sql of this prepared statement instance.
     *
     * @return the sql that is used to create this prepared statement.
     */
    public String getSql();
}
