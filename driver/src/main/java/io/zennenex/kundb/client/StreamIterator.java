/*
 * Iterator over streamed results whose steps may throw SQLException; it can be closed with
 * try-with-resources.
 */
package io.zennenex.kundb.client;

import java.sql.SQLException;
import java.util.NoSuchElementException;

public interface StreamIterator<E> extends AutoCloseable {
  boolean hasNext() throws SQLException;
  E next() throws NoSuchElementException, SQLException;
}
