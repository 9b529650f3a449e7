/*
 * Wraps the coupon service: it lists coupons, binds one, and combines point balance with coupon
 * count into a BalanceInfo delivered through a callback. The list and bind calls return
 * observables after ioToMainTransformer. queryBalanceInfo subscribes itself and hands the caller a
 * Canceler tied to that subscription.
 */
package cn.dralenex.cloudstorage.feature.model;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.Canceler;
import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.common.http.RxDataProcessFactory;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.CouponBody;
import cn.dralenex.cloudstorage.feature.api.CouponApi;
import cn.dralenex.cloudstorage.feature.contract.CouponContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CouponModel implements CouponContract.Model {
	
	CouponApi api;
	public CouponModel(String couponBaseUrl) {
		// Uses the base URL passed in; each model instance builds its own service.
		api = AM.api().createApiService(couponBaseUrl, CouponApi.class);
	}
	
	/** 查询用户优惠券列表 */
	@Override
	public Observable<List<Coupon>> queryCoupons(String uid, String licenseKey, String couponType) {
		return api.queryCoupons(new CouponBody(uid, licenseKey, couponType))
		.flatMap(new Function<List<List<Coupon>>, ObservableSource<List<Coupon>>>() {
			@Override
			public ObservableSource<List<Coupon>> apply(List<List<Coupon>> body) throws Exception {
				List<Coupon> list = new ArrayList<>();
				// The reply is a list of lists; null or empty inner lists are skipped and the rest
				// are flattened into one list.
				for (List<Coupon> coupons : body) {
					if (coupons==null||coupons.isEmpty()) {
						continue;
					}
					list.addAll(coupons);
				}
				
				if (!list.isEmpty()) {
					//先排序
					Collections.sort(list);
					
					// After sorting, the loop walks from the front and remembers the last
					// available coupon before the first unavailable one. For example, [available,
					// available, unavailable, available] marks the second coupon. If the first
					// coupon is unavailable none is marked, and if all are available the last one
					// is.
					Coupon coupon = null;
					for (Coupon item : list) {
						if (item.isIsAvailable()) {
							coupon = item;
						} else {
							break;
						}
					}
					//在显示的列表上是分割开来的 
					if (coupon!=null) {
						coupon.setShowLine(true);
					}
				}
				
				return Observable.just(list);
			}
		}).compose(RxDataProcessFactory.<List<Coupon>>ioToMainTransformer());
	}

	/** 绑定优惠券或点券 */
	@Override
	public Observable<String> bindCoupon(String uid, String licenseKey, String indexKey, String couponType) {
		// Forwards the bind request and passes the raw reply through the shared transformer.
		return api.bindCoupon(new CouponBody(uid, licenseKey, indexKey, couponType))
				.compose(RxDataProcessFactory.<String>ioToMainTransformer());
	}
	
	public void queryBalanceInfo(String uid, String licenseKey, final CommonCallback.CancelerCallback<BalanceInfo> callback) {
		  // zip emits one BalanceInfo only after both requests have each produced a value; an
		  // error in either one goes to onFailure.
		  Observable.zip(queryPointBalance(uid, licenseKey), queryCouponsCount(uid, licenseKey), new BiFunction<Integer, Integer, BalanceInfo>() {
			@Override
			public BalanceInfo apply(Integer debit, Integer couponNumber) throws Exception {
				return new BalanceInfo(debit, couponNumber);
			}
		})
		.compose(RxDataProcessFactory.<BalanceInfo>ioToMainTransformer())
		.subscribe(new Observer<BalanceInfo>() {
			@Override
			public void onSubscribe(Disposable d) {
				// With a null callback the requests still run, but nothing is reported or can be
				// cancelled.
				if (callback==null) {
					return;
				}
				// The Canceler disposes this subscription, which also stops both zipped requests
				// if they are still running.
				callback.onStart(new Canceler() {
					@Override
					public void cancel() {
						d.dispose();
					}
					@Override
					public boolean isCanceled() {
						return d.isDisposed();
					}
				});
			}
			
			@Override
			public void onNext(BalanceInfo t) {
				if (callback!=null) {
					callback.onSuccess(t);
				}
			}
			
			@Override
			public void onError(Throwable e) {
				if (callback!=null) {
					callback.onFailure(e);
				}
			}
			
			@Override
			public void onComplete() {
				
			}
		});
	}

	/** 查询用户点券余额 */
	private Observable<Integer> queryPointBalance(String uid, String licenseKey) {
		return api.queryPointBalance(new CouponBody(uid, licenseKey))
		.flatMap(new Function<String, ObservableSource<Integer>>() {
			@Override
			public ObservableSource<Integer> apply(String body) throws Exception {
				int debit = 0;
				try {
					JSONObject jsonObject = new JSONObject(body);
					// optInt gives 0 when "number" is missing or not numeric, and a parse failure
					// is logged and also yields 0, so a bad reply reads as a zero balance instead
					// of an error.
					debit = jsonObject.optInt("number");
				} catch (Exception e) {
					Logger.e(e,"查询点券余额 Json解析失败: "+body);
				}
				return Observable.just(debit);
			}
		});
	}

	/** 查询用户优惠券可用张数 */
	private Observable<Integer> queryCouponsCount(String uid, String licenseKey) {
		return api.queryCouponsCount(new CouponBody(uid, licenseKey))
		.flatMap(new Function<List<Coupon>, ObservableSource<Integer>>() {
			@Override
			public ObservableSource<Integer> apply(List<Coupon> body) throws Exception {
				// The count is the number of coupons the count endpoint returns.
				return Observable.just(body.size());
			}
		});
	}
}
