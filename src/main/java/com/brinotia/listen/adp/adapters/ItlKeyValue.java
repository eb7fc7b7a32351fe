/*
 * Mutable holder for one string key and its string value. Both start null and change only through
 * the setters; the adapter passed to the constructor is not stored.
 */
package com.brinotia.listen.adp.adapters;

/**
 * Key and value pair
 *
 */
final class ItlKeyValue {
    private String key;
    private String value;

    private ItlKeyValue(ListenItlAdapter definitelistenItlAdapter) {
    }

    ItlKeyValue(ListenItlAdapter listenItlAdapter, byte b) {
        this(listenItlAdapter);
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String s) {
        key = s;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String s) {
        value = s;
    }
}
