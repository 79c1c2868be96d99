/*
 * Follows the same flow as ConnAsyncTask but for endpoints that return a JSON array.
 * ConnectUtils.urlConnection2 runs off the UI thread, its outcome becomes a Message code, and the
 * Handler receives either the JSONArray or an error text. A plain ProgressDialog shows dialogMsg,
 * so setDialogMsg must be called before execute for the text to appear. Pressing back on that
 * dialog calls onCancelled.
 */
package com.bradara.isite.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.bradara.isite.utils.JSONClassCastException;
import com.bradara.isite.utils.WrongArrayException;
import com.bradara.isite.utils.WrongUrlException;

import org.json.JSONArray;

/**
 * Asynctask
 */
public class ConnAsyncTask2 extends AsyncTask<String, Integer, JSONArray> {

    private Context context;    // context
    private Handler handler;    // handler
    private String dialogMsg;
    private ProgressDialog progressDialog;
    private int msgWhat;        // message
    /**
     * Error text taken from the exception for codes 8 and 11; it is sent as Message.obj in place
     * of the array.
     */
    private String extendsMessage;
    private boolean isListViewOnScroll;

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public ConnAsyncTask2(Context context, Handler handler, boolean isListViewOnScroll) {
        this.context = context;
        this.handler = handler;
        this.isListViewOnScroll = isListViewOnScroll;
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        JSONArray result = null;
        try {
            result = ConnectUtils.urlConnection2(params[0], null);
            msgWhat = 0;
        } catch (WrongUrlException e) {
            e.printStackTrace();
            msgWhat = -2;
        } catch (WrongArrayException e) {
            // Code 8: the body looked like a nested array of objects but could not be parsed; the
            // message holds the whole body.
            msgWhat = 8;
            extendsMessage = e.getMessage();    // 传递给handler的额外消息
        } catch (JSONClassCastException e) {
            // Code 11: the server sent an object instead of an array, and the message is that
            // object's info field. An object without info throws JSONException instead and ends as
            // code 4.
            msgWhat = 11;
            extendsMessage = e.getMessage();    // error的提示
        } catch (Exception e) {
            e.printStackTrace();
            msgWhat = 4;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!isListViewOnScroll) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(dialogMsg);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 按下返回键时取消任务
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        onCancelled();
                    }
                    return false;
                }
            });
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        super.onPostExecute(result);
        Message msg = new Message();
        // For codes 8 and 11, obj is a String. Otherwise it is the JSONArray, which is null for
        // -2, for 4, or for an unparsable body reported with code 0.
        if (msgWhat == 11) {
            msg.obj = extendsMessage;
        } else if (msgWhat == 8) {
            msg.obj = extendsMessage;
        } else {
            msg.obj = result;
        }
        msg.what = msgWhat;
        handler.sendMessage(msg);
        if (!isListViewOnScroll) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

}
