package com.ez.workspace.bridge;

/**
 * Service that provides bridge configuration properties.
 * 
 *
 */
public interface BridgeConfiguratorPropertiesService {

    /**
     * Gets the configuration properties manager for the EZSource connection.
     * 
     * @return the configurator
     */
    IBridgeConfigurator getConfigurator();

}
