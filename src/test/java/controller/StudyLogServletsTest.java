/*
 * Runs the list, form and register servlets against a freshly reset database with mocked requests.
 * It checks login gating and what each servlet hands to its JSP or writes to the database. A
 * logged-in request carries user 1001 through ServletMocks.sessionOf. A logged-out request has
 * either no session at all or a session without loginUser. Registration results are read back
 * through StudyLogModel rather than through the mocks.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import dto.LoginUser;
import dto.StudyLog;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import model.StudyLogModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import util.ResetStudyLogDatabase;

/**
 * 学習記録の一覧・入力・登録の各 Servlet を確認します。
 */
class StudyLogServletsTest {

    /**
     * ID 1001 is the user whose two records the list and register tests below count.
     */
    private final LoginUser loginUser = new LoginUser(1001, "学習ユーザー");
    private HttpServletResponse response;

    @BeforeEach
    void setUp() {
        ResetStudyLogDatabase.reset();
        response = mock(HttpServletResponse.class);
    }

    @Test
    void listShowsOnlyTheUsersRecordsNewestFirst() throws Exception {
        HttpServletRequest request = ServletMocks.request(ServletMocks.sessionOf(loginUser));
        ServletMocks.init(new StudyLogListServlet()).doGet(request, response);

        @SuppressWarnings("unchecked")
        ArgumentCaptor<List<StudyLog>> studyLogs = ArgumentCaptor.forClass(List.class);
        verify(request).setAttribute(eq("studyLogs"), studyLogs.capture());
        // Expects exactly two rows in descending date order, with 2026-01-11 before 2026-01-10.
        assertEquals(List.of("2026-01-11", "2026-01-10"),
                studyLogs.getValue().stream().map(StudyLog::getStudyDate).toList());
        assertEquals(List.of(1001, 1001), studyLogs.getValue().stream().map(StudyLog::getUserId).toList());
        verify(request).getRequestDispatcher("study-log-list.jsp");
    }

    @Test
    void listWithoutSessionRedirectsToLogin() throws Exception {
        HttpServletRequest request = ServletMocks.request(null);
        ServletMocks.init(new StudyLogListServlet()).doGet(request, response);

        verify(response).sendRedirect("login-form.html");
        // No forward at all shows that the redirect ended the request before any JSP was chosen.
        verify(request, never()).getRequestDispatcher(anyString());
    }

    @Test
    void formForwardsOnlyWhenLoggedIn() throws Exception {
        HttpServletRequest request = ServletMocks.request(ServletMocks.sessionOf(loginUser));
        ServletMocks.init(new StudyLogFormServlet()).doGet(request, response);
        verify(request).getRequestDispatcher("study-log-form.jsp");

        // A session that exists but has no loginUser must be handled the same as having no
        // session.
        HttpServletRequest loggedOut = ServletMocks.request(ServletMocks.sessionOf(null));
        ServletMocks.init(new StudyLogFormServlet()).doGet(loggedOut, response);
        verify(response).sendRedirect("login-form.html");
        verify(loggedOut, never()).getRequestDispatcher(anyString());
    }

    @Test
    void registerAddsOneRowForTheUser() throws Exception {
        HttpServletRequest request = registerRequest("Java");

        List<StudyLog> studyLogs = new StudyLogModel().getStudyLogs(loginUser);
        // Two rows after the reset plus the one registered here gives 3.
        assertEquals(3, studyLogs.size());
        // The new row dated 2026-02-01 is later than both existing dates, so newest-first order
        // puts it at index 0.
        StudyLog added = studyLogs.get(0);
        assertEquals("Servlet復習", added.getContent());
        // The request sends an empty memo, and the test expects it to be saved as this fixed text.
        assertEquals("メモはありません", added.getMemo());
        verify(request).getRequestDispatcher("study-log-complete.jsp");
    }

    @Test
    void registerWithEmptyCategoryShowsItsMessageAndAddsNothing() throws Exception {
        HttpServletRequest request = registerRequest("");

        // The count stays at 2, which shows the empty category was rejected before any insert.
        assertEquals(2, new StudyLogModel().getStudyLogs(loginUser).size());
        verify(request).setAttribute("errorMessage", "カテゴリを入力してください。");
        verify(request).getRequestDispatcher("study-log-error.jsp");
    }

    private HttpServletRequest registerRequest(String category) throws Exception {
        HttpServletRequest request = ServletMocks.request(ServletMocks.sessionOf(loginUser));
        // Every other field holds a value the register test accepts, so the category argument
        // alone decides between success and the error page.
        when(request.getParameter("studyDate")).thenReturn("2026-02-01");
        when(request.getParameter("category")).thenReturn(category);
        when(request.getParameter("content")).thenReturn("Servlet復習");
        when(request.getParameter("studyMinutes")).thenReturn("60");
        when(request.getParameter("memo")).thenReturn("");
        ServletMocks.init(new StudyLogRegisterServlet()).doPost(request, response);
        return request;
    }
}
