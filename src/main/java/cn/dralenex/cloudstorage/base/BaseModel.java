package cn.dralenex.cloudstorage.base;

/**
 * Marker for the data layer of a feature contract.
 */
public interface BaseModel {
}
