/*
 * Replacement for SuperAdapter's multi-type description (org.byteam.superadapter), which no registry serves: how
 * many row types there are, which type a row has and which layout a type inflates.
 */
package org.byteam.superadapter;

public interface IMulItemViewType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
