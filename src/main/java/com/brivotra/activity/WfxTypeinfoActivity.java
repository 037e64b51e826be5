package com.brivotra.activity;

/** The detail page opened from the message list: WfxinfoActivity under its other name. */
public class WfxTypeinfoActivity extends WfxinfoActivity {
}
