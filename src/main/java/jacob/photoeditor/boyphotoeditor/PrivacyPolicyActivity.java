/*
 * Displays the privacy policy in a JavaScript-enabled WebView behind a non-cancelable progress
 * dialog. When ConnectivityChecker reports a network it loads the online page; otherwise it loads
 * a bundled copy from assets and shows a toast asking the user to connect. PrivacyWebViewClient
 * dismisses the dialog when a page finishes, and PrivacyBackListener handles the back icon.
 */
package jacob.photoeditor.boyphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {
    ImageView backButton;
    WebView webView;
    /**
     * Package-visible because PrivacyWebViewClient dismisses it when a page finishes loading.
     */
    ProgressDialog progressDialog;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_privacy_policy);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");

        // Back and outside taps cannot close it. Only onPageFinished, or a loadUrl that throws,
        // dismisses it.
        progressDialog.setCancelable(false);

        backButton = (ImageView) findViewById(R.id.fback);
        webView = (WebView) findViewById(R.id.webView1);

        backButton.setOnClickListener(new PrivacyBackListener(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrivacyWebViewClient(this, this));

        // getInstance also stores the application context in the checker before the check runs.
        if (ConnectivityChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {

            progressDialog.show();
            try {

                webView.loadUrl("https://policy-host.example/pages/privacy_policy.html");

            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.show();
            try {
                // The offline copy is read from the app's own assets, so it loads without a
                // network.
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }
}
