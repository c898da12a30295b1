/*
 * Rebuilds the SQLite database from scratch with fixed sample users and study logs, run as a
 * standalone program through main. reset drops both tables, recreates users and study_logs, and
 * then inserts the seed rows, all through one Statement. SQLException is printed rather than
 * thrown. With JDBC autocommit, a failure partway leaves the statements that already ran in
 * effect.
 */
package util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * study_logs.db を初期データに戻すための実行用クラスです。
 */
public class ResetStudyLogDatabase {

    /**
     * 直接実行した場合の入口です。
     *
     * @param args 未使用の引数
     */
    public static void main(String[] args) {
        reset();
    }

    /**
     * テーブルを作り直し、初期データを登録します。
     */
    public static void reset() {
        // The project-relative path resolves against the working directory, so it reaches the same
        // file as the DAOs' default paths only when both run from the project root.
        String url = "jdbc:sqlite:src/main/webapp/WEB-INF/db/study_logs.db";
        String dropStudyLogs = "DROP TABLE IF EXISTS study_logs";
        String dropUsers = "DROP TABLE IF EXISTS users";
        String createUsers = "CREATE TABLE users ("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT NOT NULL,"
                + "password TEXT NOT NULL"
                + ")";
        // AUTOINCREMENT lets inserts omit id, which StudyLogDao.insert relies on.
        String createStudyLogs = "CREATE TABLE study_logs ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id INTEGER NOT NULL,"
                + "study_date TEXT NOT NULL,"
                + "category TEXT NOT NULL,"
                + "content TEXT NOT NULL,"
                + "study_minutes INTEGER NOT NULL,"
                + "memo TEXT"
                + ")";
        String insertUsers = "INSERT INTO users (id, name, password) VALUES "
                + "(1001, '学習ユーザー', 'pass'),"
                + "(1002, '山田太郎', 'java'),"
                + "(1003, '佐藤花子', 'web')";
        String insertStudyLogs = "INSERT INTO study_logs (user_id, study_date, category, content, study_minutes, memo) VALUES "
                + "(1001, '2026-01-10', 'Java', 'Servletの復習', 60, 'リクエスト処理を確認'),"
                + "(1001, '2026-01-11', 'DB', 'DAOの復習', 45, 'PreparedStatementを確認'),"
                + "(1002, '2026-01-12', 'JSP', 'JSPの表示確認', 30, '画面表示を確認')";

        try (Connection connection = DriverManager.getConnection(url);
                Statement statement = connection.createStatement()) {
            // Both drops use IF EXISTS, so a reset works on an empty or missing database file as
            // well as on a populated one.
            statement.executeUpdate(dropStudyLogs);
            statement.executeUpdate(dropUsers);
            statement.executeUpdate(createUsers);
            statement.executeUpdate(createStudyLogs);
            statement.executeUpdate(insertUsers);
            // Seed log rows refer to user ids inserted on the line above. The schema declares no
            // foreign key, so nothing enforces that link.
            statement.executeUpdate(insertStudyLogs);
            System.out.println("データベースを初期状態に戻しました。");
        } catch (SQLException e) {
            System.out.println("データベースのリセット中にエラーが発生しました。");
            e.printStackTrace();
        }
    }
}
