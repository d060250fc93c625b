/*
 * Lets the user pick a country and returns it to the caller as the USER_COUNTRY extra with
 * RESULT_OK. A sticky-header list shows every country, grouped by the first character of its
 * identifier, with a separate header for one fixed group type. The search button swaps in a plain
 * list that is filtered by prefix as the user types. Both adapters and the click handler read the
 * single allCountriesList field, so the list loaded last decides which rows show and which country
 * a tapped position returns. Search mode is entered through topBarAction and left through
 * topBarBack, and each undoes the other's visibility changes.
 */
package com.renrilin.zaiganma.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.adapter.BaseListAdapter;
import com.renrilin.zaiganma.models.ZCountry;
import com.renrilin.zaiganma.utils.Utils;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Serves as the click listener of both lists and as the text watcher of the search field, so one
 * onItemClick handles both modes.
 */
public class CountriesActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {
    private StickyListHeadersListView countriesListView;
    private View countrySearchBar;
    private ImageView cancelSearchBtn;
    /**
     * True while the search list is showing; it stops topBarAction from running twice and tells
     * topBarBack whether to leave search or close the activity.
     */
    private boolean isSearchCountry = false;
    private EditText searchContextText;
    private ListView searchListView;
    private TextView countryIndexText;
    private SearchAdapter searchAdapter;
    /**
     * Shared by MyAdapter, SearchAdapter and onItemClick: outside search it holds the full list,
     * and in search the sorted, possibly filtered list; a tapped position indexes into it.
     */
    private List<ZCountry> allCountriesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);

        getAquery().id(R.id.top_bar_title).text(R.string.choose_country);
        getAquery().id(R.id.top_bar_action).image(R.drawable.search_friend_icon);

        countryIndexText = (TextView) findViewById(R.id.country_index);
        countrySearchBar = findViewById(R.id.country_search_bar);
        cancelSearchBtn = (ImageView) findViewById(R.id.cancel_search_btn_icon);
        searchContextText = (EditText) findViewById(R.id.search_context_tv);
        countriesListView = (StickyListHeadersListView) findViewById(R.id.countries_listview);

        // Constructing MyAdapter loads the full country list into allCountriesList, so this must
        // happen before any row can be tapped.
        MyAdapter adapter = new MyAdapter(this);
        countriesListView.setAdapter(adapter);
        countriesListView.setOnItemClickListener(this);
        // Zero height and a null divider together remove the separators between rows.
        countriesListView.setDividerHeight(0);
        countriesListView.setDivider(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Guards against a click arriving while no list is loaded or while a search has matched
        // nothing.
        if (allCountriesList == null || allCountriesList.isEmpty()) {
            return;
        }

        // position indexes the current list, which is the list on screen because both adapters
        // draw their rows from allCountriesList.
        ZCountry country = allCountriesList.get(position);
        if (country != null) {
            Intent intent = new Intent();
            intent.putExtra(ActivityExtras.USER_COUNTRY, country);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void topBarAction(View v) {
        // Only the first tap acts; further taps while searching do nothing.
        if (!isSearchCountry) {
            isSearchCountry = true;
            searchAdapter = new SearchAdapter(getSelf());

            // A ViewStub leaves the hierarchy once inflated, so this lookup finds it only the
            // first time, and later searches reuse the inflated list.
            if (findViewById(R.id.country_stub) != null) {
                ViewStub stub = (ViewStub) findViewById(R.id.country_stub);
                stub.inflate();
            }
            searchListView = (ListView) findViewById(R.id.search_list_view);
            searchListView.setAdapter(searchAdapter);
            // Search works on the countries outside the fixed group, sorted by ZCountry's natural
            // order.
            allCountriesList = ZCountry.getCountriesListNotIncludeHotCountry(getSelf());
            Collections.sort(allCountriesList);
            searchAdapter.setDataList(allCountriesList);
            searchListView.setOnItemClickListener(this);
            countryIndexText.setVisibility(View.GONE);
            countriesListView.setVisibility(View.GONE);
            countrySearchBar.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            getAquery().id(R.id.top_bar_action_layout).gone();
            getAquery().id(R.id.top_bar_title).gone();
            searchContextText.setText("");
            searchContextText.setFocusable(true);
            searchContextText.addTextChangedListener(this);
            // Opens the keyboard on the empty field, and the empty query then hides the cancel
            // icon.
            Utils.showSoftInput(searchContextText);
            checkSearchBtnStatus("");
        }
    }

    public void topBarBack(View v) {
        // Outside search, back closes the activity without setting a result.
        if (!isSearchCountry) {
            finish();
        } else {
            Utils.collapseSoftInput(searchContextText);
            isSearchCountry = false;
            // Reloads the complete list, fixed group included, so onItemClick indexes the main
            // list's rows again.
            allCountriesList = ZCountry.getAllCountriesList(getSelf());
            countryIndexText.setVisibility(View.VISIBLE);
            countriesListView.setVisibility(View.VISIBLE);
            countrySearchBar.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            getAquery().id(R.id.top_bar_action_layout).visible();
            getAquery().id(R.id.top_bar_title).visible();
        }
    }

    public void cancelSearch(View v) {
        // Clearing the text fires onTextChanged, which restores the unfiltered list and hides the
        // cancel icon.
        searchContextText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String word = searchContextText.getText().toString();
        checkSearchBtnStatus(word);
        // An empty query shows every country outside the fixed group, the same list as on entering
        // search.
        if (TextUtils.isEmpty(word)) {
            allCountriesList = ZCountry.getCountriesListNotIncludeHotCountry(getSelf());
            Collections.sort(allCountriesList);
            searchAdapter.setDataList(allCountriesList);
        } else {
            // Filters the full sorted list, so a shorter query after a deleted character finds
            // every match again.
            allCountriesList = ZCountry.getCountriesListNotIncludeHotCountry(getSelf());
            Collections.sort(allCountriesList);
            // The filtered result replaces allCountriesList, so taps index into the filtered rows.
            allCountriesList = ZCountry.getCountriesListByStartWord(allCountriesList, word);
            searchAdapter.setDataList(allCountriesList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void checkSearchBtnStatus(String word) {
        // The cancel icon is shown only while there is text to clear.
        if (!TextUtils.isEmpty(word)) {
            cancelSearchBtn.setVisibility(View.VISIBLE);
        } else {
            cancelSearchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The Adapter for the outer ListView
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater inflater;

        /**
         * Fills the outer allCountriesList as a side effect; the adapter keeps no list of its own.
         */
        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            allCountriesList = ZCountry.getAllCountriesList(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows until a list is loaded.
            return allCountriesList == null ? 0 : allCountriesList.size();
        }

        @Override
        public Object getItem(int i) {
            return allCountriesList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they change whenever the list is reloaded.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when none is supplied, and its TextViews
            // are cached in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_countries, parent, false);
                holder.countryName = (TextView) convertView.findViewById(R.id.country_name);
                holder.countryCode = (TextView) convertView.findViewById(R.id.country_code);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ZCountry country = allCountriesList.get(position);
            holder.countryName.setText(country.getName());
            holder.countryCode.setText(country.getCode());

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_countries_header, parent, false);
                holder.countryIdentifier = (TextView)convertView.findViewById(R.id.country_letter);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            ZCountry country = allCountriesList.get(position);
            // Rows of the fixed group type show that group text as their header; all others show
            // the first character of their identifier, so that identifier must be non-empty.
            if("\u70ed\u95e8\u5730\u533a".equals(country.getGroupType())) {
                holder.countryIdentifier.setText(country.getGroupType());
            } else {
                String identifier = country.getIdentifier();
                // For example, an identifier beginning with A gives the header text A.
                String subString = "" + identifier.subSequence(0, 1).charAt(0);
                holder.countryIdentifier.setText(subString);
            }

            return convertView;
        }

        //remember that these have to be static, postion=1 should always return the same Id that is.
        @Override
        public long getHeaderId(int position) {
            ZCountry country = allCountriesList.get(position);
            // Rows that share an id share one header. The fixed group maps to -1 and other rows
            // map to the char code of their identifier's first character; for example, A gives 65,
            // so consecutive rows starting with A form one section.
            return "\u70ed\u95e8\u5730\u533a".equals(country.getGroupType()) ? -1 : country.getIdentifier().subSequence(0, 1).charAt(0);
        }

        class ViewHolder {
            TextView countryName;
            TextView countryCode;
        }

        class HeaderViewHolder {
            TextView countryIdentifier;
        }
    }

    /**
     * Draws the search results; its rows come from the outer allCountriesList, which is set to the
     * same list that is passed to setDataList.
     */
    public class SearchAdapter extends BaseListAdapter<ZCountry> {
        private Context mContext;

        public SearchAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_countries, parent, false);
                holder.countryName = (TextView) convertView.findViewById(R.id.country_name);
                holder.countryCode = (TextView) convertView.findViewById(R.id.country_code);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Indexes the outer list, not the adapter's data list; topBarAction and onTextChanged
            // assign both together, so the positions match.
            ZCountry country = allCountriesList.get(position);
            holder.countryName.setText(country.getName());
            holder.countryCode.setText(country.getCode());

            return convertView;
        }

        class ViewHolder {
            TextView countryName;
            TextView countryCode;
        }
    }
}
