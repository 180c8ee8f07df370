/*
 * Popup listing city names with the current city checked, reporting a tap to a CityPickerListener.
 * The constructor inflates the layout and sets the size. setCities then fills the list and keeps
 * the cities, so that a tapped position can be mapped back to a City.
 */
package com.bellenix.mallshow.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellenix.domain.City;
import com.bellenix.mallshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the cities with the current one checked. A tap tells the listener the
 * current and the picked city, then closes the list.
 */
public class CityPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final Activity context;
    private final City currentCity;
    private final CityPickerListener listener;
    private final ListView cityList;
    private List<City> cities = new ArrayList<City>();

    public CityPopupWindow(Activity context, City currentCity, CityPickerListener listener) {
        super(context);
        this.context = context;
        this.currentCity = currentCity;
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_city, null);
        cityList = (ListView) contentView.findViewById(R.id.popup_city_list);
        cityList.setOnItemClickListener(this);
        setContentView(contentView);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.city_popup_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so Back and a touch outside close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
        List<String> names = new ArrayList<String>();
        for (City city : cities) {
            names.add(city.getName());
        }
        cityList.setAdapter(new ArrayAdapter<String>(context, R.layout.list_item_city, names));
        // The checked row is found with indexOf, so it depends on City's equals matching an entry
        // in the list.
        cityList.setItemChecked(cities.indexOf(currentCity), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // Positions map one to one onto the cities list because the adapter was built from their
        // names in the same order. The popup is dismissed before the listener runs. currentCity is
        // still the one passed to the constructor, since a tap does not change it.
        listener.onCitySelected(currentCity, cities.get(position));
    }
}
