/*
 * Reads and writes rows of the SQLite study_logs table for StudyLogModel. findByUserId maps every
 * row for one user into StudyLog objects, newest study_date first, and insert stores one StudyLog
 * and returns the affected row count. Each call opens and closes its own connection, so no
 * connection or transaction is shared between calls.
 */
package dao;

import dto.StudyLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudyLogDao {
    private String dbPath;

    public StudyLogDao() {
        this("src/main/webapp/WEB-INF/db/study_logs.db");
    }

    public StudyLogDao(String dbPath) {
        this.dbPath = dbPath;
    }

    /**
     * Missing driver classes are reported as SQLException, just as in LoginDao.
     */
    private Connection getConnection() throws SQLException {
        try {
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            throw new SQLException("SQLite JDBCドライバが見つかりません。", e);
        }
        return DriverManager.getConnection("jdbc:sqlite:" + dbPath);
    }

    public List<StudyLog> findByUserId(int userId) throws SQLException {
        // 指定したuserIdの学習記録を新しい順に取得するSQL文を作成する。
        // ORDER BY で study_date DESC に並び替える。
        String sql = "SELECT id, user_id, study_date, category, content, study_minutes, memo"
                + " FROM study_logs WHERE user_id = ? ORDER BY study_date DESC";

        // The list is created up front, so a user with no rows gets an empty list rather than
        // null.
        List<StudyLog> studyLogs = new ArrayList<>();

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, userId);

            // resultSetから1件ずつStudyLogを作成し、listへ追加する。
            // ログイン中ユーザーのuserIdが登録された学習記録だけを対象にする。
            try (ResultSet resultSet = statement.executeQuery()) {
                // study_date is compared as text. Descending order therefore matches date order
                // only for fixed-width year-month-day strings, like those in the seed data.
                while (resultSet.next()) {
                    studyLogs.add(new StudyLog(
                            resultSet.getInt("id"),
                            resultSet.getInt("user_id"),
                            resultSet.getString("study_date"),
                            resultSet.getString("category"),
                            resultSet.getString("content"),
                            resultSet.getInt("study_minutes"),
                            resultSet.getString("memo")));
                }
            }
        }

        return studyLogs;
    }

    public int insert(StudyLog studyLog) throws SQLException {
        // study_logsテーブルにuser_id、study_date、category、content、study_minutes、memoを登録するSQL文を作成する。
        String sql = "INSERT INTO study_logs (user_id, study_date, category, content, study_minutes, memo)"
                + " VALUES (?, ?, ?, ?, ?, ?)";

        // The StudyLog id is never bound here. The id column is assigned by the table, so the 0
        // the model passes is discarded.
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // studyLogの値をPreparedStatementにセットしてからexecuteUpdateを実行する。
            statement.setInt(1, studyLog.getUserId());
            statement.setString(2, studyLog.getStudyDate());
            statement.setString(3, studyLog.getCategory());
            statement.setString(4, studyLog.getContent());
            // The model has already limited this value to the range 1 to 480.
            statement.setInt(5, studyLog.getStudyMinutes());
            // The model always sends either non-blank text or its fixed placeholder, so null never
            // reaches this column from that path.
            statement.setString(6, studyLog.getMemo());

            // 登録件数を返却する。
            return statement.executeUpdate();
        }
    }
}
