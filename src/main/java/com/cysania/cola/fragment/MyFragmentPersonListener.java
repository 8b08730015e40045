/*
 * Forwards each change of the current Person to the fragment, which redraws its user info from
 * that object.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.bean.Person;

class MyFragmentPersonListener implements Person.PersonChangeListener {

    MyFragmentPersonListener(MyFragment f) {
        fragment = f;
    }

    @Override
    public void onChange(Person person) {
        fragment.updateUserInfo(person);
    }

    private final MyFragment fragment;

}
