/*
 * Abstract base activity for dashboard screens. It builds the options menu from a resource plus a
 * share item added in code. Item selections go first to the share intent, then to
 * OptionsMenuHelper, then to the superclass. On create it hides the action bar or resolves
 * currentIndex, loads a banner if the subclass asks for one, and then initializes AdController.
 * Subclasses decide those two choices through the abstract hooks.
 */
package com.mivorio.dev623844.app651369;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    int currentIndex = -1;
    private ImageView backgroundImage;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after inflation, so it appears after the resource's items in the
        // same group 0.
        MenuItem item = menu.add(0, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Share is checked first, so OptionsMenuHelper never receives that item.
        if (item.getItemId() == R.id.share) {
            startActivity(ShareHelper.createIntent(this));
            return true;
        }

        if (OptionsMenuHelper.handleItem(this, item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar actionbar = getSupportActionBar();
            if (actionbar != null) {
                actionbar.hide();
            }
        }
        else {
            // Finds this activity's position among getActivityClasses, whose entries are
            // relative to the package name. It stays -1 when the class is not listed and is
            // computed only when the action bar is shown.
            if (currentIndex == -1) {
                currentIndex = OptionsMenuHelper.resolveSourceId(this);
            }
        }

        if (isContentAdEnabled()) {
            // Content ad
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            // No content view is set in this method, so the layout holding contentAdLayout must
            // already be in place after super.onCreate.
            AdController.loadBannerInto(this, contentAdLayout);
        }

        // Runs on every create, whether or not a banner was requested.
        AdController.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * True hides the support action bar and skips resolving currentIndex.
     */
    protected abstract boolean isActionBarHidden();

    /**
     * True loads a banner into the contentAdLayout view during onCreate.
     */
    protected abstract boolean isContentAdEnabled();

}
