package com.huawei.walletapi.server.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

/**
 * 
 * Represents the response of NSP platform.
 * 
 */
public final class NspResponse {
  
  /**
   * Status code of the response.
   */
  int status = 200;
  
  /**
   * Error Code of NSP Service.
   */
  int errorCode = 0;
  
  /**
   * Response headers.
   */
  Map headers = null;
  
  /**
   * Content of the response.
   */
  private byte[] content = null;
  
  /**
   * Set new content for this response.
   * 
   * @param content
   *          the new content.
   */
  public final void setContent(byte[] content) {
    
    if (content != null) {
      // Stores a copy; null leaves the current content unchanged.
      this.content = content.clone();
    }
  }
  
  /**
   * Get the content.
   * 
   * @return a byte array which represents the content.
   */
  public final byte[] getContent() {
    // Returns a fresh copy each call, so callers cannot change the stored bytes.
    return content == null ? null : content.clone();
  }
  
  @Override
  public final String toString() {    
    try {
      return "NSPResponse [status=" + status + ", code="
      + errorCode + ", headers=" + headers + ", content="
      + Arrays.toString(content) + " == "
      + (content == null ? "null" : new String(content, "UTF-8")) + "]";

    } catch (UnsupportedEncodingException exception) {
      Log.w("WalletManager", "UnsupportedEncodingException");
    }
    return "";
  }
}
