package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei HMS SDK (com.huawei.hmf.tasks), which no registry serves and cannot be had here.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
