/*
 * Privacy policy button of the home screen: starts PrivacyPolicyActivity with no extras, and the
 * home screen stays beneath it on the back stack.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.Intent;
import android.view.View;

/**
 * Opens PrivacyPolicyActivity from the home screen.
 */
class PrivacyPolicyListener implements View.OnClickListener {
    final MainActivity mainActivity;

    PrivacyPolicyListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.startActivity(new Intent(mainActivity, PrivacyPolicyActivity.class));
    }
}
