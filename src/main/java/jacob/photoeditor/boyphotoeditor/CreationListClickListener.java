/*
 * Click listener that forwards any click to the given CreationListActivity's onBackPressed, just
 * as a press of the back key would.
 */
package jacob.photoeditor.boyphotoeditor;

import android.view.View;

class CreationListClickListener implements View.OnClickListener {
    final CreationListActivity creationActivity;

    CreationListClickListener(CreationListActivity creationActivity) {
        this.creationActivity = creationActivity;
    }

    @Override
    public void onClick(View v) {
        creationActivity.onBackPressed();
    }
}
