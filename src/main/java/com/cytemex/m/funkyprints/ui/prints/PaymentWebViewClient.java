/*
 * Watches a payment WebView for marker text in URLs and reports the outcome to
 * PaymentWebViewActivity. A URL containing "error-basket" shows a warning dialog that goes back
 * when closed. One containing "success-basket" masks the page and passes the text after
 * "success-basket-" to handlePaymentSuccess, and an intercepted request ending in "cancel" goes
 * back. The markers are checked in both URL-loading overloads and on HTTP errors, a connection
 * error offers a retry, and the first finished page triggers one load of paymentPageUrl through
 * the activity's firstPageLoad flag.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytemex.m.funkyprints.R;

final class PaymentWebViewClient extends WebViewClient {
  final PaymentWebViewActivity activity;
  final String paymentPageUrl;

  PaymentWebViewClient(PaymentWebViewActivity activity, String paymentPageUrl) {
    this.activity = activity;
    this.paymentPageUrl = paymentPageUrl;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
    Log.e("URL LOAD", webResourceRequest.getUrl().toString());
    final String url = webResourceRequest.getUrl().toString();
    // The error marker is tested first, so a URL holding both markers counts as an error.
    if (url.contains("error-basket")) {
      activity.runOnUiThread(() -> showPaymentErrorDialog());
    } else if (url.contains("success-basket")) {
      // For ".../success-basket-ABC" the split gives [".../", "ABC"], and parts[1], "ABC", reaches
      // handlePaymentSuccess. A second marker would end that text where it begins.
      final String[] parts = url.split("success-basket-");
      activity.runOnUiThread(() -> handleSuccessUrl(parts));
    }
    // false lets the WebView go on loading the URL while the dialog or success handling runs; the
    // default would hand the URL to the string overload below and handle it a second time.
    return false;
  }

  private void showPaymentErrorDialog() {
    new AlertDialog.Builder(activity, R.style.DialogTheme)
        .setTitle(R.string.Warning)
        .setMessage("There was an error with your payment, Try again.")
        .setNegativeButton("Ok", (dialogInterface, i) -> onErrorDialogOk(dialogInterface, i))
        .setOnDismissListener(dialogInterface -> onErrorDialogDismiss(dialogInterface))
        .show();
    // The mask is shown behind the dialog, so the payment page stays covered until the activity
    // goes back.
    activity.findViewById(R.id.payment_masking_layout).setVisibility(View.VISIBLE);
  }

  private void onErrorDialogOk(DialogInterface dialogInterface, int i) {
    activity.onBackPressed();
  }

  private void onErrorDialogDismiss(DialogInterface dialogInterface) {
    activity.onBackPressed();
  }

  private void handleSuccessUrl(String[] parts) {
    activity.findViewById(R.id.payment_masking_layout).setVisibility(View.VISIBLE);
    activity.handlePaymentSuccess(parts[1]);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    Log.e("URL LOAD STRING", url);
    if (url.contains("error-basket")) {
      activity.runOnUiThread(() -> showPaymentErrorDialogFromString());
    } else if (url.contains("success-basket")) {
      final String[] parts = url.split("success-basket-");
      activity.runOnUiThread(() -> handleSuccessUrlFromString(parts));
    }
    return super.shouldOverrideUrlLoading(webView, url);
  }

  private void showPaymentErrorDialogFromString() {
    new AlertDialog.Builder(activity, R.style.DialogTheme)
        .setTitle(R.string.Warning)
        .setMessage("There was an error with your payment, Try again.")
        .setNegativeButton("Ok", (dialogInterface, i) -> onErrorDialogOkFromString(dialogInterface, i))
        .setOnDismissListener(dialogInterface -> onErrorDialogDismissFromString(dialogInterface))
        .show();
    activity.findViewById(R.id.payment_masking_layout).setVisibility(View.VISIBLE);
  }

  private void onErrorDialogOkFromString(DialogInterface dialogInterface, int i) {
    activity.onBackPressed();
  }

  private void onErrorDialogDismissFromString(DialogInterface dialogInterface) {
    activity.onBackPressed();
  }

  private void handleSuccessUrlFromString(String[] parts) {
    activity.findViewById(R.id.payment_masking_layout).setVisibility(View.VISIBLE);
    activity.handlePaymentSuccess(parts[1]);
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
    final String url = webResourceRequest.getUrl().toString();
    Log.e("URL INTER", url);
    // Only URLs that end in "cancel" match, so a query string after it would not.
    if (url.endsWith("cancel")) {
      activity.runOnUiThread(() -> onCancelPayment());
    }
    return null;
  }

  private void onCancelPayment() {
    activity.onBackPressed();
  }

  private void showConnectionErrorDialog() {
    new AlertDialog.Builder(activity, R.style.DialogTheme)
        .setTitle(R.string.Warning)
        .setMessage("Error connecting to the Payment Server, retry?")
        .setPositiveButton("Yes", (dialogInterface, i) -> onRetryYes(dialogInterface, i))
        .setNegativeButton("No", (dialogInterface, i) -> onRetryNo(dialogInterface, i))
        .setOnDismissListener(dialogInterface -> onRetryDismiss(dialogInterface))
        .show();
  }

  @Override
  public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    // The dialog is shown on the UI thread. Yes reloads the activity's webView, while No or
    // dismissing the dialog goes back.
    activity.runOnUiThread(() -> showConnectionErrorDialog());
  }

  private void onRetryYes(DialogInterface dialogInterface, int i) {
    activity.webView.reload();
  }

  private void onRetryNo(DialogInterface dialogInterface, int i) {
    activity.onBackPressed();
  }

  private void onRetryDismiss(DialogInterface dialogInterface) {
    activity.onBackPressed();
  }

  @Override
  public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
    // HTTP error responses are checked for the same markers, so a success or error page served
    // with an error status ends the flow the same way a normal load does.
    Log.e("HTTP ERROR", "STATUS CODE: " + webResourceResponse.getStatusCode());
    final String url = webResourceRequest.getUrl().toString();
    if (url.contains("error-basket")) {
      activity.runOnUiThread(() -> showHttpErrorDialog());
    } else if (url.contains("success-basket")) {
      final String[] parts = url.split("success-basket-");
      activity.runOnUiThread(() -> handleHttpSuccessUrl(parts));
    }
  }

  private void showHttpErrorDialog() {
    new AlertDialog.Builder(activity, R.style.DialogTheme)
        .setTitle(R.string.Warning)
        .setMessage("There was an error with your payment, Try again.")
        .setNegativeButton("Ok", (dialogInterface, i) -> onHttpErrorOk(dialogInterface, i))
        .setOnDismissListener(dialogInterface -> onHttpErrorDismiss(dialogInterface))
        .show();
    activity.findViewById(R.id.payment_masking_layout).setVisibility(View.VISIBLE);
  }

  private void onHttpErrorOk(DialogInterface dialogInterface, int i) {
    activity.onBackPressed();
  }

  private void onHttpErrorDismiss(DialogInterface dialogInterface) {
    activity.onBackPressed();
  }

  private void handleHttpSuccessUrl(String[] parts) {
    activity.findViewById(R.id.payment_masking_layout).setVisibility(View.VISIBLE);
    activity.handlePaymentSuccess(parts[1]);
  }

  @Override
  public final void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    // When the first page finishes, paymentPageUrl is loaded once. The flag is cleared so later
    // finishes, including the one for that load, do not load it again.
    if (activity.firstPageLoad) {
      Log.e("MAIN URL", paymentPageUrl);
      activity.runOnUiThread(() -> loadUrl(paymentPageUrl));
      activity.firstPageLoad = false;
    }
    // onPageLoaded runs after every finished page, including the first page and the payment page.
    activity.onPageLoaded();
  }

  private void loadUrl(String url) {
    activity.webView.loadUrl(url);
  }
}
