package com.zalvivio.fs.adapter;

/**
 * 历史Adapter
 */
public class HistoryAdapter{
}
