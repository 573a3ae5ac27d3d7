// Stand-in for the framework's TableTypeValueTransformer.
package com.zoho.yali.component.table.types;

/**
 * Renders the current row's value under a column's name by the column's type. A value that the
 * type can't render gives the exception as the transformed value.
 */
public class TableTypeValueTransformer {
    private final String name;
    private ColumnType type;

    public TableTypeValueTransformer(String name) {
        this.name = name;
    }

    public void initialize(ColumnTransformerContext ctx) {
        type = ctx.type();
    }

    public void render(ColumnTransformerContext ctx) {
        try {
            ctx.setTransformedValue(type.render(ctx.currentRow().get(name)));
        } catch (RuntimeException e) {
            ctx.setTransformedValue(e);
        }
    }
}
