/*
 * Drives the account screens end to end under Robolectric. Each test starts at Splash or a
 * signed-in main screen, types into and taps the screens' views, and checks both what the screens
 * show and what the server recorded. Codes the server made, such as math answers and SMS codes,
 * are read back from AppServer rather than guessed. until() waits for replies that come from other
 * threads. Settings and About rows are chosen by position, so these tests depend on the order of
 * those lists.
 */
package com.valtelio.breakthrough

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.TipDialog
import com.blankj.utilcode.util.EncryptUtils
import com.valtelio.breakthrough.AppRun.call
import com.valtelio.breakthrough.AppRun.prefs
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.AppRun.tap
import com.valtelio.breakthrough.AppRun.type
import com.valtelio.breakthrough.AppRun.usable
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.SplashActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pages.profile.activity.AboutUsActivity
import com.valtelio.breakthrough.pages.profile.activity.FeedBackActivity
import com.valtelio.breakthrough.pages.profile.activity.ProfileSettingActivity
import com.valtelio.breakthrough.pages.user.DeleteAccountActivity
import com.valtelio.breakthrough.pages.user.LoginActivity
import com.valtelio.breakthrough.pages.user.PasswordModifyActivity
import com.valtelio.breakthrough.pages.user.RegisterActivity
import com.valtelio.breakthrough.pages.user.ResetPasswordActivity
import com.valtelio.breakthrough.pages.user.UserInfoConfigActivity
import com.valtelio.breakthrough.pages.user.VerifyCodeActivity
import dialog.AlertDialog2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer
import java.net.URL

