package com.bm.dudustudent.activity.personal;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.usermodule.LoginActivity;
import com.bm.dudustudent.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/** What the jobs of the personal centre share: a logged-in student, the SMS codes. */
public abstract class PersonalJobTest extends JobTest {

    /** An approved student through the physical exam, logged in through the login screen. */
    protected static String loggedIn(String password) {
        String phone = student(password, true, true);
        login(phone, password);
        return phone;
    }

    /** Logs in with the auto-login box ticked, so that the app keeps the password (SECRET). */
    protected static void loginKept(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_register_autologin)).setChecked(true);
        click(login, R.id.btn_login_login);
        started(MainActivity.class);
    }

    /** Runs the action and returns the code the stand-in server texted to the phone meanwhile. */
    protected static String sms(String phone, Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": \\S+ (\\d{6})").matcher(seen.toString());
        assertTrue("no SMS to " + phone + " in: " + seen, m.find());
        return m.group(1);
    }
}
