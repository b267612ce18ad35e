package com.ez.eclient.internal;

import com.ez.workspace.bridge.BridgeConfiguratorPropertiesService;
import com.ez.workspace.bridge.IBridgeConfigurator;

import java.util.Properties;

/**
 * Stand-in for the client application's bridge configuration: the connection properties are the
 * bridgeService.* system properties given at launch.
 */
public class SystemPropertiesService implements BridgeConfiguratorPropertiesService {

    @Override
    public IBridgeConfigurator getConfigurator() {
        return () -> {
            Properties properties = new Properties();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("bridgeService.")) {
                    properties.setProperty(name, System.getProperty(name));
                }
            }
            return properties;
        };
    }
}
