// Stand-in for the framework's ColumnTransformerContext.
package com.zoho.yali.component.table.types;

import com.zoho.mickey.ds.Record;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.view.ViewContext;

/**
 * The cell that a transformer renders, and what it rendered. The stand-in renders one cell at a
 * time, so it keeps no indexes or mode.
 */
public class ColumnTransformerContext {
    private Record currentRow;
    private ColumnType type;
    private Object transformedValue;

    public ColumnTransformerContext(ViewContext viewContext) {
    }

    public void setRowIndex(int rowIndex) {
    }

    public void setFieldIndex(int fieldIndex) {
    }

    public void setRenderMode(ColumnIterationType renderMode) {
    }

    public void setCurrentRow(Record currentRow) {
        this.currentRow = currentRow;
    }

    public void setColumn(ColumnsConfig config, ColumnType type) {
        this.type = type;
    }

    public Object transformedValue() {
        return transformedValue;
    }

    Record currentRow() {
        return currentRow;
    }

    ColumnType type() {
        return type;
    }

    void setTransformedValue(Object transformedValue) {
        this.transformedValue = transformedValue;
    }
}
