// Stand-in for the framework's DSContext.
package com.zoho.yali.core.view;

/**
 * The data that a view is built from.
 */
public interface DSContext {
}
