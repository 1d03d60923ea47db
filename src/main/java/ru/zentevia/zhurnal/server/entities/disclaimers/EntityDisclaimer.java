/*
 * Holds disclaimer header and body text; with no setters, only reflection can fill these fields.
 */
package ru.zentevia.zhurnal.server.entities.disclaimers;

public final class EntityDisclaimer {

    private String header;
    private String body;

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

}
