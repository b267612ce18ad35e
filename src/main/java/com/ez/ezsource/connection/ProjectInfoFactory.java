package com.ez.ezsource.connection;

import java.util.List;

/**
 * Builds a {@link ProjectInfo}.
 */
public class ProjectInfoFactory {

    final String projectName;
    String drive;
    String projectLocation;
    String environment;
    List<String> languages;
    List<String> dbTypes;
    List<String> mapTypes;
    boolean ucmdb;
    boolean onMainframe;
    ServerType dbEngine;

    public ProjectInfoFactory(String projectName) {
        this.projectName = projectName;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public void setProjectLocation(String projectLocation) {
        this.projectLocation = projectLocation;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setDbTypes(List<String> dbTypes) {
        this.dbTypes = dbTypes;
    }

    public void setMapTypes(List<String> mapTypes) {
        this.mapTypes = mapTypes;
    }

    public void setUMCDB(boolean ucmdb) {
        this.ucmdb = ucmdb;
    }

    public void setOnMainframe(boolean onMainframe) {
        this.onMainframe = onMainframe;
    }

    public void setDbEngine(ServerType dbEngine) {
        this.dbEngine = dbEngine;
    }

    public ProjectInfo build() {
        return new ProjectInfo(this);
    }
}
