/*
 * Checks BridgeConfigurator's counted session: the first init loads and later calls only count,
 * the last release closes it, a failing init still counts, and concurrent getBridge calls wait for
 * one load. The state is static and test order is not fixed, so every test that opens sessions
 * releases them as often.
 */
package com.ez.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.workspace.bridge.BridgeInitException;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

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
        // A second init with other properties still returns true but, as the next asserts expect,
        // keeps the first host and port.
        assertTrue(BridgeConfigurator.init(bridge("other.local", "1")));
        assertEquals("bridge.local", BridgeConfigurator.getManager().getServerHost());
        assertEquals(9090, BridgeConfigurator.getManager().getServerPort());
        assertEquals("bridge.local", BridgeConfigurator.getBridge().getFirst());
        assertEquals("9090", BridgeConfigurator.getBridge().getSecond());

        // Two inits need two releases: after the first the session stays open, and after the
        // second isReleased is true and the manager is gone.
        BridgeConfigurator.release();
        assertFalse(BridgeConfigurator.isReleased());
        BridgeConfigurator.release();
        assertTrue(BridgeConfigurator.isReleased());
        assertNull(BridgeConfigurator.getManager());
    }

    @Test
    public void portNotANumberFailsButCountsAndLoadsTheBridge() {
        // The port "http" fails Integer.parseInt in the manager, so init returns false and no
        // manager exists. The session is still counted and the pair holds the raw "http", so one
        // release closes it.
        assertFalse(BridgeConfigurator.init(bridge("bridge.local", "http")));
        assertFalse(BridgeConfigurator.isReleased());
        assertNull(BridgeConfigurator.getManager());
        assertEquals("http", BridgeConfigurator.getBridge().getSecond());
        BridgeConfigurator.release();
        assertTrue(BridgeConfigurator.isReleased());
    }

    @Test
    public void releaseAtZeroDoesNothing() {
        // A release with no open session must leave the count at zero, or the single init below
        // would not leave the session open.
        BridgeConfigurator.release();
        assertTrue(BridgeConfigurator.init(bridge("bridge.local", "9090")));
        assertFalse(BridgeConfigurator.isReleased());
        BridgeConfigurator.release();
    }

    @Test(expected = BridgeInitException.class)
    public void initWithoutDatabaseServiceThrows() {
        // The no-argument init takes its properties from this configurator. Here, outside any OSGi
        // framework, it is expected to throw BridgeInitException.
        BridgeConfigurator.setConfigurator(() -> bridge("bridge.local", "9090"));
        BridgeConfigurator.init();
    }

    @Test
    public void getBridgeWaitsWhileAnotherThreadLoadsIt() throws Exception {
        CountDownLatch loading = new CountDownLatch(1);
        CountDownLatch loaded = new CountDownLatch(1);
        // Each getProperty call signals loading and then blocks until loaded is released, which
        // holds the first thread in the middle of its load. The object has no entries of its own
        // and answers only through getProperty.
        Properties slow = new Properties() {
            @Override
            public String getProperty(String key) {
                loading.countDown();
                try {
                    loaded.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return bridge("bridge.local", "9090").getProperty(key);
            }
        };
        // Clearing the bridge field makes the next getBridge load again from the slow
        // configurator.
        BridgeConfigurator.bridge = null;
        BridgeConfigurator.setConfigurator(() -> slow);
        Thread first = new Thread(BridgeConfigurator::getBridge);
        first.start();
        loading.await();
        FutureTask<String> second = new FutureTask<>(() -> BridgeConfigurator.getBridge().getFirst());
        Thread reader = new Thread(second);
        reader.start();
        // Spins until the reader is BLOCKED waiting for a lock, or is already done, so the loop
        // ends either way before the load is let go. The reader must then see the loaded host, not
        // null.
        while (reader.getState() != Thread.State.BLOCKED && !second.isDone()) {
            Thread.yield();
        }
        loaded.countDown();
        first.join();
        assertEquals("bridge.local", second.get());
    }
}
