/*
 * Loads a URL into an off-screen WebView built on the UI thread and reports either the page's full
 * HTML or an error through ListenerWebViewTools. When a page finishes and its title does not
 * contain "not found", "not available" or "forbidden", injected JavaScript calls the HTMLOUT
 * bridge, and MyJavaScriptInterface forwards the markup to onLoaded. Load, HTTP and SSL failures
 * are reported through onError.
 */
package dorrovio.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;
import dorrovio.android.utils.listeners.ListenerWebViewTools;

public class WebViewTools
{
	/**
	 * Returns immediately. The WebView is created on the UI thread because a WebView must be
	 * created and used there, and the client callbacks, including onError, arrive on that thread.
	 */
	public static void loadWebView(final Context ctx, final String urlToLoad, final ListenerWebViewTools listener)
	{
		MyLog.debug("webview loadWebView urlToLoad="+urlToLoad);

		UiThreadTools.runOnUIThread(new ListenerOnUIThread()
			{
				@Override
				public void runOnUIThread()
				{
					final WebView webView = new WebView(ctx);
					  
					WebSettings webSettings = webView.getSettings();
					
					// JavaScript is needed both by the page and by the script injected in
					// onPageFinished that extracts the HTML.
					webSettings.setJavaScriptEnabled(true);
					
					// The page sends its HTML back through this interface
					webView.addJavascriptInterface(new MyJavaScriptInterface(webView, urlToLoad, listener), "HTMLOUT");

					// Lays the page out with a wide viewport and zooms it out to fit, as a
					// desktop-width page.
					webSettings.setLoadWithOverviewMode(true);
					webSettings.setUseWideViewPort(true);

					webView.setWebViewClient(new WebViewClient() {  
						@Override
						public void onPageStarted(WebView view,String url,Bitmap favicon)
						{
							super.onPageStarted(view, url, favicon);
						}  

					   @Override
					    public boolean shouldOverrideUrlLoading(WebView view, String url)
					    {
					        view.loadUrl(url);
					        return true;
					    }
					   
					   @Override
					   public void onPageFinished(WebView view,String url)
					   {
							// The title match is case-insensitive, so a valid page whose title
							// contains one of these words is also reported as an error.
							if(view.getTitle()!=null && (view.getTitle().toLowerCase().contains("not found")
												                  			|| view.getTitle().toLowerCase().contains("not available")
												                  			|| view.getTitle().toLowerCase().contains("forbidden")))
					   		{
								MyLog.error("====== onPageFinished onPageFinished not found"+url);
								if(listener != null)
								{
									listener.onError("webview title="+view.getTitle());
								}
					   		}
					   		else
					   		{
						      	// innerHTML leaves out the html element's own tag, so the script
						      	// wraps it in html tags again before passing it to processHTML.
						      	webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

								MyLog.debug("====== onPageFinished(url="+url+") view title="+view.getTitle()+" - viewDescription="+view.getContentDescription());
								super.onPageFinished(view, url);
							}
					   }
					   
					   // Called only from API 23 on; older devices use the four-argument overload
					   // below, which reports every failure without a main-frame filter.
					   @TargetApi(Build.VERSION_CODES.M) 
					   @Override
					   public void onReceivedError(WebView view, WebResourceRequest request,WebResourceError error)
					   {
							MyLog.error("webview error onReceivedError");

							// Only the page itself failing is an error; a failed script or image of the page is not
							if(listener != null && request.isForMainFrame())
							{
								listener.onError("onReceivedError, errorCode="+error.getErrorCode()+", description="+error.getDescription()+", failingUrl="+request.getUrl());
							}
						}
					  	
					   // The WebView calls this for HTTP status codes of 400 and above; as with
					   // onReceivedError, only the main page is reported.
					   @Override
					   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response)
					   {
							super.onReceivedHttpError(view, request, response);
							MyLog.error("webview error onReceivedHttpError");
							if(listener != null && request.isForMainFrame())
							{
								listener.onError("onReceivedHttpError, errorCode="+response.getStatusCode());
							}
					   }
					   
					   @Override
					   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
					   {
							MyLog.error("webview error onReceivedError");
							if(listener != null)
							{
								listener.onError("onReceivedError, errorCode="+errorCode+", description="+description+", failingUrl="+failingUrl);
							}
					   }
					   
					   // SSL errors cancel the load, on every website
					   @Override
					   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
					   {
							MyLog.error("webview error onReceivedSslError");

							super.onReceivedSslError(view, handler, error);
							if(listener != null)
							{
								listener.onError("webview ssl error="+error.toString());
							}
					   }
					} 
					);

						webView.loadUrl(urlToLoad);
					}
				
			});
	
	}

	/**
	 * Receives the loaded page's HTML from javascript and passes it to the listener.
	 */
	public static class MyJavaScriptInterface
	{
		/**
		 * The view is passed back to the listener together with the URL that was first requested.
		 */
		WebView mWebview;
		private ListenerWebViewTools mListener;
	    String mUrl;
	    
	    public MyJavaScriptInterface(WebView webView, String url, ListenerWebViewTools listener)
	    {
	    	mWebview = webView;
	    	mUrl = url;
	    	mListener = listener;
	    }
	 
	    /**
	     * Only annotated methods are exposed to page JavaScript from API 17 on. The WebView calls
	     * them on its own background thread, so onLoaded does not run on the UI thread.
	     */
	    @JavascriptInterface
	    public void processHTML(String html)
	    {
			MyLog.debug("webview processHTML");
	
			if(mListener != null)
				mListener.onLoaded(mWebview, mUrl, html);
	    }
	}
	
}
