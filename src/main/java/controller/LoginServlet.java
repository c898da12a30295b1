/*
 * Authenticates a posted user ID and password through LoginModel, which is built on the database
 * path resolved from the servlet context. A non-null LoginUser is stored in the session under
 * loginUser and the browser is redirected to study-log-list. A null result, an
 * IllegalArgumentException or an SQLException each set errorMessage, and all three then share one
 * forward to study-log-error.jsp.
 */
package controller;

import dto.LoginUser;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.sql.SQLException;

import model.LoginModel;

/**
 * ログイン処理を担当する Servlet です。
 *
 * login-form.html から送信されたユーザーIDとパスワードで認証し、
 * 成功した場合はログインユーザーをセッションに保存して学習記録一覧へリダイレクトします。
 * 失敗した場合は理由を errorMessage に入れてエラー画面へ遷移します。
 */
@WebServlet("/login")
public class LoginServlet extends HttpServlet {

    /**
     * シリアライズ時の互換性を保つためのバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * POST リクエストを受け取り、ログイン認証を行います。
     *
     * 処理の流れは次の通りです。
     * 1. 入力されたユーザーIDとパスワードを LoginModel に渡して認証する
     * 2. 認証に成功した場合は loginUser をセッションに保存し、一覧画面へリダイレクトする
     * 3. 認証失敗・入力エラー・DBエラーの場合はエラー画面へ遷移する
     *
     * @param request  HTTPリクエスト
     * @param response HTTPレスポンス
     * @throws ServletException サーブレット処理中にエラーが発生した場合
     * @throws IOException      入出力処理中にエラーが発生した場合
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // request.getParameter が日本語を正しく読み取れるよう、文字コードを指定します。
        request.setCharacterEncoding("UTF-8");

        // DBファイルのパスをServletContext経由で取得します。
        String dbPath = getServletContext().getRealPath("/WEB-INF/db/study_logs.db");
        LoginModel model = new LoginModel(dbPath);

        // Declared without a value because each failure path below assigns it before the shared
        // forward, which satisfies Java's definite assignment rule.
        String errorMessage;
        try {
            LoginUser loginUser = model.login(request.getParameter("id"), request.getParameter("password"));
            // A null result means the pair did not match; LoginModelTest shows that a wrong
            // password and a non-numeric ID such as abc both end up here.
            if (loginUser != null) {
                // 認証に成功した場合だけセッションを作成し、ログインユーザーを保存します。
                request.getSession().setAttribute("loginUser", loginUser);
                response.sendRedirect("study-log-list");
                // Returning keeps the redirected request from also reaching the forward below,
                // which cannot run on a response that sendRedirect has already committed.
                return;
            }
            errorMessage = "ユーザーIDまたはパスワードが正しくありません。";
        } catch (IllegalArgumentException e) {
            // 入力エラーの場合は、Model のメッセージをそのまま画面に表示します。
            errorMessage = e.getMessage();
        } catch (SQLException e) {
            // 詳細はログに出力し、画面には固定のメッセージだけを表示します。
            e.printStackTrace();
            errorMessage = "データベース処理でエラーが発生しました。";
        }

        request.setAttribute("errorMessage", errorMessage);
        request.getRequestDispatcher("study-log-error.jsp").forward(request, response);
    }
}
