/*
 * Adapter for times cards that binds four text fields per row through a CardViewHolder cached in
 * the row's tag, so findViewById runs once per inflated row. The list starts empty; setItems may
 * pass null, which getCount treats as empty.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.TimesCardInfo;

import java.util.ArrayList;

/**
 * 次卡列表适配器: one row per card, with its number, type, end date and used/total count.
 */
public class TimesCardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TimesCardInfo> cards = new ArrayList<TimesCardInfo>();

	public TimesCardAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<TimesCardInfo> cards) {
		// Replaces the list reference; the caller sets or notifies the adapter afterwards.
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root drops the layout's root params; the ListView then
			// supplies default ones.
			convertView = LayoutInflater.from(context).inflate(R.layout.cicarditem, null);
			holder = new CardViewHolder();
			holder.cardNoText = (TextView) convertView.findViewById(R.id.tv_cardshowno);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			holder.deadlineText = (TextView) convertView.findViewById(R.id.tv_validay);
			holder.useTimesText = (TextView) convertView.findViewById(R.id.tv_usetimes);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		TimesCardInfo card = cards.get(position);
		holder.cardNoText.setText("NO:" + card.getCardShowNo());
		holder.typeText.setText(card.getCardType());
		// EndDate is "yyyy-MM-dd HH:mm:ss"; only the date part is shown.
		String deadline = card.getDeadline();
		// A 19-character date-time keeps its first 10 characters; a value of 10 characters or
		// fewer shows unchanged, and null prints as "null" after the label.
		if (deadline != null && deadline.length() > 10) {
			deadline = deadline.substring(0, 10);
		}
		holder.deadlineText.setText("截至时间：" + deadline);
		// Used over total: 3 used of 10 reads 已使用3/10次.
		holder.useTimesText.setText("已使用" + card.getHadUseNum() + "/" + card.getSumNum() + "次");
		return convertView;
	}

	class CardViewHolder {
		TextView cardNoText;
		TextView typeText;
		TextView deadlineText;
		TextView useTimesText;
	}
}
