/*
 * Handles the form POST that records one study session. It decodes parameters as UTF-8, redirects
 * requests without a session user to the login page, and hands the raw form fields to
 * StudyLogModel.registerStudyLog, which validates, converts and inserts them. The outcome picks
 * the page: success forwards to the completion JSP, a validation failure forwards the model's own
 * message to the error JSP, and any other exception forwards a fixed database error message.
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
 * 学習記録の登録処理を担当する Servlet です。
 *
 * このクラスは、入力画面から送信された学習記録データを受け取り、
 * ログイン状態を確認してから完了画面またはエラー画面へ遷移します。
 */
@WebServlet("/study-log-register")
public class StudyLogRegisterServlet extends HttpServlet {

    /**
     * シリアライズ時の互換性を保つためのバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * POST リクエストを受け取り、学習記録を登録します。
     *
     * 処理の流れは次の通りです。
     * 1. 既存のセッションを取得する
     * 2. StudyLogModel を使ってログイン状態を確認する
     * 3. ログイン済みの場合は完了画面、入力エラー時はエラー画面へ遷移する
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

        // ログインしていない状態では登録処理を実行しないため、セッションをチェックします。
        HttpSession session = request.getSession(false);
        // Stays null when no session exists, so the check below treats a missing session and a
        // missing attribute alike.
        LoginUser loginUser = null;
        if (session != null) {
            loginUser = (LoginUser) session.getAttribute("loginUser");
        }

        // DBファイルのパスをServletContext経由で取得します。
        String dbPath = getServletContext().getRealPath("/WEB-INF/db/study_logs.db");
        StudyLogModel model = new StudyLogModel(dbPath);
        if (!model.isLoggedIn(loginUser)) {
            response.sendRedirect("login-form.html");
            return;
        }

        // IllegalArgumentException must be caught before Exception, or the later catch would be
        // unreachable. An input error forwards with the model's message as errorMessage.
        try {
            // Fields are passed as raw strings, and a missing parameter arrives as null, which the
            // model's required checks turn into a message naming that field. For example,
            // studyMinutes "0" passes the required check but fails the 1 to 480 range.
            model.registerStudyLog(
                    loginUser,
                    request.getParameter("studyDate"),
                    request.getParameter("category"),
                    request.getParameter("content"),
                    request.getParameter("studyMinutes"),
                    request.getParameter("memo"));
            // The returned row count is ignored. Reaching this line only means the insert ran
            // without throwing.
            request.getRequestDispatcher("study-log-complete.jsp").forward(request, response);
        } catch (IllegalArgumentException e) {
            // 入力エラーの場合は完了画面ではなくエラー画面へ遷移し、どの項目が誤りかを表示します。
            request.setAttribute("errorMessage", e.getMessage());
            request.getRequestDispatcher("study-log-error.jsp").forward(request, response);
        } catch (Exception e) {
            // 予期せぬ例外に備えて、エラー画面へ誘導しつつ詳細はログ出力します。
            request.setAttribute("errorMessage", "データベース処理でエラーが発生しました。");
            // The stack trace goes to standard error, and the user sees only the generic message.
            e.printStackTrace();
            request.getRequestDispatcher("study-log-error.jsp").forward(request, response);
        }
    }
}
