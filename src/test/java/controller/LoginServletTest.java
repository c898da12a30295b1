/*
 * Drives LoginServlet.doPost with a mocked request, response and session against a freshly reset
 * database, then checks what was done to the mocks rather than any rendered page. The post helper
 * stubs the two parameters and calls the servlet. assertErrorPage checks the error path: the
 * message attribute, the error JSP, and that neither a session entry nor a redirect happened.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import dto.LoginUser;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import util.ResetStudyLogDatabase;

/**
 * LoginServlet のログイン成功と失敗を確認します。
 */
class LoginServletTest {

    private LoginServlet servlet;
    private HttpSession session;
    private HttpServletRequest request;
    private HttpServletResponse response;

    @BeforeEach
    void setUp() throws Exception {
        ResetStudyLogDatabase.reset();
        servlet = ServletMocks.init(new LoginServlet());
        session = mock(HttpSession.class);
        request = ServletMocks.request(session);
        response = mock(HttpServletResponse.class);
    }

    @Test
    void rightPairIsKeptInSessionAndRedirectsToList() throws Exception {
        post("1001", "pass");

        ArgumentCaptor<LoginUser> loginUser = ArgumentCaptor.forClass(LoginUser.class);
        // Captures the object stored in the session so that its ID can be checked, not just the
        // fact that something was stored.
        verify(session).setAttribute(eq("loginUser"), loginUser.capture());
        assertEquals(1001, loginUser.getValue().getId());
        verify(response).sendRedirect("study-log-list");
    }

    @Test
    void wrongPasswordAndBlankIdReachErrorPageWithTheirMessage() throws Exception {
        post("1001", "wrong");
        assertErrorPage("ユーザーIDまたはパスワードが正しくありません。");

        // Rebuilds the servlet and every mock so the second post starts with no recorded calls;
        // otherwise the single-call verify of getRequestDispatcher would see two calls and fail.
        setUp();
        post("", "pass");
        assertErrorPage("ユーザーIDを入力してください。");
    }

    private void post(String id, String password) throws Exception {
        when(request.getParameter("id")).thenReturn(id);
        when(request.getParameter("password")).thenReturn(password);
        servlet.doPost(request, response);
    }

    private void assertErrorPage(String message) throws Exception {
        verify(request).setAttribute("errorMessage", message);
        verify(request).getRequestDispatcher("study-log-error.jsp");
        // any() matches every value, so this fails if loginUser is stored at all on the error
        // path.
        verify(session, never()).setAttribute(eq("loginUser"), any());
        verify(response, never()).sendRedirect(anyString());
    }
}
