/*
 * Fixes the order of screen creation: theme first, then the subclass's layout and title, then
 * banner loading. Subclasses supply the layout, the titles and the ad switches. initData and
 * initViews are not called from onCreate here. The consent question goes from initData's country
 * lookup through EuConsentHelper to showConsent, whose answer AdController stores before the ads
 * reload.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Base of every screen: theme, main layout, title, ads and the EU consent question.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether ads of a network are on; "none" is the network with no ads.
     */
    public static class SettingsLoader {
        public boolean isEnabled(Context context, String network) {
            // Both null and "none" mean off, and every other name means on; the comparison is
            // case-sensitive, so "None" counts as on.
            return network != null && !"none".equals(network);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the first view is made.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The layout must exist before loadAds, which looks up contentAdLayout inside it.
        setMainLayout();
        setTitle(getActivityTitle());
        loadAds();
    }

    protected abstract void setMainLayout();

    protected abstract String getActivityTitle();

    protected abstract String getTitleText();

    protected abstract boolean isAdEnabled();

    protected boolean hasTitleImage() {
        return false;
    }

    protected boolean shouldShowBanner() {
        return false;
    }

    /**
     * Screens with a title image get the background-image theme.
     */
    public int getThemeResId() {
        return hasTitleImage() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Class names of the app's screens, relative to the package name.
     */
    public String[] getActivityClasses() {
        // Each entry must equal a screen's full class name with the package name and the following
        // dot removed, because resolveSourceId rebuilds the name from those parts.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Starts the country lookup whose answer decides whether consent is asked.
     */
    protected void initData() {
        CountryCodeLookup.lookup(this, new EuConsentHelper.EuCountryCallback(this));
    }

    /**
     * Shows the screen's title text in the action bar unless the screen has a title image.
     */
    protected void initViews() {
        // The subtitle is also skipped when the screen has no support action bar.
        if (!hasTitleImage() && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getTitleText());
        }
    }

    public void loadAds() {
        if (isAdEnabled() && shouldShowBanner()) {
            // A missing contentAdLayout gives null, which loadBannerInto turns into false; the
            // banner result is not used here.
            AdController.loadBannerInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
    }

    public void reloadAds() {
        loadAds();
    }

    /**
     * Asks for consent once; the answer is kept and the ads are reloaded with it.
     */
    void showConsent() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                // The positive button stores true and the negative one stores false; either way
                // the key now exists, so shouldShowConsent stays false afterwards.
                AdController.setConsent(button == DialogInterface.BUTTON_POSITIVE);
                reloadAds();
            }
        };
        // Not cancelable, so the back key or a tap outside cannot close the dialog without an
        // answer.
        new AlertDialog.Builder(this).setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_accept, listener)
                .setNegativeButton(R.string.consent_decline, listener)
                .setCancelable(false).show();
    }
}
