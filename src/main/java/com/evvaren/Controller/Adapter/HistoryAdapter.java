/*
 * Binds a list of Shop records to RecyclerView rows, each showing a name, an address, a time and
 * an image that Glide loads. The adapter keeps the caller's list object itself and reads it on
 * every bind. onCreateViewHolder inflates a row and ContactViewHolder looks up its four views
 * once. onBindViewHolder then fills those views from the record at the given position.
 */
package com.evvaren.Controller.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvaren.DataBase.Shop;
import com.evvaren.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ContactViewHolder> {

    Context context;
    ArrayList<Shop> historyList  ;
    public LayoutInflater inflater = null;

    public HistoryAdapter(Context context, ArrayList<Shop> historyList) {
        this.context = context;
        this.historyList = historyList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {

        // The "" + prefix turns a null value into the text "null" instead of throwing.
        contactViewHolder.tv_appName.setText("" + historyList.get(i).getName());
        contactViewHolder.tv_package.setText("" + historyList.get(i).getAddress());
        Glide.with(context).load("http:" + historyList.get(i).getImg()).into(contactViewHolder.iv_appimg);
        contactViewHolder.tv_datetime.setText("" + historyList.get(i).getTime());

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row's layout params resolve, and attachToRoot is false
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_contactus, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView tv_appName, tv_package,tv_datetime;
        ImageView iv_appimg;

        public ContactViewHolder(View v) {
            super(v);

            tv_appName = (TextView) v.findViewById(R.id.tv_AppName);
            tv_package = (TextView) v.findViewById(R.id.tv_package);
            tv_datetime = (TextView) v.findViewById(R.id.tv_datetime);
            iv_appimg = (ImageView) v.findViewById(R.id.iv_appimg);
        }
    }
}
