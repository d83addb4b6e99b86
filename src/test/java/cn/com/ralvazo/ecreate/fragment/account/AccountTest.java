/*
 * Tests login, registration, phone-code checking and the agreement links hosted by LoginActivity.
 * Before each test the app is started, local broadcast receivers record the short names of the
 * LOGIN and REGIST actions, and the activity started by a failed login check is launched. Tests
 * then type into fields, click buttons and read toasts, the result code, the stored user and the
 * recorded broadcasts. Where a test needs an existing account, `registerOnTheStandIn` creates it
 * through the model and logs out again, so the form starts from a logged-out state.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.AgreementActivity;
import cn.com.ralvazo.ecreate.activity.account.FindPasswordActivity;
import cn.com.ralvazo.ecreate.activity.account.LoginActivity;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppTestSupport {

    private final List<String> broadcasts = new ArrayList<>();
    private LoginActivity login;

    @Before
    public void openLogin() {
        launchReturning();
        // `RalvazoAction.getAction` builds the app-specific action from the short name, and
        // `getLocationAction` maps a received action back, so `broadcasts` records "LOGIN" or
        // "REGIST".
        for (String action : new String[]{"LOGIN", "REGIST"}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcasts.add(RalvazoAction.getLocationAction(intent.getAction()));
                }
            }, new IntentFilter(RalvazoAction.getAction(app, action)));
        }
        // `checkLogin` answers false without a saved user, and it also starts LoginActivity; the
        // next line picks up that intent.
        assertFalse(CommonUtils.checkLogin(app));
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        login = launch(LoginActivity.class, intent);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Clicks the view and answers the toast that follows. */
    private String toastAfterClicking(int id) {
        return toastAfter(login, () -> login.findViewById(id).performClick());
    }

    /**
     * Creates the account directly through the model with the nick "老用户" and the password typed
     * twice. The test then waits on the recorder and logs out, so the login form that follows
     * starts without a user.
     */
    private void registerOnTheStandIn(String mobile, String password) {
        Recorder recorder = new Recorder();
        Model.regist(app, recorder, mobile, "老用户", password, password);
        recorder.waitFor(3);
        CommonUtils.logout(app);
    }

    /**
     * The link is the first ClickableSpan in the text, and its onClick is called directly instead
     * of through a touch on the view. If the text holds no span, spans[0] throws.
     */
    private static void clickSpan(TextView text) {
        CharSequence chars = text.getText();
        ClickableSpan[] spans = ((android.text.Spanned) chars).getSpans(0, chars.length(), ClickableSpan.class);
        spans[0].onClick(text);
    }

    /**
     * Login, registration and the phone check each replace the fragment in fralay_content, so this
     * answers whichever form is showing.
     */
    private Fragment current() {
        return login.getSupportFragmentManager().findFragmentById(R.id.fralay_content);
    }

    @Test
    public void loginSavesTheUserBroadcastsAndFinishes() {
        registerOnTheStandIn("13800000001", "secret1");
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_navigation_title)).getText());
        type(R.id.et_username, "13800000001");
        type(R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing());
        // Login finishes with result code 61440 and registration with 61441, which lets a caller
        // tell the two outcomes apart.
        assertEquals(61440, shadowOf(login).getResultCode());
        assertTrue(CommonUtils.isLogin(app));
        assertEquals("老用户", CommonUtils.getUser().getNick());
        assertEquals("LOGIN", broadcasts.get(0));
    }

    @Test
    public void loginShowsWhatIsMissingOrWhatTheServerSays() {
        // The checks run in order: empty username, then empty password, then the server's answer.
        // The server tells a missing user apart from a wrong password.
        assertEquals("请输入用户名", toastAfterClicking(R.id.btn_login));
        type(R.id.et_username, "13800000001");
        assertEquals("请输入密码", toastAfterClicking(R.id.btn_login));
        type(R.id.et_password, "wrong1");
        assertEquals("用户不存在", toastAfterClicking(R.id.btn_login));
        registerOnTheStandIn("13800000001", "secret1");
        assertEquals("密码错误", toastAfterClicking(R.id.btn_login));
        assertFalse(login.isFinishing());
        assertFalse(CommonUtils.isLogin(app));

        // The delete icon shows while the password field holds text, and clicking it empties the
        // field.
        View delete = login.findViewById(R.id.iv_del_password);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registrationCreatesTheUserBroadcastsAndFinishes() {
        clickSpan((TextView) login.findViewById(R.id.tv_regist));
        waitUntil(() -> current() instanceof RegistFragmentZhangZhou && current().getView() != null);
        assertEquals("注册", ((TextView) login.findViewById(R.id.tv_navigation_title)).getText());
        View button = login.findViewById(R.id.btn_regist);
        type(R.id.et_username, "13800000002");
        type(R.id.et_nick, "小红");
        type(R.id.et_password, "secret2");
        type(R.id.et_password_confirm, "secret2");
        // The register button stays disabled until the agreement box is ticked, even with every
        // field filled.
        assertFalse("agreement not ticked", button.isEnabled());
        login.findViewById(R.id.cb_xieyi).performClick();
        assertTrue(button.isEnabled());

        button.performClick();
        waitUntil(() -> login.isFinishing());
        assertEquals(61441, shadowOf(login).getResultCode());
        assertEquals("小红", CommonUtils.getUser().getNick());
        assertEquals("13800000002", CommonUtils.getUser().getUsername());
        assertEquals("REGIST", broadcasts.get(0));
    }

    @Test
    public void registrationRejectsABadMobileLengthOrConfirmationAndATakenName() {
        clickSpan((TextView) login.findViewById(R.id.tv_regist));
        waitUntil(() -> current() instanceof RegistFragmentZhangZhou && current().getView() != null);
        login.findViewById(R.id.cb_xieyi).performClick();
        type(R.id.et_nick, "小红");
        // A 7-digit number fails the mobile check before any other rule is tried.
        type(R.id.et_username, "1380000");
        type(R.id.et_password, "secret2");
        type(R.id.et_password_confirm, "secret2");
        assertEquals("请输入正确的手机号", toastAfterClicking(R.id.btn_regist));
        type(R.id.et_username, "13800000003");
        // Passwords of 5 and 13 characters fall just outside the 6 to 12 range and get the same
        // message.
        type(R.id.et_password, "12345");
        type(R.id.et_password_confirm, "12345");
        assertEquals("请输入6-12位密码", toastAfterClicking(R.id.btn_regist));
        type(R.id.et_password, "1234567890123");
        assertEquals("请输入6-12位密码", toastAfterClicking(R.id.btn_regist));
        type(R.id.et_password, "secret2");
        type(R.id.et_password_confirm, "secret3");
        assertEquals("两次输入密码不一致", toastAfterClicking(R.id.btn_regist));
        // Registering the same mobile first with another password makes the server refuse this
        // form's attempt; the confirmation is then set back to match.
        registerOnTheStandIn("13800000003", "secret9");
        type(R.id.et_password_confirm, "secret2");
        assertEquals("用户名已被注册", toastAfterClicking(R.id.btn_regist));
        assertFalse(login.isFinishing());

        clickSpan((TextView) login.findViewById(R.id.tv_agreement));
        Intent agreement = nextStarted();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        AgreementActivity page = launch(AgreementActivity.class, agreement);
        // The agreement page loads the licence text from ConfigModel as data rather than as a URL.
        assertEquals(ConfigModel.getUserLicence(),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_agreement)).getLastLoadData().data);
    }

    @Test
    public void aSentPhoneCodeLeadsOnToRegistrationAndAWrongOneIsRefused() {
        // commitNow swaps the fragment at once, so its views can be used on the next line.
        login.getSupportFragmentManager().beginTransaction().replace(R.id.fralay_content,
                new CheckMobileFragmentZhangZhou()).commitNow();
        type(R.id.et_mobile, "13800000004");
        login.findViewById(R.id.cb_agreement).performClick();
        type(R.id.et_code, "1");
        // The OK button stays disabled until a code has been sent, even with a code typed in.
        assertFalse("no code was sent yet", login.findViewById(R.id.btn_ok).isEnabled());
        login.findViewById(R.id.btn_ok).performClick();
        // Running the main looper until it is idle lets any posted fragment switch happen, so the
        // next check proves that no switch happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof CheckMobileFragmentZhangZhou);

        login.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> cms.codeFor("13800000004") != null);
        TextView send = (TextView) login.findViewById(R.id.btn_send_code);
        // After a send, the button counts down with text ending in "秒后重新发送" and stays disabled.
        waitUntil(() -> send.getText().toString().endsWith("秒后重新发送"));
        assertFalse(send.isEnabled());

        // Picks a code that cannot match the sent one: if "000000" was sent, the wrong code is
        // "111111", and otherwise it is "000000".
        String wrong = "000000".equals(cms.codeFor("13800000004")) ? "111111" : "000000";
        // The field is retyped until OK turns enabled, because enabling depends on the code send
        // finishing.
        waitUntil(() -> {
            type(R.id.et_code, wrong);
            return login.findViewById(R.id.btn_ok).isEnabled();
        });
        assertFalse("typing keeps the wait for the next code", send.isEnabled());
        assertEquals("验证码输入错误", toastAfterClicking(R.id.btn_ok));

        type(R.id.et_code, cms.codeFor("13800000004"));
        login.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> current() instanceof RegistFragmentZhangZhou);
        // The registration form gets the mobile under the argument key "moblie", spelled as it
        // stands, and the verified code under "code".
        assertEquals("13800000004", current().getArguments().getString("moblie"));
        assertEquals(cms.codeFor("13800000004"), current().getArguments().getString("code"));
    }

    @Test
    public void theOlderFormShowsItsFieldsAndAgreementLink() {
        login.getSupportFragmentManager().beginTransaction().replace(R.id.fralay_content,
                new RegistFragment()).commitNow();
        assertEquals("请输入6-12位密码", ((EditText) login.findViewById(R.id.et_password)).getHint().toString());
        // With nothing filled in, this older form answers first with the agreement message.
        assertEquals("请阅读并同意用户协议", toastAfterClicking(R.id.btn_regist));
        clickSpan((TextView) login.findViewById(R.id.tv_agreement));
        assertEquals(AgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The link starts exactly one activity.
        assertNull(nextStarted());
    }
}
