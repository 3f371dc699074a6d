/*
 * Callback contract for reporting a download's start, its completed data, or its failure.
 */
package com.quaberix.flexcoder2.managers;

public interface DownloadListener
{

    public abstract void onDownloadStart(String s);

    public abstract void onDownloadComplete(byte abyte0[], String s, int i);

    public abstract void onDownloadError(String s);
}
