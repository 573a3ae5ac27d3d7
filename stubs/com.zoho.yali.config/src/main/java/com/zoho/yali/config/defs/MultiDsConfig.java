// Stand-in for the framework's MultiDsConfig.
package com.zoho.yali.config.defs;

/**
 * A data source joined from several.
 */
public record MultiDsConfig() implements DsConfig {
}
