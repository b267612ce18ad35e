package com.ez.ezsource.connection;

import java.util.List;

/**
 * Description of a project, made by {@link ProjectInfoFactory}.
 */
public class ProjectInfo {

    private final String projectName;
    private final String drive;
    private final String projectLocation;
    private final String environment;
    private final List<String> languages;
    private final List<String> dbTypes;
    private final List<String> mapTypes;
    private final boolean ucmdb;
    private final boolean onMainframe;
    private final ServerType dbEngine;

    ProjectInfo(ProjectInfoFactory factory) {
        projectName = factory.projectName;
        drive = factory.drive;
        projectLocation = factory.projectLocation;
        environment = factory.environment;
        languages = factory.languages;
        dbTypes = factory.dbTypes;
        mapTypes = factory.mapTypes;
        ucmdb = factory.ucmdb;
        onMainframe = factory.onMainframe;
        dbEngine = factory.dbEngine;
    }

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
