package com.ez.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.workspace.bridge.BridgeInitException;

import java.util.Properties;

import org.junit.Test;

public class BridgeConfiguratorTest {

    private static Properties bridge(String host, String port) {
        Properties properties = new Properties();
        properties.setProperty("bridgeService.serverHost", host);
        properties.setProperty("bridgeService.serverPort", port);
        return properties;
    }

    @Test
    public void sessionInitializesOnceAndReleasesOnLastRelease() {
        assertTrue(BridgeConfigurator.init(bridge("bridge.local", "9090")));
        assertTrue(BridgeConfigurator.init(bridge("other.local", "1")));
        assertEquals("bridge.local", BridgeConfigurator.getManager().getServerHost());
        assertEquals(9090, BridgeConfigurator.getManager().getServerPort());
        assertEquals("bridge.local", BridgeConfigurator.getBridge().getFirst());
        assertEquals("9090", BridgeConfigurator.getBridge().getSecond());

        BridgeConfigurator.release();
        assertFalse(BridgeConfigurator.isReleased());
        BridgeConfigurator.release();
        assertTrue(BridgeConfigurator.isReleased());
        assertNull(BridgeConfigurator.getManager());
    }

    @Test
    public void portNotANumberFailsButCountsAndLoadsTheBridge() {
        assertFalse(BridgeConfigurator.init(bridge("bridge.local", "http")));
        assertFalse(BridgeConfigurator.isReleased());
        assertNull(BridgeConfigurator.getManager());
        assertEquals("http", BridgeConfigurator.getBridge().getSecond());
        BridgeConfigurator.release();
        assertTrue(BridgeConfigurator.isReleased());
    }

    @Test
    public void releaseAtZeroDoesNothing() {
        BridgeConfigurator.release();
        assertTrue(BridgeConfigurator.init(bridge("bridge.local", "9090")));
        assertFalse(BridgeConfigurator.isReleased());
        BridgeConfigurator.release();
    }

    @Test(expected = BridgeInitException.class)
    public void initWithoutDatabaseServiceThrows() {
        BridgeConfigurator.setConfigurator(() -> bridge("bridge.local", "9090"));
        BridgeConfigurator.init();
    }
}
