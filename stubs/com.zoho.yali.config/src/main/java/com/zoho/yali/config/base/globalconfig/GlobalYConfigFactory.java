// Stand-in for the framework's GlobalYConfigFactory: the settings are the system properties.
package com.zoho.yali.config.base.globalconfig;

import java.util.Optional;

/**
 * Gives the global config.
 */
public final class GlobalYConfigFactory {

    private GlobalYConfigFactory() { }

    public static GlobalYConfig getGlobalConfig() {
        return key -> Optional.ofNullable(System.getProperty(key)).map(Boolean::valueOf).orElse(null);
    }
}
