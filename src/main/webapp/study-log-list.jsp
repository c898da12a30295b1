<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="dto.LoginUser, dto.StudyLog, java.util.List" %>
<%!
    // 入力された文字（例：List<String>）をHTMLのタグとして解釈させず、そのまま表示します。
    private String h(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<%
    // StudyLogListServlet がリクエストに入れた値を取り出します。
    LoginUser loginUser = (LoginUser) request.getAttribute("loginUser");
    @SuppressWarnings("unchecked")
    List<StudyLog> studyLogs = (List<StudyLog>) request.getAttribute("studyLogs");
%>
<!DOCTYPE html>
<html lang="ja">
<head>
<meta charset="UTF-8">
<title>学習記録一覧</title>
</head>
<body>
<h1>学習記録一覧</h1>
<p><%= h(loginUser.getName()) %> さんの学習記録</p>
<table border="1">
  <tr><th>学習日</th><th>カテゴリ</th><th>学習内容</th><th>学習時間（分）</th><th>メモ</th></tr>
<% for (StudyLog log : studyLogs) { %>
  <tr>
    <td><%= h(log.getStudyDate()) %></td>
    <td><%= h(log.getCategory()) %></td>
    <td><%= h(log.getContent()) %></td>
    <td><%= log.getStudyMinutes() %></td>
    <td><%= h(log.getMemo()) %></td>
  </tr>
<% } %>
</table>
<p><a href="study-log-form">学習記録を登録する</a></p>
</body>
</html>
