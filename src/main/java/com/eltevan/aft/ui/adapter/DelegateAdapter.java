package com.eltevan.aft.ui.adapter;

import cn.bingoogolapple.titlebar.BGATitleBar;

/**
 * Title bar delegate whose callbacks do nothing until overridden.
 */
public class DelegateAdapter extends BGATitleBar.SimpleDelegate {
}
