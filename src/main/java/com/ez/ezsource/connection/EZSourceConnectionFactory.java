/*
 * Reads the bridge server's host and port once from connection properties and keeps them unchanged
 * for callers such as the connection manager.
 */
package com.ez.ezsource.connection;

import java.util.Properties;

/**
 * Connection factory for the bridge server named by the connection properties.
 */
public class EZSourceConnectionFactory {

    private final String serverHost;
    private final int serverPort;

    /**
     * @param connectionProperties holds bridgeService.serverHost and bridgeService.serverPort
     * @throws IllegalArgumentException when the host is missing or the port is not a number
     */
    public EZSourceConnectionFactory(Properties connectionProperties) {
        // A missing host fails here with its own message. The port has no such check: a missing or
        // non-numeric value ends in Integer.parseInt's NumberFormatException, which is an
        // IllegalArgumentException. So "9090" gives 9090, and "http" or no port throws.
        serverHost = connectionProperties.getProperty("bridgeService.serverHost");
        if (serverHost == null) {
            throw new IllegalArgumentException("bridgeService.serverHost is missing");
        }
        serverPort = Integer.parseInt(connectionProperties.getProperty("bridgeService.serverPort"));
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }

    @Override
    public String toString() {
        return "bridge " + serverHost + ":" + serverPort;
    }
}
