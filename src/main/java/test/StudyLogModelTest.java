/*
 * Runs an end-to-end check of the study-log model against the database: main resets the data,
 * builds one StudyLogModel and one test LoginUser, then calls thirteen test methods in a fixed
 * order. Each test calls getStudyLogs or registerStudyLog, prints what happened and records a
 * verdict through printOk or printNg, which bump the shared static counters that printSummary
 * reports at the end. Tests 1 to 3 depend on order: the list count is checked before test 2 adds a
 * row, and test 3 looks for the row test 2 wrote. The remaining tests feed one bad argument each
 * and pass only if an IllegalArgumentException comes back.
 */
package test;

import dto.LoginUser;
import dto.StudyLog;

import java.sql.SQLException;
import java.util.List;

import model.StudyLogModel;

import util.ResetStudyLogDatabase;

public class StudyLogModelTest {

    /**
     * Shared tallies for the whole run; every verdict goes through printOk or printNg, so these
     * are the only record of results, and they are never reset within one JVM run.
     */
    private static int okCount = 0;
    private static int ngCount = 0;

    /**
     * The reset must come first so the row count checked in test 1 and the lookups in tests 3 and
     * 13 see a known starting table rather than rows left by earlier runs.
     */
    public static void main(String[] args) {

        // テスト開始時点のデータベースを初期状態へ戻す。
        ResetStudyLogDatabase.reset();

        // One model instance serves every test, so any state it holds between calls carries from
        // one test to the next.
        StudyLogModel model = new StudyLogModel();

        // Servlet経由でセッションに保存されるLoginUserの代わりに、テスト用LoginUserを作成する。
        LoginUser loginUser = new LoginUser(1001, "学習ユーザー");

        // Only tests 1, 2, 3 and 13 declare SQLException; a database error in any of them lands in
        // the catch below and skips every later test and the summary.
        try {
            printStart();

            // 1. ログイン中ユーザーの学習記録一覧を取得できること。
            testGetStudyLogs(model, loginUser);

            // 2. 学習記録を登録できること。
            testRegisterStudyLog(model, loginUser);

            // 3. 登録後、一覧に登録した学習記録が含まれること。
            testRegisteredStudyLog(model, loginUser);

            // 4. loginUserがnullの場合、一覧取得で例外になること。
            testGetStudyLogsThrowsExceptionWhenLoginUserIsNull(model);

            // 5. loginUserがnullの場合、登録で例外になること。
            testRegisterThrowsExceptionWhenLoginUserIsNull(model);

            // 6. 学習日が空文字の場合、登録で例外になること。
            testRegisterThrowsExceptionWhenStudyDateIsEmpty(model, loginUser);

            // 7. カテゴリが空文字の場合、登録で例外になること。
            testRegisterThrowsExceptionWhenCategoryIsEmpty(model, loginUser);

            // 8. 学習内容が空文字の場合、登録で例外になること。
            testRegisterThrowsExceptionWhenContentIsEmpty(model, loginUser);

            // 9. 学習時間が空文字の場合、登録で例外になること。
            testRegisterThrowsExceptionWhenStudyMinutesIsEmpty(model, loginUser);

            // 10. 学習時間が数値でない場合、登録で例外になること。
            testRegisterThrowsExceptionWhenStudyMinutesIsNotNumber(model, loginUser);

            // 11. 学習時間が0分の場合、登録で例外になること。
            testRegisterThrowsExceptionWhenStudyMinutesIs0(model, loginUser);

            // 12. 学習時間が481分の場合、登録で例外になること。
            testRegisterThrowsExceptionWhenStudyMinutesIs481(model, loginUser);

            // 13. メモが空文字の場合、「メモはありません」に補完されること。
            testFixMemoWhenMemoIsEmpty(model, loginUser);

            // Reached only when no SQLException escaped, so OK and NG counts are printed only for
            // a complete run.
            printSummary();

        } catch (SQLException e) {
            // DB処理そのものが壊れている場合は、後続判断をできないため、
            // エラーを表示して終了する。
            System.out.println();
            System.out.println("【NG】データベース処理でエラーが発生しました。");
            e.printStackTrace();
        }
    }

    private static void printStart() {
        System.out.println("====================================");
        System.out.println(" StudyLogModel 結合テスト");
        System.out.println("====================================");
        System.out.println("確認対象：StudyLogModel → StudyLogDao → study_logs.db");
        System.out.println();
    }

    /**
     * Must run before testRegisterStudyLog: a successful registration there adds a row for this
     * user, and the expected count would then be 3 instead of 2.
     */
    private static void testGetStudyLogs(StudyLogModel model, LoginUser loginUser) throws SQLException {
        printTestTitle("テスト1", "ログイン中ユーザーの学習記録一覧を取得できること");

        List<StudyLog> studyLogList = model.getStudyLogs(loginUser);

        System.out.println("実行結果：取得件数 " + studyLogList.size() + "件");

        // The figure 2 is tied to the rows present right after the reset in main, not to anything
        // computed here.
        boolean isExpectedCount = studyLogList.size() == 2;
        // containsOnlyUser returns true for an empty list, so isExpectedCount is what rejects an
        // empty result.
        boolean isOnlyLoginUser = containsOnlyUser(studyLogList, loginUser.getId());

        if (isExpectedCount && isOnlyLoginUser) {
            printOk("ログイン中ユーザーの学習記録だけを取得できました。");
        } else {
            printNg("取得件数、または取得ユーザーが想定と異なります。");
        }

        System.out.println();
    }

