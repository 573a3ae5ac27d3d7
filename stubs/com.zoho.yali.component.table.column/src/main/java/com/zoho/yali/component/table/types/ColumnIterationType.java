// Stand-in for the framework's ColumnIterationType.
package com.zoho.yali.component.table.types;

/**
 * What a column is rendered for.
 */
public enum ColumnIterationType {
    CELL
}
