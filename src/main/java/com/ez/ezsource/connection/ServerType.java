/*
 * Maps each database engine to a fixed int and back, so an engine can be stored or passed as a
 * number.
 */
package com.ez.ezsource.connection;

/**
 * Database engines a project can be stored on, each with its int value.
 */
public enum ServerType {

    SQL_SERVER(0), ORACLE(1), DB2(2), POSTGRESQL(3);

    private final int value;

    ServerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @param value an engine's value
     * @return the engine with that value, or null for an unknown value or null
     */
    public static ServerType findByValue(Integer value) {
        for (ServerType type : values()) {
            // The null check comes first, so the == never unboxes null. findByValue(1) gives
            // ORACLE, while 99 or null falls through to null.
            if (value != null && type.value == value) {
                return type;
            }
        }
        return null;
    }
}