    /**
     * A return value of 1 is read as the number of rows inserted; the fields used here are the
     * ones testRegisteredStudyLog searches for afterwards.
     */
    private static void testRegisterStudyLog(StudyLogModel model, LoginUser loginUser) throws SQLException {
        printTestTitle("テスト2", "学習記録を登録できること");

        // Every field, including the minutes, is passed as a String, so parsing and range checks
        // are left to the model.
        int result = model.registerStudyLog(
                loginUser,
                "2026-01-20",
                "Java",
                "結合テスト",
                "90",
                "登録確認"
        );

        System.out.println("実行結果：登録件数 " + result + "件");

        if (result == 1) {
            printOk("1件登録できました。");
        } else {
            printNg("登録件数が想定と異なります。");
        }

        System.out.println();
    }

    /**
     * Depends on testRegisterStudyLog having run first; if that registration failed, no row
     * matches and this test reports NG as well.
     */
    private static void testRegisteredStudyLog(StudyLogModel model, LoginUser loginUser) throws SQLException {
        printTestTitle("テスト3", "登録後、一覧に登録した学習記録が含まれること");

        // 登録直後の戻り値だけを見るのではなく、
        // 再度一覧を取得して、実際に保存されたことを確認する。
        StudyLog registeredLog = findStudyLog(
                model,
                loginUser,
                "2026-01-20",
                "Java",
                "結合テスト"
        );

        // Null means no row in a fresh listing had the same date, category and content.
        if (registeredLog != null) {
            System.out.println("実行結果：登録した学習記録が見つかりました。");
            printStudyLog(registeredLog);
            printOk("登録結果を確認できました。");
        } else {
            System.out.println("実行結果：登録した学習記録が見つかりませんでした。");
            printNg("登録結果を確認できませんでした。");
        }

        System.out.println();
    }

