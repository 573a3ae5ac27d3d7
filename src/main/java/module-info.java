/**
 * Declares the aggregation module with its dependencies on Jackson core, org.json, java.sql,
 * AdvPersWithRecords and the yali view, chain, two-dimensional datasource, table, column and
 * config modules. It exports the controller package and the JSON writer package.
 */
module com.zoho.yali.component.table.aggregation {
    requires com.fasterxml.jackson.core;
    requires java.sql;
    requires AdvPersWithRecords;
    requires org.json;
    requires com.zoho.yali.core.view;
    requires com.zoho.yali.core.view.uicontrol.chain;
    requires com.zoho.yali.core.ds.twodimensional;
    requires com.zoho.yali.component.table;
    requires com.zoho.yali.component.table.column;
    requires com.zoho.yali.config;
    exports com.zoho.yali.component.table.aggregation;
    exports com.zoho.yali.component.table.aggregation.model.json;
}
