/*
 * Looks up a user by numeric id and password in the SQLite users table. Each call opens its own
 * connection and returns a LoginUser holding id and name on a match, or null when no row matches.
 */
package dao;

import dto.LoginUser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LoginDao {
    private String dbPath;

    public LoginDao() {
        this("src/main/webapp/WEB-INF/db/study_logs.db");
    }

    public LoginDao(String dbPath) {
        this.dbPath = dbPath;
    }

    /**
     * Loads the SQLite driver class on every call and rethrows its absence as SQLException, so
     * callers handle a single exception type.
     */
    private Connection getConnection() throws SQLException {
        try {
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            throw new SQLException("SQLite JDBCドライバが見つかりません。", e);
        }
        // The path is appended unchanged. A relative path, such as the no-argument constructor's
        // default, resolves against the process working directory.
        return DriverManager.getConnection("jdbc:sqlite:" + dbPath);
    }

    public LoginUser findByIdAndPassword(int id, String password) throws SQLException {
        // usersテーブルからid/passwordの組み合わせが正しいデータを1件取得する。
        // ユーザーが存在しない場合はnullを返す。
        String sql = "SELECT id, name FROM users WHERE id = ? AND password = ?";

        // Resources close in reverse order: result set, statement, then connection. The result set
        // is opened only after both parameters are bound.
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, id);
            statement.setString(2, password);

            try (ResultSet resultSet = statement.executeQuery()) {
                // resultSetからid、nameを取り出してLoginUserを作成し、返却する。
                if (resultSet.next()) {
                    // Only the first matching row is read. With id as the users primary key, at
                    // most one row can match.
                    return new LoginUser(resultSet.getInt("id"), resultSet.getString("name"));
                }
            }
        }

        // 見つからなかった場合はnullを返す。
        return null;
    }
}
