/*
 * Shows a loading dialog when the view is created and, through queryData, sends one request for a
 * Bbs_Type_Abst built with the argument 17 on a worker thread, then handles the result on the
 * handler's thread. The error view's button runs queryData again, and the shared lock and bRunning
 * flag keep a second query from starting while one is in flight. The result is checked with
 * JsonErroMsg before the error view is shown with a gif and a message.
 */
package com.brivotra.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.info.Bbs_Type_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class ModeFragment extends BaseFragment {

    /**
     * Replaced on each query; the previous instance is first added to myAbstList.
     */
    private Bbs_Type_Abst myAbst;
    private View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in myView because initData looks up the error view inside it.
        myView = inflater.inflate(R.layout.activity_photo, container, false);
        DialogUtil.getInstance().getDialog(myActivity).show();
        initAll();
        return myView;
    }

    @Override
    public void initData() {
        myErroView = (ErroView) myView.findViewById(R.id.myErroView);
    }

    @Override
    public void initEvent() {
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData();
            }
        });
    }

    public void queryData() {
        //首次先进行一次查询，并且展示小动画
        synchronized (lock) {
            // The check and the set happen under one lock, so two quick taps cannot both get
            // through; the caller that loses simply returns.
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            DialogUtil.getInstance().getDialog(myActivity).show();
            // The network call runs off the main thread, and every UI change is posted back
            // through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {//thread开线程(连接后台)
                    myAbstList.add(myAbst);
                    myAbst = new Bbs_Type_Abst(17);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // The flag is cleared first, so a retry is possible even if
                                    // the code below throws.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();

                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    if (StringUtils.isList(myAbst.dataList)) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(
                                                StringUtils.isEmpty(myAbst.errMsg) ? myActivity.getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If starting the thread fails, the flag is reset here, because the posted callback
            // will never run to reset it.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }
}
