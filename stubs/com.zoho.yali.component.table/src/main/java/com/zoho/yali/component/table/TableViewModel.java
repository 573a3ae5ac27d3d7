// Stand-in for the framework's TableViewModel.
package com.zoho.yali.component.table;

import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import java.util.List;
import java.util.stream.Stream;

/**
 * The view model of a table, with the columns that the user may see, as the host hands them in.
 */
public class TableViewModel extends ViewModel {
    private final List<ViewColumn> allowedVisibleColumns;

    public TableViewModel(ViewContext viewContext, UicontrolConfig uiControlConfig, List<ViewColumn> allowedVisibleColumns) {
        super(viewContext, uiControlConfig);
        this.allowedVisibleColumns = allowedVisibleColumns;
    }

    public Stream<ViewColumn> getAllowedVisibleColumns() {
        return allowedVisibleColumns.stream();
    }
}
