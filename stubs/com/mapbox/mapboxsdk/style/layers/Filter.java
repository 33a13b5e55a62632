// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): layer filters
// over feature properties, in the style specification's terms ("$type" is the geometry type).
package com.mapbox.mapboxsdk.style.layers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.services.commons.geojson.Feature;

public class Filter {

    private Filter() {
    }

    public static Statement all(Statement... statements) {
        return new Statement("all", null, null, statements);
    }

    public static Statement any(Statement... statements) {
        return new Statement("any", null, null, statements);
    }

    public static Statement none(Statement... statements) {
        return new Statement("none", null, null, statements);
    }

    public static Statement has(String key) {
        return new Statement("has", key, null, null);
    }

    public static Statement notHas(String key) {
        return new Statement("!has", key, null, null);
    }

    public static Statement eq(String key, Object value) {
        return new Statement("==", key, new Object[]{value}, null);
    }

    public static Statement neq(String key, Object value) {
        return new Statement("!=", key, new Object[]{value}, null);
    }

    public static Statement in(String key, Object... values) {
        return new Statement("in", key, values, null);
    }

    public static Statement notIn(String key, Object... values) {
        return new Statement("!in", key, values, null);
    }

    public static class Statement {

        private final String operator;
        private final String key;
        private final Object[] values;
        private final Statement[] statements;

        Statement(String operator, String key, Object[] values, Statement[] statements) {
            this.operator = operator;
            this.key = key;
            this.values = values;
            this.statements = statements;
        }

        /**
         * Whether the feature passes this filter.
         */
        public boolean matches(Feature feature) {
            // This stub evaluates the filter in Java against the feature itself; in the Mapbox SDK
            // a Statement has no such method and is only handed to the native renderer, which
            // applies the filter there.
            switch (operator) {
                case "all":
                    for (Statement statement : statements) {
                        if (!statement.matches(feature)) {
                            return false;
                        }
                    }
                    return true;
                case "any":
                    for (Statement statement : statements) {
                        if (statement.matches(feature)) {
                            return true;
                        }
                    }
                    return false;
                case "none":
                    for (Statement statement : statements) {
                        if (statement.matches(feature)) {
                            return false;
                        }
                    }
                    return true;
                case "has":
                    return value(feature) != null;
                case "!has":
                    return value(feature) == null;
                case "==":
                case "in":
                    return isOneOfValues(value(feature));
                default: // "!=", "!in"
                    return !isOneOfValues(value(feature));
            }
        }

        private JsonElement value(Feature feature) {
            if ("$type".equals(key)) {
                String type = feature.getGeometry() == null ? null : feature.getGeometry().getType();
                // "$type" names the base type: a MultiPolygon is a "Polygon", and so on.
                return type == null ? null : new JsonPrimitive(type.replace("Multi", ""));
            }
            if ("$id".equals(key)) {
                return feature.getId() == null ? null : new JsonPrimitive(feature.getId());
            }
            JsonElement property = feature.getProperties() == null ? null : feature.getProperties().get(key);
            return property == null || property.isJsonNull() ? null : property;
        }

        /**
         * Compares as the style specification does: a number only equals a number, a string a
         * string, a boolean a boolean.
         */
        private boolean isOneOfValues(JsonElement element) {
            if (element == null || !element.isJsonPrimitive()) {
                return false;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            for (Object value : values) {
                if (value instanceof Number) {
                    if (primitive.isNumber() && primitive.getAsDouble() == ((Number) value).doubleValue()) {
                        return true;
                    }
                } else if (value instanceof Boolean) {
                    if (primitive.isBoolean() && primitive.getAsBoolean() == (Boolean) value) {
                        return true;
                    }
                } else if (primitive.isString() && primitive.getAsString().equals(String.valueOf(value))) {
                    return true;
                }
            }
            return false;
        }
    }
}
