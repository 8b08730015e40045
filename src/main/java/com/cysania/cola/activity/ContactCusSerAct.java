/*
 * Shows the customer-service chat: it loads message history page by page from the chat list
 * endpoint and posts new messages to the chat endpoint. getChatList sends the paged request, and
 * on success getPaginated stores the server's total/more/count before dealwithData merges the
 * parsed messages into mlist, which backs the adapter. The fields page, count, more and isRefresh
 * are shared between the refresh listener, the handler, the click handler and the network
 * callbacks. A successful send resets to page 1 with isRefresh set, so the reload replaces the
 * list.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.ChatAdapter;
import com.cysania.cola.bean.ChatBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@SuppressLint("ClickableViewAccessibility")
public class ContactCusSerAct extends BaseActivity {
    ChatAdapter mAdapter;
    private ImageView mbt_back;
    private Button mbt_send;
    EditText met_content;
    ProgressBar miv_animation;
    XListView mlistView;
    LinearLayout mll_refresh;
    private TextView mtv_promt, mtv_title;
    /**
     * Backing list shared with ChatAdapter; older pages are prepended, so index 0 holds the
     * earliest message loaded so far.
     */
    ArrayList<ChatBean> mlist = new ArrayList<ChatBean>();
    // 默认1页
    int page = 1;
    /**
     * Total from the last successful pagination block; zero means the server has no messages, and
     * dealwithData shows the empty prompt.
     */
    private int total = 0;
    // 当前加载的总页数
    int count = 1;
    /**
     * Non-zero when the last response reported further pages; onRefresh only increments page while
     * this is non-zero.
     */
    int more = 0;
    /**
     * Set before a page-1 reload so the next successful response clears mlist instead of adding to
     * it; cleared once consumed or when the request fails.
     */
    boolean isRefresh = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so handleMessage cannot touch views or start a request after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent when no older page exists: ends the pull animation and only shows a toast,
                // without making a request.
                case 0:
                    mlistView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(R.string.no_more_message);
                    break;
                // Restarts from the first page with isRefresh set, so the reply replaces the whole
                // list.
                case 1:
                    page = 1;
                    isRefresh = true;
                    getChatList();
                    break;

                default:
                    break;
            }

        }

    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (position <= mlist.size()) {
            }
        }
    };
    private View.OnTouchListener onTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // Returning false leaves the touch unconsumed, so the list still receives it for
            // scrolling and pulling.
            AppUtils.postVisibility(false, arg0);
            return false;
        }
    };
    private RefreshListener listener = new RefreshListener() {

        @Override
        public void onRefresh() {
            // Cancels a pending page-1 reload; otherwise it could reset page after this older-page
            // request has already started.
            handler.removeMessages(1);
            // Pulling fetches older history: with more != 0 and page 1 shown, page becomes 2 and
            // that page is prepended.
            if (more != 0) {
                // 获取更多
                page++;
                getChatList();
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onLoadMore() {
            // Reloads the newest page and replaces the list, the same path that handler message 1
            // takes.
            page = 1;
            isRefresh = true;
            getChatList();
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_contact);

        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mlistView = (XListView) findViewById(R.id.lv_contact_listview);
        mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
        miv_animation = (ProgressBar) findViewById(R.id.iv_content_animation);
        mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);

        met_content = (EditText) findViewById(R.id.et_contact_content);
        mbt_send = (Button) findViewById(R.id.bt_contact_send);
    }

    @Override
    public void setView() {
        mtv_title.setText(MyApplication.string(R.string.feed_back));
        mtv_promt.setText("");
        mtv_promt.setVisibility(View.GONE);
        miv_animation.setVisibility(View.VISIBLE);
        mll_refresh.setVisibility(View.GONE);
        mAdapter = new ChatAdapter(this, mlist);
        mlistView.setAdapter(mAdapter);
        // Only pull-from-start is enabled, which matches loading older messages above the current
        // ones.
        mlistView.setMode(XListView.Mode.PULL_FROM_START);
        mlistView.setXListViewListener(listener);
        mlistView.setDividerHeight(5);
        mlistView.setHeaderDividersEnabled(false);
        mlistView.setFooterDividersEnabled(false);
        met_content.setText("");

        // The first request runs with page 1 and isRefresh false, so its result is simply inserted
        // into the empty list.
        getChatList();
    }

    @Override
    public void setListener() {
        mbt_back.setOnClickListener(onClick);
        mbt_send.setOnClickListener(onClick);
        mll_refresh.setOnClickListener(onClick);

        mlistView.setOnItemClickListener(onItemClick);
        mlistView.setOnTouchListener(onTouch);
    }

    /**
     * 获取聊天消息列表
     */
    final void getChatList() {
        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> pSession = new HashMap<String, Object>();
        Map<String, Object> pParam = new HashMap<String, Object>();

        // Session credentials are sent only for a logged-in user; imei and pagination are sent in
        // every case.
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            pSession.put("uid", person.getUid());
            pSession.put("sid", person.getSid());
            param.put("session", pSession);
        }

        param.put("imei", DeviceUtils.getDeviceId());
        pParam.put("page", page);
        param.put("pagination", pParam);

        HttpUtils.get(ApiUrls.chatListUrl, param, new BaseRequest<String>() {

            @Override
            public void onResult(ResponseBean response) {
                // Runs for every server reply, including errors, so the spinner and pull animation
                // always stop here.
                closeDlg();
                miv_animation.setVisibility(View.GONE);
                mlistView.onRefreshComplete();
                if (response.getStatus().isSucceed()) {
                    // getPaginated must run first because dealwithData decides using total, count
                    // and more.
                    getPaginated(response);
                    dealwithData(response);
                } else {
                    // 请求失败
                    page = count;
                    isRefresh = false;
                    // The retry panel appears only when nothing is on screen; with messages
                    // already listed only the toast is shown.
                    if (mlist.size() == 0) {
                        mll_refresh.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showToast(response.getStatus().getErrorDesc());
                }
            }

            @Override
            public void onFailure(c errorCode, String response) {
                closeDlg();
                page = count;
                isRefresh = false;
                miv_animation.setVisibility(View.GONE);
                if (mlist.size() == 0) {
                    mll_refresh.setVisibility(View.VISIBLE);
                }

                mlistView.onRefreshComplete();
            }

        });
    }

    /**
     * Copies pagination from the response into the shared fields; it has to run before
     * dealwithData and before any rollback that reads count.
     */
    final void getPaginated(ResponseBean response) {
        total = response.getPaginated().getTotal();
        more = response.getPaginated().getMore();
        count = response.getPaginated().getCount();
    }

    /**
     * 处理请求成功的数据
     * 
     * 
     * @param response
     */
    final void dealwithData(ResponseBean response) {
        // Empty result: stale messages are cleared only on a page-1 refresh (count 1, isRefresh
        // set). Otherwise the current list is left as it is.
        if (total == 0) {
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
                mAdapter.notifyDataSetChanged();
            }

            miv_animation.setVisibility(View.GONE);
            mtv_promt.setVisibility(View.VISIBLE);
            mlistView.setMode(XListView.Mode.PULL_FROM_START);
        } else {
            // Example: mlist holds [c, d] and page 2 returns [a, b]; after the addAll below the
            // list is [a, b, c, d].
            ArrayList<ChatBean> temp = new ArrayList<ChatBean>();
            // A bad element stops parsing, but the elements parsed before it stay in temp and are
            // still shown.
            try {
                JSONArray array = new JSONArray(response.getData());
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    ChatBean pbean = new ChatBean();
                    pbean.fromJson(array.getString(i));
                    temp.add(pbean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is replaced only for a refresh whose response reports count 1; an
            // older-page response is always merged.
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
            }

            // 较早的消息插入到列表顶部
            mlist.addAll(0, temp);
            mtv_promt.setVisibility(View.GONE);
            mlistView.setMode(XListView.Mode.PULL_FROM_START);
            mAdapter.notifyDataSetChanged();

            mlist.size();
            if (count == 1) {
            }
            if (more == 0 && total != 0 && count == 1) {
                mlistView.setMode(XListView.Mode.PULL_FROM_START);
            }

        }

    }

    /**
     * 联系客服
     * 
     * @param mes
     */
    private void doChat(String mes) {
        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> pSession = new HashMap<String, Object>();

        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            pSession.put("uid", person.getUid());
            pSession.put("sid", person.getSid());
            param.put("session", pSession);
        }

        param.put("imei", DeviceUtils.getDeviceId());
        param.put("message", mes);
        // On success the list is reloaded rather than updated locally, so the new message appears
        // in server order.
        HttpUtils.post(ApiUrls.chatUrl, param, new BaseRequest<String>() {

            @Override
            public void onResult(ResponseBean response) {
                if (response.getStatus().isSucceed()) {
                    // Clears the input only after the server accepted the message, so a failed
                    // send keeps the typed text.
                    met_content.setText("");
                    page = 1;
                    isRefresh = true;
                    getChatList();
                } else {
                    // closeDlg is called here only on error; after success it is called by the
                    // reload's callback.
                    closeDlg();
                    ToastUtil.showToast(response.getStatus().getErrorDesc());
                }
            }

            @Override
            public void onFailure(c errorCode, String response) {
                // A network failure keeps the typed text and shows no toast.
                closeDlg();
            }

        });
    }

    @Override
    public void Click(View v) {
        // Runs before the switch, so it applies to every click.
        AppUtils.postVisibility(false, v);
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                break;
            // Retries with the current page value, which the failure callbacks have already rolled
            // back to count.
            case R.id.ll_content_refresh:
                mll_refresh.setVisibility(View.GONE);
                miv_animation.setVisibility(View.VISIBLE);
                getChatList();
                break;
            case R.id.bt_contact_send:
                // 发送信息
                String content = met_content.getText().toString();
                // Null or empty text is not sent; text made only of whitespace still passes this
                // check.
                if (!TextUtils.isEmpty(content)) {
                    doChat(content);
                }
                break;
            default:
                break;
        }

    }

}
