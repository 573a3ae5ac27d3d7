// Stand-in for the framework's TwoDContext.
package com.zoho.yali.core.ds.twodimensional;

import com.zoho.mickey.ds.Record;
import com.zoho.yali.core.view.DSContext;

import java.util.List;

/**
 * The rows of a two-dimensional data source.
 */
public record TwoDContext(List<Record> rows) implements DSContext {
}
