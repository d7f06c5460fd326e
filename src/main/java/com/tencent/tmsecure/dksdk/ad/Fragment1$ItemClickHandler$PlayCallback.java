package com.tencent.tmsecure.dksdk.ad;

import android.util.Log;

import c.n.h.a.a.i_2;
import c.n.h.a.d.d_2;
import c.n.h.a.d.k_2;
import c.n.h.a.d.p;
import c.o.e.a.e_2;

public class Fragment1$ItemClickHandler$PlayCallback implements k_2.a_2 {
    public final Fragment1$ItemClickHandler handler;
    public final int position;

    public Fragment1$ItemClickHandler$PlayCallback(Fragment1$ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override // c.n.h.a.d.k_2.a_2
    public void a(int what) {
        e_2 adModel = handler.outer.toAdEntity((i_2) handler.outer.tasks.get(this.position));
        Log.e("DKTMSDK", "DataUtils.getDateToString(System.currentTimeMillis()) -->" + d_2.a(System.currentTimeMillis()));
        Log.e("DKTMSDK", "AdEntity.mPkgName -->" + adModel.q);
        handler.outer.playCount = handler.outer.playCount + 1;
        Fragment1$ItemClickHandler.getDbHelper(handler).a(adModel.q, d_2.a(System.currentTimeMillis()) + "num=" + handler.outer.playCount);
        p.a().a(adModel, adModel.q, handler.outer.playCount);
        Log.e("DKTMSDK", "mNumber -->" + handler.outer.playCount + "--  time" + what);
    }
}
