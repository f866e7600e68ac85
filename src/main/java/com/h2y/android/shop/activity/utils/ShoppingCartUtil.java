/*
 * Keeps the in-memory shopping cart in step with the rows stored through
 * ShoppingCartSQLOperateImpl. The in-memory cart is the id set GlobalParams.shoppingProduct plus
 * the counts held on Product objects in GlobalParams.productMap. Write methods fill the shared
 * shoppingCart object with customer, store, product and count, then insert a row when the
 * resulting count is 1, update it when the count is higher, and delete it on removal. The
 * overloads that take views also refresh a per-item count label and a cart badge. The init methods
 * reload rows for the current store and for the current user or guest id "0";
 * initFragmentHomeShoppingProduct deletes rows whose product is not in productMap, so it relies on
 * that map being filled first. Totals and single-product lookups read the same two structures, and
 * the delOutOfDateProducts methods prune offline or out-of-stock items from an order request and
 * the cart.
 */
package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCart;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.NoOnlineProduct;
import com.h2y.android.shop.activity.model.NoStockProduct;
import com.h2y.android.shop.activity.model.OrderRequest;
import com.h2y.android.shop.activity.model.OrderRequestActivities;
import com.h2y.android.shop.activity.model.Ordergood;
import com.h2y.android.shop.activity.model.Product;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class ShoppingCartUtil {

    /**
     * One ShoppingCart object, obtained once, is reused by every write method, which overwrites
     * its customer, store, product and count fields before passing it to sqlOperate. Its contents
     * therefore reflect the latest call, including calls that set some fields and then returned
     * false.
     */
    static ShoppingCart shoppingCart = ShoppingCart.getInstance();
    /**
     * Database access is built once when the class loads, using the application context from
     * MagpieApplication.getApp().
     */
    static ShoppingCartSQLOperateImpl sqlOperate = new ShoppingCartSQLOperateImpl(MagpieApplication.getApp());

    /**
     * 直接添加商品数量的加法
     *
     * @param id
     * @return:
     */
    public static boolean addToShoppingCart(String id) {
        // Only products already present in productMap can be added; an unknown id returns false
        // and changes nothing.
        if (GlobalParams.productMap.containsKey(id)) {
            Product product = GlobalParams.productMap.get(id);
            // A missing or empty saved "id" means no signed-in customer, so the row is stored
            // under customer id "0", which the init methods load for any user.
            String customId = SPUtils.getString(MagpieApplication.getInstance(), "id");
            if (customId == null || customId.equals("")) {
                shoppingCart.setCustomId("0");
            } else {
                shoppingCart.setCustomId(customId);
            }
            shoppingCart.setStoreId(GlobalParams.STORE_ID);
            shoppingCart.setProductId(product.getId());

            //商品已达到库存量
            if (product.getStock() <= product.getCount()) {
                return false;
            }
            //商品存在购物车中
            if (GlobalParams.shoppingProduct.contains(id)) {
                // If the id is not yet in shoppingProduct, the count restarts at 1 whatever count
                // the Product held before.
                product.setCount(product.getCount() + 1);
            } else {
                //商品不存在购物车中
                product.setCount(1);
                GlobalParams.shoppingProduct.add(id);
            }

            shoppingCart.setCount(product.getCount());

            // A resulting count of 1 means the item has just entered the cart, so a new row is
            // inserted; any higher count updates the existing row.
            if (product.getCount() == 1) {
                sqlOperate.add(shoppingCart);
            } else {
                sqlOperate.updata(shoppingCart);
            }

            return true;
        } else {
            //商品不存在
            return false;
        }

    }

    /**
     * 添加商品到购物车并刷新界面
     *
     * @param id
     * @return:
     */
    public static boolean addToShoppingCart(String id, Context mContext, View mView, View addToShoppingSrc, TextView contentView, TextView countTv) {
        // Repeats the cart and database steps of addToShoppingCart(String) and then refreshes the
        // views; when it returns false, no view is changed.
        if (GlobalParams.productMap.containsKey(id)) {
            Product product = GlobalParams.productMap.get(id);
            String customId = SPUtils.getString(MagpieApplication.getInstance(), "id");
            if (customId == null || customId.equals("")) {
                shoppingCart.setCustomId("0");
            } else {
                shoppingCart.setCustomId(customId);
            }
            shoppingCart.setStoreId(GlobalParams.STORE_ID);
            shoppingCart.setProductId(product.getId());

            //商品已达到库存量
            if (product.getStock() <= product.getCount()) {
                return false;
            }
            //商品存在购物车中
            if (GlobalParams.shoppingProduct.contains(id)) {
                product.setCount(product.getCount() + 1);
            } else {
                //商品不存在购物车中
                product.setCount(1);
                GlobalParams.shoppingProduct.add(id);
            }

            shoppingCart.setCount(product.getCount());

            if (product.getCount() == 1) {
                sqlOperate.add(shoppingCart);
            } else {
                sqlOperate.updata(shoppingCart);
            }
            // mView and contentView are shown only after a successful write, and contentView
            // displays this product's new count, e.g. "3".
            mView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(String.valueOf(product.getCount()));

            // countTv is optional. When given, it shows the total over all cart items from
            // getShoppingCartCount, computed after this product's count changed, and plays the
            // tab-bar animation.
            if (countTv != null) {
                if (countTv.getVisibility() == View.INVISIBLE) {
                    countTv.setVisibility(View.VISIBLE);
                }
                countTv.setText(String.valueOf(getShoppingCartCount()));
                AnimationController.tableBarAnimation(mContext, countTv);
            }
            return true;
        } else {
            //商品不存在
            return false;
        }

    }

    /**
     * 直接添加商品数量的减法
     *
     * @param id
     * @return:
     */
    public static boolean cutFromShoppingCart(String id) {
        // Both checks guard the lookup below: the id must be in the cart set and still have a
        // Product in productMap, otherwise false is returned with nothing changed.
        if (!GlobalParams.shoppingProduct.contains(id)) {
            return false;
        }
        if (!GlobalParams.productMap.containsKey(id)) {
            return false;
        }
        Product product = GlobalParams.productMap.get(id);
        shoppingCart.setStoreId(GlobalParams.STORE_ID);
        shoppingCart.setCount(product.getCount());

        shoppingCart.setProductId(product.getId());
        // A count below 1 returns false. A count of 1 removes the item: the Product count drops to
        // 0, the id leaves shoppingProduct and its row is deleted. A count of 3 becomes 2 and the
        // row is updated.
        if (product.getCount() < 1) {
            return false;
        } else if (product.getCount() == 1) {
            //从购物车删除
            product.setCount(0);

            GlobalParams.shoppingProduct.remove(id);
            sqlOperate.delete(shoppingCart);
            return true;
        } else {
            product.setCount(product.getCount() - 1);
            shoppingCart.setCount(product.getCount());
            sqlOperate.updata(shoppingCart);
            return true;
        }
    }

    /**
     * 从购物车减少商品并刷新界面
     *
     * @param id
     *             商品id
     * @param contentView
     *             商品个数
     * @param shoppingCartImgView
     *             购物车总个数
     * @return:
     */
    public static boolean cutFromShoppingCart(String id, Context mContext, View mView, View addToShoppingSrc, TextView contentView, TextView shoppingCartImgView) {
        // Follows the same decrement rules as cutFromShoppingCart(String), logs each outcome
        // through L.d and refreshes the item and badge views.
        if (!GlobalParams.shoppingProduct.contains(id)) {
            L.d("cutFromShoppingCart", "false");
            return false;
        }
        if (!GlobalParams.productMap.containsKey(id)) {
            L.d("cutFromShoppingCart", "false");
            return false;
        }
        Product product = GlobalParams.productMap.get(id);
        shoppingCart.setStoreId(GlobalParams.STORE_ID);
        shoppingCart.setCount(product.getCount());

        shoppingCart.setProductId(product.getId());
        if (product.getCount() < 1) {
            L.d("cutFromShoppingCart", "false");
            return false;
        } else if (product.getCount() == 1) {
            //从购物车删除
            product.setCount(0);
            // At this point the Product count is already 0 but the id is still in shoppingProduct,
            // so getShoppingCartCount below gives the total without this item. For example, items
            // counted 1 and 2 leave a badge of 2; a total of 0 hides the badge instead of
            // animating it.
            mView.setVisibility(View.INVISIBLE);
            contentView.setText(String.valueOf("0"));
            contentView.setVisibility(View.INVISIBLE);
            if (shoppingCartImgView != null) {
                shoppingCartImgView.setText(String.valueOf(getShoppingCartCount()));
                if (getShoppingCartCount() == 0) {
                    shoppingCartImgView.setVisibility(View.INVISIBLE);
                } else {
                    AnimationController.tableBarAnimation(mContext, shoppingCartImgView);
                }

            }
            GlobalParams.shoppingProduct.remove(id);
            sqlOperate.delete(shoppingCart);
            L.d("cutFromShoppingCart", "true");
            return true;
        } else {
            mView.setVisibility(View.VISIBLE);
            // The label shows the count minus one before the Product is decremented on the next
            // line, so the badge total computed afterwards already includes the lower count.
            contentView.setText(String.valueOf(product.getCount() - 1));
            contentView.setVisibility(View.VISIBLE);
            product.setCount(product.getCount() - 1);
            if (shoppingCartImgView != null) {
                shoppingCartImgView.setText(String.valueOf(getShoppingCartCount()));
                AnimationController.tableBarAnimation(mContext, shoppingCartImgView);
            }
            shoppingCart.setCount(product.getCount());
            sqlOperate.updata(shoppingCart);
            L.d("cutFromShoppingCart", "true");
            return true;
        }
    }

    /**
     * 清空购物车
     */
    public static void cleanShoppingCart() {
        // Resets the counts and empties the id set in memory only; no database row is deleted
        // here.
        for (String id : GlobalParams.shoppingProduct) {
            GlobalParams.productMap.get(id).setCount(0);
        }
        GlobalParams.shoppingProduct.clear();
    }

    /**
     * 结账后清空购物车
     * 1.查询库存量减去已经购买的库存量，剩余的就是账面使用库存量
     * 2.使用过的count给归0
     */
    public static void cleanShoppingCartAfterShopping() {
        // After checkout, each bought item's stock is lowered by its count, never below zero:
        // stock 10 with count 3 leaves 7, and stock 2 with count 3 leaves 0. The count then
        // resets, and the id set is emptied afterwards.
        for (String id : GlobalParams.shoppingProduct) {
            //当前存储的所有产品
            Product product = GlobalParams.productMap.get(id);
            if (product.getStock() <= product.getCount()) {
                product.setStock(0);
            } else {
                product.setStock(product.getStock() - product.getCount());
            }
            product.setCount(0);
        }
        GlobalParams.shoppingProduct.clear();
    }

    /**
     * 初始化购物车个数
     *
     * @return:
     */
    public static void initCount(Context mContext, TextView shoppingCartCountTv) {
        // Sums the counts of all cart ids. A total of zero clears and hides the badge; any
        // positive total shows it with the animation, e.g. counts 2 and 1 show "3".
        int count = 0;
        for (String id : GlobalParams.shoppingProduct) {
            count += GlobalParams.productMap.get(id).getCount();
        }
        if (count == 0) {
            shoppingCartCountTv.setText("");
            shoppingCartCountTv.setVisibility(View.INVISIBLE);
        } else {
            AnimationController.tableBarAnimation(mContext, shoppingCartCountTv);
            shoppingCartCountTv.setVisibility(View.VISIBLE);
            shoppingCartCountTv.setText(String.valueOf(count));
        }

    }

    /**
     * 初始化购物车商品详情，重复商品去重
     *
     * @return:
     */
    public static void initFragmentHomeShoppingProduct(Context mContext) {
        // Reads every stored row and keeps those for GlobalParams.STORE_ID whose customer id is
        // "0" or the current user's id; userId stays "" when no user is signed in.
        List<ShoppingCart> shoppingCarts = sqlOperate.find();
        List<ShoppingCart> tempList = new ArrayList<>();
        List<ShoppingCart> tempUserCartsList = new ArrayList<>();

        String userId = "";
        if (SPUtils.getCurrentUser(mContext) != null) {
            userId = SPUtils.getCurrentUser(mContext).getId();
        }
        // Because the loops nest, each matching row is appended to tempUserCartsList once per
        // entry already in tempList, and the whole user list is re-walked each time. The count
        // assignment and the contains check give the same end state for a row seen more than once.
        for (ShoppingCart shoppingCart : shoppingCarts) {
            if (shoppingCart.getStoreId().equals(GlobalParams.STORE_ID)) {
                tempList.add(shoppingCart);
                for (ShoppingCart tempCart : tempList) {
                    if (shoppingCart.getCustomId().equals("0") || shoppingCart.getCustomId().equals(userId)) {
                        tempUserCartsList.add(shoppingCart);
                        for (ShoppingCart userTempCart : tempUserCartsList) {
                            String productId = userTempCart.getProductId();
                            //之前添加过该商品
                            if (GlobalParams.productMap.containsKey(productId)) {
                                // The stored count overwrites whatever count the Product held, and
                                // the id joins shoppingProduct at most once.
                                GlobalParams.productMap.get(productId).setCount(userTempCart.getCount());
                                if (!GlobalParams.shoppingProduct.contains(productId)) {
                                    GlobalParams.shoppingProduct.add(productId);
                                }
                            } else {
                                // This deletes userTempCart, the row whose product is missing.
                                sqlOperate.delete(userTempCart);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化购物车商品详情
     *
     * @return:
     */
    public static void initShoppingProduct(Context mContext) {
        // Applies the same store and user filtering as initFragmentHomeShoppingProduct, but in
        // three flat passes, so each row is handled once.
        List<ShoppingCart> shoppingCarts = sqlOperate.find();
        List<ShoppingCart> tempList = new ArrayList<>();
        List<ShoppingCart> tempUserCartsList = new ArrayList<>();

        String userId = "";
        if (SPUtils.getCurrentUser(mContext) != null) {
            userId = SPUtils.getCurrentUser(mContext).getId();
        }
        for (ShoppingCart shoppingCart : shoppingCarts) {
            if (shoppingCart.getStoreId().equals(GlobalParams.STORE_ID)) {
                tempList.add(shoppingCart);
            }
        }
        for (ShoppingCart tempCart : tempList) {
            if (tempCart.getCustomId().equals("0") || tempCart.getCustomId().equals(userId)) {
                tempUserCartsList.add(tempCart);
            }
        }
        for (ShoppingCart tempCart : tempUserCartsList) {
            String productId = tempCart.getProductId();
            //之前添加过该商品
            if (GlobalParams.productMap.containsKey(productId)) {
                GlobalParams.productMap.get(productId).setCount(tempCart.getCount());
            } else {
                // Unlike initFragmentHomeShoppingProduct, a row whose product is missing from
                // productMap is kept. A Product with only id and count is put into the map, so the
                // item stays in the cart and is counted by getShoppingCartCount, while fields such
                // as price and stock are not set by this code.
                Product product = new Product();
                product.setId(tempCart.getProductId());
                product.setCount(tempCart.getCount());
                GlobalParams.productMap.put(tempCart.getProductId(), product);
            }
            if (!GlobalParams.shoppingProduct.contains(productId)) {
                GlobalParams.shoppingProduct.add(productId);
            }
        }
    }

    /**
     * 获取购物车商品个数
     *
     * @return:
     */
    public static int getShoppingCartCount() {
        // Null-safe sum over the cart ids: an id without a Product contributes nothing.
        int totalCount = 0;
        for (String id : GlobalParams.shoppingProduct) {
            if (GlobalParams.productMap.get(id) != null) {
                totalCount += GlobalParams.productMap.get(id).getCount();
            }
        }
        return totalCount;
    }

    /**
     * 获取购物车合计
     *
     * @return:
     */
    public static float getShoppingCartTotalPrice() {
        // Multiplies count by unit price for each cart item, then rounds the float sum to two
        // decimals by formatting and parsing it back. Locale.US fixes '.' as the separator so
        // Float.parseFloat can read the text. For example, 3 × 2.5 + 1 × 1.2 formats as "8.70" and
        // returns 8.7.
        float shoppingCartPrice = 0;
        for (String id : GlobalParams.shoppingProduct) {
            Product product = GlobalParams.productMap.get(id);
            shoppingCartPrice += product.getCount() * product.getPrice();
        }
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format(shoppingCartPrice));
    }

    /**
     * 获取购物车合计，加上传入的金额
     */
    public static String getShoppingCartTotalPrice(float order_no_activity_price) {
        // Skips cart ids with no Product, adds the given amount after summing and returns
        // two-decimal text in the default locale's format. For example, a cart sum of 7.5 plus 2
        // returns "9.50".
        float shoppingCartPrice = 0;
        for (String id : GlobalParams.shoppingProduct) {
            Product product = GlobalParams.productMap.get(id);
            if (product != null) {
                shoppingCartPrice += product.getCount() * product.getPrice();
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(shoppingCartPrice + order_no_activity_price);
    }

    /**
     * 清理——shoppingProduct(仅仅去掉shoppingProduct中为0的商品)
     *
     * @return:
     */
    public static int cleanEmptyProduct() {
        // Removing through the iterator avoids a ConcurrentModificationException. Each id whose
        // Product count is 0 is dropped, and the number dropped is returned; database rows are not
        // touched.
        Iterator<String> iterator = GlobalParams.shoppingProduct.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String productId = iterator.next();
            if (GlobalParams.productMap.get(productId).getCount() == 0) {
                iterator.remove();
                i++;
            }
        }
        return i;
    }

    /**
     * 获取单一商品数量
     *
     * @param productId
     * @return:
     */
    public static int getSingleProductCount(String productId) {
        // Returns 0 when productMap has no entry for the id.
        return GlobalParams.productMap.get(productId) != null ? GlobalParams.productMap.get(productId).getCount() : 0;
    }

    /**
     * 获取单一商品标题
     *
     * @param productId
     * @return:
     */
    public static String getSingleProductTitle(String productId) {
        // Returns an empty string when productMap has no entry for the id.
        return GlobalParams.productMap.get(productId) != null ? GlobalParams.productMap.get(productId).getTitle() : "";
    }

    /**
     * 获取单一商品库存
     *
     * @param productId
     * @return:
     */
    public static int getSingleProductStock(String productId) {
        // Returns 0 when productMap has no entry for the id.
        return GlobalParams.productMap.get(productId) != null ? GlobalParams.productMap.get(productId).getStock() : 0;
    }

    /**
     * 修改count
     *
     * @param productId
     * @param makeCount
     * @return:
     */
    public static boolean addToShoppingCart(String productId, int makeCount) {
        // Sets an item already in the cart to makeCount; an item not yet in the cart is always
        // added with count 1, ignoring makeCount.
        if (GlobalParams.productMap.containsKey(productId)) {
            Product product = GlobalParams.productMap.get(productId);
            String userId = SPUtils.getString(MagpieApplication.getInstance(), "id");
            if (userId == null || userId.equals("")) {
                shoppingCart.setCustomId("0");
            } else {
                shoppingCart.setCustomId(userId);
            }
            shoppingCart.setStoreId(GlobalParams.STORE_ID);
            shoppingCart.setCount(product.getCount());
            // The rejection below tests both the current count and the target. With stock 10,
            // count 3 and makeCount 7, the count becomes 7 and the row is updated; makeCount 12,
            // or a current count of 10, returns false.
            shoppingCart.setProductId(product.getId());
            //商品已达到库存量
            if (product.getStock() <= product.getCount()
                    || (GlobalParams.shoppingProduct.contains(productId) && makeCount > product.getStock())) {
                return false;
            }
            //商品存在购物车中
            if (GlobalParams.shoppingProduct.contains(productId)) {
                product.setCount(makeCount);
            } else {
                //商品不存在购物车中
                product.setCount(1);
                GlobalParams.shoppingProduct.add(productId);
            }

            shoppingCart.setCount(product.getCount());

            // The choice between insert and update depends only on the resulting count, so setting
            // an in-cart item to 1 takes the insert path.
            if (product.getCount() == 1) {
                sqlOperate.add(shoppingCart);
            } else {
                sqlOperate.updata(shoppingCart);
            }
            return true;

        } else {
            //商品不存在
            return false;
        }
    }

    /**
     * 修改count
     *
     * @param productId
     * @param makeCount
     * @return:
     */
    public static boolean cutFromShoppingCart(String productId, int makeCount) {
        // Sets the count straight to makeCount with no stock check and no check that the id is in
        // the cart. The product must exist in productMap because it is read without a guard.
        Product product = GlobalParams.productMap.get(productId);
        shoppingCart.setStoreId(GlobalParams.STORE_ID);
        shoppingCart.setCount(product.getCount());
        shoppingCart.setProductId(product.getId());
        String userId = SPUtils.getString(MagpieApplication.getInstance(), "id");
        if (userId == null || userId.equals("")) {
            shoppingCart.setCustomId("0");
        } else {
            shoppingCart.setCustomId(userId);
        }
        // makeCount 0 removes the id from shoppingProduct and deletes the row. A positive value
        // such as 5 becomes the stored count and updates the row. A negative value returns false,
        // although the shoppingCart fields were already overwritten above.
        if (makeCount == 0) {
            //从购物车删除
            product.setCount(makeCount);
            GlobalParams.shoppingProduct.remove(productId);
            shoppingCart.setCount(makeCount);
            sqlOperate.delete(shoppingCart);
            return true;
        } else if (makeCount > 0) {
            product.setCount(makeCount);
            shoppingCart.setCount(product.getCount());
            sqlOperate.updata(shoppingCart);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 添加秒杀商品到购物车并刷新界面
     *
     * @param productId
     */
    public static int addSecondKillToShoppingCart(String productId, Context mContext, View mView, View addToShoppingSrc, TextView contentView, TextView countTv) {
        // Return codes: 0 means added; 1 means stock reached or unknown product; 2 means the
        // per-customer limit was reached.
        if (GlobalParams.productMap.containsKey(productId)) {
            Product product = GlobalParams.productMap.get(productId);
            String userId = SPUtils.getString(MagpieApplication.getInstance(), "id");
            if (userId == null || userId.equals("")) {
                shoppingCart.setCustomId("0");
            } else {
                shoppingCart.setCustomId(userId);
            }
            shoppingCart.setStoreId(GlobalParams.STORE_ID);
            shoppingCart.setCount(product.getCount());
            // The limit is tested before stock and against the count before incrementing. With
            // limit 2, a count of 1 goes to 2 and succeeds, while a count of 2 returns 2 even when
            // stock is also exhausted.
            shoppingCart.setProductId(product.getId());

            //超过限购，return 2
            if (product.getCount() >= product.getCustomer_count_limit()) {
                return 2;
            }

            //商品已达到库存量,返回1
            if (product.getStock() <= product.getCount()) {
                return 1;
            }
            //商品存在购物车中
            if (GlobalParams.shoppingProduct.contains(productId)) {
                product.setCount(product.getCount() + 1);
            } else {
                //商品不存在购物车中
                product.setCount(1);
                GlobalParams.shoppingProduct.add(productId);
            }

            shoppingCart.setCount(product.getCount());

            if (product.getCount() == 1) {
                sqlOperate.add(shoppingCart);
            } else {
                sqlOperate.updata(shoppingCart);
            }

            // After a successful add, the views refresh the same way as in the view-taking
            // addToShoppingCart overload.
            mView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(String.valueOf(product.getCount()));

            if (countTv != null) {
                if (countTv.getVisibility() == View.INVISIBLE) {
                    countTv.setVisibility(View.VISIBLE);
                }
                countTv.setText(String.valueOf(getShoppingCartCount()));
                AnimationController.tableBarAnimation(mContext, countTv);
            }

            return 0;
        } else {
            //商品不存在,返回1
            return 1;
        }
    }

    /**
     * 删除所有过期商品
     *
     * @return 1.当前套餐唯一的不能买的商品都要删除
     * 2.多个不能买的，全部删除掉
     * 3.唯一一个能买的，不会进到该方法中
     */
    public static List<Ordergood> delOutOfDateProducts(OrderRequest orderRequest, List<NoStockProduct> noStockProducts, List<NoOnlineProduct> noOnlineProducts) {
        // unableEatAcAl collects the activities to drop, and unableEatOgAl the removed goods,
        // which are returned. Activities are removed only after the walk, so the activity list is
        // not changed while it is being iterated.
        List<OrderRequestActivities> unableEatAcAl = new ArrayList<>();
        List<Ordergood> unableEatOgAl = new ArrayList<>();
        if (orderRequest != null) {
            List<OrderRequestActivities> orderRequestActivities = orderRequest.getActivities();
            if (orderRequestActivities != null && orderRequestActivities.size() > 0) {
                for (OrderRequestActivities acti : orderRequestActivities) {
                    // Each good is compared with every offline product and then with every
                    // out-of-stock product; a match counts only while the good's product is still
                    // in shoppingProduct.
                    for (ListIterator<Ordergood> it = acti.getOrdergoods().listIterator(); it.hasNext(); ) {
                        Ordergood orderGood = it.next();
                        if (noOnlineProducts != null && noOnlineProducts.size() > 0) {
                            for (NoOnlineProduct p : noOnlineProducts) {
                                // cutFromShoppingCart(id, 0) drops the id from shoppingProduct, so
                                // once a good is removed here, the contains test stops it matching
                                // again in the stock loop below.
                                String id = p.getId();
                                //是否包含需要删除的数据
                                if (orderGood.getProduct_id().equals(id) && GlobalParams.shoppingProduct.contains(orderGood.getProduct_id())) {
                                    //从shoppingProduct中删除
                                    cutFromShoppingCart(id, 0);
                                    //从当前套餐中删除
                                    it.remove();
                                    //记录被删除的这个商品
                                    unableEatOgAl.add(orderGood);
                                    //判断删除的这个商品是否是主商品，如果是则删除整个套餐
                                    if (orderGood.getIs_master() == 1) {//1为是
                                        unableEatAcAl.add(acti);
                                    }
                                }
                            }
                        }
                        if (noStockProducts != null && noStockProducts.size() > 0) {
                            for (NoStockProduct p : noStockProducts) {
                                String id = p.getId();
                                int stock = p.getStock();
                                //是否包含需要删除的数据
                                if (id.equals(orderGood.getProduct_id()) && GlobalParams.shoppingProduct.contains(orderGood.getProduct_id())) {
                                    // Only a reported stock of 0 removes the good; goods with some
                                    // stock left stay in the activity.
                                    if (stock == 0) {
                                        //从shoppingProduct中删除
                                        cutFromShoppingCart(id, 0);
                                        //从当前套餐中删除
                                        it.remove();
                                        //记录被删除的这个商品
                                        unableEatOgAl.add(orderGood);
                                        //判断删除的这个商品是否是主商品，如果是则删除整个套餐
                                        if (orderGood.getIs_master() == 1) {//1为是
                                            unableEatAcAl.add(acti);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //从当前结算订单中删除套餐，只循环有主商品被删的套餐
                if (unableEatAcAl.size() > 0) {
                    // An activity is queued once per removed master good, so remove may run on an
                    // activity already gone, and List.remove then returns false.
                    for (OrderRequestActivities act : unableEatAcAl) {
                        orderRequestActivities.remove(act);
                    }
                }
            }
            //从shoppingProduct中去掉数量为0的商品
            cleanEmptyProduct();
        }
        // A null order request returns an empty list and leaves the cart unchanged.
        return unableEatOgAl;
    }

    /**
     * 按库存调整购物车中库存不足的商品
     *
     * @param noStockProducts
     *             库存不足的商品
     * @param noOnlineProducts
     *             已下线的商品
     */
    public static void delOutOfDateProducts(List<NoStockProduct> noStockProducts, List<NoOnlineProduct> noOnlineProducts) {
        if (noStockProducts != null && noStockProducts.size() > 0) {
            for (NoStockProduct p : noStockProducts) {
                if (p.getStock() == 0) {
                    if (GlobalParams.shoppingProduct.contains(p.getId())) {

                    }
                } else {
                    if (GlobalParams.shoppingProduct.contains(p.getId())) {
                        // An in-cart product with some stock left is capped at that stock; for
                        // example, a reported stock of 2 sets its count to 2 and updates the row.
                        cutFromShoppingCart(p.getId(), p.getStock());
                    }
                }
            }
        }
        if (noOnlineProducts != null && noOnlineProducts.size() > 0) {
            for (NoOnlineProduct p : noOnlineProducts) {
                if (!TextUtils.isEmpty(p.getState()) && "offline".equals(p.getState())) {
                    if (GlobalParams.shoppingProduct.contains(p.getId())){

                    }
                }
            }
        }
        // Drops any cart id whose count has reached 0.
        cleanEmptyProduct();
    }
}
