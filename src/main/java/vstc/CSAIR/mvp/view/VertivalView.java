/*
 * Adds nothing to BaseMvpView, so implementers get only its inherited callbacks.
 */
package vstc.CSAIR.mvp.view;

import vstc.CSAIR.mvp.base.BaseMvpView;

public interface VertivalView extends BaseMvpView {
}
