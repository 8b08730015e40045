package com.cysania.cola.activity;

/**
 * 网页界面, taken when the server turns on is_x5 (MyApplication.is_x5). The X5 kernel is not
 * bundled, so it shows the page like {@link WebAct}.
 */
public class WebX5Act extends WebAct {
}
