/*
 * Tests AggregationController, AggregationViewModel, AggregationValueTransfomer and
 * AggregationWriter using a controller whose fetch step records the configs it receives and stores
 * a fixed value instead of reading rows. The first tests follow the host's order: validate a
 * view's aggregation config, then let getCustomisedViewModel choose the visible aggregated columns
 * and attach the filled model to the table. Later tests pin what that order rests on: how addValue
 * merges values, how transform finds and formats a column, and what the writer emits for each
 * column and when the generator fails.
 */
package com.zoho.yali.component.table.aggregation;

import static com.zoho.yali.config.defs.single_ds.aggregation.TypeConfig.MAX;
import static com.zoho.yali.config.defs.single_ds.aggregation.TypeConfig.SUM;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.aggregation.model.json.AggregationWriter;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.base.exception.IllegalConfigurationException;
import com.zoho.yali.config.defs.MultiDsConfig;
import com.zoho.yali.config.defs.SingleDsConfig;
import com.zoho.yali.config.defs.single_ds.AggregationConfig;
import com.zoho.yali.config.view.ViewConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.config.view.table.ColumnsConfig.DataType;
import com.zoho.yali.config.view.table.TableConfig;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The module's jobs as the host joins them, then the rules and error paths that they rest on.
 */
class AggregationTest {
    private static final UicontrolConfig UI = new UicontrolConfig();
    private static final List<ColumnsConfig> COLUMNS = List.of(new ColumnsConfig("price", DataType.NUMBER),
            new ColumnsConfig("item", DataType.TEXT), new ColumnsConfig("hidden", DataType.NUMBER));
    private static final AggregationConfig TOTAL = new AggregationConfig(SUM, false, "Total");
    /**
     * transform reads this key through the global config, which takes its values from system
     * properties. When the key is true, transform uses the column cached in the view's transient
     * state.
     */
    private static final String FLAG = "experimental.features.data-type.infer-data-type.enabled";

    /**
     * Holds each config map the controller passes to its fetch step. JUnit builds a new test
     * instance per test, so the list starts empty in every test.
     */
    private final List<Map<String, List<AggregationConfig>>> fetched = new ArrayList<>();
    /**
     * The fetch step ignores the rows and always stores 5 under price/Total, so tests can pass
     * null as the data context.
     */
    private final AggregationController controller = new AggregationController(UI) {
        @Override
        protected void fetchDataAndConstructModel(Map<String, List<AggregationConfig>> aggrConfig, TwoDContext dsContext,
                                                  AggregationViewModel aggregationViewModel) {
            fetched.add(aggrConfig);
            aggregationViewModel.addValue("price", "Total", 5);
        }
    };

    /**
     * A fresh HashMap per view keeps one test's transient state out of the others.
     */
    private static ViewContext view(Map<String, List<AggregationConfig>> aggregation) {
        return new ViewContext(new ViewConfig(new SingleDsConfig(aggregation), new TableConfig(COLUMNS)), "view", "json", new HashMap<>());
    }

    /** A table view model whose first columns are the visible ones. */
    private static TableViewModel table(Map<String, List<AggregationConfig>> aggregation, int visible) {
        return new TableViewModel(view(aggregation), UI,
                COLUMNS.subList(0, visible).stream().map(column -> new ViewColumn(column.alias(), column)).toList());
    }

    /**
     * The output stream is null because the writer writes only through the generator. Closing the
     * generator in try-with-resources flushes it into the StringWriter before toString runs.
     */
    private static String write(AggregationViewModel model) throws Exception {
        StringWriter out = new StringWriter();
        try (JsonGenerator generator = new JsonFactory().createGenerator(out)) {
            VMWriterContext context = new VMWriterContext();
            context.put("JSONGENERATOR", generator);
            generator.writeStartObject();
            new AggregationWriter().write(model, context, null);
            generator.writeEndObject();
        }
        return out.toString();
    }

    @Test
    void validateAcceptsOneTypeOnAColumnOnceDistinctAndOnceNot() {
        // The aliases price_SUM and price_SUMDistinct differ, so one non-distinct and one distinct
        // SUM on the same column pass.
        assertTrue(controller.validate(view(Map.of("price", List.of(TOTAL, new AggregationConfig(SUM, true, "Distinct"))))));
    }

    @Test
    void validateRejectsBadConfigs() {
        // An empty aggregation map gives false rather than an exception.
        assertFalse(controller.validate(view(Map.of())));
        assertThrows(IllegalConfigurationException.class, () -> controller.validate(new ViewContext(new ViewConfig(new MultiDsConfig(), null), "view", "json", new HashMap<>())));
        // The same type and distinct flag twice on one column is rejected, even though the display
        // names differ.
        assertThrows(IllegalArgumentException.class, () -> controller.validate(view(Map.of("price",
                List.of(new AggregationConfig(SUM, true, "A"), new AggregationConfig(SUM, true, "B"))))));
        // A display name repeated on one column is rejected, even with different types.
        assertThrows(IllegalArgumentException.class, () -> controller.validate(view(Map.of("price",
                List.of(TOTAL, new AggregationConfig(MAX, false, "Total"))))));
    }

