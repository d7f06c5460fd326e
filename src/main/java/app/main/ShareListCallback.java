package app.main;

import c.i.c.z.a_2;

import java.util.Map;

import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.bean.ShareBean;

public class ShareListCallback extends a_2<Map<String, ShareBean>> {
    public ShareListCallback(final MainActivity activity) {
    }
}
