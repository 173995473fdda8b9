package com.dorralio.livesafesdk.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dorralio.analytics.PackageHelper;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Prefs;

/**
 * Base of every SDK screen: paints the action bar with the host's {@link Theme} (set through
 * ZensaRixSDK.setTheme), offers up navigation, and reports the screen to analytics when it shows.
 */
public abstract class ThemedActivity extends AppCompatActivity {

    protected Theme theme;

    /** True when the host app is one of the ZensaRix apps themselves rather than a partner app. */
    public static boolean isZensaRixApp(Context context) {
        String packageName = context.getPackageName();
        return PackageHelper.commercialPackage.equals(packageName)
                || PackageHelper.federalPackage.equals(packageName)
                || PackageHelper.developPackage.equals(packageName)
                || PackageHelper.stagingPackage.equals(packageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every create, so a theme changed while a screen is open applies only to screens
        // opened afterwards.
        theme = Prefs.with(this).readTheme();
        ActionBar actionBar = getSupportActionBar();
        // The host theme may have no action bar. Then there is no colour, no title and no up
        // arrow.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(theme.getPrimaryColor()));
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty theme title keeps the screen's own title.
            if (!TextUtils.isEmpty(theme.getTitle())) {
                Spannable title = new SpannableString(theme.getTitle());
                // The span covers the whole title, so every character takes the secondary colour.
                title.setSpan(new ForegroundColorSpan(theme.getSecondaryColor()), 0, title.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes a null tracker when the SDK instance does not exist yet.
        AnalyticsUtils.trackScreen(ZensaRixSDK.getInstance() == null ? null
                : ZensaRixSDK.getInstance().getTracker(), getScreenName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so a screen's own back handling, such as an
        // unsaved-input warning, also runs for it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Applies the screen's own look on top of the theme; called by each screen once its views exist. */
    protected abstract void customize();

    /** The name the screen is reported under; null reports nothing. */
    protected String getScreenName() {
        return null;
    }
}
