/*
 * Shows a bundled HTML terms page in a WebView, and the user must either agree or cancel; the
 * choice is reported to a listener. The page's script reaches this dialog through the object named
 * android, whose annotated methods open the privacy policy or the user terms in WebActivity.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import app.binding.UseTermsBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseDialogFragment
import com.valtelio.breakthrough.pages.WebActivity
import util.setOnClick
import com.valtelio.breakthrough.network.ApiConstants

class UserTermsDialog(private val listener: AgreementListener = object : AgreementListener {
    override fun onAgree() {}
    override fun onCancel() {}
}) : BaseDialogFragment<UseTermsBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        // Both button handlers dismiss the dialog before the listener runs.
        dismiss()
        listener.onCancel()
    }

    private fun onAgreeClick(view: View) {
        dismiss()
        listener.onAgree()
    }

    // Called from the page's JavaScript on the WebView's background thread, not the main thread;
    // it passes the title and the URL under the key web_url.
    @JavascriptInterface
    fun openPrivacyPolicy() {
        val web = Bundle().apply {
            putString("web_url", ApiConstants.host("http://www.app-docs.example/ws/html/protocol/PrivacyPolicy.html"))
        }
        startActivity(WebActivity::class.java, getString(R.string.privacy_policy), web)
    }

    @JavascriptInterface
    fun openUserTerms() {
        val web = Bundle().apply {
            putString("web_url", ApiConstants.host("http://www.app-docs.example/ws/html/protocol/UserAgreement.html"))
        }
        startActivity(WebActivity::class.java, getString(R.string.use_terms), web)
    }

    override fun initEvents() {
        viewBinding.btnCancel.setOnClick {
            onCancelClick(it)
        }
        viewBinding.btnConfirm.setOnClick {
            onAgreeClick(it)
        }
    }

    override fun initViews() {
        // Back presses and outside touches do not close it, so only the two buttons end it.
        isCancelable = false
        viewBinding.viewWeb.settings.javaScriptEnabled = true
        // The page can call only the methods marked @JavascriptInterface, as
        // android.openPrivacyPolicy() and android.openUserTerms().
        viewBinding.viewWeb.addJavascriptInterface(this, "android")
        viewBinding.viewWeb.loadUrl("file:///android_asset/web/use_tips.html")
    }

    override fun createBinding(): UseTermsBinding {
        return UseTermsBinding.inflate(layoutInflater)
    }

    interface AgreementListener {
        fun onAgree()
        fun onCancel()
    }
}
