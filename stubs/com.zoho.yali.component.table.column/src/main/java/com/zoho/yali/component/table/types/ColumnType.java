// Stand-in for the framework's column type.
package com.zoho.yali.component.table.types;

import com.zoho.yali.config.view.table.ColumnsConfig.DataType;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Renders a cell value by the column's data type: a number column gives a number, any other its text.
 */
public record ColumnType(DataType dataType) {

    /** The stand-in renders alike in every mode and format. */
    public void initializeTransformation(String mode, String format) {
    }

    Object render(Object value) {
        return dataType == DataType.NUMBER ? new BigDecimal(String.valueOf(value)) : Objects.toString(value, null);
    }
}
