/*
 * At bundle start, reads every extension of the bridge service extension point, loads each
 * configured class from the bundle that contributed it and registers a new instance as a
 * BridgeConfiguratorPropertiesService. It then builds a resource path for ntlmauth.dll from the OS
 * and VM width, copies that resource to the metadata folder when it is bundled, and stores its
 * folder in a static path that getNtlmAuthPath reads under a shared lock. At stop it releases the
 * service reference it finds.
 */
package com.ez.workspace.bridge.internal;

import com.ez.internal.utils.PathUtils;
import com.ez.workspace.bridge.BridgeConfiguratorPropertiesService;

import java.io.File;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EZSource bridge bundle initializer (aka activator class).
 * 
 */
public class Activator implements BundleActivator {

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplecorp\n" + "5737-B16\n"
            + "© Copyright Examplecorp 2003, 2019.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Examplecorp.";
    
    private static final String EXTENSION_POINT = "com.ez.workspace.bridge.service";
    final static String BRIDGE_FRAGMENT_PLUGIN_ID = "com.ez.workspace.bridge";
    
    /**
     * Assigned at the start of start, before any other method here logs; getNtlmAuthPath does not
     * log, so it also works before start.
     */
    private static Logger LOGGER ;
    
    private static Object NTLMAUTH_DLL_PATH_GUARD = new Object();
    /**
     * Holds java.library.path until checkStaticFiles replaces it; every read and write goes
     * through NTLMAUTH_DLL_PATH_GUARD.
     */
    private static String NTLMAUTH_DLL_PATH = System.getProperty("java.library.path");
    
    /**
     * Returns the path where ntlm auth stuff is, or the java library path.
     * This method is thread safe.
     * @return the path
     */
    public static String getNtlmAuthPath(){
        synchronized (NTLMAUTH_DLL_PATH_GUARD) {
            return NTLMAUTH_DLL_PATH;
        }
    }
    
    public void start(BundleContext context) throws Exception {
    	LOGGER = LoggerFactory.getLogger(getClass());
    	LOGGER.debug("loading initializer");
    	IExtensionRegistry registry = Platform.getExtensionRegistry();
    	IExtensionPoint point = registry.getExtensionPoint(EXTENSION_POINT);
    	// Returning here registers no services and skips checkStaticFiles, so the library path
    	// keeps its default.
    	if(point == null){
    		LOGGER.error("{} was not properly registered", EXTENSION_POINT);
    		return;
    	}
    	IExtension[] extensions = point.getExtensions();
     
    	for (int i = 0; i < extensions.length; i++) {
    		IExtension ext = extensions[i];
    		IConfigurationElement[] configElements = ext.getConfigurationElements();
		
    		if(configElements==null){
    			continue;
    		}
    		for(int j=0; j<configElements.length; j++){
    			IContributor contributor = configElements[j].getContributor();
    			Bundle contributorBundle = Platform.getBundle(contributor.getName());
				Class instClass = null;
				String clazz = configElements[j].getAttribute("class");
				try {
					// The class is loaded through the contributor's bundle because it lives in
					// that bundle's class loader; on ClassNotFoundException the element is skipped
					// and the loop goes on.
					instClass = contributorBundle.loadClass(clazz);
				} catch (ClassNotFoundException ex) {
			    	LOGGER.error("could not load {}", clazz, ex);
			    } 
				if(instClass!=null){
					try {
						// newInstance needs a public no-argument constructor; every contribution
						// is registered under the same interface name with no properties, so
						// several contributions give several registrations.
						context.registerService(BridgeConfiguratorPropertiesService.class.getName(), instClass.newInstance(), null);
					} catch (Exception ex) {
						LOGGER.error("could not register service {}", instClass, ex);
				    }
				} 
    		}
    	}
    	checkStaticFiles();
    }

    private void checkStaticFiles() {
    	String bridgeDllPath = getBridgeDllPath();
    	if (bridgeDllPath != null) {
    		
    		// The copy happens only when the resource is present on this bundle's classpath.
    		if (getClass().getResource(bridgeDllPath)!=null) {	
    			PathUtils.copyResource(BRIDGE_FRAGMENT_PLUGIN_ID, bridgeDllPath, PathUtils.METADATA_FOLDER);
    		}
    		synchronized (NTLMAUTH_DLL_PATH_GUARD) {
    			//we don't check if the resource exists, we check if the path contains the ntlmauth string
    			int idx = bridgeDllPath.indexOf("/ntlmauth.dll");
    			// An index above zero needs a folder before the file name:
    			// "/static/lib/win64/ntlmauth.dll" gives 17 and the path "/static/lib/win64".
    			if (idx > 0) {
    				String path = bridgeDllPath.substring(0, idx);
    				File output = new File(PathUtils.METADATA_FOLDER, path);
    				// When the copied folder exists under the metadata folder its absolute path is
    				// used; otherwise the resource-relative path is kept.
    				if (output.isDirectory()) {
    					path = output.getAbsolutePath();
    				} 
    				NTLMAUTH_DLL_PATH = path;
    				LOGGER.info("bridge dll path={}", NTLMAUTH_DLL_PATH);
    			} else {
    				LOGGER.warn("bridgeDllPath not contains dll name; it will ignore it");
    			}
			}	
    	} else {
            LOGGER.info("no path found for ntlmauth.dll");
        }
	}
    
    private String getBridgeDllPath() {
		// Defaults to "32" when the VM does not report its data model.
		String arch = System.getProperty("sun.arch.data.model", "32");
		String os = System.getProperty("os.name");
		String los = os.toLowerCase();
		StringBuilder pbuilder = new StringBuilder();
		//folder
		pbuilder.append("/static/lib/");
		
		if (los.indexOf("linux") != -1) {
			LOGGER.info("assuming linux, not supported!!");
			// This path has no dll name, so checkStaticFiles only logs a warning for it.
			pbuilder.append("/not_supported");
		} else if (los.indexOf("win") != -1) {
			LOGGER.info("assuming windows");
			if ("32".equals(arch)) {
				LOGGER.info("assuming 32 bit vm");
				pbuilder.append("win32");
			} else if ("64".equals(arch)) {
				LOGGER.info("assuming 64 bit vm");
				pbuilder.append("win64");
			} else {
				LOGGER.info("unknown arch: {}. assuming 32 bit", arch);
				pbuilder.append("win32");
			}
			
			//file
			pbuilder.append("/ntlmauth.dll");
		} else {
		    // Here the result is just "/static/lib/", which also ends in the warning branch.
		    LOGGER.info("could not detect OS: {}", os);
		}
		return pbuilder.toString();
	}

	public void stop(BundleContext context) throws Exception {
		ServiceReference<?> serviceReference = context.getServiceReference(BridgeConfiguratorPropertiesService.class.getName());
		if(serviceReference!=null){
			// Releases this bundle's use of the service; the framework unregisters services
			// registered by a bundle when that bundle stops.
			context.ungetService(serviceReference);
		}
	}

}
