package com.ez.workspace;

import com.ez.ezsource.connection.EZSourceConnectionFactory;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.workspace.bridge.BridgeConfiguratorPropertiesService;
import com.ez.workspace.bridge.BridgeInitException;
import com.ez.workspace.bridge.IBridgeConfigurator;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EZSource bridge configurator. Takes the connection properties from a service.
 */
public class BridgeConfigurator {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplecorp\n5737-B16\n© Copyright Examplecorp 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplecorp.\n\n";

    private static final Logger LOGGER = LoggerFactory.getLogger(BridgeConfigurator.class);
    
    /**
     * Number of init calls not yet matched by release. The bridge is initialized only when this
     * goes up from 0 and uninitialized only when it goes down from 1.
     */
    private static int count = 0;    
    /**
     * Host and port from the last connection properties loaded; null until init or getBridge loads
     * them.
     */
    static Pair<String, String> bridge = null;
    static IBridgeConfigurator configurator = null;
    static {
        // The class initializer runs once, when the class loads. A configurator from the service
        // is installed here, and setConfigurator can still replace it later.
        BridgeConfiguratorPropertiesService srv = (BridgeConfiguratorPropertiesService) ServiceUtils.getService(BridgeConfiguratorPropertiesService.class);
        if (srv != null) {
            final IBridgeConfigurator config = srv.getConfigurator();
            if (config != null) {
                setConfigurator(config);
            } else {
                LOGGER.error("service loaded ({}) returned a null configurator!", srv);
            }
        } else if (ServiceUtils.isOsgi()) {
            //can log an error only in OSGi mode, otherwise the configurator can be set later
            LOGGER.error("bridge properties cannot be loaded as the service cannot be found!");
        } else {
            // Outside OSGi a missing service is expected, since callers can supply a configurator
            // through setConfigurator before calling init.
            LOGGER.info("bridge configuration service ({}) not found; wait for a custom configuration later", BridgeConfiguratorPropertiesService.class.getName());
        }

    }

    /**
     * Sets the custom bridge configurator.
     * 
     * @param configurator the configurator to use
     */
    public static void setConfigurator(IBridgeConfigurator configurator) {
        
        LOGGER.info("custom bridge configuration");
        // Not synchronized. It replaces any configurator installed by the class initializer.
        BridgeConfigurator.configurator = configurator;
    }
    
    /**
     * Checks if the database service is available. This is required for EZC related
     * components to work properly.
     */
    private static void checkDBService() {
        Object dbService = ServiceUtils.getService("com.ez.eclient.service.database.DatabaseService");
        
        LOGGER.trace("dbservice={}", dbService);
        if (dbService == null) {
            throw new BridgeInitException("no database service available; please wait!");
        }
    }
    
    /**
     * Initialize connection from an already set configurator. <br>
     * Please set a custom configurator with {@link #setConfigurator(IBridgeConfigurator)} before.
     * @return initialization status
     */
    public static boolean init() {
        // This runs before the configurator check, so a missing database service throws
        // BridgeInitException even when a configurator is set.
        checkDBService();
        if (configurator != null) {
            return init(configurator.getConnectionProperties());
        } else {
            throw new RuntimeException("BridgeConfiguration is missing; cannot continue!");
        }
    }
    /**
     * Initialize connection to a bridge.
     * @param connectionProperties configuration properties.
     * @return initialization status
     */
    public static synchronized boolean init(Properties connectionProperties) {
        boolean ok = true;
       
        // Only the first caller initializes. Later calls just count and return true without
        // touching the manager.
        if (count<=0){
            LOGGER.debug("initialize bridge");
            try {
                EZSourceConnectionManager.initialize(connectionProperties);
            } catch (Throwable t) {
                // A failed initialize still counts as an init and still loads host and port, so
                // release must be called to balance it.
                ok = false;
                LOGGER.error("could not init bridge", t);
            }
            loadBridge(connectionProperties);
        }
        count++;
        LOGGER.debug("init called. New count: {}", count);
        return ok;
    }

    
    /**
     * Check if the bridge was released
     * @return true if the bridge is not initialized
     */
    public static synchronized boolean isReleased(){
    	if(count<1){
	    	return true;
	    }else{
	    	return false;
	    }
    }
    
    /**
     * Get the bridge manager instance.
     * @return bridge manager
     */
    public static EZSourceConnectionFactory getManager() {
        return EZSourceConnectionManager.getFactory();
    }

    private static void loadBridge(Properties connectionProperties) {
        bridge = new Pair<String, String>();
        bridge.setFirst(connectionProperties.getProperty("bridgeService.serverHost"));
        bridge.setSecond(connectionProperties.getProperty("bridgeService.serverPort"));
    }

    /**
     * Disconnect from the bridge.
     * Last call from opened sessions will call this method
     */
    public static synchronized void release() {        
        LOGGER.debug("release called. Decrement count from: {}", count);
        // count never drops below zero, and a release at count 0 does nothing. Example: two inits
        // then two releases go 2, 1, 0, and the bridge is uninitialized on the second release.
        if (count==1){
            LOGGER.debug("uninitialize bridge");
            EZSourceConnectionManager.uninitialize();
            count--;
        }

        if (count>1){
            count--;
        }
    }

    /**
     * Get bridge's master information, in a pair of host and port.
     * The projects (databases, map files) are not populated.
     * @return bridge host and port
     */
    public static synchronized Pair<String, String> getBridge() {
        // who knows, maybe no one called init before...
        if (bridge == null && configurator != null) {
            // Loads host and port without initializing or counting. Returns null if init never ran
            // and no configurator is set.
            loadBridge(configurator.getConnectionProperties());
        }
        return bridge;
    }
}
