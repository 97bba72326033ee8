/*
 * Declares paired accessors for a record's long id, String name and int color fields.
 */
package io.realm;

public interface CalendarWorkRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$color();
    public void realmSet$color(int value);
}
