/*
 * Caches one fragment per tab index in a static map: index 0 builds a ProductFragment and index 1
 * a NewsFragment. Any other index returns null and caches nothing, and clearFragment empties the
 * cache so that later calls build fresh instances.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class CollectionFragmentsFactory {
	private static Map<Integer,Fragment> mFragments = new HashMap<>();

	public static Fragment crateFragment(int index){
		Fragment fragment = mFragments.get(index);
		if(fragment==null){
			if(index==0){
				fragment = new ProductFragment();
			}else if(index==1){
				fragment = new NewsFragment();
			}
			if(fragment!=null){
				mFragments.put(index,fragment);
			}
		}
		return fragment;
	}
	public  static  void clearFragment(){
		mFragments.clear();
	}
}
