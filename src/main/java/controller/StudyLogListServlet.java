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
 * 学習記録一覧画面を表示するServletです。
 *
 * 未ログインの場合はログイン画面へリダイレクトし、
 * ログイン済みの場合だけ study-log-list.jsp を表示します。
 */
@WebServlet("/study-log-list")
public class StudyLogListServlet extends HttpServlet {

    /**
     * HttpServlet is Serializable. A fixed ID keeps serialized instances readable after
     * recompiling.
     */
    private static final long serialVersionUID = 1L;

    /**
     * GETリクエストを受け取り、学習記録一覧画面を表示します。
     *
     * 処理の流れは次の通りです。
     * 1. 既存のセッションを取得する
     * 2. StudyLogModel を使ってログイン状態を確認する
     * 3. study-log-list.jsp へ表示処理を渡す
     *
     * @param request HTTPリクエスト
     * @param response HTTPレスポンス
     * @throws ServletException サーブレット処理中にエラーが発生した場合
     * @throws IOException 入出力処理中にエラーが発生した場合
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // ログイン済みの場合だけ一覧表示へ進みます。
        HttpSession session = request.getSession(false);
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

        // The query and the forward are inside the try, so a database error or an exception thrown
        // while the JSP renders reaches the catch. If the response is already committed by then,
        // the second forward throws IllegalStateException.
        try {
            request.setAttribute("studyLogs", model.getStudyLogs(loginUser));
            request.setAttribute("loginUser", loginUser);
            request.getRequestDispatcher("study-log-list.jsp").forward(request, response);
        } catch (Exception e) {
            // The message is set before the forward so study-log-error.jsp receives it as a
            // request attribute.
            request.setAttribute("errorMessage", "データベース処理でエラーが発生しました。");
            e.printStackTrace();
            request.getRequestDispatcher("study-log-error.jsp").forward(request, response);
        }
    }
}
