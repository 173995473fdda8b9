/*
 * Supplies the auth flow's pages to a ViewPager from a list of fragment classes. Each page is
 * created by reflection, and the email, app name and icon from the launching intent are passed as
 * arguments to the welcome, verify and confirmation pages. A map keyed by item id holds the
 * fragment most recently built for each page. getItemPosition rebuilds pages while it searches and
 * removes fragments it cannot place from that map.
 */
package co.rallaro.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import co.rallaro.sdk.ui.fragments.ConfirmationFragment;
import co.rallaro.sdk.ui.fragments.VerifyFragment;
import co.rallaro.sdk.ui.fragments.WelcomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AuthPagerAdapter extends FragmentPagerAdapter {

    /**
     * The same list object that AuthActivity passed in and reads back through getPages to locate
     * pages by class.
     */
    private ArrayList<Class> pages;
    /**
     * Keyed by getItemId, which gives one entry per page class. Two pages with the same class
     * would share one entry.
     */
    private HashMap<Long, Fragment> items;
    private String email;
    private String appName;
    private int appIcon;

    AuthPagerAdapter(FragmentManager fm, ArrayList<Class> pages, Intent intent) {
        super(fm);
        this.items = new HashMap<>();
        this.pages = pages;
        // With a null intent, email and appName stay null and appIcon stays 0. A missing icon
        // extra also gives 0.
        if (intent != null) {
            this.appIcon = intent.getIntExtra(AuthActivity.APP_ICON_EXTRA, 0);
            this.appName = intent.getStringExtra(AuthActivity.APP_NAME_EXTRA);
            this.email = intent.getStringExtra(AuthActivity.EMAIL_EXTRA);
        }
    }

    ArrayList<Class> getPages() {
        return pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        Long itemId = getItemId(position);
        fragment = items.get(itemId);

        // Always create a new fragment; the cached one is only returned if creation fails
        try {
            // newInstance needs an accessible no-argument constructor. When it fails, the method
            // returns the cached fragment for the page, or null if none was cached. Location and
            // Bluetooth pages get no arguments.
            fragment = (Fragment) pages.get(position).newInstance();
            if (fragment instanceof WelcomeFragment) {
                Bundle args = new Bundle();
                args.putInt(AuthActivity.APP_ICON_EXTRA, this.appIcon);
                args.putString(AuthActivity.APP_NAME_EXTRA, this.appName);
                args.putString(AuthActivity.EMAIL_EXTRA, this.email);
                fragment.setArguments(args);
            } else if (fragment instanceof VerifyFragment) {
                Bundle args = new Bundle();
                args.putString(AuthActivity.EMAIL_EXTRA, this.email);
                fragment.setArguments(args);
            } else if (fragment instanceof ConfirmationFragment) {
                Bundle args = new Bundle();
                args.putInt(AuthActivity.APP_ICON_EXTRA, this.appIcon);
                args.putString(AuthActivity.APP_NAME_EXTRA, this.appName);
                args.putString(AuthActivity.EMAIL_EXTRA, this.email);
                fragment.setArguments(args);
            }

            // Cache it by its item id
            items.put(itemId, fragment);

        } catch (IllegalAccessException | InstantiationException e) {
            Timber.e(new Exception(e));
        }

        return fragment;
    }

    /**
     * Uses the hash of the page class as the item id.
     */
    @Override
    public long getItemId(int position) {
        // The item id is the page class's hash widened to long. FragmentPagerAdapter uses this id
        // to find a fragment it has already added for a position.
        return pages.get(position).hashCode();
    }

    /**
     * Returns the position of the fragment if getItem yields an equal fragment; otherwise removes
     * it from the cache and returns POSITION_NONE.
     *
     * @param object the fragment to look up
     * @return its position, or POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Each getItem call here builds a new fragment and replaces that page's cache entry before
        // the comparison is made.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).equals(fragment)) {
                return i;
            }
        }

        // Only the first matching cache entry is removed. The break stops the iteration
        // immediately after the HashMap is modified, so the iterator is not advanced past the
        // change.
        for (Map.Entry<Long, Fragment> entry : items.entrySet()) {
            if (entry.getValue().equals(fragment)) {
                items.remove(entry.getKey());
                break;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }
}
