/*
 * Replacement for SuperAdapter's row click listener (org.byteam.superadapter), which no registry serves.
 */
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
