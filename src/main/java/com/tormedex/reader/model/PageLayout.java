package com.tormedex.reader.model;

/**
 * What a ReaderListener may ask of a page's layout when it is built; this reader asks nothing
 * (listeners return null).
 */
public class PageLayout {
}
