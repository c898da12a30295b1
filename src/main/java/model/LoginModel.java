package model;

import dao.LoginDao;

import dto.LoginUser;

import java.sql.SQLException;

/**
 * Checks login input and answers whether a session user counts as logged in.
 */
public class LoginModel {
    private String dbPath;

    public LoginModel() {
        // The relative path resolves against the working directory, so it suits runs from the
        // project root.
        this("src/main/webapp/WEB-INF/db/study_logs.db");
    }

    public LoginModel(String dbPath) {
        this.dbPath = dbPath;
    }

    /**
     * ログイン認証を行います。
     *
     * ユーザーIDとパスワードの入力チェックを行い、
     * 正常な場合はDAOを使ってデータベースで認証します。
     *
     * @param id ユーザーIDの入力値
     * @param password パスワード
     * @return 認証に成功した場合はLoginUser、失敗した場合はnull
     * @throws SQLException データベース処理でエラーが発生した場合
     */
    public LoginUser login(String id, String password) throws SQLException {
        // The trim makes input of only spaces, such as "   ", fail the same way as null or "".
        if (id == null || id.trim().isEmpty()) {
            // エラー理由「ユーザーIDを入力してください。」のエラーを返す。
            throw new IllegalArgumentException("ユーザーIDを入力してください。");
        }
        // The password gets the same blank check as the ID.
        if (password == null || password.trim().isEmpty()) {
            // エラー理由「パスワードを入力してください。」のエラーを返す。
            throw new IllegalArgumentException("パスワードを入力してください。");
        }

        // 数値でないユーザーIDはどのユーザーにも一致しないため、認証失敗としてnullを返す。
        int userId;
        try {
            userId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }

        // LoginDao を生成し、ユーザーIDとパスワードをもとに findByIdAndPassword を呼び出す。
        // findByIdAndPassword の中で認証失敗をnullで表す。
        return new LoginDao(dbPath).findByIdAndPassword(userId, password);
    }

    /**
     * ログイン済みかどうかを判定します。
     *
     * セッションから取得した loginUser がnullの場合は未ログインです。
     * Servletはこのメソッドの結果だけを見て、画面表示や画面遷移を決めます。
     *
     * @param loginUser セッションから取得したログインユーザー
     * @return ログイン済みの場合はtrue、未ログインの場合はfalse
     */
    // loginUserがnullかどうかで判定する
    public boolean isLoggedIn(LoginUser loginUser) {
        return loginUser != null;
    }
}
