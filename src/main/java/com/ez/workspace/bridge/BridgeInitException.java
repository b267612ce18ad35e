/*
 * Unchecked exception that carries only a message; BridgeConfigurator throws it when the database
 * service is not found, so callers need not declare it.
 */
package com.ez.workspace.bridge;

/**
 * Thrown when the bridge cannot initialize.
 * 
 */
public class BridgeInitException extends RuntimeException {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplecorp\n5737-B16\n© Copyright Examplecorp 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplecorp.";

	public BridgeInitException(String message) {
		super(message);
	}

}
