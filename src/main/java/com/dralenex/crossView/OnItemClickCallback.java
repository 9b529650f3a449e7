/*
 * Callback that receives a tapped grid item's position, view and bean.
 */
package com.dralenex.crossView;

import android.view.View;

import vstc.CSAIR.bean.CustomInfraAirBean;

public interface OnItemClickCallback {
     void OnItemClick(int position, View view, CustomInfraAirBean customInfraAirBean);
}
