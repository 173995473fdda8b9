/*
 * Loads the country list from the bundled countries.json asset, sorts it by name and shows each
 * country as a row with its name and phone code in a RecyclerView. A tap on a row passes that
 * row's Country to the listener given to the constructor. The list is parsed and sorted once, in
 * the constructor, and never changed afterwards, so a position always refers to the same country.
 */
package com.dorralio.livesafesdk.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.Country;
import com.dorralio.livesafesdk.utils.Assets;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder> {

    private CountryListener countryListener;
    private ArrayList<Country> countries;

    interface CountryListener {
        void onCountryClicked(Country country);
    }

    public CountryCodeAdapter(Context context, CountryListener countryListener) {
        this.countryListener = countryListener;

        // The anonymous TypeToken subclass keeps the generic List<Country> type at runtime, so
        // Gson builds Country elements instead of plain maps.
        Type listType = new TypeToken<List<Country>>() {
        }.getType();

        this.countries = new Gson().fromJson(Assets.readFile(context, "countries.json"), listType);
        // Sorting happens only here, so positions in onBindViewHolder and getItemId follow name
        // order from the start.
        Collections.sort(this.countries, new AlphaCountrySort());
    }

    public class AlphaCountrySort implements Comparator<Country> {

        @Override
        public int compare(Country lhs, Country rhs) {
            // String.compareTo compares char values, so the order is case-sensitive: "Zambia"
            // sorts before "aland".
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    @Override
    public CountryCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.ls_item_country, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryCodeAdapter.ViewHolder viewHolder, int position) {
        // The Country is captured for this bind, and the click listener is replaced on every
        // rebind, so a recycled row reports its current country.
        final Country country = countries.get(position);
        viewHolder.tvCountry.setText(country.getName());
        viewHolder.tvCode.setText(country.getPhoneCode());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryListener.onCountryClicked(country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries != null ? countries.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id works only because the list is never reordered or edited
        // after construction.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCountry;
        private TextView tvCode;

        public ViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once per holder, so binding only sets text and does not
            // search the view tree again.
            this.tvCountry = (TextView) itemView.findViewById(R.id.tvCountry);
            this.tvCode = (TextView) itemView.findViewById(R.id.tvCode);
        }
    }
}
