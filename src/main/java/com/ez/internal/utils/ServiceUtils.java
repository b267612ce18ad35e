/*
 * Finds the bundle that loaded this class and, through its context, the service registered under a
 * class name. It gives null rather than failing when there is no OSGi framework, no started bundle
 * or no such service.
 */
package com.ez.internal.utils;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Looks up OSGi services through the bundle that loaded this class.
 */
public class ServiceUtils {

    /**
     * @return true if this class was loaded by an OSGi bundle
     */
    public static boolean isOsgi() {
        return FrameworkUtil.getBundle(ServiceUtils.class) != null;
    }

    /**
     * @param className the name the service is registered under
     * @return the service, or null when there is none or when not in OSGi
     */
    public static Object getService(String className) {
        Bundle bundle = FrameworkUtil.getBundle(ServiceUtils.class);
        // getBundleContext gives null unless the bundle is starting, active or stopping, so a
        // bundle that is found but not started also leads to null.
        BundleContext context = bundle == null ? null : bundle.getBundleContext();
        if (context == null) {
            return null;
        }
        ServiceReference<?> reference = context.getServiceReference(className);
        // When several services share the name, getServiceReference picks the one with the highest
        // ranking.
        return reference == null ? null : context.getService(reference);
    }

    public static Object getService(Class<?> clazz) {
        return getService(clazz.getName());
    }
}
