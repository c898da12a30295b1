/*
 * Checks each outcome of LoginModel.login in one sequence on a reset database: a match returns the
 * user, a wrong password or a non-numeric ID returns null, and a blank ID throws.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dto.LoginUser;

import org.junit.jupiter.api.Test;

import util.ResetStudyLogDatabase;

/**
 * LoginModel.login の分岐を確認します。
 */
class LoginModelTest {

    @Test
    void loginBranches() throws Exception {
        ResetStudyLogDatabase.reset();
        LoginModel model = new LoginModel();

        LoginUser user = model.login("1001", "pass");
        assertEquals(1001, user.getId());
        assertEquals("学習ユーザー", user.getName());

        assertNull(model.login("1001", "wrong"));
        assertEquals("ユーザーIDを入力してください。",
                assertThrows(IllegalArgumentException.class, () -> model.login(" ", "pass")).getMessage());
        // A non-numeric ID gives null rather than an exception, unlike the blank ID above.
        assertNull(model.login("abc", "pass"));
    }
}
