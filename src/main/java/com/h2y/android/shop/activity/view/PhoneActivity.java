/*
 * Shows the locally stored call history of shop phone-book entries and lets the user call, open or
 * delete an entry. init calls setData, which reads every DatabaseHelper row (highest _id first)
 * into mlist, and showListView binds a PhoneAdapter over that same list. The adapter draws each
 * row and keeps a position-keyed map of placeholder colors. Pressing a row's call button rewrites
 * that row in the database, reports the click through DataProxy and opens a call dialog.
 * onClickPhoneNum, the DataProxy callback, raises the clicked count in both the database and
 * mlist, and a long press deletes the entry from both.
 */
package com.h2y.android.shop.activity.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DatabaseHelper;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PhoneActivity extends BaseActivity {

    private ListView phoneList;
    LinearLayout call_lay;
    /**
     * Created in setData only when null, but replaced by the call and delete handlers;
     * onClickPhoneNum uses whichever instance was set last.
     */
    DatabaseHelper helper;
    TextView history_tv;
    /**
     * Shared by the activity and the adapter, which reads it directly, so any change to it shows
     * up after notifyDataSetChanged.
     */
    List<CategoryList.HotPhoneBooksBean> mlist;
    private PhoneAdapter adapter;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_call_phone_acitivty);
    }

    @Override
    public void init() {
        // setData only needs the list and its empty view, so it can run before the title views are
        // set up.
        setData();
        ImageView back = (ImageView) findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView name_title = (TextView) findViewById(R.id.title_name);
        name_title.setText("最近拨打");
        history_tv = (TextView) findViewById(R.id.history_tv);
        history_tv.setText("编辑");
        history_tv.setVisibility(View.VISIBLE);
        // The edit button has no edit mode; it only points the user to long-press deletion.
        history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PhoneActivity.this, "请长按消息记录删除！", Toast.LENGTH_SHORT).show();

            }
        });

    }


    private void setData() {
        onResume();
        call_lay = (LinearLayout) findViewById(R.id.call_lay);
        phoneList = (ListView) findViewById(R.id.phone_list);
        // call_lay takes the place of the list whenever mlist is empty, for example before any
        // call has been made.
        phoneList.setEmptyView(call_lay);
        mlist = new ArrayList<>();
        if (helper == null) {
            helper = new DatabaseHelper(getApplicationContext());
        }
        // A null selection reads every row, and "_id desc" puts the highest ids first.
        Cursor cursor = helper.getAll(null, "_id desc");
        while (cursor.moveToNext()) {
            String img_url = cursor.getString(cursor.getColumnIndex("icon"));
            String naem_shop = cursor.getString(cursor.getColumnIndex("name"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            // The stored num column becomes the comment count and the person column becomes the
            // clicked count.
            String sum_grade = cursor.getString(cursor.getColumnIndex("num"));
            String person_num = cursor.getString(cursor.getColumnIndex("person"));
            String phone_book_id = cursor.getString(cursor.getColumnIndex("phone_book_id"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            CategoryList.HotPhoneBooksBean model = new CategoryList.HotPhoneBooksBean();
            model.setPhoto(img_url);
            model.setName(naem_shop);
            model.setTelephone(phone);
            model.setComment_count(sum_grade);
            model.setClicked_count(person_num);
            model.setId(phone_book_id);
            model.setUrl(url);
            mlist.add(model);
        }
        cursor.close();
        // The cursor is already closed here, so leaving early only skips binding the adapter.
        if(PhoneActivity.this.isFinishing()){
            return;
        }
        showListView(mlist);
    }

    private void showListView(List<CategoryList.HotPhoneBooksBean> list) {
        mlist = list;
        adapter = new PhoneAdapter(PhoneActivity.this);
        phoneList.setAdapter(adapter);
        adapter.getColorMap();
        adapter.notifyDataSetChanged();
    }


    class PhoneAdapter extends BaseAdapter implements DataProxy.ClickPhoneNumListener {
        DataProxy dataProxy;
        private Context context;
        String phone_book_id;
        /**
         * Maps a list position, written as a decimal string, to an index into colorNormal, so a
         * placeholder keeps one color across redraws; keys must be shifted whenever a row is
         * removed.
         */
        private Map<String, String> colorMap = new HashMap<>();

        public Map<String, String> getColorMap() {
            return colorMap;
        }

        /**
         * Drops the removed key and moves every higher key down by one, e.g. keys 0, 2 and 3 with
         * removed = 2 become 0 and 2, where the new 2 holds the old 3's color.
         */
        private void shiftColors(int removed) {
            Map<String, String> shifted = new HashMap<>();
            for (Map.Entry<String, String> e : colorMap.entrySet()) {
                int key = Integer.parseInt(e.getKey());
                if (key < removed) {
                    shifted.put(e.getKey(), e.getValue());
                } else if (key > removed) {
                    shifted.put((key - 1) + "", e.getValue());
                }
            }
            colorMap = shifted;
        }

        public PhoneAdapter(Context context) {
            this.context = context;
            this.dataProxy = new DataProxy(context);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.phone_item, null);
            }

            CircleImageView imageButton = (CircleImageView) view.findViewById(R.id.icon_wine);
            TextView textView_name = (TextView) view.findViewById(R.id.name_wine);
            final TextView textView_phone = (TextView) view.findViewById(R.id.phone_wine);
            ImageView imageView = (ImageView) view.findViewById(R.id.call_wine);
            TextView num_tv = (TextView) view.findViewById(R.id.num_tv);
            TextView num_person = (TextView) view.findViewById(R.id.num_person);
            LinearLayout person_lay = (LinearLayout) view.findViewById(R.id.person_lay);
            final FrameLayout img_null_lay = (FrameLayout) view.findViewById(R.id.img_null_lay);
            TextView img_null = (TextView) view.findViewById(R.id.img_null);
            LinearLayout person_lay1 = (LinearLayout) view.findViewById(R.id.person_lay);
            LinearLayout front = (LinearLayout) view.findViewById(R.id.front);
            String imgUrl = mlist.get(position).getPhoto();

            // A photo equal to the bare site root means there is no picture; show a colored initial instead
            boolean isHttp= "https://www.shop.example/".equals(imgUrl);

            // Relative paths are prefixed with the site root so ImageUtils gets an absolute URL;
            // null stays null.
            if(imgUrl !=null&& !imgUrl.startsWith("http")){

                imgUrl = "https://www.shop.example/" + imgUrl;
            }
            final String names = mlist.get(position).getName();
            textView_name.setText(names);

            // A new random index from 0 to 6 is drawn on every call, but it is kept only the first
            // time a position is drawn. For example, if position 3 first draws 5, "5" is stored
            // and later draws of position 3 use bg_color_6.
            int a = new Random().nextInt(7);
            final int colorNormal[] = new int[]{R.drawable.bg_color_1, R.drawable.bg_color_2, R.drawable.bg_color_3, R.drawable.bg_color_4, R.drawable.bg_color_5, R.drawable.bg_color_6, R.drawable.bg_color_7};

            if(isHttp){
                imageButton.setVisibility(View.GONE);
                img_null_lay.setVisibility(View.VISIBLE);
                img_null.setBackgroundResource(colorNormal[a]);
                if(colorMap.containsKey(position + "")){
                    img_null.setBackgroundResource(colorNormal[Integer.parseInt(colorMap.get(position+""))]);
                }else{
                    colorMap.put(position+"", a+"");
                }
                if(!TextUtils.isEmpty(names)){
                    // The first character of the name serves as the initial; an empty name leaves
                    // the text as it was.
                    img_null.setText(names.substring(0,1));
                }
            }else if (!isHttp) {
                imageButton.setVisibility(View.VISIBLE);
                img_null_lay.setVisibility(View.GONE);
                ImageUtils.disPlay(context, imageButton, imgUrl);
            }

            final String phones = mlist.get(position).getTelephone();
            textView_phone.setText(phones);
            final String num = mlist.get(position).getComment_count();
            final String person = mlist.get(position).getClicked_count();
            num_person.setText(person);
            // A non-numeric count throws here. The exception is logged and person_lay is hidden.
            try {
                // person_lay is shown only when num parses to a number above zero.
                if(num!=null) {
                    if (Integer.parseInt(num) > 0) {
                        person_lay.setVisibility(View.VISIBLE);
                        num_tv.setText(num);
                    } else {
                        person_lay.setVisibility(View.GONE);
                    }
                }else{
                    person_lay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                person_lay.setVisibility(View.GONE);
            }
            if (!"0".equals(num) || !"".equals(num)) {
                num_tv.setText(num);
            }
            // person_lay1 is found by the same id as person_lay, so a "0" or empty clicked count
            // hides that view even when num is positive.
            if ("0".equals(person) || "".equals(person)) {
                person_lay1.setVisibility(View.GONE);
            } else {
                num_person.setText(person);
            }
            final String url = mlist.get(position).getUrl();
            final String phone_books_id = mlist.get(position).getId();
            // Final copies taken when the row is drawn, so the listeners below use the values this
            // row had at that moment.
            final String finalImgUrl = imgUrl;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored row matching these fields is deleted and then inserted again with
                    // an empty third value, so the entry is written anew. The click is then
                    // reported to DataProxy with this adapter as the listener and the position,
                    // which returns in onClickPhoneNum. Last, the dialog is built from the phone
                    // number currently shown.
                    helper = new DatabaseHelper(context.getApplicationContext());
                    helper.delete(names, phones, num, person, finalImgUrl, phone_books_id, url);
                    helper.insert(names, phones, "", num, person, finalImgUrl, phone_books_id, url);
                    dataProxy.ClickPhoneNum(PhoneAdapter.this, phone_books_id, position);
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    View view1 = View.inflate(context, R.layout.confirm_call, null);
                    CallDialogUtil.detilCall(context, view1, textView_phone.getText().toString(), alertDialog);
                }
            });

            front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // colorSelect is the stored color index as a string, or null when this
                    // position has never drawn a placeholder.
                    bundle.putString("colorSelect", colorMap.get(position + ""));
                    bundle.putString("phone_book_id", phone_books_id);
                    Intent intent = new Intent(PhoneActivity.this, BusinessActivity.class);
                    intent.putExtras(bundle);
                    PhoneActivity.this.startActivity(intent);
                }
            }
            );


            front.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(context).setTitle("删除提示！").setMessage("确定删除该条通话记录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The database row is deleted using the values at this position, then
                            // the list entry is removed and the color keys are shifted before the
                            // redraw, so the rows that move up keep their colors.
                            helper = new DatabaseHelper(getApplicationContext());
                            helper.delete(mlist.get(position).getName(), mlist.get(position).getTelephone(), mlist.get(position).getComment_count(), mlist.get(position).getClicked_count(), mlist.get(position).getPhoto(), mlist.get(position).getId(),mlist.get(position).getUrl());
                            mlist.remove(position);
                            shiftColors(position);
                            adapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    return true;
                }
            });

            return view;
        }

        @Override
        public void onClickPhoneNum(boolean isSuccess, Integer position) {
            if (isSuccess) {
                // A numeric clicked count goes up by one, e.g. "12" becomes "13"; an empty one
                // becomes "1"; a non-numeric one is kept.
                CategoryList.HotPhoneBooksBean bean = mlist.get(position);
                String clicked = bean.getClicked_count();
                try {
                    clicked = (TextUtils.isEmpty(clicked) ? 0 : Integer.valueOf(clicked)) + 1 + "";
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The delete matches on the old clicked count, so the bean is updated only after
                // it; the insert then stores the new count.
                helper.delete(bean.getName(), bean.getTelephone(), bean.getComment_count(), bean.getClicked_count(), bean.getPhoto(), bean.getId(), bean.getUrl());
                helper.insert(bean.getName(), bean.getTelephone(), "", bean.getComment_count(), clicked, bean.getPhoto(), bean.getId(), bean.getUrl());
                bean.setClicked_count(clicked);
                notifyDataSetChanged();

            }
        }
    }
}
