/*
 * Shows a WebView page's JavaScript alert as a native AlertDialog, with the alert's message and a
 * single OK button.
 */
package com.example.xunda.uitls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 让网页中的alert以对话框显示
 */
public class AlertWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        // The dialog cannot be cancelled, so OK is the only way to close it, and OK calls
        // result.confirm(). Leaving the JsResult unanswered would keep the page's alert call
        // waiting.
        builder.setCancelable(false);
        builder.create().show();
        // Returning true tells the WebView the alert is handled here, so it shows no dialog of its
        // own.
        return true;
    }
}
