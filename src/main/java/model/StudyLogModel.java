package model;

import dao.StudyLogDao;

import dto.LoginUser;
import dto.StudyLog;

import java.sql.SQLException;
import java.util.List;

/**
 * 学習記録に関する画面処理の中心となる Model クラスです。
 *
 * Servlet は画面遷移を担当し、このクラスは入力チェック、データ変換、DAO呼び出しを担当します。
 * これにより、Servlet には「リクエストを受け取る」「Model を呼び出す」「JSP へ渡す」という
 * Webアプリケーションの入口としての役割だけを残します。
 */
public class StudyLogModel {

    private String dbPath;

    public StudyLogModel() {
        // This is the same working-directory-relative path the DAO no-arg constructors use.
        this("src/main/webapp/WEB-INF/db/study_logs.db");
    }

    public StudyLogModel(String dbPath) {
        this.dbPath = dbPath;
    }

    /**
     * ログインユーザーに紐づく学習記録一覧を取得します。
     *
     * @param user ログインしているユーザー
     * @return 学習記録一覧
     * @throws SQLException データベース処理でエラーが発生した場合
     */
    public List<StudyLog> getStudyLogs(LoginUser user) throws SQLException {
        // LoginUserがnullの場合は、未ログインとして拒否します。
        if (user == null) {
            // Throwing IllegalArgumentException, not SQLException, lets callers tell a missing
            // login apart from a database failure.
            throw new IllegalArgumentException("ログインしてください。");
        }

        // StudyLogDao.findByUserId を呼び出し、ユーザー単位で一覧を取得します。
        return new StudyLogDao(dbPath).findByUserId(user.getId());
    }

    /**
     * 入力画面から送信された学習記録登録データを処理します。
     *
     * 入力チェックは処理を短く保つため、必須チェックを validateRequired に切り出します。
     * 画面に表示する形式と DB に保存する形式が異なるため、文字列から数値への変換は
     * convertStudyMinutes で行います。
     *
     * @param user ログインしているユーザー
     * @param studyDateText 学習日の入力値
     * @param category カテゴリの入力値
     * @param content 学習内容の入力値
     * @param studyMinutesText 学習時間の入力値
     * @param memo メモの入力値
     * @return 登録件数
     * @throws SQLException データベース処理でエラーが発生した場合
     */
    public int registerStudyLog(LoginUser user, String studyDateText, String category, String content,
            String studyMinutesText, String memo) throws SQLException {
        // セッションから取得したLoginUserがnullなら、未ログインとして登録処理に進ませません。
        if (user == null) {
            // This check runs before any input check, so a missing login is reported even when
            // every field is blank.
            throw new IllegalArgumentException("ログインしてください。");
        }

        // 必須項目チェック→形式チェック→整形 の順番で処理を行います。
        validateRequired(studyDateText, "学習日を入力してください。");
        validateRequired(category, "カテゴリを入力してください。");
        validateRequired(content, "学習内容を入力してください。");
        // The required check comes before conversion, so a blank time gets the "required" message
        // rather than the numeric one.
        validateRequired(studyMinutesText, "学習時間を入力してください。");

        // 入力チェックを終え、空でない値だけを変換・整形します。
        // メモが未入力の場合は固定の文言に置き換えます。
        int studyMinutes = convertStudyMinutes(studyMinutesText);
        // Memo is optional. Blank input is replaced with fixed text, so the stored memo is never
        // blank.
        String fixedMemo = fixMemo(memo);

        // StudyLogDao.insert(...) で study_logs に登録し、登録件数を返します。
        // idはテーブルが採番するため、0を渡します。
        StudyLog studyLog = new StudyLog(0, user.getId(), studyDateText, category, content, studyMinutes, fixedMemo);
        return new StudyLogDao(dbPath).insert(studyLog);
    }

    /**
     * ログイン済みかどうかを判定します。
     *
     * セッションから取得した loginUser がnullの場合は未ログインです。
     * Servletはこのメソッドの結果だけを見て、画面表示や画面遷移を決めます。
     *
     * @param user セッションから取得したログインユーザー
     * @return ログイン済みの場合はtrue、未ログインの場合はfalse
     */
    public boolean isLoggedIn(LoginUser user) {
        // loginUserがnullかどうかで判定する
        return user != null;
    }

    private void validateRequired(String value, String message) {
        // A value of only whitespace fails the check. Callers get the given message as the
        // exception text.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    private int convertStudyMinutes(String studyMinutesText) {
        int studyMinutes;
        try {
            // parseInt does not trim. "60" gives 60, but " 60" fails here even though it passed
            // the required check. "3000000000" exceeds the int range and fails.
            studyMinutes = Integer.parseInt(studyMinutesText);
        } catch (NumberFormatException e) {
            // NumberFormatException is itself an IllegalArgumentException. Rewrapping it only
            // swaps in a user-facing message.
            throw new IllegalArgumentException("学習時間は数値で入力してください。");
        }
        // 1～480分だけを受け付けます。"0" や "-5"、"481" はここで拒否されます。
        if (studyMinutes < 1 || studyMinutes > 480) {
            throw new IllegalArgumentException("学習時間は1～480分で入力してください。");
        }
        return studyMinutes;
    }

    private String fixMemo(String memo) {
        if (memo == null || memo.trim().isEmpty()) {
            return "メモはありません";
        }
        // Non-blank memo is returned untrimmed, so surrounding spaces are kept.
        return memo;
    }
}
