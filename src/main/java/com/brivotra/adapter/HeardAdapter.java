package com.brivotra.adapter;

import android.widget.BaseAdapter;

/** The tab headers' adapter; the screens only name it as a field's type. */
public abstract class HeardAdapter extends BaseAdapter {
}
