/*
 * Backs a grid of announced prizes: each row is inflated once, its child views are cached in a
 * holder kept as the row's tag, and every bind fills the row from the item at its position. END
 * items show winner, join count, winning number and end time; OPENING items show a countdown that
 * reports to the listener given to setTimerFinishListener. Every bound row gets a click listener
 * that opens that item's detail screen.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.bean.LatestSecBean;
import com.rensafen.common.callback.FinishCallback;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.widget.AnnouncedTimerView;

import java.util.ArrayList;

public class LatestAnnouncedAdapter extends BaseAdapter {
	/**
	 * Package-visible so AnnouncedItemClickListener can start activities with it.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Built with the sec_bg drawable and loads the item photos; imageLoader, built without one,
	 * loads the level icons.
	 */
	private ImageLoader bgImageLoader;
	private ImageLoader imageLoader;
	private ArrayList<LatestSecBean> items;
	/**
	 * Read at bind time, so it must be set before rows are bound for the timers to receive it.
	 */
	private FinishCallback timerFinishListener;
	public LatestAnnouncedAdapter(Context context, ArrayList<LatestSecBean> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		bgImageLoader = new ImageLoader(context, R.drawable.sec_bg);
		imageLoader = new ImageLoader(context);
		this.context = context;
	}

	public void setTimerFinishListener(FinishCallback timerFinishListener) {
		this.timerFinishListener = timerFinishListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnnouncedViewHolder holder = null;
		if(convertView == null) {
			holder = new AnnouncedViewHolder();
			convertView = inflater.inflate(R.layout.gridview_latest_announced_item, parent, false);
			holder.title = (TextView)convertView.findViewById(R.id.tv_latest_announced_title);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_latest_announced_img);
			holder.person = (TextView)convertView.findViewById(R.id.tv_latest_announced_person);
			holder.mark = (TextView)convertView.findViewById(R.id.tv_latest_announced_m);
			holder.number = (TextView)convertView.findViewById(R.id.tv_latest_announced_number);
			holder.time = (TextView)convertView.findViewById(R.id.tv_latest_announced_time);
			holder.endLayout = (RelativeLayout)convertView.findViewById(R.id.rl_latest_announced_end);
			holder.timer = (AnnouncedTimerView)convertView.findViewById(R.id.mv_latest_announce_time);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rl_latest_announced_item);
			holder.oneLayout = (LinearLayout)convertView.findViewById(R.id.ll_latest_announced_one);
			holder.levelImage = (ImageView)convertView.findViewById(R.id.iv_latest_announced_level);
			holder.ingLayout = (RelativeLayout)convertView.findViewById(R.id.rl_latest_announced_ing);
			convertView.setTag(holder);
 		} else {
			holder = (AnnouncedViewHolder)convertView.getTag();
		}

		LatestSecBean bean  = items.get(position);
		// A null item returns the row untouched, so a recycled row keeps its previous content.
		if(bean == null || holder == null) {
			return convertView;
		}

		holder.title.setText(bean.getName());
		bgImageLoader.display(holder.image, bean.getPhotos());

		String status = bean.getStatus();
		// Status is compared ignoring case; any other status leaves visibility and texts as the
		// recycled row had them.
		if("END".equalsIgnoreCase(status)) {
			imageLoader.display(holder.levelImage, bean.getLevel_img_a());
			holder.timer.setVisibility(View.GONE);
			holder.ingLayout.setVisibility(View.INVISIBLE);
			holder.endLayout.setVisibility(View.VISIBLE);
			holder.oneLayout.setVisibility(View.GONE);
			holder.person.setText(bean.getWin_nickname());
			holder.mark.setText(bean.getJoin_num() + "");
			holder.number.setText(bean.getWinnumber());
			// Only month, day, hour and minute are shown, with no year.
			String date = AppUtils.formatTimestamp(bean.getEtime2(), "MM-dd HH:mm");
			holder.time.setText(date);

		} else if("OPENING".equalsIgnoreCase(status)){
			holder.ingLayout.setVisibility(View.VISIBLE);
			holder.oneLayout.setVisibility(View.VISIBLE);
			holder.timer.setVisibility(View.VISIBLE);
			holder.endLayout.setVisibility(View.GONE);
			// getReal_time is unboxed here, so it must not be null for an OPENING item.
			holder.timer.setTimes(bean.getReal_time().longValue(), 10L);
			// The timer view travels with recycled rows, so its times, listener and start are
			// reapplied on every bind.
			holder.timer.setOnFinishListener(timerFinishListener);
			holder.timer.start();
		}
		
		// A fresh listener per bind makes the click target the item now shown, not the one the row
		// held before.
		holder.itemLayout.setOnClickListener(new AnnouncedItemClickListener(this, bean));
		return convertView;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class AnnouncedViewHolder {
		TextView title;
		ImageView image;
		TextView person;
		TextView mark;
		TextView number;
		TextView time;
		RelativeLayout endLayout;
		RelativeLayout ingLayout;
		AnnouncedTimerView timer;
		RelativeLayout itemLayout;
		LinearLayout oneLayout;
		ImageView levelImage;
	}

}
