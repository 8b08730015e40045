/*
 * Callback reporting a tab change with tab id, fragment id and tab list.
 */
package com.cysania.cola.listener;

import java.util.ArrayList;

public interface TabBarListener {
    public void onTabBarChange(String tabId, String fragId, ArrayList<String> tabBar);
}
