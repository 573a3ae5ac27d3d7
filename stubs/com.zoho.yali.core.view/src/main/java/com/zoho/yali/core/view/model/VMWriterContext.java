// Stand-in for the framework's VMWriterContext.
package com.zoho.yali.core.view.model;

import java.util.HashMap;

/**
 * What the host hands to a writer by key, such as its JsonGenerator under "JSONGENERATOR".
 */
public class VMWriterContext extends HashMap<String, Object> {
}
