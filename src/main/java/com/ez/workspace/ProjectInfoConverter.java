/*
 * Builds a ProjectInfo from a map of named values by reading each key, casting it to its expected
 * type and handing it to a ProjectInfoFactory, whose build call gives the result.
 */
package com.ez.workspace;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.ezsource.connection.ServerType;

import java.util.List;
import java.util.Map;

/**
 * Converts a map to a ProjectInfo
 */
public class ProjectInfoConverter {

	public static ProjectInfo convert(Map<String, Object> info) {
		String drive = (String) info.get("drive");
		String projectName = (String) info.get("projectName");
		String projectLocation = (String) info.get("projectLocation");
		String environment = (String) info.get("environment");
		List languages = (List) info.get("languages");
		List dbTypes = (List) info.get("dbTypes");
		List mapTypes = (List) info.get("mapTypes");
		// Unboxing means a missing isUCMDB or onMainframe key throws NullPointerException, and a
		// value of another type throws ClassCastException.
		boolean isUCMDB = (Boolean) info.get("isUCMDB");
		// The stored Integer code is turned into a ServerType through ServerType.findByValue.
		ServerType dbEngine = ServerType.findByValue((Integer) info.get("dbEngine"));
		boolean onMainframe = (Boolean) info.get("onMainframe");

		ProjectInfoFactory fact = new ProjectInfoFactory(projectName);
		fact.setDrive(drive);
		fact.setProjectLocation(projectLocation);
		fact.setEnvironment(environment);
		fact.setLanguages(languages);
		fact.setDbTypes(dbTypes);
		fact.setMapTypes(mapTypes);
		fact.setUCMDB(isUCMDB);
		fact.setOnMainframe(onMainframe);
		fact.setDbEngine(dbEngine);

		return fact.build();
	}
}