    @Test
    void addsTheFilledModelForTheVisibleAggregatedColumns() {
        // With visible set to 2, price and item are visible, so the aggregation on hidden is
        // dropped before the fetch step.
        TableViewModel table = table(Map.of("price", List.of(TOTAL), "hidden", List.of(TOTAL)), 2);
        assertSame(table, controller.getCustomisedViewModel(table, null));
        assertEquals(List.of(Map.of("price", List.of(TOTAL))), fetched);
        AggregationViewModel model = (AggregationViewModel) table.subViewModels().get(0);
        // 5 is the fixed value the fetch step stored.
        assertEquals(5, model.getJson().getJSONObject("price").get("Total"));
    }

    @Test
    void addsNothingWithoutAVisibleAggregatedColumnAndRejectsAKeyThatIsNoColumn() {
        // The only aggregated column is hidden, so neither the fetch step nor the sub view model
        // is reached.
        TableViewModel table = table(Map.of("hidden", List.of(TOTAL)), 2);
        assertSame(table, controller.getCustomisedViewModel(table, null));
        assertTrue(table.subViewModels().isEmpty());
        assertTrue(fetched.isEmpty());
        // An aggregation key that names no column throws, even when all three columns are visible.
        assertThrows(IllegalConfigurationException.class,
                () -> controller.getCustomisedViewModel(table(Map.of("cost", List.of(TOTAL)), 3), null));
        // The alias is column_TYPE, with Distinct appended for a distinct aggregation.
        assertEquals("price_SUMDistinct", AggregationController.getColumnAlias("price", "SUM", true));
        assertEquals("price_SUM", AggregationController.getColumnAlias("price", "SUM", false));
    }

    @Test
    void addValueMergesAColumnsValuesAndOverwritesARepeatedDisplayName() {
        AggregationViewModel model = new AggregationViewModel(view(Map.of()), UI);
        model.addValue("price", "Total", 1);
        model.addValue("price", "Largest", 2);
        // The repeated Total replaces 1 with 3, while Largest stays beside it under price.
        model.addValue("price", "Total", 3);
        assertEquals(Map.of("Total", 3, "Largest", 2), model.getJson().getJSONObject("price").toMap());
    }

    @Test
    void transformFormatsANumberThroughItsColumn() {
        // "PRICE" finds the price column despite the case. The number column renders 2.5 through
        // BigDecimal, and the value comes back as the text "2.5".
        assertEquals("2.5", AggregationValueTransfomer.transform(view(Map.of()), "PRICE", 2.5));
    }

    @Test
    void transformRejectsAnUnknownColumnAndUsesTheCachedColumnWhenTheFlagIsSet() {
        ViewContext view = view(Map.of());
        assertThrows(IllegalArgumentException.class, () -> AggregationValueTransfomer.transform(view, "cost", 1));
        view.setTransientState("alias-view-column", Map.of("item", new ViewColumn("item", new ColumnsConfig("item", DataType.NUMBER))));
        // With the flag unset, the cached NUMBER column is ignored and the TEXT config of item
        // gives the text back.
        assertEquals("abc", AggregationValueTransfomer.transform(view, "item", "abc"));
        System.setProperty(FLAG, "true");
        try {
            // With the flag set, the cached NUMBER column is used and cannot parse "abc". The
            // exception is returned as the value, not thrown.
            assertInstanceOf(NumberFormatException.class, AggregationValueTransfomer.transform(view, "item", "abc"));
        } finally {
            // The property is global to the JVM, so clearing it in finally keeps other tests
            // unaffected.
            System.clearProperty(FLAG);
        }
    }

    @Test
    void writerStreamsEachColumnsResults() throws Exception {
        AggregationViewModel model = new AggregationViewModel(view(Map.of()), UI);
        // 4.5 on the number column price is written as the text "4.5". "abc" on the number column
        // hidden cannot be rendered and is written as null. item has no results and is left out.
        model.addValue("price", "Total", 4.5);
        model.addValue("hidden", "Bad", "abc");
        model.getJson().put("item", new JSONObject());
        // The columns are compared as sets, since the test does not fix their order.
        assertEquals(Set.copyOf(new JSONArray("[{columnName: price, result: [{displayName: Total, value: '4.5'}]},"
                        + "{columnName: hidden, result: [{displayName: Bad, value: null}]}]").toList()),
                Set.copyOf(new JSONObject(write(model)).getJSONArray("aggregation").toList()));
    }

    @Test
    void writerWritesAnEmptyArrayAndRethrowsTheGeneratorsError() throws Exception {
        AggregationViewModel model = new AggregationViewModel(view(Map.of()), UI);
        // A model with no columns still writes an empty aggregation array.
        assertTrue(new JSONObject(write(model)).getJSONArray("aggregation").isEmpty());
        VMWriterContext context = new VMWriterContext();
        // No object is open on this generator, so the writer's first field fails. The writer wraps
        // that error in VMStreamingException and keeps the cause's message.
        context.put("JSONGENERATOR", new JsonFactory().createGenerator(new StringWriter()));
        VMStreamingException e = assertThrows(VMStreamingException.class, () -> new AggregationWriter().write(model, context, null));
        assertEquals(e.getCause().getMessage(), e.getMessage());
    }
}
