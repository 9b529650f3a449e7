/*
 * Retrofit interface for the coupon endpoints. Every call POSTs a CouponBody and returns an RxJava
 * Observable; two of the methods share one URL.
 */
package cn.dralenex.cloudstorage.feature.api;

import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.CouponBody;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 优惠卷api
 */

public interface CouponApi {
    @POST("/coupon/show")
    Observable<String> queryPointBalance(@Body CouponBody requestBody);

    @POST("/ticket/query")
    Observable<List<List<Coupon>>> queryCoupons(@Body CouponBody requestBody);

    /**
     * Same URL as queryCoupons, but the reply is decoded as a flat list instead of a list of
     * lists, so the caller must choose the method whose shape matches the reply.
     */
    @POST("/ticket/query")
    Observable<List<Coupon>> queryCouponsCount(@Body CouponBody requestBody);

    @POST("/ticket/binding")
    Observable<String> bindCoupon(@Body CouponBody requestBody);

}
