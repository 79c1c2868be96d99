/*
 * Runs a GET for the first argument passed to execute on a background thread through
 * ConnectUtils.urlConnection, and hands the parsed JSONObject to a Handler. doInBackground records
 * an outcome code in msgWhat. onPostExecute then runs on the UI thread and sends that code as
 * Message.what, with the result as obj. Unless the task was created for a list scroll, a
 * CustomProgressService dialog is started before the request and stopped after the message is
 * sent.
 */
package com.bradara.isite.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradara.isite.utils.CustomProgressService;
import com.bradara.isite.utils.WrongUrlException;

import org.json.JSONObject;

/**
 * Asynctask
 */
public class ConnAsyncTask extends AsyncTask<String, Integer, JSONObject> {

    private Context context;    // context
    private Handler handler;    // handler
    private String dialogMsg;
    private ProgressDialog progressDialog;
    private CustomProgressService progress;  // 自定义的进度框
    private int msgWhat;        // 消息
    private boolean isListViewOnScroll;

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public ConnAsyncTask(Context context, Handler handler, boolean isListViewOnScroll) {
        this.context = context;
        this.handler = handler;
        this.isListViewOnScroll = isListViewOnScroll;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject result = null;
        try {
            result = ConnectUtils.urlConnection(params[0], null);
            // Codes: 0 for success, -2 when the server answered with a status other than 200, and
            // 4 for any other failure. On failure the result stays null.
            msgWhat = 0;
        } catch (WrongUrlException e) {
            e.printStackTrace();
            msgWhat = -2;
        } catch (Exception e) {
            e.printStackTrace();
            msgWhat = 4;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Scroll-triggered loads skip the dialog. onPostExecute checks the same flag, so it only
        // stops a dialog that was started here.
        if (!isListViewOnScroll) {
            progress = new CustomProgressService(context);
            progress.startProgressDialog();
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        Message msg = new Message();
        msg.obj = result;
        msg.what = msgWhat;
        handler.sendMessage(msg);
        if (!isListViewOnScroll) {
            Log.v("jj", "progressDialog1");
            progress.stopProgressDialog();
            Log.v("jj", "progressDialog1");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

}
