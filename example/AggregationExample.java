/*
 * Builds a two-column table view whose data source asks for two sums of price and an average of
 * quantity, computes them over three in-memory rows, and prints them as pretty JSON. The anonymous
 * AggregationController does the arithmetic. validate checks the config first.
 * getCustomisedViewModel then hands fetchDataAndConstructModel the aggregated columns that are
 * visible, together with the AggregationViewModel that ends up as the table's first sub view
 * model. AggregationWriter reads that sub view model and emits it through the JsonGenerator stored
 * in the writer context.
 */
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.zoho.mickey.ds.Record;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.aggregation.AggregationController;
import com.zoho.yali.component.table.aggregation.AggregationViewModel;
import com.zoho.yali.component.table.aggregation.model.json.AggregationWriter;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.defs.SingleDsConfig;
import com.zoho.yali.config.defs.single_ds.AggregationConfig;
import com.zoho.yali.config.defs.single_ds.aggregation.TypeConfig;
import com.zoho.yali.config.view.ViewConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.config.view.table.ColumnsConfig.DataType;
import com.zoho.yali.config.view.table.TableConfig;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Plays the host and a caller: aggregates a few order rows and writes the aggregations as JSON.
 */
public class AggregationExample {

    public static void main(String[] args) throws Exception {
        List<ColumnsConfig> columns = List.of(new ColumnsConfig("price", DataType.NUMBER),
                new ColumnsConfig("quantity", DataType.NUMBER));
        // Keys are column aliases. validate accepts the two SUMs on price only because one is
        // distinct and the other not, and because their display names differ.
        SingleDsConfig dataSource = new SingleDsConfig(Map.of(
                "price", List.of(new AggregationConfig(TypeConfig.SUM, false, "Total"),
                        new AggregationConfig(TypeConfig.SUM, true, "Total of distinct prices")),
                "quantity", List.of(new AggregationConfig(TypeConfig.AVG, false, "Average"))));
        // The transient state is a mutable HashMap because setTransientState writes into it.
        ViewContext viewContext = new ViewContext(new ViewConfig(dataSource, new TableConfig(columns)), "view", "json", new HashMap<>());
        UicontrolConfig uiControlConfig = new UicontrolConfig();
        // Both columns are passed as visible, so both aggregated columns reach
        // fetchDataAndConstructModel.
        TableViewModel tableViewModel = new TableViewModel(viewContext, uiControlConfig,
                columns.stream().map(column -> new ViewColumn(column.alias(), column)).toList());
        TwoDContext rows = new TwoDContext(List.of(row(2.5, 10), row(12, 2), row(2.5, 4)));

        AggregationController controller = new AggregationController(uiControlConfig) {
            // The caller's part: computes each configured aggregation over the context's rows.
            @Override
            protected void fetchDataAndConstructModel(Map<String, List<AggregationConfig>> aggrConfig, TwoDContext dsContext,
                                                      AggregationViewModel aggregationViewModel) {
                // A stream can be consumed only once, so the column's values are streamed again
                // for each config.
                aggrConfig.forEach((column, configs) -> configs.forEach(config -> {
                    Stream<Object> values = dsContext.rows().stream().map(row -> row.get(column));
                    // Every row must hold a Number under the column, or the cast fails. distinct
                    // compares the boxed values with equals, so the two 2.5 prices collapse into
                    // one. SUM of price gives 17.0, the distinct SUM gives 14.5, and AVG of
                    // quantity gives 16/3, about 5.33.
                    DoubleSummaryStatistics stats = (config.distinct() ? values.distinct() : values)
                            .mapToDouble(value -> ((Number) value).doubleValue()).summaryStatistics();
                    // The display name is the key under the column, so a second value with the
                    // same name would overwrite the first.
                    aggregationViewModel.addValue(column, config.displayName(), switch (config.type()) {
                        case SUM -> stats.getSum();
                        case AVG -> stats.getAverage();
                        // With no rows, SUM and AVG give 0, MIN gives positive infinity and MAX
                        // negative infinity.
                        case MIN -> stats.getMin();
                        case MAX -> stats.getMax();
                        case COUNT -> stats.getCount();
                    });
                }));
            }
        };
        // validate returns false when no aggregation is configured and throws for a config it
        // rejects, so a model is built only from a usable config.
        if (controller.validate(viewContext)) {
            controller.getCustomisedViewModel(tableViewModel, rows);
        }

        // The writer writes a field, so an object must be open on the generator before the call
        // and closed after it. flush then pushes the buffered JSON to System.out.
        JsonGenerator generator = new JsonFactory().createGenerator(System.out).useDefaultPrettyPrinter();
        VMWriterContext writerContext = new VMWriterContext();
        writerContext.put("JSONGENERATOR", generator);
        generator.writeStartObject();
        // get(0) relies on the controller having added its model, which happens only when a
        // visible column is aggregated. The JSON goes out through the generator in the context.
        new AggregationWriter().write(tableViewModel.subViewModels().get(0), writerContext, System.out);
        generator.writeEndObject();
        generator.flush();
        System.out.println();
    }

    /**
     * price is boxed as a Double and quantity as an Integer; the aggregation reads both through
     * Number.
     */
    private static Record row(double price, int quantity) {
        return Record.builder().add("price", price).add("quantity", quantity).build();
    }
}
