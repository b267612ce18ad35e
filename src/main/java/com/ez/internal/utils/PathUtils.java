/*
 * Locates the workspace's .metadata folder and copies files out of a bundle into a folder, keeping
 * each file's relative path.
 */
package com.ez.internal.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.Platform;

/**
 * Paths of the workspace and copies of bundle resources into it.
 */
public class PathUtils {

    /**
     * The workspace's .metadata folder, under the instance location.
     */
    public static final String METADATA_FOLDER = new File(Platform.getInstanceLocation().getURL().getFile(), ".metadata").getPath();

    /**
     * Copies a resource of a bundle, or of one of its fragments, to the same path under a folder.
     * The caller has checked that the resource exists.
     * 
     * @param pluginId the bundle's symbolic name
     * @param path the resource's path in the bundle
     * @param folder the folder to copy under
     */
    public static void copyResource(String pluginId, String path, String folder) {
        // The bundle's getResource also searches its attached fragments, so a file that a fragment
        // delivers is found through the host bundle's id.
        URL resource = Platform.getBundle(pluginId).getResource(path);
        // The target repeats path under folder: static/lib/win64/ntlmauth.dll under the .metadata
        // folder becomes .metadata/static/lib/win64/ntlmauth.dll.
        File target = new File(folder, path);
        // Parent folders are made first because Files.copy does not create them. An existing file
        // is overwritten, and an IOException is rethrown unchecked, naming both paths.
        target.getParentFile().mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("could not copy " + path + " to " + target, e);
        }
    }
}
