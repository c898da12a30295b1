<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html lang="ja">
<head>
<meta charset="UTF-8">
<title>エラー</title>
</head>
<body>
<h1>エラー</h1>
<p>${errorMessage}</p>
<p><a href="study-log-list">学習記録一覧へ戻る</a></p>
<p><a href="login-form.html">ログイン画面へ</a></p>
</body>
</html>