// The account: from the Splash or the Profile tab, against the app-server stand-in.
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @Test
    fun registerWithMathAndSmsCodesThenLogInWithThatPassword() {
        // an earlier login on this phone, kept in the saved-login list
        prefs().edit().putString("login_info", "[{\"account\":\"13900000099\",\"password\":\"secret99\"}]").apply()
        val register = reach(openLogin().also { tap(it.viewBinding.registerText) }, RegisterActivity::class.java)
        val phone = "13900000011"
        type(register.viewBinding.etAccount, phone)
        // The math answer exists only once the screen has asked the server for this phone's
        // question, so the test waits for it before typing.
        until("math expression") { AppServer.mathAnswer(phone) != null }
        // an answer that is no whole number only asks for the result
        type(register.viewBinding.etResult, "-")
        tap(register.viewBinding.btnCode)
        assertEquals(register.getString(R.string.hint_put_result), toast())
        type(register.viewBinding.etResult, AppServer.mathAnswer(phone).toString())
        tap(register.viewBinding.btnCode)
        // A disabled code button is taken as the sign that the SMS code was sent.
        until("SMS code sent") { !register.viewBinding.btnCode.isEnabled }
        type(register.viewBinding.etCode, AppServer.smsCode(phone))
        type(register.viewBinding.password, "secret11")
        type(register.viewBinding.name, "张三")
        tap(register.viewBinding.btConfirm)
        until("registered") { register.isFinishing }
        reach(register, MainActivity::class.java)
        // Registering must add the new phone to the saved-login list and keep the earlier entry
        // put in at the start.
        val saved = prefs().getString("login_info", "")!!
        assertTrue(saved, saved.contains("13900000099") && saved.contains(phone))

        // With the token cleared, Splash starts without a session and leads to Login again.
        prefs().edit().putString("session_token", "").apply()
        val login = openLogin()
        logIn(login, phone, "secret11")
        reach(login, MainActivity::class.java)
        // A successful password login stores a fresh session token.
        assertTrue(prefs().getString("session_token", "")!!.isNotEmpty())
    }

    @Test
    fun smsCodeLoginOpensTheHub() {
        val phone = "13900000012"
        account(phone, "secret12")
        val login = openLogin()
        // Switches Login to SMS-code mode, whose phone field sits in codeLayout.
        tap(login.viewBinding.loginModeText)
        type(login.viewBinding.codeLayout.phoneInput, phone)
        tap(login.viewBinding.loginButton)
        val verify = reach(login, VerifyCodeActivity::class.java)
        until("SMS code sent") { !verify.viewBinding.tvGetCode.isEnabled }
        typeCode(verify, AppServer.smsCode(phone))
        // The verify screen starts its next activity only after the code login answer came back.
        until("logged in") { shadowOf(verify).peekNextStartedActivity() != null }
        show("main", reach(verify, MainActivity::class.java).window.decorView)
    }

    @Test
    fun resetPasswordThenLogInWithTheNewOne() {
        val phone = "13900000013"
        account(phone, "secret13")
        val login = openLogin()
        tap(login.viewBinding.passwordLayout.forgotPwdText)
        val reset = reach(login, ResetPasswordActivity::class.java)
        type(reset.viewBinding.etPhone, phone)
        until("math expression") { AppServer.mathAnswer(phone) != null }
        // An answer that is not a whole number is refused with the enter-result toast.
        type(reset.viewBinding.etResult, "-")
        tap(reset.viewBinding.btnCode)
        assertEquals(reset.getString(R.string.hint_put_result), toast())
        type(reset.viewBinding.etResult, AppServer.mathAnswer(phone).toString())
        tap(reset.viewBinding.btnCode)
        until("SMS code sent") { !reset.viewBinding.btnCode.isEnabled }
        type(reset.viewBinding.etCode, AppServer.smsCode(phone))
        type(reset.viewBinding.etNewPassword, "newer13")
        tap(reset.viewBinding.btConfirm)
        confirmTip(reset)
        // Confirming the success tip closes the reset screen, and the login screen opened earlier
        // then retries with the new password.
        assertTrue(reset.isFinishing)

        logIn(login, phone, "newer13")
        reach(login, MainActivity::class.java)
    }

    @Test
    fun firstSmsLoginAsksForTheProfileThenOpensTheHub() {
        // There is no account() call: this phone has never logged in, so the code login leads to
        // the profile screen.
        val phone = "13900000014"
        val login = openLogin()
        tap(login.viewBinding.loginModeText)
        type(login.viewBinding.codeLayout.phoneInput, phone)
        tap(login.viewBinding.loginButton)
        val verify = reach(login, VerifyCodeActivity::class.java)
        // Here the wait is on the server's record of the code, not on the button.
        until("SMS code sent") { AppServer.smsCode(phone) != null }
        typeCode(verify, AppServer.smsCode(phone))
        until("logged in") { shadowOf(verify).peekNextStartedActivity() != null }
        val config = reach(verify, UserInfoConfigActivity::class.java)
        type(config.viewBinding.password, "secret14")
        type(config.viewBinding.name, "李四")
        tap(config.viewBinding.btConfirm)
        until("profile saved") { config.isFinishing }
        reach(config, MainActivity::class.java)
        // The password set on the profile screen must pass the server's password login, which is
        // sent the MD5 hex of the password.
        assertTrue(call("user/loginPassword?phone=$phone&password=" + md5("secret14")).contains("\"status\":1"))
    }

    @Test
    fun changePasswordLogsOutThenTheNewOneLogsIn() {
        val phone = "13900000015"
        account(phone, "secret15")
        val settings = openSettings(AppRun.startSignedIn(phone))
        // Row 0 of settings opens the password change.
        row(settings.viewBinding.recyclerView, 0)
        val modify = reach(settings, PasswordModifyActivity::class.java)
        type(modify.viewBinding.etOldPwd, "secret15")
        type(modify.viewBinding.etNewPwd, "newer15")
        type(modify.viewBinding.etConfirmPwd, "newer15")
        tap(modify.viewBinding.btConfirm)
        confirmTip(modify)
        // After the change the screen finishes and the app restarts at Splash, which loginAfter
        // follows.
        until("logged out") { modify.isFinishing }
        val login = loginAfter(modify)
        logIn(login, phone, "newer15")
        reach(login, MainActivity::class.java)
    }

    @Test
    fun exitAccountEndsTheSession() {
        val settings = openSettings(AppRun.startSignedIn("13900000016"))
        // The token is read before logging out, so the server can be asked about it afterwards.
        val token = prefs().getString("session_token", "")
        // Row 6 of settings logs out.
        row(settings.viewBinding.recyclerView, 6)
        until("logged out") { settings.isFinishing }
        loginAfter(settings)
        // A second logout with the old token must answer status 102.
        assertTrue(call("user/logout?token=$token").contains("\"status\":102"))
    }

    @Test
    fun deletedAccountCanNoLongerLogIn() {
        val phone = "13900000017"
        account(phone, "secret17")
        val settings = openSettings(AppRun.startSignedIn(phone))
        // Row 5 opens account deletion, which shows a tip dialog first. Its confirm button is
        // tapped before the password is typed.
        row(settings.viewBinding.recyclerView, 5)
        val delete = reach(settings, DeleteAccountActivity::class.java)
        tap((delete.supportFragmentManager.findFragmentByTag("TipDialog") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.btConfirm))
        type(delete.viewBinding.etPwd, "secret17")
        tap(delete.viewBinding.btConfirm)
        confirmTip(delete)
        val login = loginAfter(delete)
        logIn(login, phone, "secret17")
        // The old password must be refused with the error toast, and no screen may open.
        until("refused") { toast() == "账号或密码错误" }
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun termsAndPrivacyPagesOpenFromLoginAndSettings() {
        val login = openLogin()
        tap(login.viewBinding.termsText)
        // The terms and privacy links on Login, and settings rows 1 and 2, each open WebActivity
        // on their own page.
        assertPage(reach(login, WebActivity::class.java), "UserTerms.html")
        tap(login.viewBinding.policyText)
        assertPage(reach(login, WebActivity::class.java), "Privacy.html")

        val settings = openSettings(AppRun.startSignedIn("13900000018"))
        row(settings.viewBinding.recyclerView, 1)
        assertPage(reach(settings, WebActivity::class.java), "AppUser.html")
        row(settings.viewBinding.recyclerView, 2)
        assertPage(reach(settings, WebActivity::class.java), "AppPrivacy.html")
    }

    @Test
    fun aboutShowsTheServersNewVersion() {
        val about = openAbout(openSettings(AppRun.startSignedIn("13900000019")))
        // Row 1 of About asks the server for the newest version, and the answer shows in a tip
        // dialog.
        row(about.viewBinding.recyclerView, 1)
        until("version answered") { about.supportFragmentManager.findFragmentByTag("TipDialog") != null }
        val tip = about.supportFragmentManager.findFragmentByTag("TipDialog") as DialogFragment
        // Idling lets the dialog build its views before their text is read.
        ShadowLooper.idleMainLooper()
        assertTrue(show("about", tip.dialog!!.window!!.decorView).any { it.contains("1.0.1") })
    }

    @Test
    fun feedbackArrivesAtTheServer() {
        val about = openAbout(openSettings(AppRun.startSignedIn("13900000020")))
        row(about.viewBinding.recyclerView, 0)
        val feedback = reach(about, FeedBackActivity::class.java)
        // Counted first, so feedback sent by other tests does not matter.
        val before = AppServer.received("system/addFeedback").size()
        type(feedback.viewBinding.etDes, "画面偶尔卡顿")
        tap(feedback.viewBinding.btConfirm)  // no contact: nothing is sent
        type(feedback.viewBinding.etContact, "13900000020")
        tap(feedback.viewBinding.btConfirm)
        confirmTip(feedback)
        val received = AppServer.received("system/addFeedback")
        // Exactly one request arrives, because the earlier tap without a contact sent nothing.
        assertEquals(before + 1, received.size())
        val last = received[received.size() - 1].asJsonObject
        // The last body carries the description as content and the contact as phone.
        assertEquals("画面偶尔卡顿", last["content"].asString)
        assertEquals("13900000020", last["phone"].asString)
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun loginRefusesEmptyPhoneWrongPasswordAndWrongCode() {
        val phone = "13900000021"
        account(phone, "secret21")
        val login = openLogin()
        // An empty account is refused with the enter-account hint toast.
        logIn(login, "", "secret21")
        assertEquals(login.getString(R.string.hint_enter_account), toast())
        logIn(login, phone, "wrong21")
        until("refused") { toast() == "账号或密码错误" }
        assertNull(shadowOf(login).peekNextStartedActivity())
        // A refused login must leave no session token.
        assertEquals("", prefs().getString("session_token", ""))

        tap(login.viewBinding.loginModeText)
        // SMS mode with no phone typed shows the enter-phone hint.
        tap(login.viewBinding.loginButton)
        assertEquals(login.getString(R.string.hint_enter_phone), toast())
        type(login.viewBinding.codeLayout.phoneInput, phone)
        tap(login.viewBinding.loginButton)
        val verify = reach(login, VerifyCodeActivity::class.java)
        until("SMS code sent") { !verify.viewBinding.tvGetCode.isEnabled }
        // Picks a code sure to differ from the one sent: 000001 if the real code is 000000,
        // otherwise 000000.
        typeCode(verify, if (AppServer.smsCode(phone) == "000000") "000001" else "000000")
        until("refused") { toast() == "验证码错误" }
        assertNull(shadowOf(verify).peekNextStartedActivity())
    }

    @Test
    fun endedSessionAsksToLogInAgain() {
        val main = AppRun.startSignedIn("13900000022")
        // The server ends the session while the app still holds its token.
        call("user/logout?token=" + prefs().getString("session_token", ""))
        val about = openAbout(openSettings(main))
        row(about.viewBinding.recyclerView, 0)
        val feedback = reach(about, FeedBackActivity::class.java)
        type(feedback.viewBinding.etDes, "无法登录")
        type(feedback.viewBinding.etContact, "13900000022")
        // Feedback is the first server call after that, and its answer must bring up the
        // log-in-again dialog.
        tap(feedback.viewBinding.btConfirm)
        until("asked to log in") { feedback.supportFragmentManager.fragments.any { it is AlertDialog2 } }
        // Idling lets the dialog build its views before their text is read.
        ShadowLooper.idleMainLooper()
        val dialog = feedback.supportFragmentManager.fragments.first { it is AlertDialog2 } as AlertDialog2
        assertTrue(show("relogin", dialog.dialog!!.window!!.decorView).contains(feedback.getString(R.string.need_login_again)))
    }

    // ---- steps ----

    /** The text of the last toast (ToastUtils puts it in its own view). */
    private fun toast(): String? {
        // Without a custom view, the text Robolectric recorded for the toast is used.
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()
        return view.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /**
     * Direct server calls pass the password as its MD5 hex string, as account() and the
     * password-login check do.
     */
    private fun md5(password: String) = EncryptUtils.encryptMD5ToString(password)

    /** An account as an earlier SMS login and first profile leave it. */
    private fun account(phone: String, password: String) {
        // session() gives a token for the phone. initUserInfo then sets the password hash and a
        // filler profile, so later password logins with that password work.
        val token = AppRun.session(phone)
        call("user/initUserInfo?token=$token&password=${md5(password)}&fullName=x&gender=0&birthday=2000-01-01")
    }

    /** The start without a session, the terms agreed: Splash opens Login; the login terms box ticked. */
    private fun openLogin(): LoginActivity {
        AppRun.server
        prefs().edit().putBoolean("terms_agreed", true).apply()
        // Splash is built and set up here, and reach() follows it to the login screen it starts.
        return tickTerms(reach(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), LoginActivity::class.java))
    }

    /** The app started again after a log-out ([from] restarted it): Splash opens Login. */
    private fun loginAfter(from: AppCompatActivity) =
        tickTerms(reach(reach(from, SplashActivity::class.java), LoginActivity::class.java))

    private fun tickTerms(login: LoginActivity): LoginActivity {
        // Taps only when the box is unticked, because a second tap would untick it.
        if (!login.viewBinding.termsCheckBox.isChecked) tap(login.viewBinding.termsCheckBox)
        return login
    }

    private fun logIn(login: LoginActivity, phone: String, password: String) {
        type(login.viewBinding.passwordLayout.accountEdit, phone)
        type(login.viewBinding.passwordLayout.passwordEdit, password)
        // The toast count is taken before the tap so the wait can tell a new toast (a refusal)
        // from an old one. A started activity means the login succeeded.
        val toasts = ShadowToast.shownToastCount()
        tap(login.viewBinding.loginButton)
        until("answered") { shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts }
    }

    /** The code boxes take what is typed into their field, which fills them. */
    private fun typeCode(verify: VerifyCodeActivity, code: String?) {
        (usable(verify.viewBinding.etCode).getChildAt(0) as EditText).setText(code!!)
        // Idles so the code field's listeners run before the test goes on.
        ShadowLooper.idleMainLooper()
    }

    /** Main → Profile tab (the last) → the settings button. */
    private fun openSettings(main: MainActivity): ProfileSettingActivity {
        // The tab views sit under the tab layout's first child.
        val tabs = main.viewBinding.tabLayout.getChildAt(0) as ViewGroup
        tap(tabs.getChildAt(tabs.childCount - 1))
        // Idling lets the Profile page attach, so its settings button can be found.
        ShadowLooper.idleMainLooper()
        tap(main.findViewById<View>(R.id.ivSetting))
        return reach(main, ProfileSettingActivity::class.java)
    }

    private fun openAbout(settings: ProfileSettingActivity): AboutUsActivity {
        row(settings.viewBinding.recyclerView, 4)
        return reach(settings, AboutUsActivity::class.java)
    }

    private fun row(list: RecyclerView, position: Int) {
        // After the scroll, measuring and laying the list out at its current size binds the row,
        // so findViewHolderForAdapterPosition can find it.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Waits for the screen's tip dialog and confirms it. */
    private fun confirmTip(activity: AppCompatActivity) {
        // Waits on the fragment tag because the tip is shown only after a server reply.
        until("tip") { activity.supportFragmentManager.findFragmentByTag("TipDialog") is TipDialog }
        val tip = activity.supportFragmentManager.findFragmentByTag("TipDialog") as TipDialog
        // Idles once so the dialog's views exist before the tap, and once more so the confirm's
        // action runs.
        ShadowLooper.idleMainLooper()
        tap(tip.dialog!!.findViewById<View>(R.id.btConfirm))
        ShadowLooper.idleMainLooper()
    }

    /** The web screen loads the page from the stand-in, which serves it. */
    private fun assertPage(web: WebActivity, page: String) {
        // The WebView sits somewhere inside the container, so it is found by walking the view
        // tree.
        val view = find(web.viewBinding.llContainer) as WebView
        val url = shadowOf(view).lastLoadedUrl
        // The page must be loaded from the test server's base URL, and fetching it must return a
        // whole HTML page.
        assertTrue(url, url.startsWith(AppRun.server.base()) && url.endsWith("/ws/html/protocol/$page"))
        assertTrue(URL(url).readText().contains("</html>"))
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree has none.
     */
    private fun find(view: View): View? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** Idles the main looper until the condition holds (replies come from other threads), at most 10 s. */
    private fun until(what: String, condition: () -> Boolean) = AppRun.waitFor(what, condition = condition)
}
