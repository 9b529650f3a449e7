/*
 * Empty marker interface for presenter types, with no methods.
 */
package vstc.CSAIR.mk;

public interface BasePresenter {

}
