// Stand-in for the framework's ViewColumn.
package com.zoho.yali.component.table.column;

import com.zoho.yali.component.table.types.ColumnType;
import com.zoho.yali.component.table.types.TableTypeValueTransformer;
import com.zoho.yali.config.view.table.ColumnsConfig;

/**
 * A table column by name, with the type and the cell transformer of its config.
 */
public record ViewColumn(String name, ColumnsConfig config) {

    public ColumnType type() {
        return new ColumnType(config.dataType());
    }

    public TableTypeValueTransformer transformer() {
        return new TableTypeValueTransformer(name);
    }
}
