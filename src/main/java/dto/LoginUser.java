package dto;

/**
 * ログインしているユーザー1人分を表すDTOクラスです。
 *
 * ログインに成功するとHTTPセッションに保存され、
 * 各Servletはこのオブジェクトの有無でログイン状態を判定します。
 */
public class LoginUser {

    // ユーザーID
    private int id;
    // ユーザー名
    private String name;

    /**
     * ユーザー情報を指定してインスタンスを生成します。
     *
     * @param id ユーザーID
     * @param name ユーザー名
     */
    public LoginUser(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * ユーザーIDを取得します。
     *
     * @return ユーザーID
     */
    public int getId() {
        return id;
    }

    /**
     * ユーザー名を取得します。
     *
     * @return ユーザー名
     */
    public String getName() {
        return name;
    }
}
