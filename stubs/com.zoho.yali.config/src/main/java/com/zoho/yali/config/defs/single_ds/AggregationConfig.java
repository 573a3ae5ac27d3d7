// Stand-in for the framework's AggregationConfig.
package com.zoho.yali.config.defs.single_ds;

import com.zoho.yali.config.defs.single_ds.aggregation.TypeConfig;

/**
 * One aggregation of a column.
 */
public record AggregationConfig(TypeConfig type, boolean distinct, String displayName) {
}
