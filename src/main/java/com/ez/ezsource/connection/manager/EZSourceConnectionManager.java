/*
 * Keeps one process-wide connection factory in a static field. All three methods lock the class,
 * so they never run at the same time.
 */
package com.ez.ezsource.connection.manager;

import com.ez.ezsource.connection.EZSourceConnectionFactory;

import java.util.Properties;

/**
 * Holds the connection factory between initialize and uninitialize.
 */
public class EZSourceConnectionManager {

    private static EZSourceConnectionFactory factory;

    public static synchronized void initialize(Properties connectionProperties) {
        // Each call replaces the earlier factory. If the constructor throws, the assignment never
        // happens and the earlier factory stays.
        factory = new EZSourceConnectionFactory(connectionProperties);
    }

    public static synchronized void uninitialize() {
        factory = null;
    }

    /**
     * @return the factory, or null while not initialized
     */
    public static synchronized EZSourceConnectionFactory getFactory() {
        return factory;
    }
}
