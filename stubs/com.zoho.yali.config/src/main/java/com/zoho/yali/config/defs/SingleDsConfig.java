// Stand-in for the framework's SingleDsConfig.
package com.zoho.yali.config.defs;

import com.zoho.yali.config.defs.single_ds.AggregationConfig;

import java.util.List;
import java.util.Map;

/**
 * One data source, with its aggregation configs by column alias.
 */
public record SingleDsConfig(Map<String, List<AggregationConfig>> aggregation) implements DsConfig {
}
