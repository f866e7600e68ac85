/*
 * Wraps the shop app's server calls: most public methods build one AndroidNetworking GET or POST
 * request, parse the string body with the shared Gson or org.json, and report the outcome through
 * a nested single-purpose listener interface, usually as a success flag plus the parsed model,
 * with a null listener tolerated in most places. Network results come back only through these
 * callbacks, so callers get no return value and must react inside the listener. Several calls also
 * feed process-wide state in GlobalParams and SPUtils: getStoreId sets STORE_ID, which the
 * product-comment queries later read; getAddressList stores the current address; and the product
 * search and cart methods merge counts, prices and stock into GlobalParams.productMap.
 * getShoppingCartADLocation takes a one-shot position fix from the Baidu location client instead,
 * and the private post helper lets loopj RequestParams, file parts included, be sent through
 * AndroidNetworking as a raw body.
 */
package com.h2y.android.shop.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.BusinessReplyList;
import com.h2y.android.shop.activity.model.CartPurchaseInfo;
import com.h2y.android.shop.activity.model.CartPurchaseInfo.GroupPurchaseProductsBean;
import com.h2y.android.shop.activity.model.CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.model.CategoryList.HotPhoneBooksBean;
import com.h2y.android.shop.activity.model.ChargeDetail;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.CityListOfPhone;
import com.h2y.android.shop.activity.model.CityListOfPhone.CityBean;
import com.h2y.android.shop.activity.model.CommentList;
import com.h2y.android.shop.activity.model.CommentProductList;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.model.CustomSevTel;
import com.h2y.android.shop.activity.model.CustomerInfo;
import com.h2y.android.shop.activity.model.CustomerNums;
import com.h2y.android.shop.activity.model.FeedBackInit;
import com.h2y.android.shop.activity.model.ListOfPhone;
import com.h2y.android.shop.activity.model.ListPhone;
import com.h2y.android.shop.activity.model.MonthLog;
import com.h2y.android.shop.activity.model.MonthSummary;
import com.h2y.android.shop.activity.model.NewsComment;
import com.h2y.android.shop.activity.model.NewsReply;
import com.h2y.android.shop.activity.model.NoOnlineProduct;
import com.h2y.android.shop.activity.model.NoStockProduct;
import com.h2y.android.shop.activity.model.Notice;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.model.OrderLogDetail;
import com.h2y.android.shop.activity.model.OrderState;
import com.h2y.android.shop.activity.model.Person_zanList;
import com.h2y.android.shop.activity.model.PhoneBookPayInfos;
import com.h2y.android.shop.activity.model.PrePayInfo;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.ProductComment;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.model.ProductDetail;
import com.h2y.android.shop.activity.model.ProductFilter;
import com.h2y.android.shop.activity.model.ProductWaitComment;
import com.h2y.android.shop.activity.model.RecommendPolite;
import com.h2y.android.shop.activity.model.SplashScreen;
import com.h2y.android.shop.activity.model.Ticket;
import com.h2y.android.shop.activity.model.Userinfo;
import com.h2y.android.shop.activity.model.YellowMagager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户交互功能代理，获取和提交数据由代理方处理
 *
 */
public class DataProxy {

	/**
	 * Prefix put in front of log messages so lines from this class can be told apart in the log
	 * output.
	 */
	private static final String TAG = "DataProxy:";

	/**
	 * Held for the lifetime of the proxy. It supplies the application context to the location
	 * client and is the context passed to SPUtils when the current user or address is read or
	 * written.
	 */
	private Context context;
	/**
	 * One Gson instance is reused by every response handler. Generic list results are parsed
	 * through a TypeToken so that Gson builds ArrayList instances of the right element type.
	 */
	private Gson gson = new Gson();

	/**
	 * The context should be non-null, because getShoppingCartADLocation, getAddressList,
	 * deleteAddress and getWaitCommentProductList all dereference it.
	 */
	public DataProxy(Context context) {
		this.context = context;
	}

	/**
	 * POST 请求, 请求体为 params (有文件时为 multipart)
	 */
	private static ANRequest.PostRequestBuilder post(String url, RequestParams params) {
		// Starts a plain AndroidNetworking POST builder. The body is attached below from the loopj
		// params, so callers can keep building RequestParams (with files) and still send them
		// through this library.
		ANRequest.PostRequestBuilder builder = AndroidNetworking.post(url);
		try {
			// Asks loopj to build the HTTP entity for the params. This is multipart when files
			// were added and form-encoded otherwise. The null argument means no progress handler
			// is attached.
			HttpEntity entity = params.getEntity(null);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The whole entity, file parts included, is written into an in-memory buffer before
			// the request is built, so memory use grows with the size of any attached files.
			entity.writeTo(body);
			// The content type is read from the same entity that produced the bytes. For multipart
			// bodies it carries the boundary string, which must match the boundary written into
			// the body, or the server cannot split the parts.
			builder.setContentType(entity.getContentType().getValue()).addByteBody(body.toByteArray());
		} catch (IOException e) {
			// If writing the entity fails, the error is only logged and the builder is returned
			// without a body. The caller still sends the request, just with nothing attached.
			L.e(TAG + e.getMessage());
		}
		// Callers finish the builder themselves: they may add headers (PutProductComment adds
		// Authorization) before calling build.
		return builder;
	}

	/**
	 * 获取购物车界面位置
	 */
	public void getShoppingCartADLocation(
			final ShoppingCartADLocationListener listener) {
		// 定位初始化
		final LocationClient mLocClient = new LocationClient(
				context.getApplicationContext());
		// Options for a single precise fix. Coordinates come back in the bd09ll system, and the
		// address, location description and POI list are requested, so the success branch below
		// can fill Address.details.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 设置返回值的坐标类型。
		// A span of 0 asks for one fix rather than periodic updates. This matches the listener
		// below, which unregisters itself and stops the client after its first callback.
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true); // 打开gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		// The timeout bounds how long the client waits before it reports a result. A late or
		// failed fix arrives as a non-success location type and falls into the failure branch.
		option.setTimeOut(5);
		mLocClient.setLocOption(option);

