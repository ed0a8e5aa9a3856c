/*
 * Shows the saved app lookups from DBHandler in a RecyclerView and lets the user narrow them by
 * typing or by speaking. onCreate loads the saved shops once into the shops field, and every later
 * search filters that list. Each keystroke in the search box builds a fresh filtered list and a
 * new HistoryAdapter. The delete icon calls deleteAllShops and also clears shops. Speech results
 * come back through onActivityResult and are written into the search box, whose text watcher then
 * filters them as if they had been typed.
 */
package com.evvaren.Controller.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvaren.Controller.Adapter.HistoryAdapter;
import com.evvaren.DataBase.DBHandler;
import com.evvaren.DataBase.Shop;
import com.evvaren.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    RecyclerView rv_history;
    /**
     * Every Shop read at startup; the text filter scans this list, not the adapter's.
     */
    List<Shop> shops;
    DBHandler db;
    EditText search;
    HistoryAdapter mAdapter;
    /**
     * Held so the anonymous listeners below can pass the activity as a Context, since this inside
     * them refers to the listener.
     */
    Activity mActivity = this;
    /**
     * Request code for the speech recognizer; onActivityResult acts only on results that carry it.
     */
    protected static final int RESULT_SPEECH = 1;
    ImageView tv_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        rv_history=(RecyclerView)findViewById(R.id.rv_history);
        search=findViewById(R.id.et_search);
        tv_delete=findViewById(R.id.tv_delete);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rv_history.setLayoutManager(linearLayoutManager);
         db = new DBHandler(this);
        Log.d("Reading: ", "Reading all shops..");
         shops = db.getAllShops();

            // With no saved rows no adapter is set, so the list stays blank until the user types.
            // Otherwise the adapter gets a separate ArrayList holding the same Shop objects.
            if (shops != null && !shops.isEmpty()) {
                ArrayList<Shop> historyList= new ArrayList<>();
                for (int i = 0; i < shops.size(); i++) {
                    historyList.add(shops.get(i));
                }
                rv_history.setAdapter(new HistoryAdapter(mActivity, historyList));
            }
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every saved lookup and shows the emptied list.
                db.deleteAllShops();
                // Clearing shops as well keeps later searches from bringing back rows that were
                // just deleted.
                shops.clear();
                rv_history.setAdapter(new HistoryAdapter(mActivity, new ArrayList<Shop>()));
            }
        });
        final ImageView iv_Speak=(ImageView)findViewById(R.id.iv_Speak);
        iv_Speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                try {
                    startActivityForResult(intent, RESULT_SPEECH);
                    // Clearing the box fires the text watcher with an empty query, which lists the
                    // shops again before the spoken text arrives.
                    search.setText("");
                }
                catch (ActivityNotFoundException e) {
                    Toast t = Toast.makeText(mActivity,"Opps! Your device doesn't support Speech to Text",Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });
        addTextListener();
    }
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Both the query and the fields are lowercased, so matching ignores case. An empty
                // query is contained in every string, so it brings back every shop that has a
                // name.
                query = query.toString().toLowerCase();
                final ArrayList<Shop> filteredList = new ArrayList<>();
                for (int i = 0; i < shops.size(); i++) {
                    // Shops with a null name are skipped entirely, even if their address would
                    // match.
                    if (shops.get(i).getName() != null) {
                        String name = shops.get(i).getName();
                        String address = shops.get(i).getAddress();
                        // The name is tried first, and the else keeps a shop that matches on both
                        // fields from being added twice. Example: the query "cafe" adds a shop
                        // named "Blue Cafe" once, whatever its address.
                        if (name.toLowerCase().contains(query)) {
                            filteredList.add(shops.get(i));
                        } else if (address.toLowerCase().contains(query)) {
                            filteredList.add(shops.get(i));
                        }
                    }
                }
                // A new layout manager and a new adapter are installed on every text change; the
                // previous adapter is not updated.
                rv_history.setLayoutManager(new LinearLayoutManager(mActivity));
                mAdapter= new HistoryAdapter(mActivity, filteredList);
                rv_history.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        });
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SPEECH: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first, most likely result is used, and setting it triggers the text
                    // watcher, which filters the list.
                    search.setText(text.get(0));
                }
                break;
            }
        }
    }

}
