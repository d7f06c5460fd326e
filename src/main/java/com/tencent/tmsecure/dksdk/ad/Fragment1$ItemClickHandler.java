package com.tencent.tmsecure.dksdk.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import c.n.h.a.a.i_2;
import c.n.h.a.b.c_2;
import c.n.h.a.d.d_2;
import c.n.h.a.d.g_2;
import c.n.h.a.d.h_2;
import c.n.h.a.d.k_2;
import c.n.h.a.d.q;
import c.n.h.a.d.u;

public class Fragment1$ItemClickHandler implements c_2.b_2 {
    public final c_2 adapter;
    public String numStr;
    public q dbHelper;
    public final Fragment1 outer;

    public Fragment1$ItemClickHandler(Fragment1 outer, c_2 adapter) {
        this.outer = outer;
        this.adapter = adapter;
    }

    @Override // c.n.h.a.b.c_2.b_2
    public void a(int position, int what) {
        this.dbHelper = q.a(outer.getActivity());
        String queryTime = this.dbHelper.a(((i_2) outer.tasks.get(position)).k);
        try {
            if (queryTime != null && queryTime.length() > 0) {
                String m = queryTime.substring(0, queryTime.indexOf("num="));
                Log.e("DKTMSDK", "nowString -->" + m);
                Log.e("DKTMSDK", "IsYesterday -->" + d_2.a(m));
                if (d_2.a(m)) {
                    outer.packageName = ((i_2) this.adapter.getItem(position)).d();
                    if (u.a(outer.getActivity(), outer.packageName)) {
                        outer.startGame();
                    } else {
                        String downloadedFile = Environment.getExternalStorageDirectory() + "/Download/" + (u.b(((i_2) this.adapter.getItem(position)).a()) + ".apk");
                        if (u.a(downloadedFile)) {
                            // 安装已下载的apk
                            h_2.a(Uri.parse(downloadedFile), outer.getActivity());
                        } else {
                            // 下载
                            Toast.makeText(outer.getActivity(), "已加入下载队列", Toast.LENGTH_SHORT).show();
                            g_2.a().a(outer.packageName, "app");
                            if (u.a(outer.getActivity())) {
                                new Thread(outer.new DownloadTask(outer.getActivity(), (i_2) this.adapter.getItem(position))).start();
                            } else {
                                Toast.makeText(outer.getActivity(), "下载管理器被关闭，请打开", Toast.LENGTH_SHORT).show();
                                Intent in = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", "com.android.providers.downloads", null);
                                in.setData(uri);
                                outer.getActivity().startActivity(in);
                            }
                        }
                    }
                    k_2.a().a(new Fragment1$ItemClickHandler$PlayCallbackCounted(this, position));
                } else {
                    String m2 = queryTime.substring(queryTime.indexOf("num="));
                    outer.playCount = Integer.valueOf(m2.substring(4)).intValue();
                    Log.e("DKTMSDK", "mStringNumber -->" + m2 + "  --  numstr -->" + this.numStr);
                    if (outer.playCount < 4) {
                        Toast.makeText(outer.getActivity(), "今日已试玩，请明日继续", Toast.LENGTH_SHORT).show();
                        this.adapter.a(position);
                    } else if (outer.playCount > 3) {
                        outer.recordSuccess(((i_2) outer.tasks.get(position)).k, ((i_2) outer.tasks.get(position)).f, ((i_2) outer.tasks.get(position)).d);
                        Toast.makeText(outer.getActivity(), "已试玩3次", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                outer.packageName = ((i_2) this.adapter.getItem(position)).d();
                if (u.a(outer.getActivity(), outer.packageName)) {
                    outer.startGame();
                } else {
                    String downloadedFile = Environment.getExternalStorageDirectory() + "/Download/" + (u.b(((i_2) this.adapter.getItem(position)).a()) + ".apk");
                    if (u.a(downloadedFile)) {
                        //打开已下载的apk
                        h_2.a(Uri.parse(downloadedFile), outer.getActivity());
                    } else {
                        // 下载
                        Toast.makeText(outer.getActivity(), "已加入下载队列", Toast.LENGTH_SHORT).show();
                        g_2.a().a(outer.packageName, "app");
                        if (u.a(outer.getActivity())) {
                            new Thread(outer.new DownloadTask(outer.getActivity(), (i_2) this.adapter.getItem(position))).start();
                        } else {
                            Toast.makeText(outer.getActivity(), "下载管理器被关闭，请打开", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", "com.android.providers.downloads", null);
                            in.setData(uri);
                            outer.getActivity().startActivity(in);
                        }
                    }
                }
                k_2.a().a(new Fragment1$ItemClickHandler$PlayCallback(this, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static q getDbHelper(Fragment1$ItemClickHandler itemClickHandler) {
        return itemClickHandler.dbHelper;
    }

}
