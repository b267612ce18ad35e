package com.ez.eclient.internal;

import com.ez.eclient.service.database.DatabaseService;
import com.ez.workspace.BridgeConfigurator;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the client application's start: registers the database service, then opens a
 * bridge session, and releases it at stop.
 */
public class Activator implements BundleActivator {

    private static final Logger LOGGER = LoggerFactory.getLogger(Activator.class);

    @Override
    public void start(BundleContext context) {
        context.registerService(DatabaseService.class, new DatabaseService() {
        }, null);
        if (BridgeConfigurator.init()) {
            LOGGER.info("bridge session opened: bridge={} manager={}", BridgeConfigurator.getBridge(), BridgeConfigurator.getManager());
        } else {
            LOGGER.error("the bridge could not be initialized: bridge={}", BridgeConfigurator.getBridge());
        }
    }

    @Override
    public void stop(BundleContext context) {
        BridgeConfigurator.release();
        LOGGER.info("bridge released: {}", BridgeConfigurator.isReleased());
    }
}
