/*
 * Feeds an expandable list where each group row is a bundled group-purchase offer and its children
 * are the products in that bundle. Group rows show price, sales count, up to two tags, and
 * plus/minus buttons that go through ShoppingCartUtil and then report to the OnCountChanged
 * callback, which also receives the product image and its window position for an add-to-cart
 * animation. updateList first mirrors each offer into GlobalParams.productMap as a Product, so the
 * cart count stored there is copied back onto the offer before rows are drawn. Tapping the arrow
 * area does not expand anything itself; it only calls OnControlImgClickListener with the group
 * position.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.GroupPurchase;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;

import java.util.List;

/**
 * 团购列表：每组是一个团购商品，子项是组合中的商品。
 */
public class GroupPurchaseAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<GroupPurchase> groupPurchases;
	/**
	 * Handed to ShoppingCartUtil on each add and cut, together with the row's count and button
	 * views.
	 */
	private TextView shopping_cart_num;
	private OnCountChanged onCountChanged;
	public GroupPurchaseAdapter(Context context, List<GroupPurchase> groupPurchases, TextView shopping_cart_num
			,OnCountChanged onCountChanged ) {
		this.context = context;
		this.groupPurchases = groupPurchases;
		this.shopping_cart_num=shopping_cart_num;
		this.onCountChanged = onCountChanged ;
	}
	/**
	 * Order matters: the offers are synced with GlobalParams.productMap before
	 * notifyDataSetChanged, so the redrawn rows show the counts already in the cart.
	 */
	public void updateList(List groupPurchases){
		this.groupPurchases=groupPurchases;
		putProductMap();
		notifyDataSetChanged();
	}
	@Override
	public int getGroupCount() {
		if (groupPurchases==null){
			return 0;
		}
		return groupPurchases.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each offer's append_product_list must be non-null; its size is the number of children.
		return groupPurchases.get(groupPosition).getAppend_product_list().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groupPurchases.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are Product objects, and getChildView casts them as such.
		return groupPurchases.get(groupPosition).getAppend_product_list().get(childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		final GroupPurchase groupPurchase = (GroupPurchase) getGroup(groupPosition);
		final ViewHolder holder;
		// Child views are looked up once when the row is inflated and kept in the row's tag, so
		// recycled rows reuse them.
		if (convertView == null)
		{
			holder=new ViewHolder();
			convertView=View.inflate(context,R.layout.item_group_purches_master,null);
			holder.product_img=(ImageView)convertView.findViewById(R.id.product_img);
			holder.group_product_name=(TextView)convertView.findViewById(R.id.group_product_name);
			holder.ll_control_open=(LinearLayout)convertView.findViewById(R.id.ll_control_open);
			holder.control_open_img=(ImageView)convertView.findViewById(R.id.control_open_img);
			holder.product_price=(TextView)convertView.findViewById(R.id.product_price);
			holder.sale_count=(TextView)convertView.findViewById(R.id.sale_count);
			holder.supplement=(TextView)convertView.findViewById(R.id.supplement);
			holder.add_and_cut=(LinearLayout)convertView.findViewById(R.id.add_and_cut);
			holder.add=(LinearLayout)convertView.findViewById(R.id.add);
			holder.cut=(LinearLayout)convertView.findViewById(R.id.cut);
			holder.count=(TextView)convertView.findViewById(R.id.count);
			holder.ll_group_title=(LinearLayout)convertView.findViewById(R.id.ll_group_title);
			holder.tag1=(TextView)convertView.findViewById(R.id.tag1);
			holder.tag2=(TextView)convertView.findViewById(R.id.tag2);
			holder.tag3=(TextView)convertView.findViewById(R.id.tag3);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		ImageUtils.disPlay(context, holder.product_img, groupPurchase.getAvatar_url());//头像图片
		holder.group_product_name.setText(groupPurchase.getTitle());//商品名称
		holder.product_price.setText("￥"+groupPurchase.getPrice());//商品组合价格
		holder.sale_count.setText("已售 "+groupPurchase.getSale_count());//已售。
		holder.count.setText(String.valueOf(groupPurchase.getCount()));
		// getTags() must be non-null. Only the first two comma-separated tags are shown.
		// String.split drops trailing empty pieces, so "" gives one empty piece and hides tag1,
		// "a" shows tag1 only, "a,b,c" shows a and b, and "," gives no pieces and hides both.
		String tags=groupPurchase.getTags();
		String [] ss=tags.split(",");
		if (ss.length==0){
			holder.tag1.setText("");
			holder.tag1.setVisibility(View.GONE);
			holder.tag2.setText("");
			holder.tag2.setVisibility(View.GONE);
		}else if (ss.length==1){
			holder.tag2.setText("");
			holder.tag2.setVisibility(View.GONE);
			if (TextUtils.isEmpty(ss[0])|ss[0].length()==0){
				holder.tag1.setText("");
				holder.tag1.setVisibility(View.GONE);
			}else {
				holder.tag1.setText(ss[0]);
				holder.tag1.setVisibility(View.VISIBLE);
			}
		}else if (ss.length>=2){
			holder.tag1.setText(ss[0]);
			holder.tag1.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(ss[1])&ss[1].length()!=0){
				holder.tag2.setText(ss[1]);
				holder.tag2.setVisibility(View.VISIBLE);
			}else {
				holder.tag2.setText("");
				holder.tag2.setVisibility(View.GONE);
			}
		}
		// isExpanded sets the arrow image and whether the heading above the children is shown.
		if (isExpanded){
			holder.control_open_img.setImageResource(R.mipmap.group_purchase_up_point);
			holder.ll_group_title.setVisibility(View.VISIBLE);
		}else {
			holder.control_open_img.setImageResource(R.mipmap.group_purchase_down_point);
			holder.ll_group_title.setVisibility(View.GONE);
		}
		// The tap is only forwarded; the listener decides whether to expand or collapse, and open
		// is always passed as true.
		holder.ll_control_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onControlImgClickListener!=null){
					onControlImgClickListener.checkdeal(true,groupPosition);
				}
			}
		});
		//json仓库为零或者为零时商品的group仓库也为 0.通过接口控制库存为 0时，客户端计数为 0。
		if (groupPurchase.getStock()>0){
			holder.add_and_cut.setVisibility(View.VISIBLE);
			holder.supplement.setVisibility(View.GONE);
			// With stock available, minus and the count appear only once at least one item is in
			// the cart. INVISIBLE keeps their space, so the plus button does not shift.
			if (groupPurchase.getCount()>0){
				holder.count.setVisibility(View.VISIBLE);
				holder.cut.setVisibility(View.VISIBLE);
			}else {
				holder.count.setVisibility(View.INVISIBLE);
				holder.cut.setVisibility(View.INVISIBLE);
			}
		}else {
			// With no stock, the buttons give way to the restock label, and the offer's count is
			// forced to 0 during binding.
			holder.add_and_cut.setVisibility(View.GONE);
			holder.supplement.setVisibility(View.VISIBLE);
			groupPurchase.setCount(0);
		}
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A false result is reported with a stock-shortage toast. On success, the callback
				// hears of the change and receives the product image and its window coordinates to
				// animate, with where set to 0.
				if(ShoppingCartUtil.addToShoppingCart(groupPurchase.getId(), context, holder.cut, holder.add, holder.count, shopping_cart_num)){
					if(onCountChanged != null){
						onCountChanged.onChanged();
						int[] location=new int[2];
						holder.product_img.getLocationInWindow(location);
						L.d(groupPosition+"动画:0"+location[0]+"   1"+location[1]);
						Drawable drawable=holder.product_img.getDrawable();

						int screenHeight=ActivityUtil.getScreenSize()[0]/2;
						onCountChanged.onAddToShoppingCart(drawable,location,0);
					}
				}else {
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				}
			}

		});
		holder.cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A successful cut only fires onChanged; a failed cut shows nothing.
				if(ShoppingCartUtil.cutFromShoppingCart(groupPurchase.getId(), context, holder.cut, holder.add, holder.count, shopping_cart_num)){
					if(onCountChanged != null){
						onCountChanged.onChanged();
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		final Product product = (Product) getChild(groupPosition, childPosition);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context,R.layout.item_group_purches_discount,null);
			viewHolder.product_img=(ImageView)convertView.findViewById(R.id.product_img);//商品图
			viewHolder.product_name=(TextView)convertView.findViewById(R.id.product_name);//商品名字
			viewHolder.group_item_price=(TextView)convertView.findViewById(R.id.group_item_price);//组合价格。
			viewHolder.price_befo=(TextView)convertView.findViewById(R.id.price_before);//原价格。
			viewHolder.rl_cut_rule=(RelativeLayout)convertView.findViewById(R.id.rl_cut_rule);
			viewHolder.rl_cut_rule1=(LinearLayout)convertView.findViewById(R.id.rl_cut_rule1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ImageUtils.disPlay(context, viewHolder.product_img, product.getAvatar_url());//头像图片
		viewHolder.product_name.setText(product.getTitle());//商品名称
		viewHolder.group_item_price.setText("组合价:￥"+product.getPrice());//商品组合价格
		viewHolder.price_befo.setText("(原价:￥"+product.getMarketPrice()+")");
		// The last child of a bundle swaps rl_cut_rule for the alternate rl_cut_rule1 layout.
		if(isLastChild){
			viewHolder.rl_cut_rule.setVisibility(View.GONE);
			viewHolder.rl_cut_rule1.setVisibility(View.VISIBLE);
		}else{
			viewHolder.rl_cut_rule.setVisibility(View.VISIBLE);
			viewHolder.rl_cut_rule1.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public interface OnControlImgClickListener {
		void checkdeal(boolean open,int position);

    }
	public void setOnControlImgClickListener(OnControlImgClickListener onControlImgClickListener) {
		this.onControlImgClickListener = onControlImgClickListener;
	}
	/**
	 * Optional; while it is null, arrow taps do nothing.
	 */
	OnControlImgClickListener onControlImgClickListener;
	/**
	 * Shared by group and child rows. Each layout fills only its own fields and leaves the rest
	 * null.
	 */
	class ViewHolder{
		public ImageView product_img;//商品组合图
		public TextView group_product_name;//商品名称
		public LinearLayout ll_control_open;//控制下拉的layout
		public ImageView control_open_img;//控制下拉的指示图。
		public TextView product_price;//产品价格
		public TextView sale_count;//已售出
		public TextView supplement;//补货
		public LinearLayout add_and_cut;
		public LinearLayout add;//添加
		public LinearLayout cut;//减去
		public TextView count;//加入购物车加了点，减了点。
		public LinearLayout ll_group_title;//组合优惠与单品售价的标题。
		public TextView tag1;
		public TextView tag2;
		public TextView tag3;
		public TextView product_name;//商品名称
		public TextView group_item_price;//组合价格
		public TextView price_befo;//原价格
		public RelativeLayout rl_cut_rule;
		public LinearLayout rl_cut_rule1;
	}
	public interface OnCountChanged {
		void onChanged();
		void onStockNotEnough(Product product);
		void onAddToShoppingCart(Drawable drawable,int [] location,int where);
	}


	/**
	 * For every offer, builds a Product copy keyed by the offer id. If productMap already holds
	 * that id, the existing entry is refreshed from the offer and its count is copied onto the
	 * offer; otherwise the new Product is stored. For example, an id already in the map with count
	 * 2 makes that offer show 2 after updateList.
	 */
	private void putProductMap(){
		if(groupPurchases!=null&& groupPurchases.size()>0){
			for (GroupPurchase groupPurchase:groupPurchases){
				Product newPurch= new Product();
				setGroupPurchaseToProduct(newPurch,groupPurchase);
				if (GlobalParams.productMap.containsKey(newPurch.getId())){
					Product product=GlobalParams.productMap.get(newPurch.getId());
					setGroupPurchaseToProduct(product,groupPurchase);
					groupPurchase.setCount(product.getCount());
				}else {
					GlobalParams.productMap.put(newPurch.getId(),newPurch);
				}
			}
		}
	}
	/**
	 * Copies id, stock, price, titles, images, tags and state from the offer but not the count, so
	 * an existing cart entry keeps its quantity.
	 */
	private void setGroupPurchaseToProduct(Product product,GroupPurchase groupPurchase){
		product.setId(groupPurchase.getId());//	商品ID

		product.setStock(groupPurchase.getStock());//	库存

		product.setQrcode(groupPurchase.getQrcode());//	商品二维码数据
		product.setTitle(groupPurchase.getTitle());//	商品名称
		product.setSpecification(groupPurchase.getSpecification());//	商品规格
		product.setPrice(groupPurchase.getPrice());//	售价

		product.setCategory_name(groupPurchase.getCategory_name());//	所属分类名称
		product.setSale_count(groupPurchase.getSale_count());//	售出数量
		product.setAvatar_url(groupPurchase.getAvatar_url());//	商品头像
		product.setThumb_url(groupPurchase.getThumb_url());//	商品小头像
		product.setTags(groupPurchase.getTags());//	多标签使用‘,’ 分割
		product.setMarketPrice(groupPurchase.getMarketPrice());//	市场价
		product.setState(groupPurchase.getState());//	状态

	}


}
