// Stand-in for the framework's ViewContext.
package com.zoho.yali.core.view;

import com.zoho.yali.config.view.ViewConfig;

import java.util.Map;

/**
 * A view's config, mode and format, and the state that the host caches while it builds the view.
 */
public record ViewContext(ViewConfig viewConfig, String mode, String format, Map<String, Object> transientState) {

    public Object getTransientState(String key) {
        return transientState.get(key);
    }

    public void setTransientState(String key, Object value) {
        transientState.put(key, value);
    }
}
