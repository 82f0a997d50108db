/*
 * WebChromeClient for the ad web view that passes page console messages to Logger when AdConfig
 * logging is on and grants storage quota requests by doubling the size involved.
 */
package com.Velbevel.ads.views;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.Velbevel.ads.AdConfig;
import com.Velbevel.ads.core.Logger;

class LoggingWebChromeClient extends WebChromeClient
{
  final AdWebView owner;

  LoggingWebChromeClient(AdWebView owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage)
  {
    if (AdConfig.isLoggingEnabled())
      Logger.logDebug(consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
    // Returning true marks each message handled, even when logging is off.
    return true;
  }

  @Override
  public void onExceededDatabaseQuota(String url, String databaseIdentifier, long previousDBQuota, long previousDBSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
  {
    // New quota is twice the current database size: 5 MB in use gives 10 MB, and a size of 0 gives
    // 0.
    quotaUpdater.updateQuota(2L * previousDBSize);
  }

  @Override
  public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
  {
    // New quota is twice the space the cache asked for.
    quotaUpdater.updateQuota(2L * spaceNeeded);
  }
}
