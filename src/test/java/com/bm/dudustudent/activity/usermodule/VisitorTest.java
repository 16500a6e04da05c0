package com.bm.dudustudent.activity.usermodule;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 游客体验: the home screen as a guest; what needs an account leads back to the login. */
public class VisitorTest extends JobTest {

    @Test
    public void visitorSeesHome_andIsSentToLoginForAnAccountTile() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_visitor);
        MainActivity main = follow(MainActivity.class);
        click(main, R.id.iv_main_order);
        assertEquals("请先登录", dialogText());
        clickDialog("去登录");
        started(LoginActivity.class);
    }
}
