package io.zennenex.kundb.client.cursor;

import io.obdaza.proto.Query;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import kundb.com.google.common.base.Preconditions;
import kundb.com.google.common.collect.ImmutableList;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Keeps the fields in order and maps each column label to its 1-based position, ignoring case.
 */
public class FieldMap {
  private final List<Query.Field> fields;
  private final Map<String, Integer> indexMap;

  /**
   * Create a new instance.
   *
   * @param fields Field descriptions.
   */
  public FieldMap(Iterable<Query.Field> fields) {
    this.fields = ImmutableList.copyOf(Preconditions.checkNotNull(fields));
    // Lookups ignore case, so "ID" and "id" resolve to the same column.
    this.indexMap = new CaseInsensitiveMap<>();
    // Positions start at 1. Fields a, b, A give a→1 and b→2, and the later A is skipped.
    int columnIndex = 1;
    for (Query.Field field : this.fields) {
      String columnLabel = field.getName();
      // Current indexing scheme delegates to the first matching column
      if (!this.indexMap.containsKey(columnLabel)) {
        this.indexMap.put(columnLabel, columnIndex);
      }
      columnIndex++;
    }
  }

  /**
   * Get all the fields.
   *
   * @return A list of the {@link Query.Field} objects.
   */
  public List<Query.Field> getList() {
    return fields;
  }

  /**
   * Get the field by position.
   *
   * @param columnIndex Column index (starting at 1).
   * @return The {@link Query.Field} at this index.
   */
  public Query.Field get(int columnIndex) {
    // Only the lower bound is checked here. An index past the end throws from the list itself.
    Preconditions.checkArgument(columnIndex >= 1, "columnIndex out of range: %s", columnIndex);
    return fields.get(columnIndex - 1);
  }

  /**
   * Get the index for a field.
   *
   * @param columnLabel Column name.
   * @return The index for the column.
   */
  @Nullable
  public Integer getIndex(String columnLabel) {
    // Returns null when no column has this label.
    return indexMap.get(columnLabel);
  }
}
