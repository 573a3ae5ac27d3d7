// Stand-in for the framework's data source config.
package com.zoho.yali.config.defs;

/**
 * The data source of a view.
 */
public interface DsConfig {
}
