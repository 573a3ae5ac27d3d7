// Stand-in for the record module's Record.
package com.zoho.mickey.ds;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of values by field name.
 */
public record Record(Map<String, Object> values) {

    public Object get(String name) {
        return values.get(name);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the fields of a record.
     */
    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder add(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Record build() {
            return new Record(values);
        }
    }
}
