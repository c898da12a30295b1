/*
 * Runs the project's own console check program and searches its output for an all-pass summary,
 * then confirms that 480 minutes is accepted as a study time.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dto.LoginUser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import util.ResetStudyLogDatabase;

/**
 * プロジェクト自身の確認プログラム test.StudyLogModelTest と、学習時間の上限を確認します。
 */
class StudyLogModelCheckTest {

    @Test
    void modelCheckPrintsNoNg() {
        ResetStudyLogDatabase.reset();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // Sending System.out into a UTF-8 buffer lets the printed OK and NG counts be searched
        // afterwards.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            test.StudyLogModelTest.main(new String[0]);
        } finally {
            // Restoring in finally keeps later output on the console even when main throws.
            System.setOut(original);
        }
        String output = buffer.toString(StandardCharsets.UTF_8);
        assertTrue(output.contains("OK：13件") && output.contains("NG：0件"), output);
    }

    @Test
    void acceptsUpperBoundaryOf480Minutes() throws Exception {
        ResetStudyLogDatabase.reset();
        int count = new StudyLogModel().registerStudyLog(
                new LoginUser(1001, "学習ユーザー"), "2026-01-23", "Java", "上限確認", "480", "");
        // A count of 1 means exactly one row was inserted for the 480-minute entry.
        assertEquals(1, count);
    }
}