		// The listener is registered before start() so that the first result, which is the only
		// one handled, cannot be delivered before anyone is listening.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Unregistering and stopping happen first, on every outcome. This makes the
				// request one-shot: a new call to this method creates a fresh client rather than
				// reusing this one.
				mLocClient.unRegisterLocationListener(this);
				mLocClient.stop();
				Address address = new Address();
				// Only GPS, network and offline fixes count as success. Every other location type,
				// such as a server error or no permission, goes to the default branch.
				switch (location.getLocType()) {
				case BDLocation.TypeGpsLocation:
				case BDLocation.TypeNetWorkLocation:
				case BDLocation.TypeOffLineLocation:
					address.setLat(location.getLatitude());
					address.setLng(location.getLongitude());
					String addrStr = location.getAddrStr();
					if (addrStr != null) {
						// The first two characters of the address string are dropped before use.
						// For example, "ABNorth Road 5" becomes "North Road 5".
						addrStr = addrStr.substring(2);
					}
					String describe = location.getLocationDescribe();
					// The details text is the trimmed address (or "" when there was none) followed
					// directly by the location description, with no separator between them.
					address.setDetails((addrStr != null ? addrStr : "") + describe);
					if (listener != null) {
						listener.locationSucess(address);
					}
					break;
				default:
					// On failure, any progress dialog a caller left open is closed and the global
					// location_sucessed flag is cleared, even when no listener was given, so other
					// screens can see that positioning failed.
					PromptManager.closeProgressDialog();
					GlobalParams.location_sucessed = false;
					if (listener != null) {
						listener.locationFailed();
					}
					break;
				}
			}
		});
		// Starts positioning. The result arrives later through the listener registered above.
		mLocClient.start();
	}

	/**
	 * 获取用户地址列表
	 * 
	 * @param mobile
	 * @param listener
	 */
	public void getAddressList(String mobile, final AddressListener listener) {
		// The mobile number is concatenated into the query string as is, without URL encoding.
		AndroidNetworking
				.get("https://customer.shop.example/api/v1/"
						+ "customer/selectAddress?mobile=" + mobile).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						Type type = new TypeToken<ArrayList<Address>>() {
						}.getType();
						List<Address> addressList = gson.fromJson(response,
								type);
						// A null result (for example from an empty body) and an empty array are
						// both reported as noAddress.
						if (addressList == null || addressList.size() == 0) {
							if (listener != null) {
								listener.noAddress();
							}
						} else {
							// The first address in the list is saved to preferences and to
							// GlobalParams.currentAddress before the listener runs, and also when
							// there is no listener, so the list order decides the current address.
							SPUtils.setUserAddress(context,
									addressList.get(0));
							GlobalParams.currentAddress = addressList.get(0);
							if (listener != null) {
								L.d("addressList:" + addressList);
								listener.getAddressSucess(addressList);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							// Network and HTTP failures pass on the library's error code rather
							// than a message.
							listener.getAddressFailure(anError.getErrorCode());
						}
					}
				});

	}

	/**
	 * 根据位置获取店铺信息
	 */
	public void getStoreId(double lat, double lng,
			final StoreListener listener) {
		// lat and lng are appended through their decimal string form, for example lat 30.5 and lng
		// 120.25 give "...shop?lat=30.5&lng=120.25".
		StringBuffer url = new StringBuffer("https://www.shop.example/")
				.append("api/v1/user/shop?").append("lat=").append(lat)
				.append("&").append("lng=").append(lng);
		L.d(TAG + "开始获取商店：" + url);
		AndroidNetworking.get(url.toString()).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// A response that is empty or lacks the text "id" anywhere (for example
						// "[]") is treated as no store without being parsed.
						if (!TextUtils.isEmpty(response)
								&& response.contains("id")) {
							Type type = new TypeToken<List<Userinfo>>() {
							}.getType();
							List<Userinfo> l_userB = gson.fromJson(response, type);
							if (l_userB == null || l_userB.size() == 0) {
								if (listener != null) {
									listener.noStore();
								}
							} else {
								// The first store's id becomes the global STORE_ID, which
								// getProductComment and getProductCommentOfPicture send as
								// userinfo_id, so those calls depend on this one having succeeded
								// first.
								GlobalParams.STORE_ID = l_userB.get(0).getId();
								if (listener != null) {
									listener.getStoreSucess(l_userB);
								}
							}
						} else if (listener != null) {
							listener.noStore();
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.getStoreFailed(anError.getErrorCode());
						}
					}
				});
	}

	/**
	 * 分页获取订单
	 * 
	 * @param urlPrefix
	 * @param urlSuffix
	 * @param listener
	 * @param page
	 *            页码
	 * @param b
	 */
	public void getOrder(String urlPrefix, String urlSuffix, final int tag,
			final OrderListener listener, int page, final boolean b) {
		StringBuilder url = new StringBuilder(urlPrefix).append(urlSuffix).append("&page=").append(page);
		AndroidNetworking.get(url.toString()).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						L.d(TAG + response);
						Type type = new TypeToken<ArrayList<Order>>() {
						}.getType();
						// Gson returns null for an empty body, and that case is handled below
						// together with an empty list.
						List<Order> list = gson.fromJson(response, type);
						L.d("getAllOrderBody:" + response);
						L.d("getAllOrder:" + list);
						if (list != null && list.size() > 0) {
							if (listener != null) {
								// tag and b are not used for the request. They are passed back
								// unchanged so that one listener serving several order tabs can
								// tell which request answered.
								listener.onGetOrderSucess(list, tag, b);
							} 
						} else {
							if (listener != null) {
								// An empty page is reported as noOrder with the same tag and flag,
								// so callers can stop paging.
								listener.noOrder(tag, b);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetOrderFailed(anError.getErrorCode(),
									tag, b);
						}
					}
				});
	}

	/**
	 * 取消订单
	 * 
	 * @param orderid订单id
	 * @param order
	 *            要取消的订单
	 * @param listener
	 */
	public void cancelOrder(String orderid, final Order order,
			final CancelOrderListener listener) {
		// Only logs the endpoint and id. The request itself is sent below as a form POST.
		L.d("cancelOrder: url:" + "https://www.shop.example/api/v1/order/cancel_order");
		L.d("cancelOrder: id:" + orderid);
		AndroidNetworking
				.post("https://www.shop.example/api/v1/order/cancel_order")
				.addBodyParameter("orderid", orderid).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// Success is decided by the substring "success" appearing anywhere in the
						// body, not by parsing JSON.
						if (!TextUtils.isEmpty(response)
								&& response.contains("success")) {
							if (listener != null) {
								// Only on success is the caller's Order object handed back.
								// Failure paths pass null, so listeners must not read the order in
								// the false case.
								listener.onOrderCancel(order, true);
							}
						} else {
							if (listener != null) {
								listener.onOrderCancel(null, false);
							}
						}

					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onOrderCancel(null, false);
						}
					}
				});
	}

	/**
	 * 确认收货
	 * 
	 * @param orderid
	 * @param order
	 * @param listener
	 */
	public void confirmReceive(String orderid, final Order order,
			final ConfirmReceiveListener listener) {
		AndroidNetworking
				.post("https://www.shop.example/api/v1/order/confirm_receipt")
				.addBodyParameter("orderid", orderid).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// Same rule as cancelOrder: the body must contain "success" for the given
						// order to be returned with true.
						if (!TextUtils.isEmpty(response)
								&& response.contains("success")) {
							if (listener != null) {
								listener.onConfirmReceive(order, true);
							}
						} else {
							if (listener != null) {
								listener.onConfirmReceive(null, false);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onConfirmReceive(null, false);
						}
					}
				});

	}

	/**
	 * 设置默认收货地址
	 * 
	 * @param mobile
	 * @param addressId
	 * @param listener
	 *            获取结果的回调借口
	 */
	public void setDefaultAddress(String mobile, String addressId,
			final SetDefaultAddressListener listener) {
		// mobile and addressId are sent as form fields. The server's JSON reply carries the
		// outcome.
		AndroidNetworking.post("https://customer.shop.example/api/v1/customer/setDefaultAddress").addBodyParameter("mobile", mobile).addBodyParameter("addressId", addressId).build()
				.getAsString(new StringRequestListener() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject resultJSON = new JSONObject(response);
							if (listener != null) {
								L.d("setDefaultAddress：success:"+resultJSON.getBoolean("success"));
								// The boolean under the key "success" is passed straight on, so a
								// reply of {"success":false} reports false without an error.
								listener.onSetDefaultAddress(resultJSON.getBoolean("success"));
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onSetDefaultAddress(false);
							}
							L.d("setDefaultAddress：exception:"+e.toString());
							e.printStackTrace();
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onSetDefaultAddress(false);
						}
					}
				});

	}

	/**
	 * 获取热门关键字
	 * 
	 * @param id：店铺id
	 * @param listener
	 */
	public void getHotKeyword(String id, final HotKeywordListener listener) {
		AndroidNetworking.get("https://www.shop.example/api/v1/search/hot_keywords" + "?id=" + id).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// An empty body is a failure. A non-empty one is parsed by hand rather
						// than with Gson.
						if (TextUtils.isEmpty(response)) {
							if (listener != null) {
								listener.onGetHotKeyword(false, null);
							}
						} else {
							// Strips the first and last character (the array brackets), for
							// example "[tea,rice]" becomes "tea,rice". Any quotes around items are
							// kept as they are.
							String bodyStr = response.substring(1, response.length() - 1);
							// split drops trailing empty strings, so "a,b," gives two items. Empty
							// items in the middle stay in the array.
							String[] hotKeywordArr = bodyStr.split(",");
							// split never returns null and returns at least one element, so this
							// failure branch is only reached through the earlier checks.
							if (hotKeywordArr == null || hotKeywordArr.length <= 0) {
								if (listener != null) {
									listener.onGetHotKeyword(false, null);
								}
							} else {
								if (listener != null) {
									List<String> hotKeywords = new ArrayList<>(
											Arrays.asList(hotKeywordArr));
									// List.remove with an object removes only the first matching
									// entry. For example "[a,,,b]" gives a, "", "", b, and after
									// the call a, "", b remains.
									hotKeywords.remove("");
									listener.onGetHotKeyword(true, hotKeywords);
								}
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetHotKeyword(false, null);
						}
					}
				});
	}

	/**
	 * 获取商品列表
	 * 
	 * @param id店铺id
	 * @param keyword关键字
	 * @param customerId登录用户的id
	 * @param listener回调接口
	 */
	public void
			getProductByKeyword(String id, final String keyword, final String customerId,
					final GetProductByKeywordListener listener) {
		// Only the keyword is URL-encoded. id and customerId are appended as they are, so they
		// must not contain URL metacharacters.
		StringBuffer url = new StringBuffer("https://www.shop.example/")
		.append("api/v2/product/search?")
		.append("id=").append(id).append("&keyword=").append(android.net.Uri.encode(keyword))
		.append("&customer_id=").append(customerId);
		AndroidNetworking.get(url.toString()).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						Type type = new TypeToken<ArrayList<Product>>() {
						}.getType();
						List<Product> productList = gson
								.fromJson(response, type);
						L.d("productList:" + productList);
						// Gson yields null for an empty body, which is reported as failure. An
						// empty array is a success with an empty list.
						if (productList == null) {
							if (listener != null) {
								listener.ongetProductByKeyword(false, keyword, customerId, null);
							}
						} else {
							// Each result is merged into the global product cache so that
							// quantities already chosen by the user survive a new search.
							for (Product product : productList) {
								if (GlobalParams.productMap.containsKey(product.getId())) {
									Product temp = GlobalParams.productMap.get(product.getId());
									// The fresh product takes the cached quantity and then
									// replaces the cached entry. For example, a cached count of 2
									// makes the new product show 2 while its price and stock come
									// from the server.
									product.setCount(temp.getCount());
									GlobalParams.productMap.put(
											product.getId(), product);
								} else {
									GlobalParams.productMap.put(
											product.getId(), product);
								}
							}
							if (listener != null) {
								listener.ongetProductByKeyword(true, keyword, customerId, productList);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.ongetProductByKeyword(false, keyword, customerId, null);
						}
					}
				});
	}
	
	/**
	 * 根据库存状态将产品分类
	 * 需要排除库存量为0的商品，还有不在线的商品
	 * 
	 * @param userinfo_id
	 * @param customerId：登录用户的id
	 * @param product_ids：商品的id
	 * @param listener
	 * @param noStockProducts：库存不足的商品
	 * @param noOnlineProducts：非在线的商品
	 * @param productMap
	 */
	public void getProductGroupInfo(String userinfo_id, String customerId,
			List<String> product_ids,
			final GetProductGroupInfoListener listener,
			final List<NoStockProduct> noStockProducts,
			final List<NoOnlineProduct> noOnlineProducts,
			final HashMap<String, List<AppendProductListBean>> productMap) {
		// 把product_ids组装成字符串
		String product_idsStr = "";
		// Builds a comma-joined id list with a trailing comma, for example ids 7 and 9 give
		// "7,9,". A null or empty list gives "".
		if (product_ids != null && product_ids.size() > 0) {
			for (String product_id : product_ids) {
				product_idsStr += (product_id + ",");
			}
		}

		// userinfo_id and the ids are appended without encoding. customer_id is added through
		// string concatenation inside append.
		StringBuffer urlSB = new StringBuffer("https://www.shop.example/")
				.append("api/v2/product/get_shopping_car_products?").append("userinfo_id=")
				.append(userinfo_id).append("&")
				.append("product_ids=").append(product_idsStr)
				.append("&customer_id=" + customerId);
		AndroidNetworking.get(urlSB.toString()).build()
				.getAsString(new StringRequestListener() {

					@Override
					public void onResponse(String response) {
						if (TextUtils.isEmpty(response)) {
							if (listener != null) {
								listener.onGetProductGroupInfo(false, null,
										null, null);
							}
						} else {
							// 解析数据
							try {
								// Parses the whole body as one CartPurchaseInfo. A malformed body
								// throws JsonSyntaxException, which is caught below.
								CartPurchaseInfo cartPurchaseInfo = gson
										.fromJson(response,
												CartPurchaseInfo.class);
								if (cartPurchaseInfo != null) {
									if (listener != null) {
										// getActivityInfos fills the caller's own noStockProducts,
										// noOnlineProducts and productMap in place and returns the
										// same info. The lists passed back are the caller's
										// objects, and they are not cleared first, so entries add
										// up across calls.
										listener.onGetProductGroupInfo(
												true,
												getActivityInfos(cartPurchaseInfo,
														noStockProducts,
														noOnlineProducts,
														productMap),
												noStockProducts,
												noOnlineProducts);
									}
								} else {
									if (listener != null) {
										listener.onGetProductGroupInfo(false,
												null, null, null);
									}
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								if (listener != null) {
									listener.onGetProductGroupInfo(false, null,
											null, null);
								}
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetProductGroupInfo(false, null, null,
									null);
						}
					}
				});
	}

	/**
	 * 解析数据
	 * 
	 * @param info
	 * @param noStockProducts
	 * @param noOnlineProducts
	 * @param productMap
	 * @return 解析后的数据
	 */
	private CartPurchaseInfo getActivityInfos(CartPurchaseInfo info,
			List<NoStockProduct> noStockProducts,
			List<NoOnlineProduct> noOnlineProducts,
			HashMap<String, List<AppendProductListBean>> productMap) {
		// Processes group-purchase products, then normal products. It syncs each one with
		// GlobalParams.productMap and records stock and online problems in the given collections.
		// It needs the GlobalParams cache to already hold the user's cart quantities.
		List<GroupPurchaseProductsBean> groupPurchaseProducts = info
				.getGroup_purchase_products();
		List<CartPurchaseInfo.Product> normalProducts = info.getNormal_products();
		if (groupPurchaseProducts != null && groupPurchaseProducts.size() > 0) {
			for (GroupPurchaseProductsBean product : groupPurchaseProducts) {
				String productId = product.getId();
				// The cached product holds the quantity the user chose. The server item holds
				// current price, stock and state.
				Product temp = GlobalParams.productMap.get(productId);
				if (temp != null) {
					// Data goes both ways: the quantity goes from cache to server item, and price,
					// stock and state go from server item back to the cache, so other screens
					// reading GlobalParams see the fresh values.
					product.setCount(temp.getCount());
					temp.setPrice(product.getPrice());
					temp.setStock(product.getStock());
					temp.setState(product.getState());
				}

				// A group product is listed as out of stock when the requested count exceeds stock
				// or stock is zero. For example, count 5 with stock 3 adds an entry with stock 3.
				// Unlike normal products, the count is not lowered here.
				if (product.getCount() > product.getStock()
						|| product.getStock() == 0) {
					noStockProducts.add(new NoStockProduct(product.getId(),
							product.getStock()));
				}
				// Any state other than exactly "online", including null, marks a group product as
				// not online.
				if (product.getState() == null
						|| !"online".equals(product.getState())) {
					noOnlineProducts.add(new NoOnlineProduct(product.getId(),
							product.getState()));
				}

				List<AppendProductListBean> list1 = product
						.getAppend_product_list();
				if (list1 != null && list1.size() > 0) {
					// 附加的免费商品
					for (AppendProductListBean appd : list1) {
						// Attached items with price 0 and stock above 0 are treated as free gifts
						// and fixed to a quantity of one.
						if (appd.getPrice() == 0 && appd.getStock() > 0) {
							appd.setCount(1);
							// Gifts are collected only for products present in
							// GlobalParams.shoppingProduct. They are grouped in productMap under
							// the parent product id, and the list is created on first use.
							if (GlobalParams.shoppingProduct.contains(productId)) {
								List<AppendProductListBean> list = productMap
										.get(productId);
								if (list == null) {
									list = new ArrayList<AppendProductListBean>();
									productMap.put(productId, list);
								}
								list.add(appd);
							}
						}
					}
				}
			}
		}
		if (normalProducts != null && normalProducts.size() > 0) {
			for (CartPurchaseInfo.Product product : normalProducts) {
				String productId = product.getId();
				Product temp = GlobalParams.productMap.get(productId);
				if (temp != null) {
					product.setCount(temp.getCount());
					temp.setPrice(product.getPrice());
					temp.setStock(product.getStock());
					temp.setState(product.getState());
				}
				// A normal product with zero stock goes to the out-of-stock list. Otherwise its
				// quantity may be lowered to the stock below.
				if (product.getStock() == 0) {
					noStockProducts.add(new NoStockProduct(product.getId(),
							product.getStock()));
				} else {
					// The quantity is lowered only when a cached entry exists. For example, count
					// 5 with stock 3 sets both the cache and the server item to 3, and no
					// out-of-stock entry is added.
					if (product.getCount() > product.getStock() && temp != null) {
						// 如果购买的数量多于店铺拥有的数量，则改为和店铺拥有的数量相同
						temp.setCount(product.getStock());
						product.setCount(product.getStock());
					}
				}
				// For normal products only null or exactly "offline" counts as not online. Any
				// other state passes, which is looser than the group-product check above.
				if (product.getState() == null
						|| "offline".equals(product.getState())) {
					noOnlineProducts.add(new NoOnlineProduct(product.getId(),
							product.getState()));
				}
			}
		}

		// Returns the same object that was passed in, now with updated counts. No copy is made.
		return info;
	}

	/**
	 * 关键字搜索
	 * 
	 * @param id店铺id
	 * @param keyword关键字
	 * @param listener
	 */
	public void getKeywordByKeyword(String id, final String keyword,
			final GetKeywordByKeywordListener listener) {
		// Only the keyword is URL-encoded. The store id is appended as is.
		StringBuffer url = new StringBuffer("https://www.shop.example/")
		.append("api/v1/search/keyword?").append("id=").append(id)
		.append("&keyword=").append(android.net.Uri.encode(keyword));
		AndroidNetworking.get(url.toString()).build()
				.getAsString(new StringRequestListener() {

					@Override
					public void onResponse(String response) {
						if (TextUtils.isEmpty(response)) {
							if (listener != null) {
								listener.onGetKeywordByKeyword(false, null);
							}
						} else {
							// Same bracket stripping as getHotKeyword: the first and last
							// character are removed before splitting on commas.
							String bodyString = response.substring(1,
									response.length() - 1);
							String[] array = bodyString.split(",");
							ArrayList<String> keywordList = new ArrayList<>(
									Arrays.asList(array));
							// 排除数据中多余的""
							while (keywordList.contains("")) {
								keywordList.remove("");
							}
							if (keywordList.size() > 0) {
								if (listener != null) {
									listener.onGetKeywordByKeyword(true,
											keywordList);
								}
							} else {
								if (listener != null) {
									listener.onGetKeywordByKeyword(true,
											new ArrayList<String>());
								}
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetKeywordByKeyword(false, null);
						}
					}
				});
	}

	/**
	 * 统一下单接口
	 * 
	 * @param orderId
	 *            订单编号
	 * @param listener
	 *            回调接口
	 * @param wayToPay
	 *            支付方式
	 */
	public void getUnifiedOrderInfo(final String orderId,
			final GetUnifiedOrderListener listener, final int wayToPay) {
		// The order id is appended to the query unencoded. The reply format depends on wayToPay.
		AndroidNetworking
				.get("https://www.shop.example/api/v1/payment/unifiedorder" + "?id=" + orderId)
				.build().getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (TextUtils.isEmpty(response)) {
							if (listener != null) {
								listener.onGetUnifiedOrderInfo(false, null,
										wayToPay, null, orderId);
							}
						} else {
							// For payment mode 1 the reply is a JSON object whose "result" string
							// is returned as text. Every other mode is parsed into a PrePayInfo.
							if (wayToPay == 1) {
								// 返回的结果需要解码处理
								if (listener != null) {
									try {
										JSONObject responseJ = new JSONObject(
												response);
										// The "result" text goes through
										// StringHelper.decodeUnicode before it is handed over.
										// PrePayInfo is null in this mode, and the decoded string
										// is the payload.
										listener.onGetUnifiedOrderInfo(
												true,
												null,
												wayToPay,
												StringHelper
														.decodeUnicode(responseJ
																.getString("result")),
												orderId);
									} catch (JSONException e) {
										// A body that is not JSON, or has no "result" key, is
										// reported as failure with the same mode and order id.
										e.printStackTrace();
										listener.onGetUnifiedOrderInfo(false, null,
												wayToPay, null, orderId);
									}
								}
							} else {
								// Other modes map the whole body onto PrePayInfo. The
								// decoded-string argument stays null in this branch.
								PrePayInfo result = gson.fromJson(response,
										PrePayInfo.class);
								if (result != null) {
									if (listener != null) {
										listener.onGetUnifiedOrderInfo(true,
												result, wayToPay, null, orderId);
									}
								} else {
									if (listener != null) {
										listener.onGetUnifiedOrderInfo(false,
												result, wayToPay, null, orderId);
									}
								}
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetUnifiedOrderInfo(false, null,
									wayToPay, null, orderId);
						}
					}
				});
	}

	/**
	 * 获取卡券包中属于用户的卡券
	 * 
	 * @param customerid用户的id
	 * @param statu状态
	 * @param listen
	 */
	public void getAllTickets(String customerid, String statu,
			final OnGetAllTickets listen) {
		// Both values are placed into the query through String.format without encoding.
		AndroidNetworking
				.get(String.format("https://www.shop.example/api/v1/productTicket/card_bag_list?customer_id=%s&status=%s",
								customerid, statu)).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							Type type = new TypeToken<ArrayList<Ticket>>() {
							}.getType();
							List<Ticket> list = gson.fromJson(response, type);
							if (listen != null) {
								// A body that parses to null is turned into an empty list, so any
								// non-empty reply counts as success.
								listen.onGetTickets(true, list == null ? new ArrayList<Ticket>() : list);
							}
						} else {
							if (listen != null) {
								listen.onGetTickets(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listen != null) {
							listen.onGetTickets(false, null);
						}
					}
				});
	}
	
	/**
	 * 获取支付的结果
	 * 
	 * @param orderId订单id
	 * @param listener
	 */
	public void getPaymentInfo(String orderId, final OnGetPaymentInfoListener listener, final int payMode) {
		AndroidNetworking
				.get("https://www.shop.example/api/v1/payment/check_order" + "?id=" + orderId).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// Payment is considered failed when the body is empty or contains
						// "failure". Any other text counts as paid. payMode is only passed back to
						// the listener.
						if (TextUtils.isEmpty(response)
								|| response.contains("failure")) {
							if (listener != null) {
								listener
										.onGetPaymentInfo(false, payMode);
							}
						} else {
							if (listener != null) {
								listener
										.onGetPaymentInfo(true, payMode);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetPaymentInfo(false, payMode);
						}
					}
				});
	}

	/**
	 * 获取订单详情
	 * 
	 * @param listener
	 */
	public void getOrderDetails(String orderId, final OrderDetailsListener listener) {
		AndroidNetworking.get("https://www.shop.example/" + "api/v1/order/search_order?orderid=" + orderId).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// The body is mapped straight onto Order. An empty body gives null, which
						// is reported as failure.
						Order order = gson.fromJson(response, Order.class);
						if (order == null) {
							if (listener != null) {
								listener.onGetDetails(false, null);
							}
						} else {
							if (listener != null) {
								listener.onGetDetails(true, order);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetDetails(false, null);
						}
					}
				});
	}
	
	/**
	 * 给平台反馈
	 * 
	 * @param mobile 手机号
	 * @param popular
	 *            标签+内容
	 * @param tags
	 *            标签
	 * @param listener
	 */
	public void feedBack(String mobile, String popular, String tags, final OnFeedbackListener listener) {
		// Posts mobile, content and tags to the plain feedback endpoint. The body must contain
		// "success" for a true result.
		AndroidNetworking.post("https://customer.shop.example/api/v1/" + "feedback/feedback").addBodyParameter("mobile", mobile).addBodyParameter("content", popular).
				addBodyParameter("tags", tags).build()
				.getAsString(new StringRequestListener() {

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response) && response.contains("success")) {
							if (listener != null) {
								listener.onFeedback(true);
							}
						} else {
							if (listener != null) {
								listener.onFeedback(false);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onFeedback(false);
						}
					}
				});
	}
	
	/**
	 * 带店铺和订单信息的反馈
	 * @param mobile 手机号
	 * @param popular
	 * 			标签+内容
	 * @param tags
	 * 			标签
	 * @param shopId
	 * 			店铺id
	 * @param orderId
	 * 			订单id
	 * @param listener
	 */
	public void feedBack(String mobile, String popular, String tags, String shopId, String orderId, final OnFeedbackListener listener) {
		// This overload goes to a different endpoint and adds shop_id and order_id, so the
		// feedback can be tied to a specific store order.
		AndroidNetworking.post("https://customer.shop.example/api/v1/" + "feedback/issue").addBodyParameter("mobile", mobile)
			.addBodyParameter("content", popular)
			.addBodyParameter("tags", tags)
			.addBodyParameter("shop_id", shopId)
			.addBodyParameter("order_id", orderId).build()
				.getAsString(new StringRequestListener() {

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response) && response.contains("success")) {
							if (listener != null) {
								listener.onFeedback(true);
							}
						} else {
							if (listener != null) {
								listener.onFeedback(false);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onFeedback(false);
						}
					}
				});
	}
	
	/**
	 * 修改payMode
	 * 
	 * @param orderID订单ID
	 * @param payMode付款方式
	 * @param listener
	 */
	public void modifyPaymode(final String orderID, final int payMode, final ModifyPaymodeListener listener) {
		// paymode is sent as its decimal string, for example 2 becomes "2".
		AndroidNetworking
				.post("https://www.shop.example/api/v1/order/modify_paymode")
				.addBodyParameter("orderid", orderID)
				.addBodyParameter("paymode", String.valueOf(payMode))
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)
								&& response.contains("success")) {
							if (listener != null) {
								// On success the listener gets back the same order id and mode it
								// asked for.
								listener.onModifyPaymode(true,
										orderID, payMode);
							}
						} else {
							if (listener != null) {
								// Failure reports a null order id and mode -1 instead of the
								// requested values.
								listener.onModifyPaymode(false,
										null, -1);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onModifyPaymode(false,
									null, -1);
						}
					}
				});
	}
	
	/**
	 * 获取订单状态，用于显示订单跟踪信息
	 * @param id
	 * @param listener
	 */
	public void getOrderStates(String id, final GetOrderStatesListener listener) {
		AndroidNetworking.get("https://www.shop.example/" + "api/v1/order/order_track?orderid=" + id).build()
		.getAsString(new StringRequestListener() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					Type type = new TypeToken<ArrayList<OrderState>>(){}.getType();
					List<OrderState> orderStates = gson.fromJson(response, type);
					// Unlike most list calls here, an empty list counts as failure, so the
					// tracking screen only gets true when there is at least one state.
					if (orderStates != null && orderStates.size() > 0) {
						if (listener != null) {
							listener.onGetOrderDetails(true, orderStates);
						}
					} else {
						if (listener != null) {
							listener.onGetOrderDetails(false, null);
						}
					}
				} else {
					if (listener != null) {
						listener.onGetOrderDetails(false, null);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if (listener != null) {
					listener.onGetOrderDetails(false, null);
				}
			}
		});
	}

	/**
	 * 获取所有城市列表
	 * @param l_shopId
	 * @param listener
	 */
	public void getAllCities(String l_shopId,
			final GetAllCityListListener listener) {
		// The shop id parameter is sent under the form field name "name".
		AndroidNetworking.post("https://www.shop.example/" + "api/v1/city/all_list").addBodyParameter("name", l_shopId).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						Type type = new TypeToken<ArrayList<City>>() {
						}.getType();
						List<City> cityList = gson.fromJson(response, type);
						// Any non-null list, including an empty one, is a success.
						if (cityList != null) {
							if (listener != null) {
								listener.ongetAllCitys(true, cityList);
							}
						} else {
							if (listener != null) {
								listener.ongetAllCitys(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.ongetAllCitys(false, null);
						}
					}
				});
	}
	
	/**
	 * 获取推荐有礼信息
	 * @param customer_id
	 * @param user_info_id
	 * @param listener
	 */
	public void getRecommendPoliteInfo(String customer_id, String user_info_id,
			final RecommendPolitListener listener) {
		AndroidNetworking.post("https://www.shop.example/" + "api/v1/shareIntegral/share_info").addBodyParameter("customer_id", customer_id)
		.addBodyParameter("userinfo_id", user_info_id).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// An empty body gives null from Gson and is reported as failure. Malformed
						// JSON is not caught here.
						RecommendPolite politeInfo = gson.fromJson(response, RecommendPolite.class);
						if (politeInfo != null) {
							if (listener != null) {
								listener.getRecommendPoliteInfo(true, politeInfo);
							}
						} else {
							if (listener != null) {
								listener.getRecommendPoliteInfo(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.getRecommendPoliteInfo(false, null);
						}
					}
				});
	}
	
	/**
	 * 删除地址，完成后通过handler发送消息
	 * @param address
	 * @param handler
	 */
	public void deleteAddress(Address address, final Handler handler) {
		// Nothing is sent, and no handler message is posted, when the address has no id.
		if (!TextUtils.isEmpty(address.getId())) {
			// The progress dialog is closed before the request starts and again in each callback.
			PromptManager.closeProgressDialog();
			AndroidNetworking.post("https://customer.shop.example/api/v1/customer/deleteAddress")
					.addBodyParameter("mobile", SPUtils.getCurrentUser(context).getMobile())
					.addBodyParameter("addressId", address.getId())
					.build()
					.getAsString(new StringRequestListener() {
						@Override
						public void onResponse(String response) {
							// Message 4 is posted for any HTTP response. The body is not checked,
							// so a server-side refusal still arrives as this message.
							handler.sendEmptyMessage(4);
							PromptManager.closeProgressDialog();
						}

						@Override
						public void onError(ANError anError) {
							// Message 64 is posted when the request itself fails.
							handler.sendEmptyMessage(64);
							PromptManager.closeProgressDialog();
						}
					});
		}
	}
	
	/**
	 * 获取礼包数量
	 * @param customer_id
	 * @param listener
	 */
	public void getGiftCount(String customer_id, final GiftLister listener) {
		AndroidNetworking.post("https://www.shop.example/api/v1/giftBag/claim_rows")
				.addBodyParameter("customer_id", customer_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							// The listener is not null-checked here, so one must be given. The
							// body must be plain integer text, for example "3" reports 3.
							listener.onGetGiftCount(Integer.parseInt(response));
						} else {
							// -1 stands for "count unknown", both for an empty body and for a
							// network error.
							listener.onGetGiftCount(-1);
						}
					}

					@Override
					public void onError(ANError anError) {
						listener.onGetGiftCount(-1);
					}
				});
	}
	
	/**
	 * 获取个人中心的各项数量
	 * @param customer_id
	 * @param customer_mobile
	 * @param userinfo_id
	 * @param listener
	 */
	public void getNum(String customer_id, String customer_mobile, String userinfo_id, final PersonalNumLister listener) {
		// Customer id, mobile and store id are all posted so the server can count items across
		// customer and store data.
		AndroidNetworking.post("https://www.shop.example/api/v1/common/my_info_count")
				.addBodyParameter("customer_id", customer_id)
				.addBodyParameter("customer_mobile", customer_mobile)
				.addBodyParameter("userinfo_id", userinfo_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							try {
								if (listener != null) {
									// The listener always gets an object. A parsed CustomerNums on
									// success, otherwise a default-constructed one, so callers
									// cannot tell a failure from zero counts.
									listener.onGetNum(gson.fromJson(response, CustomerNums.class));
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								if (listener != null) {
									listener.onGetNum(new CustomerNums());
								}
							}
						} else {
							if (listener != null) {
								listener.onGetNum(new CustomerNums());
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetNum(new CustomerNums());
						}
					}
				});
	}
	
	/**
	 * 获取客服电话信息
	 * @param userinfo_id
	 * @param listener
	 */
	public void getCustomServerTelephoneInfo(String userinfo_id, final getCustomTelephoneListener listener) {
		AndroidNetworking.post("https://www.shop.example/api/v1/city/telephone_info")
				.addBodyParameter("userinfo_id", userinfo_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						// No empty-body check: Gson returns null for "", and that is reported as
						// failure.
						CustomSevTel customSevTel = gson.fromJson(response, CustomSevTel.class);
						if (customSevTel != null) {
							if (listener != null) {
								listener.getCustomTelephoneInfo(true, customSevTel);
							}
						} else {
							if (listener != null) {
								listener.getCustomTelephoneInfo(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.getCustomTelephoneInfo(false, null);
						}
					}
				});
	}
	
	/**
	 * 获取反馈页面的初始数据
	 * @param listener
	 */
	public void getFeedbackInit(final GetFeedbackInitListener listener) {
		AndroidNetworking.get("https://customer.shop.example/api/v1/feedback/feedback_init").build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							// Parsed only after the empty check. A null model is still handled as
							// failure.
							FeedBackInit init = gson.fromJson(response, FeedBackInit.class);
							if (init != null) {
								if (listener != null) {
									listener.onGetFeedbackInit(true, init);
								}
							} else {
								if (listener != null) {
									listener.onGetFeedbackInit(false, null);
								}
							}
						} else {
							if (listener != null) {
								listener.onGetFeedbackInit(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetFeedbackInit(false, null);
						}
					}
				});
	}
	
	/**
	 * 提交反馈
	 * @param mobile
	 * @param content
	 * @param tags
	 * @param customer_id
	 * @param listener
	 */
	public void SendFeedback(String mobile, String content, String tags, String customer_id, final SendFeedbackListener listener) {
		// Same endpoint as the first feedBack overload, but it also sends customer_id and reads a
		// JSON "result" field instead of searching the body text.
		AndroidNetworking.post("https://customer.shop.example/api/v1/feedback/feedback")
				.addBodyParameter("mobile", mobile)
				.addBodyParameter("content", content)
				.addBodyParameter("tags", tags)
				.addBodyParameter("customer_id", customer_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						JSONObject object = null;
						try {
							// Parse errors are swallowed here and leave object null, which the
							// next check turns into a false result.
							object = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!TextUtils.isEmpty(response) && object != null) {
							try {
								// The "result" value is compared to "success" ignoring case, so
								// "SUCCESS" also counts.
								if ("success".equalsIgnoreCase(object.getString("result"))) {
									if (listener != null) {
										listener.onGetSendFeedback(true);
									}
								} else {
									if (listener != null) {
										listener.onGetSendFeedback(false);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							if (listener != null) {
								listener.onGetSendFeedback(false);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetSendFeedback(false);
						}
					}
				});
	}
	
	/**
	 * 得到手机下单城市列表
	 * @param listener
	 */
	public void getCityListOfPhone(final GetCityListOfPhoneListener listener){
		AndroidNetworking.get("https://www.shop.example/api/v1/phone_books/city_list").build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							// The city list comes as one wrapper object rather than a bare array.
							CityListOfPhone cityListOfPhone = gson.fromJson(response, CityListOfPhone.class);
							if(cityListOfPhone != null){
								if(listener != null){
									listener.onGetCityList(true, cityListOfPhone);
								}
							}else{
								if(listener != null){
									listener.onGetCityList(false, null);
								}
							}
						}else{
							if(listener != null){
								listener.onGetCityList(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(listener != null){
							listener.onGetCityList(false, null);
						}	
					}	
				});
	}
	
	/**
	 * 搜索城市
	 * @param keyName 关键字
	 * @param listener
	 */
	public void getSearchCityListOfPhone(String keyName,final GetSearchCityListOfPhoneListener listener){
		// The search key is URL-encoded before it is appended.
		AndroidNetworking.get("https://www.shop.example/api/v1/phone_books/search_city_list" + "?key_name=" + android.net.Uri.encode(keyName)).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							// Search results are a bare array of CityBean, unlike the wrapper
							// object from getCityListOfPhone.
							Type type = new TypeToken<ArrayList<CityBean>>(){}.getType();
							List<CityBean> cityBeanList = gson.fromJson(response, type);
							if(cityBeanList != null){
								if(listener != null){
									listener.onGetCityList(true, cityBeanList);
								}
							}else{
								if(listener != null){
									listener.onGetCityList(false, null);
								}
							}
						}else{
							if(listener != null){
								listener.onGetCityList(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(listener != null){
							listener.onGetCityList(false, null);
						}
					}
				});
	}
	
	/**
	 * 获取分类信息
	 * @param l
	 */
	public void GetCategory(final GetCategoryListener l){
		AndroidNetworking.get("https://www.shop.example/api/v1/phone_books/category_list").build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							CategoryList categoryList = gson.fromJson(response, CategoryList.class);
							if(categoryList != null){
								if(l != null){
									l.onGetCategory(true, categoryList);
								}
							}else{
								if(l != null){
									l.onGetCategory(false, null);
								}
							}
						}else{
							if(l != null){
								l.onGetCategory(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(l != null){
							l.onGetCategory(false, null);
						}
					}
				});
	}
	
	/**
	 * 新增黄页
	 * @param params
	 * @param payMode
	 * @param l
	 */
	public void GetAddPhoneBook(RequestParams params, final Integer payMode, final AddPhoneBookListener l) {
		// Uses the post helper, so the params may carry image files and are sent as multipart.
		post("https://www.shop.example/api/v1/phoneBookOrder/add_phone_book", params).build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						PhoneBookPayInfos payInfos = null;
						if(!TextUtils.isEmpty(response)){
							try {
								// The reply is read field by field with org.json rather than Gson.
								// optInt and optString return 0 and "" for missing keys, so only a
								// body that is not JSON reaches the catch block.
								payInfos = new PhoneBookPayInfos();
								JSONObject object = new JSONObject(response);
								payInfos.setFlag(object.optInt("flag"));
								payInfos.setMsg(object.optString("msg"));
								payInfos.setPayparams(object.optString("payparams"));
								payInfos.setPhone_book_order_id(object.optString("phone_book_order_id"));
								payInfos.setPhone_book_id(object.optString("phone_book_id"));
								if(l != null){
									// success here only means a reply was parsed. Callers must
									// check the flag and message inside payInfos for the server's
									// verdict.
									l.onAddPhoneBook(true, payMode, payInfos);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (l != null) {
									l.onAddPhoneBook(false, payMode, null);
								}
							}
							
						}else{
							if (l != null) {
								l.onAddPhoneBook(false, payMode, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (l != null) {
							l.onAddPhoneBook(false, payMode, null);
						}
					}
				});
		
	}
	
	/**
	 * 分类后列表数据
	 * @param city
	 * @param category_id
	 * @param key_name
	 * @param l
	 */
	public void GetSearchList(String city,String category_id,String key_name, final GetSearchListListener l){
		// Filters are added only when non-empty, each with a leading "&". For example, only city
		// "x" gives "...search_list?&city=x". Only key_name is URL-encoded.
		StringBuffer urlBuffer = new StringBuffer("https://www.shop.example/");
		urlBuffer.append("api/v1/phone_books/search_list?");
		if(!TextUtils.isEmpty(category_id)){
			urlBuffer.append("&category_id=").append(category_id);
		}
		if(!TextUtils.isEmpty(city)){
			urlBuffer.append("&city=").append(city);
		}
		if(!TextUtils.isEmpty(key_name)){
			urlBuffer.append("&key_name=").append(android.net.Uri.encode(key_name));
		}
		
		AndroidNetworking.get(urlBuffer.toString()).build()
		.getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					Type type = new TypeToken<ArrayList<HotPhoneBooksBean>>(){}.getType();
					// A non-null list is success even when empty. An empty body is failure.
					List<HotPhoneBooksBean> list = gson.fromJson(response, type);
					if(list != null){
						if(l != null){
							l.onGetSearchList(true, list);
						}
					}else{
						if(l != null){
							l.onGetSearchList(false, null);
						}
					}
				}else{
					if(l != null){
						l.onGetSearchList(false, null);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onGetSearchList(false, null);
				}
			}
		});
	}
	
	/**
	 * 搜索信息
	 * @param city
	 * @param category_id
	 * @param l
	 */
	public void  GetListOfPhone(String city,String category_id,final GetListOfPhoneListener l){
		// addQueryParameter encodes the values, unlike the hand-built URLs above.
		AndroidNetworking.get("https://www.shop.example/api/v1/phone_books/list")
				.addQueryParameter("city", city)
				.addQueryParameter("category_id", category_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							ListOfPhone listOfPhone = gson.fromJson(response, ListOfPhone.class);
							if(listOfPhone != null){
								if(l != null){
									l.onGetListOfPhone(true, listOfPhone);
								}
							}else{
								if(l != null){
									l.onGetListOfPhone(false, null);
								}
							}
						}else{
							if(l != null){
								l.onGetListOfPhone(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(l != null){
							l.onGetListOfPhone(false, null);
						}	
					}
				});
	}
	
	/**
	 * 得到店铺内的商品点评
	 * @param listener
	 * @param product_id 商品id
	 * @param page 页面
	 * @param type 点评级别
	 */
	public void getProductComment(final GetProductCommentlListener listener, String product_id, String page, int type){
		// userinfo_id is the global STORE_ID, so getStoreId must have run first. level is the
		// comment grade number sent as text.
		AndroidNetworking.get("https://www.shop.example/api/v1/productComment/comment_list")
				.addQueryParameter("userinfo_id", GlobalParams.STORE_ID)
				.addQueryParameter("product_id", product_id)
				.addQueryParameter("page", page)
				.addQueryParameter("level", type + "")
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							ProductComment productComment = gson.fromJson(response, ProductComment.class);
							if(productComment != null){
								if(listener != null){
									listener.onGetProductComment(true, productComment);
								}
							}else{
								if(listener != null){
									listener.onGetProductComment(false, null);
								}
							}
						}else{
							if(listener != null){
								listener.onGetProductComment(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(listener != null){
							listener.onGetProductComment(false, null);
						}
					}
				});
	}
	
	/**
	 * 　图片点评
	 * @param listener
	 * @param product_id
	 * @param page
	 */
	public void getProductCommentOfPicture(final GetProductCommentOfPicturelListener listener, String product_id, String page,int type){
		// Same endpoint and parameters as getProductComment, but the reply is mapped onto the
		// picture-comment model.
		AndroidNetworking.get("https://www.shop.example/api/v1/productComment/comment_list")
			.addQueryParameter("userinfo_id", GlobalParams.STORE_ID)
			.addQueryParameter("product_id", product_id)
			.addQueryParameter("page", page)
			.addQueryParameter("level", type + "").build()
			.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							ProductCommentOfPicture productCommentOfPicture = gson.fromJson(response, ProductCommentOfPicture.class);
							if(productCommentOfPicture != null){
								if(listener != null){
									listener.onGetProductCommentOfPicture(true, productCommentOfPicture);
								}
							}else{
								if(listener != null){
									listener.onGetProductCommentOfPicture(false, null);
								}
							}
						}else{
							if(listener != null){
								listener.onGetProductCommentOfPicture(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(listener != null){
							listener.onGetProductCommentOfPicture(false, null);
						}
					}
				});
	}
	
	/**
	 * 获取用户信息
	 * @param l 
	 * @param customerMoblie 用户手机号码
	 */
	public void getCustomerInfo(final GetCustomerInfoListener l,String customerMoblie){
		// The mobile number is concatenated into the query without encoding.
		AndroidNetworking.get("https://customer.shop.example/api/v1/customer/customerInfo" + "?mobile=" + customerMoblie).build()
			.getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					CustomerInfo customerInfo = gson.fromJson(response, CustomerInfo.class);
					L.d("getCustomerInfo:" + customerInfo);
					if(customerInfo != null){
						if(l != null){
							l.onGetCustomerInfo(true, customerInfo);
						}
					}else{
						if(l != null){
							l.onGetCustomerInfo(false, null);
						}
					}
				}else{
					if(l != null){
						l.onGetCustomerInfo(false, null);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onGetCustomerInfo(false, null);
				}
			}
		});
	}
	
	
	/**
	 * 提交商品点评
	 * @param l
	 * @param params
	 */
	public void PutProductComment(final PutProductCommentlListener l,RequestParams params){
		// Holds the credentials for HTTP Basic auth on this endpoint.
		String auth ="API_USER:API_PASSWORD";
		// The credentials are Base64-encoded with NO_WRAP so the header value has no trailing
		// newline, and the header is added before build() on the builder returned by post.
		post("https://www.shop.example/api/v1/productComment/comment", params)
							.addHeaders("Authorization","Basic " + android.util.Base64.encodeToString(auth.getBytes(), android.util.Base64.NO_WRAP)).build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									if(!TextUtils.isEmpty(response)){
										try {
											JSONObject object = new JSONObject(response);
											if(l != null){
												// The "flag" string must be numeric text, because it
												// is turned into the int result code. Empty bodies
												// and network errors report -1.
												l.onPutProductComment(Integer.parseInt(object.getString("flag")), object.getString("msg"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else{
										if(l != null){
											l.onPutProductComment(-1, null);
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if(l != null){
										l.onPutProductComment(-1, null);
									}
								}
							});
	}
	
	/**
	 * 得到订单商品列表
	 * @param l
	 * @param order_completed_id
	 */
	public  void getCompletedOrderCommentProductList(final GetCompletedOrderCommentProductListListener l,String order_completed_id){
		AndroidNetworking.get("https://www.shop.example/api/v1/productComment/product_list")
			.addQueryParameter("order_completed_id", order_completed_id)
			.build()
			.getAsString(new StringRequestListener() {
				@Override
				public void onResponse(String response) {
					if(!TextUtils.isEmpty(response)){
						// The reply is one wrapper object listing the products of the completed
						// order.
						CommentProductList productList = gson.fromJson(response, CommentProductList.class);
						if(productList != null){
							if(l != null){
								l.onGetCompletedOrderCommentProductList(true, productList);
							}
						}else{
							if(l != null){
								l.onGetCompletedOrderCommentProductList(false, null);
							}
						}
					}else{
						if(l != null){
							l.onGetCompletedOrderCommentProductList(false, null);
						}
					}
				}

				@Override
				public void onError(ANError anError) {
					if(l != null){
						l.onGetCompletedOrderCommentProductList(false, null);
					}
				}
			});
	}
	
	/**
	 * 提交点评订单
	 * @param l
	 * @param params
	 */
	public void submitProductServiceComment(final SubmitProductServiceCommentListener l,RequestParams params){
		// Goes through the post helper, so the params may include files.
		post("https://www.shop.example/api/v1/productComment/service_comment", params).build().getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					// isEmpty has already excluded null, so any non-empty body is reported as
					// success with the raw text for the caller to interpret.
					if(response != null){
						if(l != null){
							l.onSubmitProductServiceComment(true, response);
						}
					}else{
						if(l != null){
							l.onSubmitProductServiceComment(false, null);
						}
					}
				}else{
					if(l != null){
						l.onSubmitProductServiceComment(false, null);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onSubmitProductServiceComment(false, null);
				}
			}
		});
	}
	
	/**
	 * 展示黄页详细信息
	 * @param l
	 * @param phone_book_id
	 */
	public void showPhoneBook(final ShowPhoneBookListener l , String phone_book_id){
	// The phone book id is posted as a form field. The reply is mapped onto ListPhone.
	AndroidNetworking.post("https://www.shop.example/api/v1/phone_books/show_phone_book").addBodyParameter("phone_book_id", phone_book_id).build().getAsString(new StringRequestListener() {
		
		@Override
		public void onResponse(String response) {
			if(!TextUtils.isEmpty(response)){
				ListPhone listPhone = gson.fromJson(response, ListPhone.class);
				if(listPhone != null){
					if(l != null){
						l.onShowPhoneBook(true, listPhone);
					}
				}else{
					if(l != null){
						l.onShowPhoneBook(false, null);
					}
				}
			}else{
				if(l != null){
					l.onShowPhoneBook(false, null);
				}
			}
		}
		
		@Override
		public void onError(ANError anError) {
			if(l != null){
				l.onShowPhoneBook(false, null);
			}
		}
	});
	}
	
	/**
	 * 点评列表
	 * @param l
	 * @param customer_id
	 * @param phone_book_id
	 * @param page
	 * @param sort_type
	 */
	public void commentList(final YellowPageCommentListListener l,String customer_id, String phone_book_id,final String page,String sort_type){
		AndroidNetworking.get("https://www.shop.example/api/v1/phoneBookComment/comment_list")
		.addQueryParameter("customer_id", customer_id)
		.addQueryParameter("phone_book_id", phone_book_id)
		.addQueryParameter("page", page)
		.addQueryParameter("sort_type", sort_type)
		.build()
		.getAsString(new StringRequestListener() {
			
			@Override
			public void onResponse(String response) {
				// With a null listener nothing is parsed. An empty body produces no callback at
				// all.
				if(l != null){
					if(!TextUtils.isEmpty(response)){
						// Gson returns null only for bodies like "null". A malformed body throws
						// here.
						List<CommentList> commentLists = gson.fromJson(response, new TypeToken<ArrayList<CommentList>>(){}.getType());
						if(commentLists == null){
							l.ongetNoComment();
						}else if(page == null || Integer.parseInt(page) == 0 || Integer.parseInt(page) == 1){
							if(commentLists.size() == 0){
								l.ongetNoComment();
							}else{
								l.onYellowpageCommentList(commentLists);
							}
						}else if(Integer.parseInt(page) > 1){
							if(commentLists.size() == 0){
								l.ongetNoMoreData();
							}else{
								l.onGetMoreData(commentLists);
							}
						}
						
					}
				}
			}
			
			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.ongetNoComment();
				}
			}
		});
	}
	
	/**
	 * 纠错
	 * @param l
	 * @param params
	 */
	public void correct(final CorrectListener l,RequestParams params){
		post("https://www.shop.example/api/v1/phone_books/correct", params).build().getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				JSONObject object = null;
				try {
					object = new JSONObject(response);
				} catch (JSONException e){
					e.printStackTrace();
				}
				if(!TextUtils.isEmpty(response) && object != null){
					try {
						// The "flag" field must equal "1" (string compare, case ignored) for the
						// correction to count as accepted.
						if("1".equalsIgnoreCase(object.getString("flag"))){
								if(l !=null){
									l.onCorrect(true);
								}
							}else{
							if(l !=null){
								l.onCorrect(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					if(l != null){
						l.onCorrect(false);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onCorrect(false);
				}
			}
		});
	}
	
	/**
	 * 检查订单
	 * @param l
	 * @param orderId
	 */
	public void checkOrder(final CheckOrderListener l , String orderId){
		AndroidNetworking.get("https://www.shop.example/api/v1/phoneBookOrder/check_order").addQueryParameter("phone_book_order_id", orderId).build().getAsString(new StringRequestListener() {
			
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					// The check reply is mapped by Gson onto the same pay-info model used when
					// placing the phone book order.
					PhoneBookPayInfos payInfos = gson.fromJson(response,PhoneBookPayInfos.class);
					if(payInfos != null){
						if(l != null){
							l.onCheckOrder(true, payInfos);
						}
					}else{
						if(l != null){
							l.onCheckOrder(false, null);
						}
					}
				}else{
					if(l != null){
						l.onCheckOrder(false, null);
					}
				}
			}
			
			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onCheckOrder(false, null);
				}
			}
		});
	}
	
	/**
	 * 点赞或取消赞
	 * @param l
	 * @param customer_id
	 * @param phone_book_comment_id
	 * @param hits_or_cancel_flag
	 * @param position
	 */
	public void hits_or_cancelListener(final hits_or_cancelListener l,String customer_id,String phone_book_comment_id,final String hits_or_cancel_flag,final Integer position){
		// The like or unlike flag is sent as given. It is also echoed to the listener along with
		// the list position, so the caller can update that row.
		AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookComment/hits_or_cancel")
		.addBodyParameter("customer_id", customer_id)
		.addBodyParameter("phone_book_comment_id", phone_book_comment_id)
		.addBodyParameter("hits_or_cancel_flag", hits_or_cancel_flag)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									JSONObject object = null;
									try {
										object = new JSONObject(response);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if(!TextUtils.isEmpty(response) && object != null){
										try {
											// Flag "1" is reported with code 201 and any other
											// flag with -1. In both cases the server's "msg" is
											// passed on.
											if("1".equalsIgnoreCase(object.getString("flag"))){
												if(l != null){
													l.onhits_or_cancel(201, position,hits_or_cancel_flag, object.getString("msg"));
												}
											}else{
												if(l != null){
													l.onhits_or_cancel(-1, position,hits_or_cancel_flag, object.getString("msg"));
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else{
										if(l != null){
											// An unreadable reply gets code -1 and a fixed failure
											// message. A network error instead passes the
											// library's error code.
											l.onhits_or_cancel(-1, position,hits_or_cancel_flag, "操作失败");
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if(l != null){
										l.onhits_or_cancel(anError.getErrorCode(), position,hits_or_cancel_flag, "操作失败");
									}
								}
							});
	}
	
	/**
	 * 黄页点评
	 * @param l
	 * @param phone_book_id
	 * @param customer_id
	 * @param content
	 */
	public void addYellowPageComment(final AddYellowPageCommentListener l,String phone_book_id,String customer_id,String content){
		AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookComment/add_comment")
		.addBodyParameter("customer_id", customer_id)
		.addBodyParameter("content", content)
		.addBodyParameter("phone_book_id", phone_book_id)
		.build()
		.getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				if(l!=null){
					if(!TextUtils.isEmpty(response)){
						try {
							// The flag must be "1". Invalid JSON or a missing flag falls into the
							// catch block, and no callback follows.
							if("1".equalsIgnoreCase(new JSONObject(response).getString("flag"))){
								l.onAddYellowPageComment(true);
							}else{
								l.onAddYellowPageComment(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						l.onAddYellowPageComment(false);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onAddYellowPageComment(false);
				}
			}
		});
	}
	
	/**
	 * 小达头条点评
	 * @param l
	 * @param announcement_id
	 * @param contenct
	 * @param customer_id
	 */
	public void addXiaoDaNewsComment(final AddXiaoDaNewsCommentListener l,String announcement_id,String customer_id,String contenct){
		AndroidNetworking.post("https://www.shop.example/api/v1/announcement/add_comment")
				.addBodyParameter("customer_id", customer_id)
				.addBodyParameter("content", contenct)
				.addBodyParameter("announcement_id", announcement_id)
				.build()
				.getAsString(new StringRequestListener() {

					@Override
					public void onResponse(String response) {
						// When the listener is an Activity that is already finishing, the reply is
						// dropped so no UI is touched after the screen is closing.
						if (l instanceof Activity) {
							if (((Activity) l).isFinishing()) {
								return;
							}
						}
						if (l != null) {
							if (!TextUtils.isEmpty(response)) {
								try {
									if ("1".equalsIgnoreCase(new JSONObject(response).getString("flag"))) {
										l.onAddXiaoDaNewsComment(true);
									} else {
										l.onAddXiaoDaNewsComment(false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								l.onAddXiaoDaNewsComment(false);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						// The same finishing-activity guard applies to errors, so a closing screen
						// gets no failure callback either.
						if (l instanceof Activity) {
							if (((Activity) l).isFinishing()) {
								return;
							}
						}
						if (l != null) {
							l.onAddXiaoDaNewsComment(false);
						}
					}
				});
	}
	
	/**
	 * 小达头条点评信息列表
	 * @param l
	 * @param announcement_id
	 * @param page
	 * @param sort_type
	 */
	public void onGetNewscommentList(final NewsCommentListListener l,String announcement_id, final String page, String sort_type) {
		AndroidNetworking.get("https://www.shop.example/api/v1/announcement/comment_list")
				.addQueryParameter("announcement_id", announcement_id)
				.addQueryParameter("page", page)
				.addQueryParameter("sort_type", sort_type)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (l != null) {
							if (!TextUtils.isEmpty(response)) {
								// Uses the same paging rules as commentList: page null, 0 or 1 is
								// the first page. A later empty page calls ongetNoMoreData.
								List<NewsComment> list = gson.fromJson(response, new TypeToken<ArrayList<NewsComment>>() {
								}.getType());
								if (list == null) {
									l.ongetNoComment();
								} else if (page == null || Integer.parseInt(page) == 0 || Integer.parseInt(page) == 1) {
									if (list.size() == 0) {
										l.ongetNoComment();
									} else {
										l.onNewsCommentList(list);
									}
								} else if (Integer.parseInt(page) > 1) {
									if (list.size() == 0) {
										l.ongetNoMoreData();
									} else {
										l.onGetMoreData(list);
									}
								}

							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (l != null) {
							l.ongetNoComment();
						}
					}
				});
	}
	
	/**
	 * 点评回复
	 * @param l
	 * @param phone_book_comment_id
	 * @param customer_id
	 * @param content
	 * @param is_to_synch
	 */
	public void CommentReply(final CommentReplyListener l,String phone_book_comment_id,String customer_id, String content,String is_to_synch) {
		// The reply flag is passed to the listener as text. It is not checked.
		AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookComment/comment_reply")
				.addBodyParameter("customer_id", customer_id)
				.addBodyParameter("content", content)
				.addBodyParameter("phone_book_comment_id", phone_book_comment_id)
				.addBodyParameter("is_to_synch", is_to_synch)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (l != null) {
							if (!TextUtils.isEmpty(response)) {
								try {
									JSONObject object = new JSONObject(response);
									String s = object.getString("flag");
									// success is true for any parsed flag value, so the listener
									// must inspect the flag itself. A body without "flag" gives no
									// callback.
									l.onCommentReply(true, s);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								l.onCommentReply(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (l != null) {
							l.onCommentReply(false, null);
						}										
					}
				});
	}
	
	/**
	 * 获取更多回复
	 * @param l
	 * @param phone_book_comment_id
	 * @param customer_id
	 * @param page
	 * @param sort_type
	 */
	public void CommentReplyList(final CommentReplyListListener l,String phone_book_comment_id,String customer_id, final String page,String sort_type) {
		AndroidNetworking.get("https://www.shop.example/api/v1/phoneBookComment/comment_reply_list")
				.addQueryParameter("customer_id", customer_id)
				.addQueryParameter("page", page)
				.addQueryParameter("phone_book_comment_id", phone_book_comment_id)
				.addQueryParameter("sort_type", sort_type)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (l != null) {
							if (!TextUtils.isEmpty(response)) {
								// Paging is interpreted as in commentList. page must be null or
								// numeric text.
								List<BusinessReplyList> list = gson.fromJson(response, new TypeToken<ArrayList<BusinessReplyList>>() {
								}.getType());
								if (list == null) {
									l.ongetNoComment();
								} else if (page == null || Integer.parseInt(page) == 0 || Integer.parseInt(page) == 1) {
									if (list.size() == 0) {
										l.ongetNoComment();
									} else {
										l.onCommentReplyList(list);
									}
								} else if (Integer.parseInt(page) > 1) {
									if (list.size() == 0) {
										l.ongetNoMoreData();
									} else {
										l.onGetMoreData(list);
									}
								}
				
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (l != null) {
							l.ongetNoComment();
						}										
					}
				});
	}
	
	/**
	 * 获取点赞的客户列表
	 * @param l
	 * @param phone_book_comment_id
	 */
	public void hitsCustomerList(final HitsCustomerListListener l,String phone_book_comment_id ) {
		AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookComment/hits_customer_list")
				.addBodyParameter("phone_book_comment_id", phone_book_comment_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (l != null) {
							if (!TextUtils.isEmpty(response)) {
								// A null listener skips parsing entirely. The inner null checks
								// repeat the outer one.
								List<Person_zanList> list = gson.fromJson(response, new TypeToken<ArrayList<Person_zanList>>() {
								}.getType());
								if (list != null) {
									if (l != null) {
										l.onHitsCustomerList(true, list);
									}
								} else {
									if (l != null) {
										l.onHitsCustomerList(false, null);
									}
								}
							} else {
								if (l != null) {
									l.onHitsCustomerList(false, null);
								}
							}
						}
					}
					@Override
					public void onError(ANError anError) {
						if (l != null) {
							l.onHitsCustomerList(false, null);
						}										
					}
				});
	}
	
	/**
	 * 显示客户下单的黄页
	 * @param l
	 * @param customer_id
	 */
	public void YellowManagerList(final YellowManagerListListener l,String customer_id ) {
		AndroidNetworking.post("https://www.shop.example/api/v1/phone_books/my_release_phone_book")
				.addBodyParameter("customer_id", customer_id)
				.build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (l != null) {
							if (!TextUtils.isEmpty(response)) {
								// Any non-null list, including an empty one, is a success.
								List<YellowMagager> list = gson.fromJson(response, new TypeToken<ArrayList<YellowMagager>>() {
								}.getType());
								if (list != null) {
									if (l != null) {
										l.onYellowManager(true, list);
									}
								} else {
									if (l != null) {
										l.onYellowManager(false, null);
									}
								}
							} else {
								if (l != null) {
									l.onYellowManager(false, null);
								}
							}
						}
					}
					@Override
					public void onError(ANError anError) {
						if (l != null) {
							l.onYellowManager(false, null);
						}										
					}
				});
	}
	
	/**
	 * 续费黄页
	 * @param l
	 * @param customer_id
	 * @param phone_book_id
	 * @param renew_year
	 * @param paymode
	 */
	public void RenewPhoneBook(final RenewPhoneBookListener l,String customer_id,String phone_book_id , int renew_year,final int paymode){
		// The renewal length and payment mode are sent as decimal strings. paymode is also echoed
		// back to the listener.
		AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookOrder/renew_phone_book")
							.addBodyParameter("customer_id", customer_id)
							.addBodyParameter("phone_book_id", phone_book_id)
							.addBodyParameter("renew_year", renew_year + "")
							.addBodyParameter("paymode", paymode + "")
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									if(!TextUtils.isEmpty(response)){
										try {
											PhoneBookPayInfos payInfos = new PhoneBookPayInfos();
											JSONObject object = new JSONObject(response);
											// Read with optInt and optString, as in
											// GetAddPhoneBook, so missing keys give 0 or "" and
											// only invalid JSON reaches the catch block.
											payInfos.setFlag(object.optInt("flag"));
											payInfos.setMsg(object.optString("msg"));
											payInfos.setPayparams(object.optString("payparams"));
											payInfos.setPhone_book_order_id(object.optString("phone_book_order_id"));
											payInfos.setPhone_book_id(object.optString("phone_book_id"));
											if (l != null) {
												l.onRenewPhoneBook(true, paymode,payInfos);
											}
										} catch (Exception e) {
											if (l != null) {
												l.onRenewPhoneBook(false, paymode,null);
											}
											e.printStackTrace();
										}
									}else{
										if (l != null) {
											l.onRenewPhoneBook(false, paymode,null);
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if (l != null) {
										l.onRenewPhoneBook(false, paymode,null);
									}
								}
							});
	}
	
	/**
	 * 获取月度汇总
	 * @param l
	 * @param customer_id
	 */
	public void OrderMouthSummary(final OrderMouthSummaryListener l, String customer_id){
		// Same endpoint as getChargeTotal, but this method expects exactly one month key and one
		// amount.
		AndroidNetworking.get("https://www.shop.example/api/v1/nineteenPayOrder/order_mouth_summary")
								.addQueryParameter("customer_id", customer_id)
								.build()
								.getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										if(!TextUtils.isEmpty(response)){
											MonthSummary summary = null;
											String month = null;
											float amount = 0;
											try {
												// The month is the text between the first and the
												// last double quote. For example, {"m":12.5} gives
												// "m".
												month = (response.substring(response.indexOf("\"") + 1, response.lastIndexOf("\"")));
												// The amount is the text after the first colon up to
												// the last character, for example "12.5" from
												// {"m":12.5}. Any extra keys would make this fail
												// and land in the catch block.
												amount = Float.parseFloat( (response.substring(response.indexOf(":") + 1, response.length()-1 ) ));
												summary = new MonthSummary(month, amount);
											} catch (Exception e) {
												if (l != null) {
													l.onOrderMouthSummary(false, null);
												}
												// Returning here keeps the failure callback from
												// being followed by the summary branch below.
												return;
											}
											if(summary != null){
												if (l != null) {
													l.onOrderMouthSummary(true, summary);
												}
											}else{
												if (l != null) {
													l.onOrderMouthSummary(false, null);
												}
											}
										}else{
											if (l != null) {
												l.onOrderMouthSummary(false, null);
											}
										}
									}

									@Override
									public void onError(ANError anError) {
										if (l != null) {
											l.onOrderMouthSummary(false, null);
										}	
									}
								});
	}
	
	/**
	 * 显示支出日志
	 * @param l
	 * @param customer_id
	 * @param page
	 */
	public void OrderMouthLog(final OrderMouthLogListener l,String customer_id,int page){
		AndroidNetworking.get("https://www.shop.example/api/v1/phoneBookOrder/order_log")
								.addQueryParameter("customer_id", customer_id)
								.addQueryParameter("page", page + "")
								.build()
								.getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										if(!TextUtils.isEmpty(response)){
											// The log for one page. A non-null list is success
											// even when empty.
											List<MonthLog> monthLogs = gson.fromJson(response, new TypeToken<ArrayList<MonthLog>>(){}.getType());
											if(monthLogs != null){
												if (l != null) {
													l.onOrderMouthLog(true, monthLogs);
												}
											}else{
												if (l != null) {
													l.onOrderMouthLog(false, null);
												}
											}
										}else{
											if (l != null) {
												l.onOrderMouthLog(false, null);
											}
										}
									}
									
									@Override
									public void onError(ANError anError) {
										if (l != null) {
											l.onOrderMouthLog(false, null);
										}
									}
								});
	}
	
	 /**
	  * Turns "k1:v1,k2:v2" into a map, for example "a:1,b:2" gives a=1 and b=2. A pair without a
	  * colon, as in "c", maps to null, and a later duplicate key overwrites an earlier one.
	  */
	 public static Map transStringToMap(String mapString){  
		 Map<String,String> map = new HashMap<String,String>();  
         java.util.StringTokenizer items;//分割成键值对的组合  
         // Each comma-separated token is split again on ':'. The first piece is the key and the
         // second the value, and further pieces are ignored, so "t:10:30" stores t=10. An empty
         // input gives an empty map.
         for(StringTokenizer entrys = new StringTokenizer(mapString, ",");entrys.hasMoreTokens();   
             map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null))  
             items = new StringTokenizer(entrys.nextToken(), ":");  
         return map;  
    } 
	 
	 /**
	  * 查看日志详细信息
	  * @param l
	  * @param phone_book_order_id
	  */
	 public void OrderMouthLogDetail(final OrderMouthLogDetailListener l,String phone_book_order_id){
		 AndroidNetworking.get("https://www.shop.example/api/v1/phoneBookOrder/order_detail")
		 						.addQueryParameter("phone_book_order_id", phone_book_order_id)
		 						.build().getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										if(!TextUtils.isEmpty(response)){
											// The detail reply is one object mapped onto
											// OrderLogDetail.
											OrderLogDetail orderLogDetail = gson.fromJson(response, OrderLogDetail.class);
											if(orderLogDetail != null){
												if (l != null) {
													l.onOrderMouthLogDetail(true, orderLogDetail);;
												}
											}else{
												if (l != null) {
													l.onOrderMouthLogDetail(false, null);
												}
											}
										}else{
											if (l != null) {
												l.onOrderMouthLogDetail(false, null);
											}
										}
									}
									
									@Override
									public void onError(ANError anError) {
										if (l != null) {
											l.onOrderMouthLogDetail(false, null);
										}
									}
								});
	 }
	 
	 /**
	  * 回复点赞
	  * @param l
	  * @param customer_id
	  * @param phone_book_comment_reply_id 点赞对象Id
	  * @param hits_or_cancel_flag 点赞或取消点赞的标记
	  * @param position
	  */
	 public void reply_hits_or_cancelListener(final Reply_hits_or_cancelListener l, String customer_id, String phone_book_comment_reply_id, String hits_or_cancel_flag,final int position){
		 AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookComment/reply_hits_or_cancel")
		 .addBodyParameter("customer_id", customer_id)
		 .addBodyParameter("phone_book_comment_reply_id", phone_book_comment_reply_id)
		 .addBodyParameter("hits_or_cancel_flag", hits_or_cancel_flag)
			.build()
			.getAsString(new StringRequestListener() {
				@Override
				public void onResponse(String response) {
					if(!TextUtils.isEmpty(response)){
						try {
							JSONObject object = new JSONObject(response);
							String s = object.getString("flag");
							if("1".equalsIgnoreCase(s)){
								if (l != null) {
									// On success the flag and the row position are returned.
									// Failures report a fixed message and position 0, so callers
									// must not use the position when success is false.
									l.reply_onhits_or_cancel(true, s,position);
								}
							}else{
								if (l != null) {
									l.reply_onhits_or_cancel(false, "操作失败",0);
								}
							}
		
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						if (l != null) {
							l.reply_onhits_or_cancel(false, "操作失败",0);
						}
					}
				}

				@Override
				public void onError(ANError anError) {
					if (l != null) {
						l.reply_onhits_or_cancel(false, "操作失败",0);
					}
				}
			}); 
	 }
	 
	 /**
	  * 点击联系电话
	  * @param l
	  * @param phone_book_id 黄页id
	  */
	 public void ClickPhoneNum(final ClickPhoneNumListener l,String phone_book_id,final Integer position){
		AndroidNetworking.post("https://www.shop.example/api/v1/phone_books/click_phone_number")
							.addBodyParameter("phone_book_id", phone_book_id)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									if(l != null){
										if(!TextUtils.isEmpty(response)){
											try {
												// Flag "1" means the click was recorded. The
												// position is passed back in every case so the row
												// can be updated.
												if("1".equalsIgnoreCase(new JSONObject(response).getString("flag"))){
													l.onClickPhoneNum(true,position);
												}else{
													l.onClickPhoneNum(false,position);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

										}else{
											l.onClickPhoneNum(false,position);
										}
									}
								}
								@Override
								public void onError(ANError anError) {
									if(l != null){
										l.onClickPhoneNum(false,position);
									}
								}
							});
	}
	 
	 /**
	  * 公告点评点赞
	  * @param l
	  * @param customerId
	  * @param commentId
	  * @param position
	  */
	 public void hitAnnouncementComment(final AnnouncementCommentHitListener l, String customerId, String commentId, final Integer position) {
		 AndroidNetworking.post("https://www.shop.example/api/v1/announcement/comment_hit")
	 							.addBodyParameter("customer_id", customerId)
	 							.addBodyParameter("comment_id", commentId)
	 							.build()
	 							.getAsString(new StringRequestListener() {
	
									@Override
									public void onResponse(String response) {
										JSONObject object = null;
										String s = null;
										try {
											object = new JSONObject(response);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(!TextUtils.isEmpty(response) && object != null){
											try {
												s = object.getString("flag");
												// Both branches report true and pass the raw flag,
												// so the listener tells a like from a refused like
												// by the flag. false only means the reply could not
												// be read or the request failed.
												if("1".equalsIgnoreCase(object.getString("flag"))){
													if(l != null){
														l.commentClickLike(true, position, s);
													}
												}else{
													if(l != null){
														l.commentClickLike(true, position, s);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}else{
											if(l != null){
												l.commentClickLike(false, position, "操作失败");
											}
										}
									}
	
									@Override
									public void onError(ANError anError) {
										if(l != null){
											l.commentClickLike(false, position, "操作失败");
										}
									}
	 							});
	 }
	 
	 /**
	  * 得到客户待评论商品列表
	  * @param listener
	  * @param page
	  */
	public void getWaitCommentProductList(
			final GetWaitCommentProductListListener listener, int page) {
		// The customer id comes from the user saved in SPUtils, so a logged-in user must be stored
		// before paging through pending reviews.
		String id = SPUtils.getCurrentUser(context).getId();
		AndroidNetworking
				.get("https://www.shop.example/api/v1/productComment/wait_comment_product_list")
				.addQueryParameter("customer_id", id)
				.addQueryParameter("page", "" + page)
				.build().getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							ArrayList<ProductWaitComment> productlist = gson
									.fromJson(
											response,
											new TypeToken<ArrayList<ProductWaitComment>>() {
											}.getType());
							if (productlist != null) {
								if (listener != null) {
									listener.onGetWaitCommentProductList(true,
											productlist);
								}
							} else {
								if (listener != null) {
									listener.onGetWaitCommentProductList(false,
											null);
								}
							}
						} else {
							if (listener != null) {
								listener.onGetWaitCommentProductList(false,
										null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onGetWaitCommentProductList(false, null);
						}
					}
				});
	}
	
	/**
	 * 客户删除黄页点评订单
	 * @param listener
	 * @param paymode
	 * @param phone_book_id
	 * @param customer_id
	 * @param ids
	 */
	public void onDeleteYellowPageComment(final DeleteYellowPageCommentListener listener,final Integer paymode,String phone_book_id,String customer_id,String ids) {
		AndroidNetworking.post("https://www.shop.example/api/v1/phoneBookOrder/delete_comment")
				.addBodyParameter("customer_id", customer_id)
				.addBodyParameter("phone_book_id", phone_book_id)
				.addBodyParameter("phone_book_comment_ids", ids)
				.addBodyParameter("paymode", paymode + "").build()
				.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						PhoneBookPayInfos info = null;
						String s = null;
						if (!TextUtils.isEmpty(response)) {
							try {
								info = new PhoneBookPayInfos();
								JSONObject object = new JSONObject(response);
								// Pay fields are read with opt getters, so missing ones default to
								// 0 or "". The flag is also read separately below as a string.
								info.setFlag(object.optInt("flag"));
								info.setMsg(object.optString("msg"));
								info.setPhone_book_order_id(object.optString("phone_book_order_id"));
								info.setPhone_book_id(object.optString("phone_book_id"));
								info.setPayparams(object.optString("payparams"));
								s = object.getString("flag");
								// Success means the reply had a non-empty "flag". The listener is
								// not null-checked on this path, so one must be given.
								if (!TextUtils.isEmpty(s)) {
									listener.onDeleteComment(true, s, paymode, info);
								} else {
									listener.onDeleteComment(false, null, null, null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							listener.onDeleteComment(false, null, null, null);
						}
					}
 
					@Override
					public void onError(ANError anError) {
						if (listener != null) {
							listener.onDeleteComment(false, null, null, null);
						}
					}
				});
	}
	
	/**
	 * 用于显示编辑黄页信息
	 * @param params 请求需要的数据
	 * @param paymode
	 * @param l 结果回调接口
	 * @param pastPhoneBookPlan 为"0"时解析返回的支付信息
	 */
	public void GetEditPhoneBook(RequestParams params, final Integer paymode, final EditPhoneBookListener l, final String pastPhoneBookPlan){
		// Uses the post helper, so edit params may include files.
		post("https://www.shop.example/api/v1/phoneBookOrder/edit_phone_book", params).build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									if(!TextUtils.isEmpty(response)){
										// pastPhoneBookPlan must be non-null. "0" means the reply
										// carries payment data to parse. Any other value reports
										// success without pay info.
										if(pastPhoneBookPlan.equals("0")){
											try {
												PhoneBookPayInfos payInfos = new PhoneBookPayInfos();
												JSONObject object = new JSONObject(response);
												payInfos.setFlag(object.optInt("flag"));
												payInfos.setMsg(object.optString("msg"));
												payInfos.setPayparams(object.optString("payparams"));
												payInfos.setPhone_book_order_id(object.optString("phone_book_order_id"));
												payInfos.setPhone_book_id(object.optString("phone_book_id"));
												 if (l != null) {
													l.onEditPhoneBook(true, paymode, payInfos);
												 }
											} catch (Exception e) {
												// A body that is not JSON is only printed here, and
												// neither edit callback is called.
												e.printStackTrace();
											}
										}else{
											if(l != null){
												// Any non-empty reply counts as success in this
												// branch. The body is not read.
												l.onEidtPhoneBookNoPayInfo(true, paymode);
											}
										}
									}else{
										if (l != null) {
											l.onEditPhoneBook(false, paymode, null);
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if (l != null) {
										l.onEditPhoneBook(false, paymode, null);
									}
								}
							});
	}
	
	/**
	 * 获取yqx链接
	 * @param l
	 */
	public void getYqxUrl(final GetYqxUrlListener l){
		AndroidNetworking.get("https://www.shop.example/api/v1/common/get_yqx_url").build()
					.getAsString(new StringRequestListener() {
						@Override
						public void onResponse(String response) {
							if(!TextUtils.isEmpty(response)){
								if(l != null){
									// The raw body is handed over unchanged as the link text.
									l.onGetYqxUrl(true, response);
								}else{
									if(l != null){
										l.onGetYqxUrl(false, null);
									}
								}
							}else{
								if(l != null){
									l.onGetYqxUrl(false, null);
								}
							}
						}

						@Override
						public void onError(ANError anError) {
							if(l != null){
								l.onGetYqxUrl(false, null);
							}
						}
					});
	}
	
	/**
	 * 获取新达头条回复
	 * @param l
	 * @param announcement_comment_id
	 */
	public void getNewsCommentReplyList(final NewsCommentReplyListListener l,String announcement_comment_id){
		AndroidNetworking.get("https://www.shop.example/api/v1/announcement/comment_reply_list")
								.addQueryParameter("announcement_comment_id", announcement_comment_id)
								.build()
								.getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										// No empty check: Gson returns null for an empty body,
										// which becomes a failure.
										NewsReply newsReply = gson.fromJson(response, NewsReply.class);
										if(newsReply != null){
											if(l != null){
												l.onNewsCommentReplyList(true, newsReply);
											}
										}else{
											if(l != null){
												l.onNewsCommentReplyList(false, null);
											}
										}
									}
									@Override
									public void onError(ANError anError) {
										if(l != null){
											l.onNewsCommentReplyList(false, null);
										}
									}
								});
	}
	
	/**
	 * 新达头条点评回复
	 * @param l
	 * @param announcement_comment_id
	 * @param customer_id
	 * @param content
	 */
	public void newsCommentReply(final NewsCommentReplyListener l,String announcement_comment_id,String customer_id,String content){
		AndroidNetworking.post("https://www.shop.example/api/v1/announcement/comment_reply")
								.addBodyParameter("customer_id", customer_id)
								.addBodyParameter("content", content)
								.addBodyParameter("announcement_comment_id", announcement_comment_id)
								.build()
								.getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										if(l!=null){
											if(!TextUtils.isEmpty(response)){
												String s  = null;
												try {
													JSONObject object = new JSONObject(response);
													s = object.getString("flag");
													// The flag is passed as text with success true
													// whatever its value. A body without "flag" gives no
													// callback.
													l.onNewsCommentReply(true, s);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}else{
												l.onNewsCommentReply(false, null);
											}
										}
									}

									@Override
									public void onError(ANError anError) {
										if (l != null) {
											l.onNewsCommentReply(false, null);
										}
									}
								});
	}
	
	/**
	 * 新达头条点评评论Hit
	 * @param l
	 * @param customer_id
	 * @param comment_id
	 */
	public void newsCommentHit(final NewsCommentHitListener l,String customer_id,String comment_id){
		AndroidNetworking.post("https://www.shop.example/api/v1/announcement/comment_hit")
							.addBodyParameter("customer_id", customer_id)
							.addBodyParameter("comment_id", comment_id)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									// A finishing Activity listener gets no callback, the same
									// guard as in addXiaoDaNewsComment.
									if (l instanceof Activity) {
										if (((Activity) l).isFinishing()) {
											return;
										}
									}
									JSONObject object = null;
									try {
										object = new JSONObject(response);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if(!TextUtils.isEmpty(response) && object != null){
										try {
											// Both branches report true with the raw flag, so
											// callers distinguish outcomes by the flag.
											if("1".equalsIgnoreCase(object.getString("flag"))){
												if(l != null){
													l.onHitNewsComment(true, object.getString("flag"));
												}
											}else{
												if(l != null){
													l.onHitNewsComment(true, object.getString("flag"));
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else{
										if(l != null){
											l.onHitNewsComment(false, null);
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if (l instanceof Activity) {
										if (((Activity) l).isFinishing()) {
											return;
										}
									}
									if(l != null){
										l.onHitNewsComment(false, null);
									}
								}
							});
	}
	
	/**
	 * 新达头条回复点赞和取消点赞
	 * @param l
	 * @param customer_id
	 * @param reply_id
	 * @param position
	 */
	public void onLikeNewsReply(final ReplyNewsLikeListener l,String customer_id,String reply_id,final int position){
		AndroidNetworking.post("https://www.shop.example/api/v1/announcement/reply_hit")
								.addBodyParameter("customer_id", customer_id)
								.addBodyParameter("reply_id", reply_id)
								.build()
								.getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										if(!TextUtils.isEmpty(response)){
											try {
												JSONObject object = new JSONObject(response);
												String s = object.getString("flag");
												// Only flag "1" is a success with its position.
												// Anything else reports a fixed failure message with
												// position 0.
												if("1".equalsIgnoreCase(s)){
													if(l != null){
														l.onNewsReplyLike(true, s,position);
													}
												}else{
													if(l != null){
														l.onNewsReplyLike(false, "操作失败",0);
													}
												}
						
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}else{
											if(l != null){
												l.onNewsReplyLike(false, "操作失败",0);
											}
										}
									}

									@Override
									public void onError(ANError anError) {
										if(l != null){
											l.onNewsReplyLike(false, "操作失败",0);
										}
									}
								});
	}
	
	/**
	 * 详细评论
	 * @param l
	 * @param params
	 */
	public void GetProductCommentDetail(final GetProductCommentDetailLinstener l, RequestParams params){
		// The params are URL-encoded and appended as a query string by loopj. The first argument
		// asks for the base URL to be encoded as well.
		AndroidNetworking.get(AsyncHttpClient.getUrlWithQueryString(true, "https://www.shop.example/api/v1/productComment/product_comment_show", params))
								.build()
								.getAsString(new StringRequestListener() {
									@Override
									public void onResponse(String response) {
										if(!TextUtils.isEmpty(response)){
											if(l != null){
												// The raw JSON text is returned without parsing, so
												// the listener does its own decoding.
												l.onGetProductCommentDetail(true, response);
											}
										}else{
											if(l != null){
												l.onGetProductCommentDetail(false, null);
											}
										}
									}
									@Override
									public void onError(ANError anError) {
										if(l != null){
											l.onGetProductCommentDetail(false, null);
										}
									}
								});
	}
	
	
	/**
	 * 按关键字搜索EMS列表
	 * @param keyword  关键字
	 * @param l
	 */
	public void GetEMSSearchList(String keyword,final GetEMSSearchListListener l){
		// The keyword is posted as a form field, so no manual encoding is needed.
		AndroidNetworking.post("https://www.shop.example/api/v1/phone_books/search_ems")
			.addBodyParameter("key_name", keyword)
			.build()
			.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							List<HotPhoneBooksBean> list = gson.fromJson(response, new TypeToken<ArrayList<HotPhoneBooksBean>>(){}.getType());
							if(list != null){
								if(l != null){
									l.onEmsGetSearchList(true, list);
								}
							}else{
								if(l != null){
									l.onEmsGetSearchList(false, null);
								}
							}
						}else{
							if(l != null){
								l.onEmsGetSearchList(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(l != null){
							l.onEmsGetSearchList(false, null);
						}
					}
				});
	}
	
	/**
	 * 获取EMS列表
	 * @param l
	 */
	public void GetEMSListOfPhone(final GetEMSListOfPhoneListener l){
		// POST with no body fields. The reply uses the same wrapper model as GetListOfPhone.
		AndroidNetworking.post("https://www.shop.example/api/v1/phone_books/ems_list")
		.build()
		.getAsString(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							ListOfPhone listOfPhone = gson.fromJson(response, ListOfPhone.class);
							if(listOfPhone != null){
								if(l != null){
									l.onGetEMSListOfPhone(true, listOfPhone);
								}
							}else{
								if(l != null){
									l.onGetEMSListOfPhone(false, null);
								}
							}
						}else{
							if(l != null){
								l.onGetEMSListOfPhone(false, null);
							}
						}
					}

					@Override
					public void onError(ANError anError) {
						if(l != null){
							l.onGetEMSListOfPhone(false, null);
						}
					}
				});
	 }
	
	/**
	 * 分享得到积分
	 * @param l
	 * @param customer_id
	 * @param userinfo_id
	 * @param log_code
	 * @param data_id
	 */
	public void ShareIntegral(final ShareIntegralListener l,String customer_id,String userinfo_id,String log_code,String data_id){
		AndroidNetworking.post("https://www.shop.example/api/v1/shareIntegral/share_inc")
							.addBodyParameter("customer_id", customer_id)
							.addBodyParameter("userinfo_id", userinfo_id)
							.addBodyParameter("log_code", log_code)
							.addBodyParameter("data_id", data_id)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									JSONObject object = null;
									try {
										object = new JSONObject(response);
									} catch (JSONException e){
										e.printStackTrace();
									}
									if(!TextUtils.isEmpty(response) && object != null){
										try {
											// Both branches report true with the raw flag. false
											// only means an empty or unreadable reply, or a
											// network error.
											if("1".equalsIgnoreCase(object.getString("flag"))){
													if(l !=null){
														l.onShareIntegral(true, object.getString("flag"));
													}
												}else{
													if(l !=null){
														l.onShareIntegral(true, object.getString("flag"));
													}
											}
										} catch (JSONException e){
											e.printStackTrace();
										}
									}else{
										if(l != null){
											l.onShareIntegral(false, null);
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if(l != null){
										l.onShareIntegral(false, null);
									}
								}
							});
	}
	
	/**
	 * 支出列表
	 * @param l
	 */
	public void getChargeDetail(final ChargeDetialListener l , String customer_id,final String page){
		// Paging follows the comment lists: page null, 0 or 1 is the first page, where an empty
		// result calls ongetNoCharge. Later empty pages call ongetNoMoreData.
		AndroidNetworking.get("https://www.shop.example/api/v1/nineteenPayOrder/order_log")
							.addQueryParameter("customer_id", customer_id)
							.addQueryParameter("page", page)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									if(l != null){
										if(!TextUtils.isEmpty(response)){
											List<ChargeDetail> chargeDetails = gson.fromJson(response, new TypeToken<ArrayList<ChargeDetail>>(){}.getType());
											if(chargeDetails == null){
												l.ongetNoCharge();
											}else if(page == null || Integer.parseInt(page) == 0 || Integer.parseInt(page) == 1){
												if(chargeDetails.size() == 0){
													l.ongetNoCharge();
												}else{
													l.onGetFirstPageData(chargeDetails);
												}
											}else if(Integer.parseInt(page) > 1){
												if(chargeDetails.size() == 0){
													l.ongetNoMoreData();
												}else{
													l.onGetMoreData(chargeDetails);
												}
											}
										}
									}
								}
								@Override
								public void onError(ANError anError) {
									if(l != null){
										l.ongetNoCharge();
									}
								}
							});
	}
	
	/**
	 * 获取支出汇总
	 * @param l
	 */
	public void getChargeTotal(final ChargeTotalListener l, String customer_id){
		// Same endpoint as OrderMouthSummary, but the whole reply is flattened into a map, so
		// several month entries are kept.
		AndroidNetworking.get("https://www.shop.example/api/v1/nineteenPayOrder/order_mouth_summary")
						.addQueryParameter("customer_id", customer_id)
						.build()
						.getAsString(new StringRequestListener() {
							@Override
							public void onResponse(String response) {
								if(l != null){
									if(!TextUtils.isEmpty(response)){
										Map<String, String> map = null;
										// Removes braces and quotes before splitting. For example
										// {"m1":3.5,"m2":4} becomes m1:3.5,m2:4, which maps to
										// m1=3.5 and m2=4. Values that contain a comma or colon
										// would be split.
										String temp = response.replace("{", "").replace("}", "").replace("\"", "");
										map = transStringToMap(temp);
										l.onChargeTotal(map);
									}else{
										l.onGetNoData();
									}
								}
							}
							@Override
							public void onError(ANError anError) {
								if(l != null){
									l.onGetNoData();
								}
							}
						});
	}
	
	
	
	/**
	 * 拒绝退款
	 * @param l
	 * @param orderid
	 */
	public void onAgreeRefulseRefund(String orderid,final AgreeRefulseRefundListener l){
		AndroidNetworking.post("https://www.shop.example/api/v1/order/agree_order_not_refund")
		.addBodyParameter("orderid",orderid)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									String s;
									if(l != null){
										if(!TextUtils.isEmpty(response)){
											try {
												// The "result" field is passed through as text with
												// success true. A reply without it gives no
												// callback.
												s = new JSONObject(response).getString("result");
												l.agreeRefulsedRefund(true, s);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}else{
											l.agreeRefulsedRefund(false, null);
										}
									}
								}

								@Override
								public void onError(ANError anError) {
									if(l != null){
										l.agreeRefulsedRefund(false, null);
									}
								}
							});
	}
	
	/**
	 * 客户交易申诉
	 * @param l
	 * @param orderid
	 */
	public void onApplyForCustomerComplain(String orderid,final ApplyForCustomerComplain l){
		AndroidNetworking.post("https://www.shop.example/api/v1/order/apply_order_appeal")
		.addBodyParameter("orderid",orderid)
		.build()
		.getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				String s;
				if(l != null){
					if(!TextUtils.isEmpty(response)){
						try {
							// Same reply handling as onAgreeRefulseRefund: any "result" text is
							// returned with true.
							s = new JSONObject(response).getString("result");
							l.onCustomerComplain(true, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						l.onCustomerComplain(false, null);
					}
				}
			}

			@Override
			public void onError(ANError anError) {
				if(l != null){
					l.onCustomerComplain(false, null);
				}
			}
		});
	}
	
	public interface ApplyForCustomerComplain{
		public void onCustomerComplain(boolean sucess,String s);
	}
	
	public interface AgreeRefulseRefundListener{
		public void agreeRefulsedRefund(boolean sucess,String s);
	}
	
	
	/**
	 * onChargeTotal gets the flattened map from getChargeTotal. onGetNoData covers empty bodies
	 * and network errors.
	 */
	public interface ChargeTotalListener{
		public void onChargeTotal(Map<String,String> map);
		public void onGetNoData();
	}
	/**
	 * Four outcomes of one paged request: a first page, a later page, nothing at all, and no more
	 * rows.
	 */
	public interface ChargeDetialListener{
		public void onGetFirstPageData(List<ChargeDetail> chargeDetails);
		public void onGetMoreData(List<ChargeDetail> chargeDetails);
		public void ongetNoCharge();
		public void ongetNoMoreData();
	}
	public interface ShareIntegralListener {
		public void onShareIntegral(boolean sucess,String flag);
	}
	
	public interface GetEMSListOfPhoneListener{
		void onGetEMSListOfPhone(boolean success,ListOfPhone list);
	}
	
	public interface GetEMSSearchListListener{
		public void onEmsGetSearchList(boolean success,List<HotPhoneBooksBean> hotPhoneBooksBeans);
	}
	
	public interface GetEMSSearchInfoLinstener{
		public void onGetEMSSearchtInfo(boolean success,List<Map<String, String>> list);
	}
	
	public interface GetDefaultInfoLinstener{
		public void onGetDefaultInfo(boolean success,String list);
	}
	
	public interface GetProductCommentDetailLinstener{
		public void onGetProductCommentDetail(boolean success,String list);
	}
	
	public interface ReplyNewsLikeListener{
		public void onNewsReplyLike(boolean success,String s,int position);
	}
	
	public interface NewsCommentHitListener{
		public void onHitNewsComment(boolean success,String s);
	}
	
	public interface NewsCommentReplyListener{
		public void onNewsCommentReply(boolean success,String s);
	}
	
	public interface NewsCommentReplyListListener{
		public void onNewsCommentReplyList(boolean success,NewsReply newsReply);
	}
	
	public interface GetYqxUrlListener{
		public void onGetYqxUrl(boolean success,String url);
	}
	
	/**
	 * The edit reply uses the first method when pastPhoneBookPlan is not "0" (no pay data), and
	 * the second when pay info was parsed or the request failed.
	 */
	public interface EditPhoneBookListener{
		public void onEidtPhoneBookNoPayInfo(boolean success,int paymode);
		public void onEditPhoneBook(boolean success,int paymode,PhoneBookPayInfos payInfos);
	}
	
	/**
	 * s is the raw flag, the integer is the echoed payment mode and info holds any payment data.
	 * All are null on failure.
	 */
	public interface DeleteYellowPageCommentListener {
		public void onDeleteComment(boolean success,String s,Integer integer,PhoneBookPayInfos info);
	}
	
	public interface GetWaitCommentProductListListener {
		void onGetWaitCommentProductList(boolean success,
				ArrayList<ProductWaitComment> productlist);
	}
	
	public interface AnnouncementCommentHitListener{
		public void commentClickLike(boolean success,Integer position,String flag);
	}
	
	public interface ClickPhoneNumListener{
		public void onClickPhoneNum(boolean success,Integer position);
	}
	
	public interface Reply_hits_or_cancelListener{
		public void reply_onhits_or_cancel(boolean success,String s,int position);
	}
	
	public interface OrderMouthLogDetailListener{
		public void onOrderMouthLogDetail(boolean success,OrderLogDetail orderLogDetail);
	}
	
	public interface OrderMouthLogListener{
		public void onOrderMouthLog(boolean success,List<MonthLog> monthLogs);
	}
	
	public interface OrderMouthSummaryListener{
		public void onOrderMouthSummary(boolean success,MonthSummary monthSummary);
	}
	
	public interface RenewPhoneBookListener{
		void onRenewPhoneBook(boolean success, int payMode, PhoneBookPayInfos payInfos);
	}
	
	public interface YellowManagerListListener{
		public void onYellowManager(boolean success,List<YellowMagager> list);
	}
	
	public interface HitsCustomerListListener{
		public void onHitsCustomerList(boolean success,List<Person_zanList> persons);
	}
	
	
	public interface CommentReplyListListener{
		public void onCommentReplyList(List<BusinessReplyList> list);
		public void onGetMoreData(List<BusinessReplyList> list);
		public void ongetNoComment();
		public void ongetNoMoreData();
	}
	
	public interface CommentReplyListener{
		public void onCommentReply(boolean success,String s);
	}
	
	public interface NewsCommentListListener{
		public void onNewsCommentList(List<NewsComment> list);
		public void onGetMoreData(List<NewsComment> list);
		public void ongetNoComment();
		public void ongetNoMoreData();
	}
	
	public interface AddXiaoDaNewsCommentListener{
		public void onAddXiaoDaNewsComment(boolean success);
	}
	
	public interface  AddYellowPageCommentListener{
		public void onAddYellowPageComment(boolean success);
	}
	
	public interface getBussinessCommentListener{
		public void onGetBussinessComment(int responseCode,String s);
	}
	
	/**
	 * responseCode is 201 for flag "1", -1 for other flags or unreadable replies, and the library
	 * error code on network failure.
	 */
	public interface hits_or_cancelListener{
		public void onhits_or_cancel(int responseCode,Integer position,String hits_or_cancel_flag,String s);
	}
	
	public interface CheckOrderListener{
		void onCheckOrder(boolean success,PhoneBookPayInfos payInfos);
	}
	
	public interface CorrectListener{
		public void onCorrect(boolean success);
	}
	
	/**
	 * Paged comment results, split into first page, further page, no comments and end of data, as
	 * decided in commentList.
	 */
	public interface YellowPageCommentListListener{
		public void onYellowpageCommentList(List<CommentList> commentLists);
		public void onGetMoreData(List<CommentList> commentLists);
		public void ongetNoComment();
		public void ongetNoMoreData();
	}
	
	public interface ShowPhoneBookListener{
		public void onShowPhoneBook(boolean success,ListPhone listPhone);
	}
	
	public interface SubmitProductServiceCommentListener{
		public void onSubmitProductServiceComment(boolean success,String s);
	}
	
	public  interface GetCompletedOrderCommentProductListListener{
		public void onGetCompletedOrderCommentProductList(boolean success, CommentProductList productList);
	}
	
	public interface PutProductCommentlListener{
		/**
		 * code is the numeric "flag" from the server, or -1 when the reply was empty or the
		 * request failed.
		 */
		public void onPutProductComment(int code, String s);
	}
	
	public interface GetCustomerInfoListener{
		public void onGetCustomerInfo(boolean success,CustomerInfo customerInfo);
	}
	
	public interface GetProductCommentOfPicturelListener{
		public void onGetProductCommentOfPicture(boolean success, ProductCommentOfPicture productCommentOfPicture);
	}
	 
	public interface GetProductCommentlListener{
		 void onGetProductComment(boolean success,ProductComment productComment);
	}
	
	public interface GetListOfPhoneListener{
		 void onGetListOfPhone(boolean success,ListOfPhone list);
	}
	
	public interface GetSearchListListener{
		 public void onGetSearchList(boolean success, List<HotPhoneBooksBean> list);
	}
	
	public interface AddPhoneBookListener{
		void onAddPhoneBook(boolean success, int payMode, PhoneBookPayInfos payInfos);
	}
	
	
	public interface GetCategoryListener{
		void onGetCategory(boolean success,CategoryList list);
	}
	
	public interface GetSearchCityListOfPhoneListener{
		void onGetCityList(boolean success,List<CityBean> list);
	}
	
	public interface GetCityListOfPhoneListener{
		void onGetCityList(boolean success,CityListOfPhone list);
	}
	
	public interface SendFeedbackListener {
		public void onGetSendFeedback(boolean success);
	}

	public interface GetFeedbackInitListener{
		public void onGetFeedbackInit(boolean success, FeedBackInit init);
	}

	public interface GetProductDetailListener {
		void onGetProductDetail(boolean success,
				ProductDetail productDetail);
	}

	public void cancel() {
	}

	public interface getCustomTelephoneListener {
		void getCustomTelephoneInfo(boolean isSuccess,
				CustomSevTel customSevTel);
	}

	public interface GetNationPwdListener {
		void onGetNationPws(boolean isSuccess, String pwd);
	}

	public interface PersonalNumLister {
		void onGetNum(CustomerNums customerNums);
	}

	public interface GiftLister {
		void onGetGiftCount(int count);
	}

	public interface RecommendPolitListener {
		void getRecommendPoliteInfo(boolean success,
				RecommendPolite politeInfo);
	}

	public interface ProductFilterListener {
		void onGetFilter(boolean success, List<ProductFilter> productFilterList);
	}

	public interface GetAllCityListListener {
		void ongetAllCitys(boolean success, List<City> all_cities);
	}

	public interface PayIntegralListener {
		void payIntegralSuccess();
	}

	public interface GetOrderStatesListener {
		void onGetOrderDetails(boolean success,
				List<OrderState> orderStates);
	}

	public interface ModifyPaymodeListener {
		void onModifyPaymode(boolean success, String orderId,
				int payMode);
	}

	public interface OnFeedbackListener {
		public void onFeedback(boolean success);
	}

	public interface OrderDetailsListener {
		void onGetDetails(boolean success, Order order);
	}

	public interface OnGetPaymentInfoListener {
		void onGetPaymentInfo(boolean success, int payMode);
	}

	public interface OnGetAllTickets {
		void onGetTickets(boolean success, List<Ticket> tickets);
	}

	public interface OnGetAllCoupons {
		void onGetCoupons(boolean success, List<Coupon> coupons);
	}

	/**
	 * In payment mode 1 the decoded string carries the payload and prePayInfo is null. In other
	 * modes prePayInfo is filled and the string is null.
	 */
	public interface GetUnifiedOrderListener {
		void onGetUnifiedOrderInfo(boolean success, PrePayInfo prePayInfo,
				int wayToPay, String string, String orderId);
	};

	public interface GetKeywordByKeywordListener {
		void onGetKeywordByKeyword(boolean success, ArrayList<String> keywordList);
	}

	public interface GetSplashScreenListener {
		void onGetSplashScreen(boolean success, List<SplashScreen> list);
	}

	public interface GetCustomerNoticeListener {
		void onGetNotice(boolean success, List<Notice> notices);
	}

	/**
	 * On success the two lists are the same collections the caller passed to getProductGroupInfo,
	 * now filled. All three are null on failure.
	 */
	public interface GetProductGroupInfoListener {
		void onGetProductGroupInfo(boolean success,
				CartPurchaseInfo cartPurchaseInfo,
				List<NoStockProduct> noStockProducts,
				List<NoOnlineProduct> noOnlineProducts);
	}
	
	/**
	 * The keyword and customer id are echoed so a listener can ignore results from an outdated
	 * search.
	 */
	public interface GetProductByKeywordListener {
		void ongetProductByKeyword(boolean success, String keyword, String customerId, List<Product> productList);
	}

	//获取热门关键字
	public interface HotKeywordListener {
		void onGetHotKeyword(boolean success, List<String> hotKeywords);
	}
	
	public interface AddAddressListener {
		void onAddAddress(boolean success);
	};

	public interface getCityListListener {
		void onGetCityList(List<String> cityList);
	};

	public interface SetDefaultAddressListener {
		void onSetDefaultAddress(boolean success);
	};

	public interface PaySucessListener {
		void onPaySucess(Order order, boolean upateState);
	}

	public interface ConfirmReceiveListener {
		void onConfirmReceive(Order order, boolean success);
	}

	public interface CancelOrderListener {
		void onOrderCancel(Order order, boolean success);
	}

	/**
	 * tag and b are the values given to getOrder, passed back unchanged on every outcome.
	 */
	public interface OrderListener {
		void onGetOrderSucess(List<Order> orders, int tag, boolean b);

		void onGetOrderFailed(int errorCode, int tag, boolean b);

		void noOrder(int tag, boolean b);
	}

	public interface AllOrderListener {
		void onGetAllOrderSucess(List<Order> orders);

		void onGetAllOrderFailed(int errorCode);

		void noOrder();
	}

	public interface NoReceiveOrderListener {
		void onGetNoReceiveOrderSucess(List<Order> orders);

		void onGetNoReceiveOrderFailed(int errorCode);

		void noNoReceiveOrder();
	}

	public interface NoEvaluateOrderListener {
		void onGetNoEvaluateOrderSucess(List<Order> orders);

		void onGetNoEvaluateOrderFailed(int errorCode);

		void noNoEvaluateOrder();
	}

	public interface NoPaymentOrderListener {
		void onGetNoPaymentOrderSucess(List<Order> orders);

		void onGetNoPaymentOrderFailed(int errorCode);

		void noNoPaymentOrder();
	}

	/**
	 * getStoreSucess fires only after GlobalParams.STORE_ID has been set from the first store.
	 */
	public interface StoreListener {
		void getStoreSucess(List<Userinfo> l_userb);

		void getStoreFailed(int errorCode);

		void noStore();
	}

	/**
	 * getAddressSucess fires after the first address has been saved as the current one.
	 */
	public interface AddressListener {
		void getAddressSucess(List<Address> address);

		void getAddressFailure(int errorcode);

		void noAddress();
	}

	/**
	 * locationSucess gets an Address with latitude, longitude and details filled. locationFailed
	 * fires for any non-success fix type.
	 */
	public interface ShoppingCartADLocationListener {
		void locationSucess(Address address);

		void locationFailed();
	}

}
