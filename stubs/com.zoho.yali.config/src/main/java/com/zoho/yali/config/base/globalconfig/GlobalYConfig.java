// Stand-in for the framework's global config.
package com.zoho.yali.config.base.globalconfig;

/**
 * Global settings by key.
 */
public interface GlobalYConfig {

    /** Null where the key is unset. */
    Boolean getBoolean(String key);
}
