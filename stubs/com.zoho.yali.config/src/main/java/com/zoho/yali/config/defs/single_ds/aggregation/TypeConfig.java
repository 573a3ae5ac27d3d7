// Stand-in for the framework's TypeConfig.
package com.zoho.yali.config.defs.single_ds.aggregation;

/**
 * The aggregation types.
 */
public enum TypeConfig {
    SUM, AVG, MIN, MAX, COUNT
}
