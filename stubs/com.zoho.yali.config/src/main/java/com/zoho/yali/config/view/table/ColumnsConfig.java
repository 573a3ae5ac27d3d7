// Stand-in for the framework's ColumnsConfig.
package com.zoho.yali.config.view.table;

/**
 * One table column: its alias and data type.
 */
public record ColumnsConfig(String alias, DataType dataType) {

    /**
     * The data types of a column.
     */
    public enum DataType {
        NUMBER, TEXT
    }
}
