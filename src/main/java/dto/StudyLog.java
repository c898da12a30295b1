package dto;

/**
 * 学習記録の1件分を表すDTOクラスです。
 *
 * DTOは Data Transfer Object の略で、データをまとめて受け渡すためのオブジェクトです。
 * このクラスでは、学習記録1件分の項目をクラス内に保持します。
 */
public class StudyLog {

    // 学習記録ID
    private int id;
    // ユーザーID
    private int userId;
    // 学習日
    private String studyDate;
    // カテゴリ
    private String category;
    // 学習内容
    private String content;
    // 学習時間
    private int studyMinutes;
    // メモ
    private String memo;

    /**
     * 学習記録データを指定してインスタンスを生成します。
     *
     * @param id 学習記録ID
     * @param userId ユーザーID
     * @param studyDate 学習日
     * @param category カテゴリ
     * @param content 学習内容
     * @param studyMinutes 学習時間　(分)
     * @param memo メモ
     */
    public StudyLog(int id, int userId, String studyDate, String category, String content, int studyMinutes,
            String memo) {
        // Values are stored as given, with no checks. There are no setters, so an instance never
        // changes after construction.
        this.id = id;
        this.userId = userId;
        this.studyDate = studyDate;
        this.category = category;
        this.content = content;
        // The value is in minutes, for example 60 for one hour and 45 for three quarters of an
        // hour.
        this.studyMinutes = studyMinutes;
        this.memo = memo;
    }

    /**
     * IDを取得します。
     *
     * @return ID
     */
    public int getId() {
        // For a record not yet inserted this value is unused, because insert does not bind it.
        return id;
    }

    /**
     * ユーザーIDを取得します。
     *
     * @return ユーザーID
     */
    public int getUserId() {
        return userId;
    }

    /**
     * 学習日を取得します。
     *
     * @return 学習日
     */
    public String getStudyDate() {
        return studyDate;
    }

    /**
     * 学習科目を取得します。
     *
     * @return 学習科目
     */
    public String getCategory() {
        return category;
    }

    /**
     * 学習内容を取得します。
     *
     * @return 学習内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 学習時間を取得します。
     *
     * @return 学習時間
     */
    public int getStudyMinutes() {
        return studyMinutes;
    }

    /**
     * 備考を取得します。
     *
     * @return 備考
     */
    public String getMemo() {
        return memo;
    }
}
