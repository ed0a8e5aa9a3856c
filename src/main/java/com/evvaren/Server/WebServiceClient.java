/*
 * Sends one HTTP request with Volley, using the stored map as form parameters, and passes the
 * reply body to a registered Response listener. The constructor keeps the activity and the
 * parameters and prepares a progress dialog. registerListener must be called before getWebService,
 * because the success path calls the listener directly. Each call builds a fresh request queue and
 * shows the progress dialog until a reply or an error arrives. Failures are reported here with a
 * toast or an error dialog and never reach the listener.
 */
package com.evvaren.Server;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evvaren.CustomDialogs.TransparentProgressDialog;
import com.evvaren.R;

import java.util.HashMap;
import java.util.Map;

public class WebServiceClient {
    Activity mActivity;
    Response listener;
    Map<String, String> jsonParam;
    /**
     * The text shown in the progress dialog while a request runs.
     */
    String Message = "Please wait...";
	TransparentProgressDialog progressDialog;

    public WebServiceClient(Activity mActivity, Map<String, String> jsonParam) {

        this.mActivity = mActivity;
        this.jsonParam = jsonParam;
        progressDialog = new TransparentProgressDialog(mActivity, R.drawable.apiprogrss, Message);

    }

    /**
     * requestType is a Volley Request.Method constant, such as Request.Method.POST, and URL is the
     * full request address.
     */
    public void getWebService(int requestType, String URL) {
        // Clears Volley's cached responses so the reply comes from the server. The queue serves
        // this one request and is stopped in both the success and the error listener.
        final RequestQueue queue = Volley.newRequestQueue(mActivity);
        queue.getCache().clear();
        // Every call shows the same dialog, so with overlapping calls the first reply dismisses it
        // for all of them.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(requestType, URL,
               new com.android.volley.Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();
                                queue.stop();
                                listener.gotoGetResponse(response);
                            }
                        }, new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                queue.stop();
                                // This is an exact class match, so a subclass of TimeoutError
                                // falls through to the other branches.
                                if (error.getClass().equals(TimeoutError.class)) {
                                        Toast.makeText(mActivity, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                                      } else if (error.networkResponse != null && error.networkResponse.data != null) {

                                // A server reply that carries a body, such as an error status with
                                // data, shows a fixed message; the body itself is not displayed.
                                final Dialog dialog = new Dialog(mActivity, R.style.FullHeightDialog);
                                dialog.setContentView(R.layout.dialog_error);
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView tv_error = (TextView) dialog.findViewById(R.id.tv_confirmtext);
                                tv_error.setText("This Package is Available to Application Development ");

                                } else {
                                    // Reached when no server reply exists at all, for example when
                                    // there is no connection.
                                    Toast.makeText(mActivity, "Oops. error in connection!", Toast.LENGTH_LONG).show();
                                }
                            }
                }) {

                    /** No extra request headers are passed **/
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        HashMap<String, String> headers = new HashMap<String, String>();
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {

                        // The map is returned as stored; Volley encodes it as form fields for POST
                        // and PUT, and sends no body when it is null or empty.
                        return jsonParam;
                    }
                };

        // A timeout of 30000 ms applies to the first attempt. Each retry adds the current timeout
        // times the backoff multiplier, so a multiplier of 1 gives the second attempt 60000 ms.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // newRequestQueue has already started the queue, so adding the request sends it.
        queue.add(stringRequest);
    }


    /**
     * Replaces any earlier listener; only the latest one receives replies.
     */
    public void registerListener(Response listener) {
        this.listener = listener;
    }


}
