<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html lang="ja">
<head>
<meta charset="UTF-8">
<title>登録完了</title>
</head>
<body>
<h1>登録完了</h1>
<p>学習記録を登録しました。</p>
<p><a href="study-log-list">学習記録一覧へ</a></p>
<p><a href="study-log-form">続けて登録する</a></p>
</body>
</html>
