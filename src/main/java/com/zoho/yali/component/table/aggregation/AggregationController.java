/*
 * Adds aggregation results for a single-datasource table view. getCustomisedViewModel narrows the
 * configured aggregations to the columns the user can see. If any remain, it creates an
 * AggregationViewModel, lets the subclass fill it through fetchDataAndConstructModel, and attaches
 * it as a sub-model of the table model. validate rejects multi-datasource views and any column
 * that repeats a (type, distinct) pair or a display name. getColumnAlias gives subclasses a fixed
 * naming rule for result columns.
 */
package com.zoho.yali.component.table.aggregation;

import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.base.exception.IllegalConfigurationException;
import com.zoho.yali.config.defs.MultiDsConfig;
import com.zoho.yali.config.defs.SingleDsConfig;
import com.zoho.yali.config.defs.single_ds.AggregationConfig;
import com.zoho.yali.config.defs.single_ds.aggregation.TypeConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.uicontrol.chain.YaliChainableController;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public abstract class AggregationController extends YaliChainableController {

    /**
     * Subclasses get only the config of visible columns, keyed by column alias, and are expected
     * to put each result into aggregationViewModel.
     */
    protected abstract void fetchDataAndConstructModel(Map<String, List<AggregationConfig>> aggrConfig, TwoDContext dsContext,
                                                       AggregationViewModel aggregationViewModel) ;

     public AggregationController(UicontrolConfig uiControlConfig) {
        super(uiControlConfig);
    }

    /**
     * The incoming model is mutated and returned. The casts assume a TableViewModel and a
     * TwoDContext and fail with ClassCastException otherwise.
     */
    @Override
    public ViewModel getCustomisedViewModel(ViewModel viewModel, DSContext dsContext) {
        /* Get view config for aggr */
        Map<String, List<AggregationConfig>> aggrConfig = getVisibleAggregationConfig(viewModel.viewContext(), (TableViewModel) viewModel);

        // When no visible column has an aggregation, no empty sub-model is attached.
        if (aggrConfig.isEmpty()) {
            return viewModel;
        }

        AggregationViewModel aggregationViewModel = new AggregationViewModel(viewModel.viewContext(), uiControlConfig());
        fetchDataAndConstructModel(aggrConfig, (TwoDContext) dsContext, aggregationViewModel);
        viewModel.addSubViewModel(aggregationViewModel);

        return viewModel;
    }

    @Override
    public boolean validate(ViewContext viewContext) {
        // This check must come before getAggregationConfig, which casts the datasource to
        // SingleDsConfig.
        if ( viewContext.viewConfig().dataSource() instanceof MultiDsConfig){
            throw new IllegalConfigurationException("For MDS datasource, aggregation shouldn't be configured.");
        }
        Map<String, List<AggregationConfig>> aggrConfig = getAggregationConfig(viewContext);
        // A false result means nothing is configured and is not an error, unlike the exceptions
        // thrown below.
        if ( aggrConfig == null || aggrConfig.keySet().isEmpty()) {
            return false;
        }
        for (String columnName: aggrConfig.keySet()) {
            List<AggregationConfig> configList = aggrConfig.get(columnName);
            List<String> displayNames = new ArrayList<>();
            // (type, distinct) pairs already configured for this column
            Set<Map.Entry<TypeConfig, Boolean>> types = new HashSet<>();
            for (AggregationConfig yConfig : configList) {
                boolean duplicateInsert = false;
                boolean isDistinct = yConfig.distinct();
                String displayName = yConfig.displayName();
                TypeConfig type = yConfig.type();
                if (isDistinct) {
                    // Set.add returns false when an equal entry is already present, and entries
                    // compare by both key and value. So "sum" and "sum" distinct can sit on one
                    // column, but a second plain "sum" throws.
                    duplicateInsert = !types.add(new AbstractMap.SimpleImmutableEntry<>(type, true) );
                } else {
                    duplicateInsert = !types.add(new AbstractMap.SimpleImmutableEntry<>(type, false));
                }
                if (duplicateInsert) {
                    throw new IllegalArgumentException("Duplicate aggregation type config found: '"+type+"' for column: '"+  columnName  +"'");
                }

                // Display names must be unique per column, compared with equals, so the check is
                // case-sensitive.
                if (displayNames.contains(displayName)) {
                    throw new IllegalArgumentException("Duplicate aggregation display-name config found: '"+displayName+"' for column: '"+ columnName  +"'");
                }
                displayNames.add(displayName);

            }
        }

        return true;
    }

    /**
     * Example: ("price", "sum", true) gives "price_sumDistinct", and ("price", "sum", false) gives
     * "price_sum".
     */
    protected static String getColumnAlias(String colName, String type, boolean isDistinct) {
        var alias  = colName.concat("_").concat(type);
        return isDistinct ? alias.concat("Distinct") : alias;
    }

    private Map<String, List<AggregationConfig>> getAggregationConfig(ViewContext viewContext) {
        return ((SingleDsConfig) viewContext.viewConfig().dataSource()).aggregation();
    }

    /**
     * Each configured key falls into one of three cases: visible and kept, hidden or unauthorized
     * and skipped, or unknown and rejected.
     */
    private Map<String, List<AggregationConfig>> getVisibleAggregationConfig(ViewContext viewContext, TableViewModel tableViewModel) {
        Map<String, List<AggregationConfig>> aggrConfig = getAggregationConfig(viewContext);
        List<String> visibleColumns = tableViewModel.getAllowedVisibleColumns().map(viewColumn -> viewColumn.config().alias()).collect(Collectors.toList());
        Map<String, List<AggregationConfig>> visibleAggrConfig = new HashMap<>();
        // This covers every column alias in the table config, including those hidden from the
        // current user.
        List<String> columnAliases = viewContext.viewConfig().table().columns().stream().map(ColumnsConfig::alias).collect(Collectors.toList());
        aggrConfig.forEach((key, value) -> {
            if (visibleColumns.contains(key)) {
                visibleAggrConfig.put(key, value);
            } else if (columnAliases.contains(key)) {
                // A hidden column is only logged at FINE level and dropped, so the rest of the
                // aggregation still renders.
                Logger.getLogger(AggregationController.class.getName()).fine("The column '" + key + "' is either hidden or not an authorized column for the user. So, skipping aggregation for the current column.");
            } else {
                // Throwing inside forEach stops the whole pass, even if other columns are valid.
                throw new IllegalConfigurationException("The column '" + key + "' configured in aggregation is not a valid view column.");
            }
        });
        return visibleAggrConfig;
    }

}
