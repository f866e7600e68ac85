/*
 * Shows wine-library categories as a list in which the selected entry is drawn with a white
 * background and a visible tag, and the others in grey. Tapping a row passes its title and
 * position to the OnItemSelected listener; updating the selected flags and redrawing is left to
 * the caller through refresh.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.WineLibraryTitle;

import java.util.List;

public class WineLibraryTitleAdapter extends BaseAdapter  {
    private Context mContext;
    private List<WineLibraryTitle> mTitleList;
    /**
     * Must not be null, because every row tap calls it.
     */
    private OnItemSelected listener;

    public WineLibraryTitleAdapter(Context context, List<WineLibraryTitle> titleList, OnItemSelected listener) {
        this.mContext = context;
        this.mTitleList = titleList;
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return (mTitleList != null && mTitleList.size() > 0) ? mTitleList.size() : 0;
    }

    @Override
    public WineLibraryTitle getItem(int i) {
        return mTitleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wine_list, null);
        }
        // Reset on each bind with the final position captured, so a recycled row reports the entry
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(mTitleList.get(position).getTitle(), position);

            }
        });
        final View tagView = BaseViewHolder.get(convertView, R.id.item_tag);
        final TextView titleText = BaseViewHolder.get(convertView, R.id.jiu_name);
        titleText.setText(mTitleList.get(position).getTitle());
        // Both the tag and the background come from the model's selected flag, so a recycled row
        // never keeps an old highlight.
        tagView.setVisibility(mTitleList.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        convertView.setBackgroundResource(mTitleList.get(position).isSelected() ? R.color.white : R.color.quick_title_gray);
        return convertView;
    }
    public List<WineLibraryTitle> getLists() {
        return mTitleList;
    }
    public void setLists(List<WineLibraryTitle> mTitleList) {
        this.mTitleList = mTitleList;
    }

    /**
     * Swaps in the list and redraws. Use this after changing the selected flags.
     */
    public void refresh(List<WineLibraryTitle> list) {
        setLists(list);
        notifyDataSetChanged();
    }

    public interface OnItemSelected {
        void onItemSelected(String text, int postion);
    }
}
