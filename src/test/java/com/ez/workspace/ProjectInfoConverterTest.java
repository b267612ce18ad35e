/*
 * Checks that ProjectInfoConverter turns a map of named project values into a ProjectInfo: every
 * value is carried across, the engine is looked up from its int, and an absent key is handled as
 * each test expects.
 */
package com.ez.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ServerType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProjectInfoConverterTest {

    /**
     * A complete input, built fresh for each test, which then changes or removes one key. The
     * UCMDB flag's key is isUCMDB, while the mainframe flag's key is onMainframe.
     */
    private static Map<String, Object> project() {
        Map<String, Object> info = new HashMap<>();
        info.put("drive", "C:");
        info.put("projectName", "payroll");
        info.put("projectLocation", "/projects/payroll");
        info.put("environment", "mainframe");
        info.put("languages", List.of("COBOL"));
        info.put("dbTypes", List.of("DB2"));
        info.put("mapTypes", List.of("BMS"));
        info.put("isUCMDB", true);
        // The engine is given as ORACLE's int value, 1, and is expected back as ORACLE.
        info.put("dbEngine", ServerType.ORACLE.getValue());
        info.put("onMainframe", false);
        return info;
    }

    @Test
    public void convertsEveryValue() {
        ProjectInfo pi = ProjectInfoConverter.convert(project());
        assertEquals("payroll", pi.getProjectName());
        assertEquals("C:", pi.getDrive());
        assertEquals("/projects/payroll", pi.getProjectLocation());
        assertEquals("mainframe", pi.getEnvironment());
        assertEquals(List.of("COBOL"), pi.getLanguages());
        assertEquals(List.of("DB2"), pi.getDbTypes());
        assertEquals(List.of("BMS"), pi.getMapTypes());
        assertTrue(pi.isUCMDB());
        assertFalse(pi.isOnMainframe());
        assertEquals(ServerType.ORACLE, pi.getDbEngine());
    }

    @Test
    public void unknownOrMissingEngineIsNull() {
        Map<String, Object> info = project();
        // 99 matches no engine, and a removed key is absent altogether. Both are expected to give
        // a null engine rather than an error.
        info.put("dbEngine", 99);
        assertNull(ProjectInfoConverter.convert(info).getDbEngine());
        info.remove("dbEngine");
        assertNull(ProjectInfoConverter.convert(info).getDbEngine());
    }

    @Test(expected = NullPointerException.class)
    public void missingUcmdbFlagThrows() {
        Map<String, Object> info = project();
        info.remove("isUCMDB");
        ProjectInfoConverter.convert(info);
    }
}
