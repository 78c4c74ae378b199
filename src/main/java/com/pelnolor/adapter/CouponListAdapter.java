/*
 * Renders coupons as list cards and reuses inflated rows through CouponViewHolder. For each
 * position, getView sizes and sets the amount, rebuilds the info rows from scratch with
 * createInfoRow, and styles the card by the coupon's type code. It then adds the region and
 * validity text and applies the expired look last. The caller owns the list: addCoupon and
 * setCoupons change it, and the ListView shows the change only after notifyDataSetChanged.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.CouponInfo;
import com.pelnolor.ui.view.CustomFormItemTextViewOW;

import java.util.ArrayList;

/**
 * 抵用券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<CouponInfo> coupons;

    /**
     * Indexed by the number of characters in the amount string: "5" gets 40, "50" gets 30, "500"
     * gets 20 and "5000" gets 15. Five or more characters fall through to 12 in getView.
     */
    private float[] textSizes = {
            0,// 0
            40,// 1
            30,// 2
            20,// 3
            15,// 4
    };

    private String[] typeLabels = {
            "保养", "维修", "换新",
    };

    private Typeface typeface;

    public CouponListAdapter(Context context, ArrayList<CouponInfo> coupons) {
        this.context = context;
        this.coupons = coupons;
        // The font is loaded once per adapter from the asset fonts/m.TTF and shared by every
        // amount text.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/m.TTF");
    }

    /**
     * Inserts at index 0 so the newest coupon shows first; the list passed in must be mutable.
     */
    public void addCoupon(CouponInfo coupon) {
        coupons.add(0, coupon);
    }

    /**
     * Keeps the given list itself rather than a copy; null is accepted and shows an empty list
     * through getCount.
     */
    public void setCoupons(ArrayList<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_acouponinfo, null);
            holder = new CouponViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootlayout);
            // The layout's own background and type colours are captured once per inflated row. A
            // recycled row can then be reset to them for type "0" after another type has restyled
            // it.
            holder.defaultBackground = holder.rootLayout.getBackground();
            holder.moneyText = (TextView) convertView.findViewById(R.id.acitem_moneynub);
            holder.moneyText.setTypeface(typeface);
            holder.typeText = (TextView) convertView.findViewById(R.id.type);
            holder.defaultTypeColors = holder.typeText.getTextColors();
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentlayout);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.expiredLayout = (LinearLayout) convertView.findViewById(R.id.guoqi);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        CouponInfo couponInfo = coupons.get(position);
        String type = "";
        // Recycled rows still hold the previous coupon's info rows, so they are cleared before new
        // ones are added.
        holder.contentLayout.removeAllViews();
        // 比较钱数位数
        if (couponInfo.getMoney().length() >= textSizes.length) {
            // Amounts of five or more characters, e.g. "10000", use size 12 so they fit; shorter
            // ones index textSizes.
            holder.moneyText.setTextSize(12);
        } else {
            holder.moneyText.setTextSize(textSizes[couponInfo.getMoney().length()]);
        }
        // 设置钱数
        holder.moneyText.setText(couponInfo.getMoney());
        // 设置品牌
        holder.contentLayout.addView(createInfoRow("适用品牌", couponInfo.getBrand()));
        // 设置品类
        holder.contentLayout.addView(createInfoRow("适用品类", couponInfo.getCategory()));
        // 按抵用券类型设置
        if (couponInfo.getType().equals("1")) { // 保养
            // Type "1" adds a maintenance-items row and type "3" adds renewal brand and category
            // rows; "2" and "0" add no extra rows.
            type = "保养";
            holder.typeText.setTextColor(context.getResources().getColor(R.color.dyq_baoyang));
            holder.rootLayout.setBackgroundResource(R.drawable.dyq_baoyang);

            // 设置保养项目
            holder.contentLayout.addView(createInfoRow("保养项目", couponInfo.getMaintenanceItems()));
        } else if (couponInfo.getType().equals("2")) { // 维修
            type = "维修";
            holder.typeText.setTextColor(context.getResources().getColor(R.color.dyq_weixiu));
            holder.rootLayout.setBackgroundResource(R.drawable.ac_en_back);
        } else if (couponInfo.getType().equals("3")) { // 换新
            type = "换新";
            holder.typeText.setTextColor(context.getResources().getColor(R.color.dyq_huanxin));
            holder.rootLayout.setBackgroundResource(R.drawable.dyq_huanxin);

            // 设置换新品牌
            holder.contentLayout.addView(createInfoRow("换新品牌", couponInfo.getRenewBrand()));

            // 设置换新品类
            holder.contentLayout.addView(createInfoRow("换新品类", couponInfo.getRenewCategory()));
        } else if (couponInfo.getType().equals("0")) {
            type = "通用";
            holder.typeText.setTextColor(holder.defaultTypeColors);
            // setBackgroundDrawable takes the captured Drawable itself, which
            // setBackgroundResource cannot.
            holder.rootLayout.setBackgroundDrawable(holder.defaultBackground);
        }
        // 设置抵用卷的类型（保养卷 维修卷 换新卷 通用卷）
        holder.typeText.setText(type + "抵用券");
        // 设置适用地区
        String city = "";
        if (couponInfo.getProvince() != null) {
            city += couponInfo.getProvince();
        }
        if (couponInfo.getCity() != null) {
            city += couponInfo.getCity();
        }
        // Province and city are skipped when null, while district is always appended. The parts
        // are joined with no separator, e.g. province then city then district.
        city += couponInfo.getDistrict();
        holder.contentLayout.addView(createInfoRow("适用地区", city));
        // 设置有效期
        holder.dateText.setText("有效期：" + couponInfo.getStartDate() + "至" + couponInfo.getEndDate());
        // 如果过期
        if (couponInfo.isExpired()) {
            // This runs after the type styling so that the expired background replaces the type
            // background.
            holder.rootLayout.setBackgroundResource(R.drawable.ac_un_back);
            holder.expiredLayout.setVisibility(View.VISIBLE);
        } else {
            holder.expiredLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    private View createInfoRow(String title, String content) {
        // Each call creates a new form row. Together with removeAllViews in getView, a card holds
        // only the rows for its current coupon.
        CustomFormItemTextViewOW infoRow = new CustomFormItemTextViewOW(context);
        infoRow.setTitle(title);
        infoRow.setContent(content);
        return infoRow;
    }

    class CouponViewHolder {
        LinearLayout rootLayout;
        Drawable defaultBackground;
        ColorStateList defaultTypeColors;
        TextView moneyText;
        TextView typeText;
        LinearLayout contentLayout;
        TextView dateText;
        LinearLayout expiredLayout;
    }
}
