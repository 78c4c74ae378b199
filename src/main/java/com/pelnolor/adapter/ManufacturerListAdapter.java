/*
 * Lists car brands, with a letter header above the first brand of each initial. The constructor
 * takes each brand's initial from its sort name and records the first list position for each
 * initial. It hands that map to the QuickAlphabeticBar so the bar can jump to a section. getView
 * then compares each row's initial with the previous row's to decide whether to show the header,
 * so the list should arrive already ordered by sort name.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.ui.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ManufacturerListAdapter extends BaseAdapter {
    private Context context;
    private List<BrandInfo> manufacturers;
    /**
     * Maps an initial letter to the position of the first brand with it, e.g. "B" to 3 if rows 3
     * and 4 start with B.
     */
    private HashMap<String, Integer> indexMap;
    private String[] sectionLabels;

    public ManufacturerListAdapter(Context context, ArrayList<BrandInfo> manufacturers, QuickAlphabeticBar alphaIndexer) {
        this.context = context;
        this.manufacturers = manufacturers;
        this.indexMap = new HashMap<String, Integer>();
        for (int i = 0; i < manufacturers.size(); i++) {
            String firName = getInitialLetter(manufacturers.get(i).getSortName());
            // Only the first occurrence is kept, so the bar jumps to the top of each section.
            if (!indexMap.containsKey(firName)) {
                indexMap.put(firName, i);
            }
        }

        // 先把类别名取出,再排序
        Set<String> sectionLetters = indexMap.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // "#" sorts before "A" in String order, so the catch-all section comes first.
        Collections.sort(sectionList);
        sectionLabels = new String[sectionList.size()];
        sectionList.toArray(sectionLabels);
        alphaIndexer.setAlphaIndexer(indexMap);
    }

    @Override
    public int getCount() {
        return manufacturers == null ? 0 : manufacturers.size();
    }

    @Override
    public Object getItem(int position) {
        return manufacturers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManufacturerViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.changshang_list_item, null);
            holder = new ManufacturerViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
            convertView.setTag(holder);
        } else {
            holder = (ManufacturerViewHolder) convertView.getTag();
        }
        BrandInfo manufacturerInfo = manufacturers.get(position);
        if (manufacturerInfo != null) {
            String name = manufacturerInfo.getName();
            if (name != null) {
                holder.nameText.setText(name);
            }
        }
        String firstLetter = getInitialLetter(manufacturerInfo.getSortName());
        //上一字母
        String preFirstLetter = "";
        if (position - 1 >= 0) {
            preFirstLetter = getInitialLetter(manufacturers.get(position - 1).getSortName());
        } else {
            // A single space never equals "#" or a letter, so row 0 always shows its header.
            preFirstLetter = " ";
        }
        // 上一字母与现在字母是否相同
        if (preFirstLetter.equals(firstLetter)) {
            // Rows in the same section hide the header, and GONE also resets a recycled row that
            // showed one.
            holder.alphaText.setVisibility(View.GONE);
        } else {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(firstLetter);
        }
        return convertView;
    }

    /**
     * 获取input的首字母,用来进行分类
     */
    private String getInitialLetter(String input) {
        String tempin = "";
        if (input == null) {
            // Null and blank sort names share the "#" section.
            tempin = "#";
        } else if (input.trim().length() == 0) {
            tempin = "#";
        } else {
            // 转成大写
            String s = input.trim().substring(0, 1);
            char c = s.charAt(0);
            String pattern = "^[A-Za-z]+$";
            // Only ASCII letters count, so digits, punctuation and Chinese characters all map to
            // "#". For example, "bmw" gives "B" and "宝马" gives "#".
            if (Pattern.compile(pattern).matcher(c + "").matches()) {
                tempin = (c + "").toUpperCase();
            } else {
                tempin = "#";
            }
        }

        return tempin;
    }

    class ManufacturerViewHolder {
        TextView nameText;
        TextView alphaText;
    }
}
