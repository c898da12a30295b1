/*
 * Builds Mockito mocks for the objects a servlet container normally supplies, so that servlets can
 * be called directly in unit tests.
 */
package controller;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import dto.LoginUser;

import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

/**
 * Servlet のテスト用に、コンテナが渡すオブジェクトをモックで用意します。
 * DBファイルは ResetStudyLogDatabase と同じ study_logs.db を使います。
 */
final class ServletMocks {

    private ServletMocks() {
    }

    static <T extends HttpServlet> T init(T servlet) throws ServletException {
        ServletContext context = mock(ServletContext.class);
        // The relative path is resolved against the working directory, so tests must run from the
        // project root to reach the same database file that the reset utility rewrites.
        when(context.getRealPath("/WEB-INF/db/study_logs.db")).thenReturn("src/main/webapp/WEB-INF/db/study_logs.db");
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(context);
        // init stores the config, and that is how getServletContext inside the servlet reaches the
        // mocked context.
        servlet.init(config);
        return servlet;
    }

    /**
     * session が null の場合は、セッションを持たないリクエストになります。
     */
    static HttpServletRequest request(HttpSession session) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getSession(false)).thenReturn(session);
        // Both getSession forms return the same object, so code using either one sees one session,
        // or null when none was given.
        when(request.getSession()).thenReturn(session);
        when(request.getRequestDispatcher(anyString())).thenReturn(mock(RequestDispatcher.class));
        return request;
    }

    static HttpSession sessionOf(LoginUser loginUser) {
        HttpSession session = mock(HttpSession.class);
        // Passing null yields a session that exists but holds no login user.
        when(session.getAttribute("loginUser")).thenReturn(loginUser);
        return session;
    }
}
