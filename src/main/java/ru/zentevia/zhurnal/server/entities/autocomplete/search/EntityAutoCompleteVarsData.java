/*
 * Search autocomplete response wrapping an EntityAutoCompleteVars under the data key. Unlike the
 * city variant, this field has no default, so it is null when data is missing.
 */
package ru.zentevia.zhurnal.server.entities.autocomplete.search;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/**
 * Запрос вариантов поиска для автокомплита.
 */
@ServerApiEntity(url = "get/autocompletervars")
public final class EntityAutoCompleteVarsData extends EntityDefaultData {
    @SerializedName("data")
    private EntityAutoCompleteVars entityAutoCompleteVars;

    public EntityAutoCompleteVars getEntityAutoCompleteVars() {
        return entityAutoCompleteVars;
    }
}
