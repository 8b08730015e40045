/*
 * Runs the app's five-tab main screen: a FragmentTabHost whose indicators are radio buttons kept
 * in step with the selected tab, plus badge views on the find, cart and my tabs that are refreshed
 * from Person changes. onNewIntent calls initView, setView and setListener in that order to set
 * the layout, add the tabs, register the connectivity receiver and person listener, request
 * configuration and select the home tab. It also flies an item image into the cart tab on an
 * overlay layer when LatestSecAdapter reports a click. Back must be pressed twice within two
 * seconds to exit.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.LatestSecAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.PersonInfoBean;
import com.cysania.cola.dialog.WinImageDialog;
import com.cysania.cola.fragment.FindFragment;
import com.cysania.cola.fragment.HomeFirstFragment;
import com.cysania.cola.fragment.MyFragment;
import com.cysania.cola.fragment.OneYuanSecFragment;
import com.cysania.cola.fragment.ShopCartFragment;
import com.cysania.cola.receiver.ConnectionChangeReceiver;
import com.cysania.cola.response.ConfigInfo;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.ToastUtil;
import com.umeng.a.g;

/**
 * <p>
 * 功能描述：主界面
 * </p>
 */
@SuppressLint("NewApi")
public class MainAct extends BaseActivity {
    /**
     * Tags passed to newTabSpec; mTabChangelistener maps each back to an index 0–4, which must
     * match the order of mTextArray, mImageArray and mTabs.
     */
    public final static String TAB_HOME = "home";
    public final static String TAB_INDIANA = "indiana";
    public final static String TAB_FIND = "find";
    public final static String TAB_CART = "cart";
    public final static String TAB_MY = "my";

    private String[] mTextArray;

    /**
     * Filled by getIndicatorView at each tab's index; onChecked and setTranslateAnim (index 3, the
     * cart) read it, so setTabHost must have run first.
     */
    private RadioButton[] mTabs = new RadioButton[5];

    /**
     * Top icons for the tab buttons, in the same order as the tab tags.
     */
    private int[] mImageArray = new int[]{R.drawable.rbt_home,
            R.drawable.rbt_sec, R.drawable.rbt_find, R.drawable.rbt_cart,
            R.drawable.rbt_person};

    private ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();

    /**
     * Set once from the first indicator built (home, 90% of its intrinsic size) and then kept, so
     * later icons are scaled against this height.
     */
    private int drawable_width = 0;
    private int drawable_height = 0;
    /**
     * Compared with the stored tip_time in updateView and written back only when nonzero.
     */
    private Long mtip_time = 0L;
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms later and only shows
     * the exit hint.
     */
    private long mExitTime;
    /**
     * Badge views (tv_tab_circle) of the find, cart and my tabs, assigned in getIndicatorView for
     * positions 2, 3 and 4.
     */
    private TextView mtv_find;
    TextView mtv_cart;
    private TextView mtv_my;

    private FragmentTabHost mTabHost;

    @Override
    public void onResume() {
        super.onResume();
        g.a("MainScreen");
        g.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        g.b("MainScreen");
        g.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver; removing the listener stops Person changes from reaching
        // updateView after destruction.
        unregisterReceiver(receiver);
        Person.removePersonChangeListener(mPersonChange);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rebuilds the whole screen: the content view is set again, tabs are re-added and home is
        // selected again.
        super.onNewIntent(intent);
        initView();
        setView();
        setListener();
    }

