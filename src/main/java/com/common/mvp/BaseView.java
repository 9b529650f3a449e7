/*
 * View contract in the MVP layer; implementers expose a Context.
 */
package com.common.mvp;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
