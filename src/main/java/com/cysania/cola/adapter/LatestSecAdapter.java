/*
 * Backs a grid of items on sale, binding title, photo and sold percentage, and giving each row a
 * cart listener and a detail listener. The cart listener calls addToCart, which posts the current
 * user's session and a one-entry cart JSON to the add-to-cart endpoint, with CartCountCallback
 * handling the reply. An optional SecHolderClickListener is kept package-visible so the cart
 * listener can hand it the clicked image and its window position.
 */
package com.cysania.cola.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.LatestSecBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestSecAdapter extends BaseAdapter {
    /**
     * Package-visible for the click listeners, which start activities and build popups with it.
     */
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ArrayList<LatestSecBean> items;
    /**
     * Null until setHolderClickListener is called; the cart listener checks for null before using
     * it.
     */
    SecHolderClickListener holderClickListener;

    public LatestSecAdapter(Context context, ArrayList<LatestSecBean> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context, R.drawable.sec_bg);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecViewHolder holder = null;
        if (convertView == null) {
            holder = new SecViewHolder();
            convertView = inflater.inflate(R.layout.gridview_latest_sec_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_latest_sec_title);
            holder.progress = (TextView) convertView.findViewById(R.id.tv_latest_sec_progress);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_latest_sec_img);
            holder.cartLayout = (LinearLayout) convertView.findViewById(R.id.ll_latest_sec_cart);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_latest_sec_bar);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_latest_sec_content);

            // The existing params are copied into RelativeLayout params, then the height becomes
            // half the display width less 140, e.g. 1080 / 2 - 140 = 400, with margins of 10 on
            // left, top and right.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(params);
            params1.height = (MyApplication.getDisplayWidth()/2 - 140);
            params1.setMargins(10, 10, 10, 0);
            holder.image.setLayoutParams(params1);

            convertView.setTag(holder);
        } else {
            holder = (SecViewHolder) convertView.getTag();
        }

        LatestSecBean bean = items.get(position);
        // A null item returns the row untouched, so a recycled row keeps its previous content.
        if (bean == null || holder == null) {
            return convertView;
        }
        holder.title.setText(bean.getName());
        // Floored sold percentage: 37 used of 120 gives 30.83, shown as 30%. With an allcount of 0
        // the division gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
        // 0.
        int proper = (int)Math.floor((double)bean.getUsedcount()/bean.getAllcount()*100);
        holder.progress.setText(proper + "%");
        imageLoader.display(holder.image, bean.getPhotos());
        holder.progressBar.setProgress(AppUtils.percent(bean.getUsedcount(), bean.getAllcount()));
        holder.cartLayout.setOnClickListener(new SecCartClickListener(this, bean, holder));
        holder.contentLayout.setOnClickListener(new SecDetailClickListener(this, bean));
        return convertView;
    }

    /**
     * Produces a one-element array like [{"id":"7","count":"1"}]; if building fails, the empty
     * string is returned instead.
     */
    private String buildBuycarJson(String id, String count) {
        String json = "";
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("count", count);
            array.put(0, object);
            json = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The static MainActivity.price is what goes into the JSON's count field; a null current
     * person would throw when uid is read.
     */
    void addToCart(String goodId) {
        String price = MainActivity.price;

        Person curPerson = Person.getCurPerson();
        int uid = curPerson.getUid();
        String sid = curPerson.getSid();

        Map<String, Object> params = new HashMap<>();

        // The session map carries uid and sid and is nested as a single value in the request
        // parameters.
        Map session = new HashMap<>();
        session.put("uid", uid);
        session.put("sid", sid);

        params.put("session", session);
        params.put("buycar_info", buildBuycarJson(goodId, price));

        // The adapter and the person are passed to CartCountCallback, which handles the server's
        // reply.
        HttpUtils.post(ApiUrls.addBuycarUrl, params, new CartCountCallback(this, curPerson));
    }

    static class SecViewHolder {
        TextView title;
        TextView progress;
        ImageView image;
        LinearLayout cartLayout;
        ProgressBar progressBar;
        RelativeLayout contentLayout;
    }
	
	/**
	 * Implemented by the host to receive the clicked image's drawable, its window coordinates and
	 * the row's cart layout.
	 */
	public interface SecHolderClickListener {
		public void onHolderClick(Drawable drawable, int[] loc, LinearLayout cartLayout);
	}
	
	public void setHolderClickListener(SecHolderClickListener l) {
		this.holderClickListener = l;
	}
}
