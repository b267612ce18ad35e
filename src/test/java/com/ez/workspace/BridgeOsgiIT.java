/*
 * Launches Equinox from the built plugins folder, with the bridgeService.* settings as system
 * properties, and reads the bridge bundle's static state through reflection. One test expects the
 * client bundle's start to open a session and its stop to release it. The other adds a fragment
 * that carries a 64-bit Windows DLL and expects the DLL to be copied under the workspace's
 * .metadata folder. The @After method shuts each framework down.
 */
package com.ez.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Starts Equinox on the runtime folder and config.ini that the build lays out, as the README's start
 * command does, with the stand-in client of stubs/ and the workspace (-data) in target/.
 */
public class BridgeOsgiIT {

    private static final File PLUGINS = new File("target/plugins");
    private static final String SERVICE = "com.ez.workspace.bridge.BridgeConfiguratorPropertiesService";

    private BundleContext context;

    private Bundle launch(String extraBundles) throws Exception {
        // The SystemPropertiesService expected below builds the connection properties from these.
        // They stay set after the test.
        System.setProperty("bridgeService.serverHost", "localhost");
        System.setProperty("bridgeService.serverPort", "9090");
        Properties config = new Properties();
        // config.ini is read only for its osgi.bundles list, to which extraBundles, such as a
        // reference:file: fragment, is appended.
        try (Reader in = new FileReader(new File(PLUGINS, "configuration/config.ini"))) {
            config.load(in);
        }
        // osgi.clean drops state cached by an earlier launch, and osgi.instance.area puts the
        // workspace, and with it .metadata, under target/workspace.
        EclipseStarter.setInitialProperties(Map.of("osgi.syspath", PLUGINS.getAbsolutePath(),
                "osgi.configuration.area", new File(PLUGINS, "configuration").getAbsolutePath(),
                "osgi.instance.area", new File("target/workspace").getAbsolutePath(), "osgi.clean", "true",
                "osgi.bundles", config.getProperty("osgi.bundles") + extraBundles));
        context = EclipseStarter.startup(new String[0], null);
        // getAllServiceReferences gives null when nothing is registered, which the first test's
        // last assert relies on. The bundle returned is the one that registered the service.
        ServiceReference<?> service = context.getAllServiceReferences(SERVICE, null)[0];
        assertEquals("com.ez.eclient.internal.SystemPropertiesService", context.getService(service).getClass().getName());
        return service.getBundle();
    }

    private static Object call(Bundle bundle, String className, String method) throws Exception {
        // Loads the class through the bundle and invokes a public static no-argument method, so
        // the state read is that of the class the framework loaded. The pair below is read by
        // reflection for the same reason.
        return bundle.loadClass(className).getMethod(method).invoke(null);
    }

    @After
    public void shutdown() throws Exception {
        EclipseStarter.shutdown();
    }

    @Test
    public void startOpensTheClientSessionAndStopReleasesIt() throws Exception {
        Bundle bridge = launch("");
        assertEquals("com.ez.workspace.bridge", bridge.getSymbolicName());
        assertFalse((Boolean) call(bridge, "com.ez.workspace.BridgeConfigurator", "isReleased"));
        assertNotNull(call(bridge, "com.ez.workspace.BridgeConfigurator", "getManager"));
        Object pair = call(bridge, "com.ez.workspace.BridgeConfigurator", "getBridge");
        assertEquals("localhost", pair.getClass().getMethod("getFirst").invoke(pair));
        assertEquals("9090", pair.getClass().getMethod("getSecond").invoke(pair));
        // This launch adds no fragment, and the native library path is expected to be
        // java.library.path.
        assertEquals(System.getProperty("java.library.path"), call(bridge, "com.ez.workspace.bridge.internal.Activator", "getNtlmAuthPath"));

        // Stopping com.ez.eclient runs its activator's stop, which is expected to release the
        // session before the bridge bundle itself stops.
        for (Bundle bundle : context.getBundles()) {
            if (bundle.getSymbolicName().equals("com.ez.eclient")) {
                bundle.stop();
            }
        }
        assertTrue((Boolean) call(bridge, "com.ez.workspace.BridgeConfigurator", "isReleased"));
        bridge.stop();
        assertNull(context.getAllServiceReferences(SERVICE, null));
    }

    @Test
    public void onWindows64TheFragmentDllIsCopiedUnderMetadata() throws Exception {
        File fragment = new File("target/win64-fragment");
        new File(fragment, "META-INF").mkdirs();
        // A minimal manifest whose Fragment-Host is the bridge bundle, so the framework attaches
        // the fragment's static/lib/win64 folder to that bundle.
        Files.writeString(new File(fragment, "META-INF/MANIFEST.MF").toPath(), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
                + "Bundle-SymbolicName: com.ez.workspace.bridge.win64\nBundle-Version: 1.0.0\nFragment-Host: com.ez.workspace.bridge\n");
        new File(fragment, "static/lib/win64").mkdirs();
        new File(fragment, "static/lib/win64/ntlmauth.dll").createNewFile();
        File copied = new File("target/workspace/.metadata/static/lib/win64");
        // A copy left by an earlier run is deleted, so the assert below shows that this launch
        // made the copy.
        Files.deleteIfExists(new File(copied, "ntlmauth.dll").toPath());

        String os = System.getProperty("os.name");
        String arch = System.getProperty("sun.arch.data.model");
        // The launch is expected to read these properties, so they are set to 64-bit Windows only
        // around it and restored in finally, even if startup fails.
        System.setProperty("os.name", "Windows 10");
        System.setProperty("sun.arch.data.model", "64");
        Bundle bridge;
        try {
            bridge = launch(", reference:file:" + fragment.getAbsolutePath());
        } finally {
            System.setProperty("os.name", os);
            System.setProperty("sun.arch.data.model", arch);
        }
        assertTrue(new File(copied, "ntlmauth.dll").isFile());
        // getNtlmAuthPath is now expected to name the folder the DLL was copied into.
        assertEquals(copied.getAbsolutePath(), call(bridge, "com.ez.workspace.bridge.internal.Activator", "getNtlmAuthPath"));
    }
}
