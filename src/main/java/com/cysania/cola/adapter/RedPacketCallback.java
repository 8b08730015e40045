/*
 * Handles the reply to FindAdapter.requestRedPacket. Both outcomes first call closeDlg on
 * MainActivity, pairing the createDlg call ShareListener makes before the request, so the
 * adapter's context must be a MainActivity. On success it fills a NewPackagePopup from the reply
 * and removes the shared entry at clickedPosition; on a failed status it toasts the server's
 * error.
 */
package com.cysania.cola.adapter;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.dialog.NewPackagePopup;
import com.cysania.cola.image.BaseRequest;

import org.json.JSONObject;

class RedPacketCallback extends BaseRequest<String> {
    final FindAdapter adapter;

    RedPacketCallback(FindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(ResponseBean bean) {
        ((MainActivity) adapter.context).closeDlg();
        if (bean.getStatus().isSucceed()) {
            try {
                JSONObject json = new JSONObject(bean.getData());
                String title = json.optString("title");
                String content = json.optString("content");
                String money = json.optString("money");
                String yuan = json.optString("unit");
                NewPackagePopup packagePopup = new NewPackagePopup((MainActivity) adapter.context);
                packagePopup.setMoney(money);
                packagePopup.setTitle(title);
                packagePopup.setContent(content);
                packagePopup.setYuan(yuan);
                packagePopup.showAtCenter();

                // The range check skips removal when clickedPosition is still -1 or past the end,
                // for example a list of 3 with position 3.
                if (adapter.discoveries.size() > adapter.clickedPosition && adapter.clickedPosition >= 0) {
                    adapter.discoveries.remove(adapter.clickedPosition);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        } else {
            ToastUtil.show(bean.getStatus().getErrorDesc());
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String content) {
        ((MainActivity) adapter.context).closeDlg();
        ToastUtil.show(R.string.no_network);
    }
}
