/*
 * Subclasses JCommonService without adding any behaviour of its own.
 */
package tech.renlelor.hope.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
