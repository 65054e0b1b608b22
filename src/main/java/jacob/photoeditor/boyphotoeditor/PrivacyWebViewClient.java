/*
 * Callbacks for the privacy policy WebView. Each time a page finishes it dismisses the activity's
 * progress dialog, and on a load error it toasts the error description. PrivacyPolicyActivity
 * passes itself for both constructor arguments.
 */
package jacob.photoeditor.boyphotoeditor;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity policyActivity;
    private final Activity context;

    PrivacyWebViewClient(PrivacyPolicyActivity policyActivity, Activity context) {
        this.policyActivity = policyActivity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.policyActivity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(this.context, description, Toast.LENGTH_SHORT).show();
    }
}
