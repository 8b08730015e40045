/*
 * Handles a tap on a row's cart button in three cases: a logged-in user gets a server-side add
 * through the adapter, an offline-cart guest gets a local CartManager entry and a refreshed cart
 * count, and anyone else sees a login prompt. Both add paths need the shared MainActivity.is_anim
 * flag to be true and clear it first, so further taps are ignored until other code sets it again.
 * The optional holder listener then gets the image drawable and window position.
 */
package com.cysania.cola.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.LatestSecBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.CommonPopup;
import com.cysania.cola.response.PurchaseItem;

class SecCartClickListener implements View.OnClickListener {
    final LatestSecAdapter adapter;
    private final LatestSecBean bean;
    private final LatestSecAdapter.SecViewHolder holder;

    SecCartClickListener(LatestSecAdapter adapter, LatestSecBean bean, LatestSecAdapter.SecViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(Person.isLogin()){
            if(MainActivity.is_anim) {
                MainActivity.is_anim = false;
                adapter.addToCart(bean.getId());
                if(adapter.holderClickListener != null) {
                    int[] loc = new int[2];
                    holder.image.getLocationInWindow(loc);
                    Drawable drawable = holder.image.getDrawable();
                    adapter.holderClickListener.onHolderClick(drawable, loc, holder.cartLayout);
                }
            }

        }else if(MyApplication.is_offline_cart && !Person.isLogin()){
            if(MainActivity.is_anim) {
                MainActivity.is_anim = false;

                CartManager cartManager = CartManager.getInstance();
                PurchaseItem entry = new PurchaseItem();
                // The local entry is keyed by the item's ygpid and buy count, not by its id.
                entry.setEntry(bean.getYgpid(), bean.getBuyCount());
                cartManager.addItem(entry);
                Person person = MyApplication.getInstance().getCurPerson();
                // The count is read after addItem so it includes the new entry, and the updated
                // person is then passed to Person.notifyChange.
                person.setNum_cart(CartManager.getInstance().getCount());
                Person.notifyChange(person);

                if(adapter.holderClickListener != null) {
                    int[] loc = new int[2];
                    holder.image.getLocationInWindow(loc);
                    Drawable drawable = holder.image.getDrawable();
                    adapter.holderClickListener.onHolderClick(drawable, loc, holder.cartLayout);
                }

            }
        }else{
            // Reached by logged-out users when the offline cart is off; the popup's confirm button
            // reads as the login string.
            CommonPopup cmPopup = new CommonPopup(adapter.context);
            cmPopup.setTitle(MyApplication.string(R.string.common_promt1));
            cmPopup.setSureText(MyApplication.string(R.string.login));
            cmPopup.showAtCenter();
        }
    }
}
