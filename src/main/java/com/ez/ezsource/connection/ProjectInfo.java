/*
 * Holds a project's description in package-private fields that only code in this package, such as
 * ProjectInfoFactory, can set; the getters just read them.
 */
package com.ez.ezsource.connection;

import java.util.List;

/**
 * Description of a project, made by {@link ProjectInfoFactory}.
 */
public class ProjectInfo {

    /**
     * Any field the factory never sets keeps its Java default: null for the strings, lists and
     * dbEngine, and false for the two flags.
     */
    String projectName;
    String drive;
    String projectLocation;
    String environment;
    List<String> languages;
    List<String> dbTypes;
    List<String> mapTypes;
    boolean ucmdb;
    boolean onMainframe;
    ServerType dbEngine;

    public String getProjectName() {
        return projectName;
    }

    public String getDrive() {
        return drive;
    }

    public String getProjectLocation() {
        return projectLocation;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Returns the very list given to the factory, not a copy, so later changes to that list show
     * here.
     */
    public List<String> getLanguages() {
        return languages;
    }

    public List<String> getDbTypes() {
        return dbTypes;
    }

    public List<String> getMapTypes() {
        return mapTypes;
    }

    public boolean isUCMDB() {
        return ucmdb;
    }

    public boolean isOnMainframe() {
        return onMainframe;
    }

    public ServerType getDbEngine() {
        return dbEngine;
    }
}
