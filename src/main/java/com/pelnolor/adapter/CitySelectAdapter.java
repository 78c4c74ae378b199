/*
 * Shows a plain list of city names for ActivityCitySelect. Each row is built in code as a TextView
 * and wired to a CitySelectClickListener, which hands the tapped name back to the activity.
 */
package com.pelnolor.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.activity.ActivityCitySelect;

import java.util.ArrayList;

public class CitySelectAdapter extends BaseAdapter {
    private ArrayList<String> cities;
    ActivityCitySelect activity;

    public CitySelectAdapter(ActivityCitySelect activity, ArrayList<String> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds and styles a new TextView.
        TextView cityText = new TextView(activity);
        cityText.setText(cities.get(position));

        // ListView expects AbsListView.LayoutParams on its children. The height comes from the
        // record_title_height dimension, which getDimensionPixelSize has already converted to
        // pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources()
                .getDimensionPixelSize(R.dimen.record_title_height)
        );
        cityText.setOnClickListener(new CitySelectClickListener(this));
        cityText.setBackgroundResource(R.drawable.jo_listview_item_bg);
        cityText.setLayoutParams(params);
        // The padding is in raw pixels, not dp, so the left inset changes with screen density.
        cityText.setPadding(10, 0, 0, 0);
        cityText.setTextColor(activity.getResources().getColor(R.color.black));
        cityText.setGravity(Gravity.CENTER_VERTICAL);

        return cityText;
    }
}
