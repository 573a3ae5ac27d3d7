/*
 * Streams an AggregationViewModel as an "aggregation" array on the Jackson generator shared
 * through the writer context. Each column with at least one result becomes an object holding
 * columnName and a result array of displayName/value pairs. Every value is formatted through
 * AggregationValueTransfomer before it is written. IOExceptions are rethrown as
 * VMStreamingException.
 */
package com.zoho.yali.component.table.aggregation.model.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.zoho.yali.component.table.aggregation.AggregationValueTransfomer;
import com.zoho.yali.component.table.aggregation.AggregationViewModel;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;
import com.zoho.yali.core.view.model.ViewModelWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AggregationWriter implements ViewModelWriter {
    
    private static final Logger LOG = Logger.getLogger(AggregationWriter.class.getName());

    @Override
    public void write(ViewModel viewModel, VMWriterContext context, OutputStream outputStream) throws VMStreamingException {
        AggregationViewModel aggregationModel = (AggregationViewModel) viewModel;
        JSONObject json = aggregationModel.getJson();
        try {
            // The generator is shared under "JSONGENERATOR", and writing a named field assumes an
            // enclosing JSON object is already open.
            JsonGenerator jGenerator = (JsonGenerator) context.get("JSONGENERATOR");
            jGenerator.writeArrayFieldStart("aggregation");
            // An empty model still produces "aggregation": [].
            if (!json.keySet().isEmpty()) {
                for (String columnName : json.keySet()) {
                    JSONObject columnJson = json.getJSONObject(columnName);
                    // A column whose result object is empty is left out entirely rather than
                    // written with an empty result array.
                    if (!columnJson.keySet().isEmpty()) {
                        jGenerator.writeStartObject();
                        jGenerator.writeStringField("columnName", columnName); // Scope for improvement: Assuming that column name can always be written with quotes
                        jGenerator.writeArrayFieldStart("result");
                        for (String displayName : columnJson.keySet()) {
                            // Only IOException is caught, so an IllegalArgumentException from
                            // transform for an unknown column propagates to the caller.
                            Object value = AggregationValueTransfomer.transform(viewModel.viewContext(), columnName, columnJson.get(displayName));
                            jGenerator.writeStartObject();
                            jGenerator.writeStringField("displayName", displayName); // Scope for improvement: Assuming that display name can always be written with quotes
                            handleTransformedValue(jGenerator, context, value);
                            jGenerator.writeEndObject();
                        }
                        jGenerator.writeEndArray();
                        jGenerator.writeEndObject();
                    }
                }
            }
            jGenerator.writeEndArray();

        } catch (IOException e) {
            throw new VMStreamingException(e.getMessage(), e);
        }
    }

    /**
     * Protected so subclasses can change how a value is emitted. An Exception returned by the
     * transformer is written as a null "value" instead of failing the stream.
     */
    protected void handleTransformedValue(JsonGenerator jGenerator, VMWriterContext writerContext, Object value)
            throws IOException {
        if (value instanceof Exception) {
            LOG.fine("Writing `null` in place of transformed aggregation value due to an error in transformation. Check previous logs for a stack trace.");
            jGenerator.writeNullField("value");
        } else {
            jGenerator.writeObjectField("value", value);
        }
    }
    
}
