/*
 * Looks up an app's store page by package name, shows its icon, title, description and meta
 * details, and saves each parsed lookup as a Shop row. A package name entered with Enter or Done,
 * or spoken through the recognizer, goes into packageName, and gotoGetAppDetails then requests the
 * page with this activity as the listener. The HTML arrives in gotoGetResponse, which runs the
 * Jsoup parsers in turn. The parsers write into shared fields such as imgSrc, appName and
 * appDescription and set the views directly. The history button opens HistoryActivity, and Back
 * asks for confirmation before exiting the process.
 */
package com.evvaren.Controller.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.evvaren.DataBase.DBHandler;
import com.evvaren.DataBase.Shop;
import com.evvaren.Helper.ConnectionDetector;
import com.evvaren.R;
import com.evvaren.Server.Response;
import com.evvaren.Server.WebServiceClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity implements Response {
TextView tv_Updated,tv_Installs,tv_CurrentVersion,tv_Content_Rating;
 ImageView iv_appimage;
    EditText et_search;
    LinearLayout ll_img,ll_name;
    Activity mActivity=this;
    /**
     * Set by pullLinks to the first img src on the last page, then rewritten in gotoGetResponse.
     */
    String imgSrc="";
    /**
     * Lookup state shared between the parsers and the saved row; the code overwrites these values
     * but never resets them between lookups.
     */
    String packageName="",appName="",appImage="",appDescription="",strDate="";
    TextView tv_AppName,tv_AppDescription;
    FloatingActionButton btn_history;
    /**
     * Request code for the speech recognizer, matched in onActivityResult.
     */
    protected static final int RESULT_SPEECH = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_Updated=(TextView)findViewById(R.id.tv_Updated);
        tv_Installs=(TextView)findViewById(R.id.tv_Installs);
        tv_CurrentVersion=(TextView)findViewById(R.id.tv_CurrentVersion);
        tv_Content_Rating=(TextView)findViewById(R.id.tv_Content_Rating);
        et_search=(EditText)findViewById(R.id.et_search);
        iv_appimage=(ImageView)findViewById(R.id.iv_AppImage);
        tv_AppName=(TextView)findViewById(R.id.tv_AppName);
        tv_AppDescription=(TextView)findViewById(R.id.tv_AppDescription);
        btn_history=(FloatingActionButton)findViewById(R.id.btn_history);
        ll_name=(LinearLayout) findViewById(R.id.ll_name);
        ll_img=(LinearLayout) findViewById(R.id.ll_img);
        ll_img.setVisibility(View.VISIBLE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Connectivity is checked before the key, so any editor action while offline shows
                // the network dialog.
                if (ConnectionDetector.isConnectingToInternet(mActivity)) {

                    // Either a hardware Enter key event or the keyboard's Done action starts a
                    // lookup; event can be null, hence the null check.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        // Both checks use the untrimmed text, so input of only spaces passes them
                        // and is trimmed to an empty package name.
                        if (et_search.getText().toString().equals("")) {
                            Toast.makeText(mActivity.getApplicationContext(), "package Name ", Toast.LENGTH_SHORT).show();
                        } else if (et_search.getText().toString().equals("Search by App With package Name")) {
                            Toast.makeText(mActivity.getApplicationContext(), "package Name", Toast.LENGTH_SHORT).show();
                        } else {
                            packageName = et_search.getText().toString().trim();
                          // The image panel is shown and the name panel hidden while the request
                          // is out; gotoGetResponse swaps them back.
                          ll_img.setVisibility(View.VISIBLE);
                          ll_name.setVisibility(View.GONE);
                            gotoGetAppDetails();
                        }
                    }

                } else {
                    Dialogs dialogs = new Dialogs(mActivity);
                    dialogs.gotoNetworkDialog();
                }
                // Returning false lets the editor still apply its default handling for the action.
                return false;
            }
        });

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent= new Intent(mActivity,HistoryActivity.class);
                startActivity(mIntent);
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
                // Clears the old package name when the recognizer opens; onActivityResult fills in
                // the spoken text.
                et_search.setText("");
            }
            catch (ActivityNotFoundException e) {
                Toast t = Toast.makeText(mActivity,"Opps! Your device doesn't support Speech to Text",Toast.LENGTH_SHORT);
                t.show();
            }
        }
    });
    }


    /**
     * packageName is appended as-is as the id query parameter. The parameter map is empty, and the page
     * HTML arrives in gotoGetResponse through the registered listener. The store's address is the
     * system property store.address, the public store when it is unset.
     */
    public void gotoGetAppDetails() {
        String url =
                System.getProperty("store.address", "https://play.google.com") + "/store/apps/details?id="+packageName;
        Map<String, String> jsonParam = new HashMap<String, String>();
        WebServiceClient webServiceClient = new WebServiceClient(mActivity, jsonParam);
        webServiceClient.registerListener(this);
        webServiceClient.getWebService(Request.Method.GET, url);
    }
    /**
     * Order matters here. pullLinks sets imgSrc before it is normalised and saved, and AppTitle
     * sets appName before the Shop row is written. A page missing the expected elements makes the
     * get(...) calls in the parsers throw IndexOutOfBoundsException, which is reported as malformed
     * data, and no row is written.
     */
    @Override
    public void gotoGetResponse(String response) {
        Log.e("result", response);
        try {
            // The panels are swapped before parsing, so the name panel shows even if parsing then
            // fails.
            ll_name.setVisibility(View.VISIBLE);
            ll_img.setVisibility(View.GONE);

            pullLinks(response);
            if(imgSrc.contains("https:")){
                imgSrc = imgSrc.replace("https:", "");
            }
            Glide.with(mActivity)
                    .load("http:" + imgSrc)
                    .into(iv_appimage);
            // appImage keeps the form without a scheme, so the saved row would hold //cdn/x.png.
            appImage=imgSrc;
            AppTitle(response);
            AppDescription(response);
            AppMetaInfo(response);
            DBHandler db= new DBHandler(this);
            // Timestamp saved with the lookup: the current time, in dd-MM-yyyy HH:mm form.
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Calendar cal = Calendar.getInstance();
            strDate = dateFormat.format(cal.getTime());
            // The row pairs the current packageName with whatever appName holds, which can come
            // from an earlier lookup.
            db.addShop(new Shop(appName, packageName,appImage,strDate));
        } catch (JsonSyntaxException | IndexOutOfBoundsException e) {
            Toast.makeText(mActivity, "Malformed Data Received", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Sets imgSrc to the first src attribute among the matched img elements and starts a Glide
     * load of it. Each of the three passes repeats the same assignment and load, and the returned
     * list is always empty.
     */
    private ArrayList pullLinks (String html){
        ArrayList links = new ArrayList();
        Document doc = Jsoup.parse(html);
        Elements srcs = doc.select("img[src]");
        for(int i = 0; i < 3; i++) {

            imgSrc = srcs.attr("src");
            Glide.with(mActivity)
                    .load("http:" +imgSrc)
                    .into(iv_appimage);

        }

        return links;
    }
    /**
     * Only the first div with tabindex=0 is read. appName changes only when that div's HTML starts
     * with the title opening line. Otherwise it keeps its previous value, which starts as an empty
     * string.
     */
    private ArrayList AppTitle (String html){
        ArrayList links = new ArrayList();

        Document doc = Jsoup.parse(html);
        Elements tabIndexDivs = doc.select("div[tabindex=0]");
        for(int i = 0; i < 1; i++) {

           // get(0) throws IndexOutOfBoundsException when the page has no div with tabindex=0, and
           // gotoGetResponse catches it.
           String name=String.valueOf(tabIndexDivs.get(0));
            // the app name is the text between the title div's opening line and its closing tag
            if(name.indexOf("<div class=\"id-app-title\" tabindex=\"0\">"+"\n")==0) {
                int ix = name.indexOf("<div class=\"id-app-title\" tabindex=\"0\">"+"\n") + ("<div class=\"id-app-title\" tabindex=\"0\">"+"\n").length();
                 // ix is the marker's length; the substring skips one more character and stops at
                 // the first </div> after it, then the last character is dropped. Example: the
                 // marker followed by " Maps", a newline and </div> gives " Maps" plus the
                 // newline, without its leading space, then "Maps".
                 String AppName=name.substring(ix+1, name.indexOf("</div>", ix-2));
                appName=AppName.substring(0,AppName.length()-1);
                tv_AppName.setText(appName);
            }
        }

        return links;
    }

    /**
     * Helper for the no-connection alert; it builds the dialog from the Context passed in.
     */
    public class Dialogs {

        Context mContext;

        public Dialogs(Context context) {
            this.mContext = context;
        }

        public void gotoNetworkDialog() {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle("No Connection!");
            alertDialog.setMessage("Check Network Connection");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();

        }
    }
    private ArrayList AppDescription (String html){
        ArrayList links = new ArrayList();

        Document doc = Jsoup.parse(html);
        // The description is the first div whose jsname is C4s9Ed. Its whole HTML, tags included,
        // is stored and rendered through Html.fromHtml, and a page without it throws
        // IndexOutOfBoundsException at get(0).
        Elements srcs = doc.select("div[jsname=C4s9Ed]");
        for(int i = 0; i < 3; i++) {

            appDescription=String.valueOf(srcs.get(0));
            tv_AppDescription.setText(Html.fromHtml(appDescription));
        }

        return links;
    }
    private ArrayList AppMetaInfo (String html){
        ArrayList links = new ArrayList();

        Document doc = Jsoup.parse(html);
        // Needs at least four meta-info divs, taken in page order as the updated date, content
        // rating, current version and installs. With fewer, get throws before any of these views
        // is set.
        Elements srcs = doc.select("div[class=meta-info]");

        for(int i = 0; i < 3; i++) {

            String Updated=String.valueOf(srcs.get(0));
            String Content_Rating=String.valueOf(srcs.get(1));
            String CurrentVersion=String.valueOf(srcs.get(2));
            String Installs=String.valueOf(srcs.get(3));
            tv_Updated.setText(Html.fromHtml(Updated));
            tv_Content_Rating.setText(Html.fromHtml(Content_Rating));
            tv_CurrentVersion.setText(Html.fromHtml(CurrentVersion));
            tv_Installs.setText(Html.fromHtml(Installs));

        }

        return links;
    }
    @Override
    public void onBackPressed() {
        gotoBackFunction();
    }
    public void gotoBackFunction() {

        // Because the dialog is not cancelable, Back and outside taps do not dismiss it, so only
        // its two buttons close it.
        final Dialog dialog = new Dialog(mActivity, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(false);
        dialog.show();


        TextView tv_TitleDialog = (TextView) dialog.findViewById(R.id.tv_confirmtext);
        FloatingActionButton btn_Yes = (FloatingActionButton) dialog.findViewById(R.id.btn_yes);
        FloatingActionButton btn_Cancel = (FloatingActionButton) dialog.findViewById(R.id.btn_cancel);

        tv_TitleDialog.setText(R.string.closing_app_alert);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The task is sent to the background first, then System.exit ends the whole process
            // with status 1.
            moveTaskToBack(true);
            System.exit(1);
            }
        });


        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SPEECH: {
                // A speech result here also starts a lookup at once, without the connectivity
                // check that typed input goes through.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    et_search.setText(text.get(0));
                    packageName = et_search.getText().toString().trim();
                    gotoGetAppDetails();
                }
                break;
            }
        }
    }
}
