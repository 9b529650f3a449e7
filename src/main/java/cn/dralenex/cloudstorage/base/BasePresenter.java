package cn.dralenex.cloudstorage.base;

/**
 * Marker for the presenter of a feature contract; each contract declares its own calls.
 */
public interface BasePresenter {
}
