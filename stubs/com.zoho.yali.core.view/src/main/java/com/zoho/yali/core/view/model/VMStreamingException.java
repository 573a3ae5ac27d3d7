// Stand-in for the framework's VMStreamingException.
package com.zoho.yali.core.view.model;

/**
 * Thrown when a view model can't be written.
 */
public class VMStreamingException extends Exception {

    public VMStreamingException(String message, Throwable cause) {
        super(message, cause);
    }
}
