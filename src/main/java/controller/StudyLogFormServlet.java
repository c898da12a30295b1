/*
 * Gates the study-log entry form behind a session login check. doGet reads the "loginUser"
 * attribute from an existing session without creating one, asks StudyLogModel whether that user
 * counts as logged in, and then either redirects to the login page or forwards to the form JSP.
 * The database path is resolved only to construct the model, and the login check itself never
 * touches the database.
 */
package controller;

import dto.LoginUser;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;

import model.StudyLogModel;

/**
 * 学習記録を登録するための入力画面を表示するServletです。
 *
 * このServletでは、画面を表示する前にログイン状態を確認します。
 * ログイン済みの場合だけ study-log-form.jsp を表示し、
 * 未ログインの場合はログイン画面へリダイレクトします。
 *
 * 担当範囲は入力画面の表示であり、
 * 実際の学習記録登録処理は StudyLogRegisterServlet が担当します。
 */
@WebServlet("/study-log-form")
public class StudyLogFormServlet extends HttpServlet {

    /**
     * シリアライズ時のバージョン管理に使用します。
     */
    private static final long serialVersionUID = 1L;

    /**
     * GETリクエストを受け取り、学習記録入力画面を表示します。
     *
     * 処理の流れは次の通りです。
     * 1. セッションからログインユーザー情報を取得する
     * 2. StudyLogModel を使ってログイン状態を確認する
     * 3. ログイン済みの場合のみ JSP を表示する
     * 4. 未ログインの場合はログイン画面へリダイレクトする
     *
     * @param request HTTPリクエスト
     * @param response HTTPレスポンス
     * @throws ServletException サーブレット処理中にエラーが発生した場合
     * @throws IOException 入出力処理中にエラーが発生した場合
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // セッションは新規作成せず、既存のセッションだけを取得します。
        HttpSession session = request.getSession(false);

        // セッションがない場合はログインユーザーなしとして扱います。
        LoginUser loginUser = null;
        if (session != null) {
            // The cast assumes any stored "loginUser" is a LoginUser. A missing attribute yields
            // null, which the model then treats as not logged in.
            loginUser = (LoginUser) session.getAttribute("loginUser");
        }

        // DBファイルのパスをServletContext経由で取得します。
        String dbPath = getServletContext().getRealPath("/WEB-INF/db/study_logs.db");

        // Modelの公開メソッドでログイン状態を確認します。
        StudyLogModel model = new StudyLogModel(dbPath);
        // The return after sendRedirect stops the method, so the forward below never runs on a
        // response that is already redirected.
        if (!model.isLoggedIn(loginUser)) {
            response.sendRedirect("login-form.html");
            return;
        }

        // Reached only when the model reports a non-null user. The JSP renders on the server
        // without changing the browser URL.
        request.getRequestDispatcher("study-log-form.jsp").forward(request, response);
    }
}
