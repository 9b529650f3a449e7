/*
 * Callback-based lookup of product records for a list of uids, delivered through the callback.
 */
package cn.dralenex.cloudstorage.feature.model;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.ProductInfo;

import java.util.List;

/**
 * 查询 uid 关联的产品信息。
 */
public interface ProductInfoQuerier {
    void query(List<String> uids, CommonCallback<List<ProductInfo>> callback);
}
