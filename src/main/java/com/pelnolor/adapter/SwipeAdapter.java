/*
 * Shows possessions in swipeable rows: generateView inflates a row, and fillValues binds a
 * Possession's title, name, coupons, purchase date and warranty countdown to it. While binding,
 * fillValues also writes back whether the possession is maintainable by matching its goods class
 * id against the constructor's keyword list. Each row's menu gets a DeleteClickListener that
 * reports the position to the OnDeleteListener. deleteMode forces every filled row open with
 * swiping disabled.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.pelnolor.R;
import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.tool.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SwipeAdapter extends BaseSwipeAdapter {
	private Context context;
	private ArrayList<Possession> items;
	private boolean deleteMode = false;
	/**
	 * Goods class ids that count as maintainable, compared by exact equality. The list must not be
	 * null, because containsString iterates it directly.
	 */
	private ArrayList<String> warrantyKeywords;

	public SwipeAdapter(Context context,ArrayList<String> warrantyKeywords) {
		this.context = context;
		this.warrantyKeywords=warrantyKeywords;
	}

	public void setItems(ArrayList<Possession> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only records the flag. Rows pick it up when fillValues next runs for them, so callers
	 * refresh the list after changing it.
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}
	public boolean isDeleteMode() {
		return deleteMode;
	}
	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.possession_list_item_cicle, parent, false);
		return v;
	}
	

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public void fillValues(int position, View v) {
		// items must be set before rows are filled. possession may still be null, and in that case
		// only the swipe and delete setup at the end runs.
		Possession possession = items.get(position);
		
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_details = (TextView) v.findViewById(R.id.details);
		TextView tv_buytime = (TextView) v.findViewById(R.id.tv_buytime);
		TextView tv_propertyname = (TextView) v.findViewById(R.id.tv_propertyname);
		TextView tv_days = (TextView) v.findViewById(R.id.tv_days);
		TextView tv_baoyang_couponCash = (TextView) v.findViewById(R.id.tv_baoyang_couponCash);
		TextView tv_weixiu_couponCash = (TextView) v.findViewById(R.id.tv_weixiu_couponCash);
		TextView tv_huanxin_couponCash = (TextView) v.findViewById(R.id.tv_huanxin_couponCash);
		TextView tv_isbaoyang = (TextView) v.findViewById(R.id.tv_isbaoyang);
		LinearLayout ll_baoyang = (LinearLayout) v.findViewById(R.id.ll_baoyang);//保养抵价券的容器
		LinearLayout ll_weixiu = (LinearLayout) v.findViewById(R.id.ll_weixiu);//维修抵价券的容器
		LinearLayout ll_huanxin = (LinearLayout) v.findViewById(R.id.ll_huanxin);//换新抵价券的容器
		
		if (possession != null) {
			String goodsidString = possession.getGoodsClassId();//获取物品类别id
			if(goodsidString!=null){
				//标记possession是否可保养,true就是可保养，false就是不可保养
				if (containsString(goodsidString, warrantyKeywords)) {//可保养
					possession.setMaintainable(true);
					tv_isbaoyang.setVisibility(View.VISIBLE);
				}
				else{//不可保养
					possession.setMaintainable(false);
					tv_isbaoyang.setVisibility(View.GONE);
				}
			}else{//没有物品类别，不可保养
				possession.setMaintainable(false);
				tv_isbaoyang.setVisibility(View.GONE);
			}
			
			// brandName is compared with "其它" below without a null check. With that brand, custom
			// brand "X", class "C" and model "M", the title reads "XC(M)".
			String brandName = AppDataDao.getBrandNameById(possession.getBrandId());//品牌id转换为品牌名
			String goodsClassName = AppDataDao.getGoodsClassNameById(possession.getGoodsClassId());
			//标题的格式为：品牌+物品类别+（型号）
			if (possession.getModel() != null && !possession.getModel().equals("")) {//型号
				if(brandName.equals("其它")){
					tv_title.setText(possession.getCustomBrand() + goodsClassName + "("
							+ possession.getModel() + ")");
				}else{
					tv_title.setText(brandName + goodsClassName + "("
							+ possession.getModel() + ")");
				}
			} else {
				if(brandName.equals("其它")){
					tv_title.setText(possession.getCustomBrand()+ goodsClassName);
				}else{
					tv_title.setText(brandName + goodsClassName);
				}
			}
			// 家电名称
			if (possession.getName() != null && !possession.getName().equals("")) {
				tv_propertyname.setText("家当名称：" + possession.getName());
			} else {
				tv_propertyname.setText("家当名称：尚未填写");
			}
			
			//家当保养的优惠券的面额
			if (possession.getMaintainCouponCash() == null) {
				ll_baoyang.setVisibility(View.GONE);//没有保养优惠券，就隐藏
			} else {
				if(!possession.isMaintainable()){
					ll_baoyang.setVisibility(View.GONE);//如果不可以保养，就隐藏保养优惠券
				}else{
					ll_baoyang.setVisibility(View.VISIBLE);
					tv_baoyang_couponCash.setText("抵"+ possession.getMaintainCouponCash()+"元");
				}
			}
			//家当维修的优惠券的面额
			if (possession.getRepairCouponCash() == null) {
				ll_weixiu.setVisibility(View.GONE);//没有维修优惠券，就隐藏
			} else {
				ll_weixiu.setVisibility(View.VISIBLE);
				tv_weixiu_couponCash.setText("抵"+ possession.getRepairCouponCash()+"元");
			}
			//家当换新的优惠券的面额
			if (possession.getRenewCouponCash() == null) {
				ll_huanxin.setVisibility(View.GONE);//没有换新优惠券，就隐藏
			} else {
				ll_huanxin.setVisibility(View.VISIBLE);
				tv_huanxin_couponCash.setText("抵"+ possession.getRenewCouponCash()+"元");
			}
			// 购买时间
			if (possession.getBuyTime() != null && !possession.getBuyTime().equals("")) {
				// A purchase date containing "1900-" is treated like a missing one and shown as
				// not filled in.
				if(possession.getBuyTime().contains("1900-")){
					tv_buytime.setText("购买时间：尚未填写");
				}else{
					tv_buytime.setText("购买时间："
							+ AppUtils.formatDate(possession.getBuyTime()));
				}
			} else {
				tv_buytime.setText("购买时间：尚未填写");
			}
			// 保修有效期
			Date date = new Date();// 取时间
			// Today's date in yyyy-MM-dd form, taken from the device clock and default time zone,
			// is the start point passed to AppUtils.daysBetween.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String today= formatter.format(date);
			
			if (possession.getWarrantyEndDate() != null&&possession.getBuyTime() != null) {
				// A warranty end date or purchase date that is empty or contains "1900-" shows the
				// same grey not-filled badge as a null date.
				if(possession.getWarrantyEndDate().contains("1900-")||possession.getWarrantyEndDate().equals("")
						||possession.getBuyTime().contains("1900-")||possession.getBuyTime().equals("")){
					tv_details.setText("未填写保修卡");
					tv_days.setBackgroundResource(R.drawable.circle_grey);
					tv_days.setText("未填写");
					tv_days.setTextSize(12);
				}else{
					long days =AppUtils.daysBetween(today,
							  possession.getWarrantyEndDate());
					// A negative day count marks the item as out of warranty with a grey badge.
					// Zero or more prints the count in an orange badge at a larger text size.
					if(days<0){
						tv_details.setText("不在保修期");
						tv_days.setBackgroundResource(R.drawable.circle_grey);
						tv_days.setText("保外");
						tv_days.setTextSize(12);
					}else{
						tv_details.setText("保内剩余天数");
						tv_days.setBackgroundResource(R.drawable.circle_orange);
						tv_days.setText(days+"");
						tv_days.setTextSize(18);
					}
				}
			} else {
				tv_details.setText("未填写保修卡");
				tv_days.setBackgroundResource(R.drawable.circle_grey);
				tv_days.setText("未填写");
				tv_days.setTextSize(12);
			}
		}

		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		// A new DeleteClickListener is attached on every fill, so its captured position matches
		// the row's current item. setOnDeleteListener must be called before any tap, because the
		// listener calls deleteListener directly.
		LinearLayout ll_menu = (LinearLayout) v.findViewById(R.id.ll_menu);
		// 设置点击删除按钮的事件
		v.findViewById(R.id.ll_menu).setOnClickListener(
				new DeleteClickListener(this, swipeLayout, position));
		if (deleteMode) {// 删除编辑模式 
			// In delete mode the row is scrolled by the dragdelete dimension to expose the menu,
			// and user swipes are blocked. Otherwise the row scrolls back to 0, swiping is
			// re-enabled and the menu is kept invisible.
			swipeLayout
					.scrollTo(
							context.getResources().getDimensionPixelSize(R.dimen.dragdelete),
							0);
			swipeLayout.setSwipeEnabled(false);
			ll_menu.setVisibility(View.VISIBLE);
		} else {
			swipeLayout.scrollTo(0, 0);
			swipeLayout.setSwipeEnabled(true);
			ll_menu.setVisibility(View.INVISIBLE);
		}
	}

	OnDeleteListener deleteListener;

	public void setOnDeleteListener(OnDeleteListener listener) {
		deleteListener = listener;
	}

	public static interface OnDeleteListener {
		void onDelete(int position);
	}
	//判断keywords中是否有与str相等的字符串
	private boolean containsString(String str, ArrayList<String> keywords) {
	    // Returns true on the first exact, case-sensitive match, and false when no keyword matches
	    // or the list is empty.
	    for (String word:keywords) {
	        if (str.equals(word)) {
	            return true;
	        }
	    }
	    return false;
	}

}
