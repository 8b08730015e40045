/*
 * ActivityStack.finishOthers calls this with its stored tab index and scroll value.
 */
package com.rensafen.common.callback;

/**
 * 切换标签
 * 
 */
public interface TabSelectListener {

    public void TabSelect(int tabIndex,int tabScroll);

}
