/*
 * Turns the session-check response into a call on HttpUtils.SessionCallback. A succeeded status
 * yields a Person parsed from the data and marked online with doOnline; any other status yields
 * the status's error description.
 */
package com.cysania.cola.image;

import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.rensafen.common.util.JsonUtils;

class SessionRequest extends BaseRequest<String> {
    private final HttpUtils.SessionCallback callback;

    SessionRequest(HttpUtils.SessionCallback cb) {
        super();
        this.callback = cb;
    }

    @Override
    public void onResult(ResponseBean bean) {
        if (bean.getStatus().isSucceed()) {
            Person person = JsonUtils.jsonToObject(bean.getData(), Person.class);
            person.doOnline();
            if (callback != null)
                callback.onSession(person, null);
        } else if (callback != null)
            callback.onSession(null, bean.getStatus().getErrorDesc());
    }

    /**
     * This does not call super, so BaseRequest's failure handling is skipped; a null requestError,
     * as passed for unparseable bodies, reaches no callback.
     */
    @Override
    public void onFailure(com.b.a.d.c requestError, String errorMsg) {
        if (callback != null && requestError != null)
            callback.onSession(null, requestError.getMessage());
    }
}