    @Override
    public void initView() {
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fragment_tabs);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // With this listener attached, any Person change reported to listeners reaches updateView
        // and refreshes the badges.
        Person.addPersonChangeListener(mPersonChange);
    }

    private void setTabHost() {
        // The tabs array is read by position 0–4 in getIndicatorView, so it needs at least five
        // entries.
        mTextArray = MyApplication.sResource.getStringArray(R.array.tabs);
        // setup must precede addTab; each tab's fragment is placed in fl_tabs_content.
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.fl_tabs_content);

        // The addTab order fixes the tab positions; each index given to getIndicatorView must
        // match the tag's index in mTabChangelistener.
        View indicatorHome = getIndicatorView(0);
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_HOME).setIndicator(
                        indicatorHome), HomeFirstFragment.class, null);

        View indicatorIndiana = getIndicatorView(1);
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_INDIANA).setIndicator(
                        indicatorIndiana), OneYuanSecFragment.class, null);

        View indicatorFind = getIndicatorView(2);
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_FIND).setIndicator(
                        indicatorFind), FindFragment.class, null);

        View indicatorCart = getIndicatorView(3);
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_CART).setIndicator(
                        indicatorCart), ShopCartFragment.class, null);

        View indicatorMy = getIndicatorView(4);
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_MY).setIndicator(
                        indicatorMy), MyFragment.class, null);
    }

    @Override
    public void setView() {
        setActivityName(MainAct.class.getSimpleName());

        // setTabHost creates the badge views before registerReceiver attaches the person listener,
        // so they exist once updateView can be called.
        setTabHost();
        registerReceiver();
        // The configuration reply is handled by mHandler_config.
        ApiRequester.getConfigure(mHandler_config);
    }

    @Override
    public void setListener() {
        mTabHost.setOnTabChangedListener(mTabChangelistener);
        // Setting a listener does not fire it for the tab already shown, so it is called directly
        // to check the home button.
        mTabChangelistener.onTabChanged(TAB_HOME);
    }

    /**
     * Inflates tab_item, labels it, puts the scaled icon on top, stores the button in mTabs and
     * keeps the badge view for positions 2–4.
     */
    private View getIndicatorView(int position) {
        View indicator = View.inflate(this, R.layout.tab_item, null);
        RadioButton rbButton = (RadioButton) indicator
                .findViewById(R.id.rb_tab_text);

        rbButton.setText(mTextArray[position]);

        Drawable drawable = MyApplication.sResource.getDrawable(mImageArray[position]);

        if (drawable_width == 0)
            drawable_width = (int) (drawable.getIntrinsicWidth() * 0.9);

        if (drawable_height == 0)
            drawable_height = (int) (drawable.getIntrinsicHeight() * 0.9);

        // Each icon is shrunk to 90%, then its width is scaled by its height over the reference
        // height; multiplying before dividing keeps integer precision. Example: reference height
        // 100, icon 120x120 gives dwidth = dheight = 108, width 108*108/100 = 116, so bounds are
        // 116x108.
        int dwidth = (int) (drawable.getIntrinsicWidth() * 0.9);
        int dheight = (int) (drawable.getIntrinsicHeight() * 0.9);
        drawable.setBounds(0, 0, dwidth * dheight / drawable_height, dheight);
        rbButton.setCompoundDrawables(null, drawable, null, null);
        mTabs[position] = rbButton;
        TextView circle = (TextView) indicator.findViewById(R.id.tv_tab_circle);
        // Home and the second tab keep no badge view.
        switch (position) {
            case 2:
                mtv_find = circle;
                break;
            case 3:
                mtv_cart = circle;
                break;
            case 4:
                mtv_my = circle;
                break;
        }

        return indicator;
    }

    @Override
    public void Click(View v) {

    }

    /**
     * Recomputes the find dot, the cart count and the my dot from the given person, and may open
     * the win dialog.
     */
    final void updateView(Person person) {
        int is_show_find = person.getIs_show_find();
        // The stored value is read before mtip_time is written, so the check below uses the
        // earlier stored time.
        Long now = MyApplication.get("tip_time", 0L);
        if (0 != mtip_time) {
            MyApplication.set("tip_time", mtip_time);
        }
        // Logged in, a positive is_show_find also shows the find dot; logged out, only the tip
        // time counts.
        if (Person.isLogin()) {
            if (is_show_find > 0 || mtip_time > now) {
                mtv_find.setVisibility(View.VISIBLE);
            } else {
                mtv_find.setVisibility(View.GONE);
            }

        } else {
            if (mtip_time > now) {
                mtv_find.setVisibility(View.VISIBLE);
            } else {
                mtv_find.setVisibility(View.GONE);
            }
        }
        int num_cart = person.getNum_cart();
        // A zero or negative count hides the cart badge; a count of 3 shows "3".
        if (num_cart <= 0) {
            mtv_cart.setVisibility(View.GONE);
        } else {
            mtv_cart.setText(String.valueOf(num_cart));
            mtv_cart.setVisibility(View.VISIBLE);
        }
        int is_winner = person.getIs_winner();
        int is_show_fail_sun = person.getIs_show_fail_sun();
        // The my dot is hidden only when all five flags are off: no comment, is_winner 0, fail_sun
        // at most 0, no score and no suggest.
        if (!person.isIs_comment() && is_winner == 0 && is_show_fail_sun <= 0
                && !person.isIs_show_score() && !person.isIs_suggest()) {
            mtv_my.setVisibility(View.GONE);
        } else {
            mtv_my.setVisibility(View.VISIBLE);
        }

        is_winner = person.getIs_winner();
        // A positive is_winner together with is_show_win opens a new WinImageDialog on each such
        // call.
        if (is_winner != 0 && is_winner > 0 && person.isIs_show_win()) {
            WinImageDialog dlg = new WinImageDialog(this);
            if (dlg != null) {
                dlg.show();
            }
        }
    }

    private Person.PersonChangeListener mPersonChange = new Person.PersonChangeListener() {

        @Override
        public void onChange(Person person) {
            updateView(person);
        }
    };

    /**
     * Keeps the radio buttons in step with the current tab; selecting the my tab also requests
     * fresh user info through mHandler_user.
     */
    private TabHost.OnTabChangeListener mTabChangelistener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            if (TAB_HOME.equals(tabId)) {
                onChecked(0);
            } else if (TAB_INDIANA.equals(tabId)) {
                onChecked(1);
            } else if (TAB_FIND.equals(tabId)) {
                onChecked(2);
            } else if (TAB_CART.equals(tabId)) {
                onChecked(3);
            } else if (TAB_MY.equals(tabId)) {
                onChecked(4);
                ApiRequester.refreshInfo(mHandler_user);
            }
        }
    };

    private RequestCallback<String> mHandler_config = new RequestCallback<String>() {
        @Override
        public void onResult(PageResult result) {
            // Parse errors are swallowed; the parsed ConfigInfo is not stored in this class.
            if (result.status.succeed) {
                try {
                    ConfigInfo info = new ConfigInfo();
                    info.fromJson(result.data);
                } catch (Exception e) {

                }
            }
        }
    };

    RequestCallback<String> mHandler_user = new RequestCallback<String>() {
        @Override
        public void onResult(PageResult result) {

            // Same pattern: errors are ignored and the parsed bean is not kept here.
            if (result.status.succeed) {
                try {
                    PersonInfoBean infoBean = new PersonInfoBean();
                    infoBean.fromJson(result.data);
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // A first press shows exit_cola and records the time; a second within 2000 ms calls
            // mManager.finishAll and finish. Back is consumed either way.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.show(R.string.exit_cola);
                mExitTime = System.currentTimeMillis();
            } else {
                mManager.finishAll();
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    final void onChecked(int checkedId) {

        // The bound 5 matches mTabs; a checkedId outside 0–4 unchecks every button.
        for (int j = 0; j < 5; j++) {
            if (j == checkedId) {
                mTabs[j].setChecked(true);
            } else {
                mTabs[j].setChecked(false);
            }
        }

    }

    /**
     * Given to LatestSecAdapter through getHolderClickListener so a click passes the item's
     * drawable, its start position and the cart layout to setTranslateAnim.
     */
    private LatestSecAdapter.SecHolderClickListener mHolderClickListener = new LatestSecAdapter.SecHolderClickListener() {
        @Override
        public void onHolderClick(Drawable drawable, final int[] start_location, final LinearLayout cartLayout) {
            setTranslateAnim(drawable, start_location, cartLayout);
        }
    };

    public LatestSecAdapter.SecHolderClickListener getHolderClickListener() {
        return mHolderClickListener;
    }

    /**
     * Created lazily on the first animation and reused for later ones.
     */
    ViewGroup anim_mask_layout;// 动画层

    private ViewGroup createAnimLayout() {
        // A full-size transparent layout added to the decor view draws the flying image above all
        // content; its id is Integer.MAX_VALUE.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Positions the view by using the given window coordinates as its left and top margins inside
     * the LinearLayout overlay.
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Adds an image at start_location to the overlay and animates it toward the cart tab while
     * shrinking, then removes it and refreshes the cart badge from the current person.
     */
    final void setTranslateAnim(Drawable drawable, final int[] start_location,
                                final LinearLayout cartLayout) {
        final ImageView iv_anim = new ImageView(this);
        if (anim_mask_layout == null)
            anim_mask_layout = createAnimLayout();
        iv_anim.setBackgroundDrawable(drawable);
        anim_mask_layout.addView(iv_anim);
        final View view = addViewToAnimLayout(anim_mask_layout, iv_anim,
                start_location);
        view.setAlpha(0.9f);
        int[] end_location = new int[2];
        // The cart tab button (index 3) is the target.
        mTabs[3].getLocationInWindow(end_location);

        // Offsets are relative to the start point. Example: start (100,300) and cart (500,1200)
        // give endX = 450 (with the extra 50 to the right) and endY = 900.
        int endX = end_location[0] - start_location[0] + 50;
        int endY = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        // A linear X motion combined with an accelerating Y motion makes the image fall along a
        // curve.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // Scales from full size to 10% about the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f);

        // false lets each child keep its own interpolator; the 800 ms duration set below applies
        // to all three.
        AnimationSet set = new AnimationSet(false);

        // The view is not held at its end state; onAnimationEnd removes it anyway.
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                iv_anim.setVisibility(View.VISIBLE);
                // The cart layout ignores clicks while the image flies and is made clickable again
                // at the end.
                cartLayout.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_anim.setVisibility(View.GONE);
                anim_mask_layout.removeView(view);

                // The badge is refreshed only after landing, so the new count appears once the
                // image reaches the cart.
                Person person = Person.getCurPerson();
                if (person.getNum_cart() > 0) {
                    mtv_cart.setText(String.valueOf(person
                            .getNum_cart()));
                    mtv_cart.setVisibility(View.VISIBLE);
                } else {
                    mtv_cart.setVisibility(View.GONE);
                }
                cartLayout.setClickable(true);
                is_anim = true;
            }
        });

        view.startAnimation(set);
    }

    /**
     * Static flag, set to true whenever a cart animation ends.
     */
    public static boolean is_anim = true;
}
