<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html lang="ja">
<head>
<meta charset="UTF-8">
<title>学習記録の登録</title>
</head>
<body>
<h1>学習記録の登録</h1>
<form action="study-log-register" method="post">
  <p>学習日：<input type="date" name="studyDate"></p>
  <p>カテゴリ：<input type="text" name="category"></p>
  <p>学習内容：<input type="text" name="content"></p>
  <p>学習時間（分）：<input type="text" name="studyMinutes"></p>
  <p>メモ（任意）：<input type="text" name="memo"></p>
  <p><button type="submit">登録する</button></p>
</form>
<p><a href="study-log-list">学習記録一覧へ戻る</a></p>
</body>
</html>
