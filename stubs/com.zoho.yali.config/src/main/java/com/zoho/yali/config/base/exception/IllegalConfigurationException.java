// Stand-in for the framework's IllegalConfigurationException.
package com.zoho.yali.config.base.exception;

/**
 * Thrown for a view config that the framework can't use.
 */
public class IllegalConfigurationException extends RuntimeException {

    public IllegalConfigurationException(String message) {
        super(message);
    }
}