    /**
     * Passes when the model rejects a null user with IllegalArgumentException; an SQLException is
     * caught here so the remaining tests still run, while any other runtime exception escapes
     * main.
     */
    private static void testGetStudyLogsThrowsExceptionWhenLoginUserIsNull(StudyLogModel model) {
        printTestTitle("テスト4", "loginUserがnullの場合、一覧取得で例外になること");

        try {
            model.getStudyLogs(null);

            // Reaching this line means the call returned normally, which counts as a failure of
            // the input check.
            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            // Printed as NG rather than rethrown, unlike the SQLException handling in main.
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * All other arguments are valid, so only the null user can cause the expected exception.
     */
    private static void testRegisterThrowsExceptionWhenLoginUserIsNull(StudyLogModel model) {
        printTestTitle("テスト5", "loginUserがnullの場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    null,
                    "2026-01-21",
                    "Java",
                    "ログイン確認",
                    "30",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * Blanks only the study date; the other fields are valid so the exception can be traced to
     * that one field.
     */
    private static void testRegisterThrowsExceptionWhenStudyDateIsEmpty(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト6", "学習日が空文字の場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "",
                    "Java",
                    "入力確認",
                    "30",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * Same pattern as test 6, with only the category left empty.
     */
    private static void testRegisterThrowsExceptionWhenCategoryIsEmpty(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト7", "カテゴリが空文字の場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "2026-01-21",
                    "",
                    "入力確認",
                    "30",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * Same pattern, with only the content left empty.
     */
    private static void testRegisterThrowsExceptionWhenContentIsEmpty(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト8", "学習内容が空文字の場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "2026-01-21",
                    "Java",
                    "",
                    "30",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * An empty minutes string; note that Integer.parseInt("") throws NumberFormatException, a
     * subclass of IllegalArgumentException, so this test passes whether the model checks emptiness
     * itself or lets parsing fail.
     */
    private static void testRegisterThrowsExceptionWhenStudyMinutesIsEmpty(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト9", "学習時間が空文字の場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "2026-01-21",
                    "Java",
                    "入力確認",
                    "",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * "abc" is not numeric; as in test 9, a NumberFormatException from parsing is caught by the
     * IllegalArgumentException handler and counts as OK.
     */
    private static void testRegisterThrowsExceptionWhenStudyMinutesIsNotNumber(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト10", "学習時間が数値でない場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "2026-01-21",
                    "Java",
                    "入力確認",
                    "abc",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * Probes the value just below 1; only rejection of the out-of-range side is tested, not
     * acceptance of 1 itself.
     */
    private static void testRegisterThrowsExceptionWhenStudyMinutesIs0(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト11", "学習時間が0分の場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "2026-01-21",
                    "Java",
                    "入力確認",
                    "0",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * Probes the value just above 480; whether 480 is accepted is not checked anywhere here.
     */
    private static void testRegisterThrowsExceptionWhenStudyMinutesIs481(StudyLogModel model, LoginUser loginUser) {
        printTestTitle("テスト12", "学習時間が481分の場合、登録で例外になること");

        try {
            model.registerStudyLog(
                    loginUser,
                    "2026-01-21",
                    "Java",
                    "入力確認",
                    "481",
                    ""
            );

            System.out.println("実行結果：例外が発生しませんでした。");
            printNg("入力チェックが動いていません。");

        } catch (IllegalArgumentException e) {
            System.out.println("実行結果：例外が発生しました。");
            System.out.println("エラーメッセージ：" + e.getMessage());
            printOk("入力チェックが動きました。");

        } catch (SQLException e) {
            System.out.println("実行結果：データベースエラーが発生しました。");
            e.printStackTrace();
            printNg("想定外のデータベースエラーです。");
        }

        System.out.println();
    }

    /**
     * The return value of registerStudyLog is ignored; success is judged only by reading the row
     * back. An SQLException goes to main, and an unexpected IllegalArgumentException is uncaught.
     */
    private static void testFixMemoWhenMemoIsEmpty(StudyLogModel model, LoginUser loginUser) throws SQLException {
        printTestTitle("テスト13", "メモが空文字の場合、「メモはありません」に補完されること");

        // memoに空文字を指定して登録する。
        model.registerStudyLog(
                loginUser,
                "2026-01-22",
                "JSP",
                "メモ補完確認",
                "25",
                ""
        );

        // Searches by a date, category and content that differ from test 2's row, so that row
        // cannot be matched by mistake.
        StudyLog registeredLog = findStudyLog(
                model,
                loginUser,
                "2026-01-22",
                "JSP",
                "メモ補完確認"
        );

        // The null check comes first so getMemo is never called on a missing row; calling equals
        // on the literal keeps a null memo from throwing.
        if (registeredLog != null && "メモはありません".equals(registeredLog.getMemo())) {
            System.out.println("実行結果：メモ " + registeredLog.getMemo());
            printOk("メモが補完されました。");
        } else {
            printNg("メモが想定どおりに補完されていません。");
        }

        System.out.println();
    }

    /**
     * 一覧取得結果に、指定したユーザー以外の学習記録が含まれていないか確認する。
     */
    private static boolean containsOnlyUser(List<StudyLog> studyLogList, int expectedUserId) {
        // Returns false at the first row with a different user id without checking the rest.
        for (StudyLog log : studyLogList) {
            if (log.getUserId() != expectedUserId) {
                return false;
            }
        }
        return true;
    }

    /**
     * 一覧から条件に一致するStudyLogを1件取得する。
     */
    private static StudyLog findStudyLog(StudyLogModel model,
                                         LoginUser loginUser,
                                         String studyDate,
                                         String category,
                                         String content) throws SQLException {

        // Fetches a fresh list on every call instead of reusing earlier results, so the check
        // reflects what is stored now.
        List<StudyLog> studyLogList = model.getStudyLogs(loginUser);

        for (StudyLog log : studyLogList) {
            // Returns the first row in list order whose three fields match; minutes and memo are
            // not compared, so two rows sharing these three values cannot be told apart.
            if (studyDate.equals(log.getStudyDate())
                    && category.equals(log.getCategory())
                    && content.equals(log.getContent())) {
                return log;
            }
        }

        return null;
    }

    /**
     * Prints only a heading; it does not touch the counters.
     */
    private static void printTestTitle(String testNo, String title) {
        System.out.println("------------------------------------");
        System.out.println(testNo + "：" + title);
        System.out.println("------------------------------------");
    }

    /**
     * Used only by test 3 to show the stored row, including the memo as saved.
     */
    private static void printStudyLog(StudyLog log) {
        System.out.println("ID：" + log.getId());
        System.out.println("学習日：" + log.getStudyDate());
        System.out.println("カテゴリ：" + log.getCategory());
        System.out.println("学習内容：" + log.getContent());
        System.out.println("学習時間：" + log.getStudyMinutes());
        System.out.println("メモ：" + log.getMemo());
    }

    /**
     * Each test calls this or printNg at most once per path, so okCount grows by one per passed
     * check.
     */
    private static void printOk(String message) {
        okCount++;
        System.out.println("判定：【OK】" + message);
    }

    /**
     * Counterpart of printOk; ngCount drives the final message in printSummary.
     */
    private static void printNg(String message) {
        ngCount++;
        System.out.println("判定：【NG】" + message);
    }

    private static void printSummary() {
        System.out.println("====================================");
        System.out.println(" テスト結果まとめ");
        System.out.println("====================================");
        System.out.println("OK：" + okCount + "件");
        System.out.println("NG：" + ngCount + "件");

        // A zero NG count alone prints the all-done line; it does not confirm that all thirteen
        // tests reported.
        if (ngCount == 0) {
            System.out.println("すべての確認が完了しました。");
        } else {
            System.out.println("NGの内容を確認してください。");
        }
    }
}
