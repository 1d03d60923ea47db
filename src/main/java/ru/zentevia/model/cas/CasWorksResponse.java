package ru.zentevia.model.cas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The context-ads service's answer: an HTTP-like status code (200 on success) and the works found.
 */
public class CasWorksResponse {

    @SerializedName("status_code") private int statusCode;
    private Data data;

    public int getStatusCode() { return statusCode; }

    public Data getData() { return data; }

    public static class Data {

        @SerializedName("adv_context") private List<CasWork> advContext;

        public List<CasWork> getAdvContext() { return advContext; }
    }
}
