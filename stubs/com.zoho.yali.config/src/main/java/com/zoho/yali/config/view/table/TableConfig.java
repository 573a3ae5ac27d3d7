// Stand-in for the framework's table config.
package com.zoho.yali.config.view.table;

import java.util.List;

/**
 * The columns of a table view.
 */
public record TableConfig(List<ColumnsConfig> columns) {
}
