/*
 * Judges whether a parsed response is valid; ServerApi treats invalid elements as errors.
 */
package server;

import com.google.gson.JsonElement;

public interface CacheCondition {
    boolean isValid(JsonElement element);
}
