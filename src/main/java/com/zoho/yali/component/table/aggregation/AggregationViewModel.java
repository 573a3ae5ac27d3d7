/*
 * Collects aggregation results as nested JSON that maps column name to display name to value.
 * Controllers fill it and AggregationWriter serializes it.
 */
package com.zoho.yali.component.table.aggregation;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import org.json.JSONObject;

public class AggregationViewModel extends ViewModel {
    private JSONObject json = new JSONObject();
    
    public AggregationViewModel(ViewContext viewContext, UicontrolConfig uiControlConfig) {
        super(viewContext, uiControlConfig);
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Reuses the column's existing object, so several aggregations on one column accumulate.
     * Example: adding ("price", "Total", 10) and then ("price", "Avg", 5) yields
     * {"price":{"Total":10,"Avg":5}}, and repeating a display name overwrites its value.
     */
    public void addValue(String columnName, String aggregateFuncDisplayName, Object aggregatedValue) {
        var obj = new JSONObject();
        if (json.has(columnName)) {
            obj = json.getJSONObject(columnName);
        }
        obj.put(aggregateFuncDisplayName, aggregatedValue);
        this.json.put(columnName, obj);
    }
}
