package com.ez.workspace.bridge;

import java.util.Properties;

/**
 * Reads configuration properties.
 * 
 *
 */
public interface IBridgeConfigurator {

    /**
     * Gets a set of properties used to configure the EZSource Bridge connection.
     * @return configuration properties
     */
    Properties getConnectionProperties();

}
