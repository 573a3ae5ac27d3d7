// Stand-in for the framework's view config.
package com.zoho.yali.config.view;

import com.zoho.yali.config.defs.DsConfig;
import com.zoho.yali.config.view.table.TableConfig;

/**
 * The config of a view: its data source and its table.
 */
public record ViewConfig(DsConfig dataSource, TableConfig table) {
}
