/*
 * Shows the sorted country list and, when a row is tapped, returns that country to the caller as
 * RESULT_OK with the country in an extra, then closes. RegisterUserActivity reads the pick back
 * with getCountry.
 */
package com.dorralio.livesafesdk.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.Country;
import com.dorralio.livesafesdk.common.ThemedActivity;

public class SelectCountryActivity extends ThemedActivity implements CountryCodeAdapter.CountryListener {

    private static final String COUNTRY_EXTRA = "countryExtra";

    /**
     * Reads the extra written by onCountryClicked, so it is only meaningful on a RESULT_OK intent
     * from this activity.
     */
    public static Country getCountry(Intent data) {
        return data.getParcelableExtra(COUNTRY_EXTRA);
    }

    @Override
    public void customize() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_activity_select_country);
        RecyclerView rvCountryCode = (RecyclerView) findViewById(R.id.countriesRecyclerView);
        // The activity serves both as the context for reading the asset and as the listener for
        // row taps.
        rvCountryCode.setAdapter(new CountryCodeAdapter(this, this));
        rvCountryCode.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onCountryClicked(Country country) {
        Intent intent = new Intent();
        intent.putExtra(COUNTRY_EXTRA, country);
        setResult(RESULT_OK, intent);
        finish();
    }
}
