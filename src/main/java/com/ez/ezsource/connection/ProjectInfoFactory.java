/*
 * Fills one ProjectInfo through setters that each write one field directly, then hands that same
 * object out from build. The project name is the only value given at construction.
 */
package com.ez.ezsource.connection;

import java.util.List;

/**
 * Builds a {@link ProjectInfo}.
 */
public class ProjectInfoFactory {

    /**
     * Created with the factory and never replaced, so every setter and every build call work on
     * this one instance.
     */
    private final ProjectInfo info = new ProjectInfo();

    public ProjectInfoFactory(String projectName) {
        info.projectName = projectName;
    }

    public void setDrive(String drive) {
        info.drive = drive;
    }

    public void setProjectLocation(String projectLocation) {
        info.projectLocation = projectLocation;
    }

    public void setEnvironment(String environment) {
        info.environment = environment;
    }

    public void setLanguages(List<String> languages) {
        info.languages = languages;
    }

    public void setDbTypes(List<String> dbTypes) {
        info.dbTypes = dbTypes;
    }

    public void setMapTypes(List<String> mapTypes) {
        info.mapTypes = mapTypes;
    }

    public void setUCMDB(boolean ucmdb) {
        info.ucmdb = ucmdb;
    }

    public void setOnMainframe(boolean onMainframe) {
        info.onMainframe = onMainframe;
    }

    public void setDbEngine(ServerType dbEngine) {
        info.dbEngine = dbEngine;
    }

    /**
     * Returns the held object itself, so two build calls give the same instance, and a setter
     * called after build still changes the ProjectInfo already handed out.
     */
    public ProjectInfo build() {
        return info;
    }
}
