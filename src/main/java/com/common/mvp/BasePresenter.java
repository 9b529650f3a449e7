/*
 * Marker interface with no methods, used as the bound for MVPBaseActivity's presenter type.
 */
package com.common.mvp;

public interface BasePresenter {
}
