/*
 * Renders grouped city lists. Each row is a group title from cityNames, with that group's cities
 * from cityGroups laid out three to a line. Every city TextView forwards its taps to the
 * registered OnCityClickListener. As a SectionIndexer, it maps the "#" and A–Z sections of
 * alphabet to the first row whose title starts with that section, so a fast-scroll index can jump
 * between groups.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.tool.InitialConsonantMatcher;

import java.util.List;
import java.util.Map;

public class CityIndexAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private List<String> cityNames;
    private Map<String, List<String>> cityGroups;
    private OnCityClickListener cityClickListener;
    /**
     * Section index 0 is "#" and indices 1–26 are A–Z; getSections and getPositionForSection both
     * rely on this order.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public CityIndexAdapter(Context context, List<String> cityNames, Map<String, List<String>> cityGroups) {
        this.context = context;
        this.cityNames = cityNames;
        this.cityGroups = cityGroups;
    }

    public void setCityClickListener(OnCityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    @Override
    public int getCount() {
        return cityNames.size();
    }

    @Override
    public Object getItem(int position) {
        return cityNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh group and fresh city lines, and
        // no earlier row's cities carry over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);
        CityGroupViewHolder holder = new CityGroupViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.item_cl_title);
        holder.titleText.setText(cityNames.get(position));
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.item_cl_content);

        // Every title in cityNames needs an entry in cityGroups.
        List<String> citys = cityGroups.get(cityNames.get(position));
        for (int i = 0; i < citys.size(); i += 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            TextView t1 = (TextView) v.findViewById(R.id.citynameone);
            TextView t2 = (TextView) v.findViewById(R.id.citynametwo);
            TextView t3 = (TextView) v.findViewById(R.id.citynamethree);
            // When a group's size is not a multiple of three, get throws for the missing slots and
            // the empty catch leaves those TextViews blank and without a listener. For example, 7
            // cities give lines at i = 0, 3 and 6, and the last line holds only one name.
            try {
                t1.setText(citys.get(i));
                t1.setOnClickListener(this);
            } catch (Exception e) {
            }
            try {
                t2.setText(citys.get(i + 1));
                t2.setOnClickListener(this);
            } catch (Exception e) {
            }

            try {
                t3.setText(citys.get(i + 2));
                t3.setOnClickListener(this);
            } catch (Exception e) {
            }
            holder.contentLayout.addView(v);
        }

        return view;
    }

    private class CityGroupViewHolder {
        TextView titleText;
        LinearLayout contentLayout;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back from the requested section to earlier ones until one has a matching row; e.g.
        // if no title starts with B but some start with A, section B resolves to the first A row.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    // Section "#" matches titles whose first character InitialConsonantMatcher
                    // pairs with any digit 0–9.
                    for (int k = 0; k <= 9; k++) {
                        if (InitialConsonantMatcher.matchInitials(String.valueOf(getItem(j).toString().charAt(0)), String.valueOf(k))) {
                            return j;
                        }
                    }
                } else {
                    if (InitialConsonantMatcher.matchInitials(String.valueOf(getItem(j).toString().charAt(0)), String.valueOf(alphabet.charAt(i)))) {
                        return j;
                    }
                }
            }
        }
        // No section at or before the requested one matched, so the list goes to the top.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[alphabet.length()];
        for (int i = 0; i < alphabet.length(); i++) {
            sections[i] = String.valueOf(alphabet.charAt(i));
        }
        return sections;
    }

    @Override
    public void onClick(View v) {
        cityClickListener.onClickCity(v);
    }

    public interface OnCityClickListener {
        void onClickCity(View view);
    }
}
