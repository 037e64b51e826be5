/*
 * Stand-in for the nifty dialog builder: the app calls setCustomView(view, context, background) and
 * initButton(), which the published aar (com.github.sd6352051.niftydialogeffects 1.0.0) lacks. This
 * class takes the place of the aar's builder with only the members the app calls, on the aar's own
 * layout, style and effects (Effectstype).
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NiftyDialogBuilder extends Dialog {

    private static NiftyDialogBuilder instance;
    private static Context tmpContext;
    private final View panel;
    private final FrameLayout custom;
    private Effectstype type;

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        View main = View.inflate(context, R.layout.dialog_layout, null);
        panel = main.findViewById(R.id.parentPanel);
        custom = (FrameLayout) main.findViewById(R.id.customPanel);
        main.findViewById(R.id.topPanel).setVisibility(View.GONE);
        main.findViewById(R.id.contentPanel).setVisibility(View.GONE);
        setContentView(main);
    }

    /** One builder per context, as the library keeps it. */
    public static NiftyDialogBuilder getInstance(Context context) {
        if (instance == null || tmpContext != context) {
            instance = new NiftyDialogBuilder(context, R.style.dialog_untran);
            tmpContext = context;
        }
        return instance;
    }

    /** Shows the view in the dialog on the given background. */
    public NiftyDialogBuilder setCustomView(View view, Context context, int background) {
        custom.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        custom.addView(view);
        panel.setBackgroundResource(background);
        return this;
    }

    /** Hides the two buttons of the library's layout. */
    public void initButton() {
        findViewById(R.id.button1).setVisibility(View.GONE);
        findViewById(R.id.button2).setVisibility(View.GONE);
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (type != null) {
            type.getAnimator().start(panel);
        }
    }
}
