/*
 * City autocomplete response whose data object becomes an EntityAutoCompleteCities. The field is
 * preset to an empty instance, so callers get an empty list rather than null when data is absent.
 */
package ru.zentevia.zhurnal.server.entities.autocomplete.city;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/**
 * Запрос по городам для автокомплита.
 */
@ServerApiEntity(url = "get/cityautocomplete")
public final class EntityAutoCompleteCityData extends EntityDefaultData {
    @SerializedName("data")
    private EntityAutoCompleteCities entityAutoCompleteCities = new EntityAutoCompleteCities();

    public EntityAutoCompleteCities getEntityAutoCompleteCities() {
        return entityAutoCompleteCities;
    }
}
