/*
 * Sends the web view's file-input requests to the system chooser. The page's callback is stored in
 * the fragment's filePathCallback field, and the chooser is launched through the fragment with
 * request code 1, offering any openable content.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class FileChooserChromeClient extends WebChromeClient {
    public final PririmexSurveyFragment fragment;

    public FileChooserChromeClient(final PririmexSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(final WebView webView,
                                     final ValueCallback<Uri[]> filePathCallback,
                                     final WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier pending request is answered with null first, which cancels it so its page
        // callback is not left waiting.
        if (fragment.filePathCallback != null) {
            fragment.filePathCallback.onReceiveValue(null);
        }
        fragment.filePathCallback = filePathCallback;

        final Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileChooserIntent.setType("*/*");

        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileChooserIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        fragment.startActivityForResult(chooserIntent, 1);

        // Returning true tells the WebView that this client now owns the callback.
        return true;
    }
}
