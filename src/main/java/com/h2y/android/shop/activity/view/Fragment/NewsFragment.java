/*
 * Shows the saved news headlines as a list of titles and opens the news detail screen on a tap.
 * onResume reloads the rows from XiaoDaNewsDao.findCurrentData and parses each row's JSON data
 * into an XiaoDaAnnouncement with Gson. It fills newsList and announcements in step, so an index
 * in one matches the other. NewsAdapter reads only announcements, while the click listener reads
 * both lists at the tapped position. clearData deletes the current owner's rows and empties both
 * lists, and showData then refreshes the adapter and swaps the list for the empty text.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.BaseViewHolder;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNews;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNewsDao;
import com.h2y.android.shop.activity.model.XiaoDaAnnouncement;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.XiaodaNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的快讯 (小达头条) of the current user, or saved while logged out. Each saved entry keeps the
 * news item as its data string, the JSON of a headline (title, news_url, as in
 * XiaoDaAnnouncement). A tap opens the news again with the extras XiaodaNewsDetailActivity reads.
 */
public class NewsFragment extends Fragment {
    private Context context;
    private ListView listView;
    private TextView tvEmpty;
    private XiaoDaNewsDao xiaoDaNewsDao;
    private NewsAdapter adapter;
    private Gson gson = new Gson();
    private List<XiaoDaNews> newsList = new ArrayList<XiaoDaNews>();
    /**
     * The headline parsed from each entry's data, at the same index as newsList.
     */
    private List<XiaoDaAnnouncement> announcements = new ArrayList<XiaoDaAnnouncement>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout root's params are not resolved
        // against the container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_collection_list, null);
        // The context and DAO set here are used later by onResume, clearData and the adapter,
        // which rely on this method having run first.
        context = getActivity();
        xiaoDaNewsDao = new XiaoDaNewsDao(context);
        listView = (ListView) view.findViewById(R.id.lv_collection);
        tvEmpty = (TextView) view.findViewById(R.id.tv_collection_empty);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both lists, which onResume fills together; the extras carry the
                // row id and raw data string along with the parsed title and url.
                XiaoDaNews news = newsList.get(position);
                XiaoDaAnnouncement announcement = announcements.get(position);
                Intent intent = new Intent(context, XiaodaNewsDetailActivity.class);
                intent.putExtra("newsId", news.getId());
                intent.putExtra("data", news.getData());
                intent.putExtra("title", announcement.getTitle());
                intent.putExtra("url", announcement.getNews_url());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Reloaded on every return, since the news screen can add or remove the favourite.
     */
    @Override
    public void onResume() {
        super.onResume();
        newsList.clear();
        announcements.clear();
        // findCurrentData picks the rows for the current owner; each row's data is parsed once
        // here, so getView never parses JSON.
        for (XiaoDaNews news : xiaoDaNewsDao.findCurrentData(context)) {
            newsList.add(news);
            announcements.add(gson.fromJson(news.getData(), XiaoDaAnnouncement.class));
        }
        showData();
    }

    /**
     * Deletes the current owner's saved news (the user, or "0" when logged out) and empties the
     * list.
     */
    public void clearData() {
        // "0" is the owner id of entries saved while logged out, so a logged-out user clears only
        // those entries.
        String customId = "0";
        if (SPUtils.getCurrentUser(context) != null) {
            customId = SPUtils.getCurrentUser(context).getId();
        }
        xiaoDaNewsDao.deleteByCustomId(customId);
        newsList.clear();
        announcements.clear();
        showData();
    }

    /**
     * Refreshes the adapter, then shows the list when it has rows and otherwise hides it and shows
     * tvEmpty; e.g. after clearData both lists are empty, so only the empty text shows.
     */
    private void showData() {
        adapter.notifyDataSetChanged();
        if (newsList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One title per saved news.
     */
    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts announcements, which always has the size of newsList because both are filled
            // and cleared together.
            return announcements.size();
        }

        @Override
        public Object getItem(int position) {
            return announcements.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the click listener uses the position, not this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and
            // BaseViewHolder.get looks up the title on it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_news, parent, false);
            }
            TextView title = BaseViewHolder.get(convertView, R.id.tv_item_collection_news_title);
            title.setText(announcements.get(position).getTitle());
            return convertView;
        }
    }
}
