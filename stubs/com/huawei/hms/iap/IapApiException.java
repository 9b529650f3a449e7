package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the Huawei HMS in-app purchase SDK (com.huawei.hms.iap), which no registry serves and cannot be had here.
 * A failed purchase call; its status code is an OrderStatusCode.
 */
public class IapApiException extends ApiException {

    private final Status status;

    public IapApiException(Status status) {
        super(status.getStatusCode(), status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
