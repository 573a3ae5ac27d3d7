/*
 * Formats one aggregated value the way the table would render that column's cell. It finds the
 * table column whose alias matches case-insensitively and builds or reuses a ViewColumn for it.
 * The value is wrapped in a one-field Record, and the column's transformer runs over a cell-mode
 * context fixed at row 0, field 0. Numeric results come back as strings, and an alias not found in
 * the table columns raises IllegalArgumentException.
 */
package com.zoho.yali.component.table.aggregation;

import com.zoho.mickey.ds.Record;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.component.table.types.ColumnIterationType;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.component.table.types.TableTypeValueTransformer;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.view.ViewContext;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AggregationValueTransfomer {
    
    private AggregationValueTransfomer() { }

    public static Object transform(ViewContext viewContext, String columnAlias, Object value){
        List<ColumnsConfig> columnConfigs = viewContext.viewConfig().table().columns();
        ColumnTransformerContext ctx = new ColumnTransformerContext(viewContext);
        // There is only one synthetic row and one field, so both indexes are fixed at zero.
        ctx.setRowIndex(0);
        ctx.setFieldIndex(0);
        ctx.setRenderMode(ColumnIterationType.CELL);
        for(ColumnsConfig colConfig : columnConfigs){
            String alias = colConfig.alias();
            // The first column whose alias matches, ignoring case, is used.
            if(alias.equalsIgnoreCase(columnAlias)){
                ViewColumn column;
                // The flag is read on every call, and a missing (null) setting counts as disabled.
                boolean isFeatureEnabled = Optional.ofNullable(GlobalYConfigFactory
                            .getGlobalConfig().getBoolean("experimental.features.data-type.infer-data-type.enabled"))
                            .orElse(false);
                if(isFeatureEnabled){
                    // When enabled, the ViewColumn stored in the view context's
                    // "alias-view-column" transient state is reused, looked up by columnAlias with
                    // its exact casing.
                    Map<String, ViewColumn> aliasColumnMap = (Map<String, ViewColumn>) viewContext.getTransientState("alias-view-column");
                    if(aliasColumnMap == null){
                        column = new ViewColumn(columnAlias, colConfig);  
                    }
                    else{
                        column = aliasColumnMap.get(columnAlias);
                    }
                }
                else{
                    column = new ViewColumn(columnAlias, colConfig);
                }
                // The type is set up for the view's mode and format before the transformer reads
                // it.
                column.type().initializeTransformation(viewContext.mode(),viewContext.format());
                // The record is keyed by the column name so the transformer finds the value as the
                // current row's field.
                Record sampleRecord = Record.builder().add(column.name(), value).build();
                ctx.setCurrentRow(sampleRecord);
                ctx.setColumn(column.config(), column.type());
                TableTypeValueTransformer transformer = column.transformer();
                transformer.initialize(ctx);
                transformer.render(ctx);
                Object transformedValue = ctx.transformedValue();
                // Example: a transformed 12.5 is returned as "12.5". Non-numeric results,
                // including Exception objects, pass through unchanged.
                return (transformedValue instanceof Number) ? transformedValue.toString(): transformedValue;
            }
        }
        throw new IllegalArgumentException("The aggregation column '" + columnAlias +"' does not exist in the list of Table View Columns");
    }

}
