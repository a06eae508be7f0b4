/*
 * Wraps the activity stack kept by ActivityUtils behind static finish, count and lookup helpers,
 * and adds a liveness check for a single activity. The two helpers that loop over getActivityList
 * compare exact class names, so a subclass of the given class never matches.
 */
package com.prireto.box.guangzi.util;

import android.app.Activity;
import android.os.Build;

import com.landaria.echatsdk.core.utils.ActivityUtils;

import java.util.List;

/**
 * @Description: Activity 栈管理工具，基于 ActivityUtils
 */
public class ActivityCollector {

    private ActivityCollector() {
    }

    /**
     * @Function: 清除全部 activity
     */
    public static void finishAllActivity() {
        ActivityUtils.finishAllActivities();
    }

    /**
     * @param activityClass 目标 activity
     * @Function: 清理所有 除了指定 activity
     */
    public static void finishActivityClass(Class<? extends Activity> activityClass) {
        ActivityUtils.finishOtherActivities(activityClass);
    }

    /**
     * @param activityClass 目标 activity
     * @Function: 清理指定 activity
     */
    public static void finishAssignActivityClass(Class<? extends Activity> activityClass) {
        ActivityUtils.finishActivity(activityClass);
    }

    /**
     * @param activityClass 目标 activity
     * @Function: 清理列表中第一个匹配的指定 activity
     */
    public static void finishLastActivityClass(Class<? extends Activity> activityClass) {
        String className = activityClass.getName();
        List<Activity> list = ActivityUtils.getActivityList();
        // The break stops after the first match, so further instances of the class stay open.
        for (Activity activity : list) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                break;
            }
        }
    }

    /**
     * @Function: 返回 集合 中指定 activity 的个数
     */
    public static int getActivityCount(Class<? extends Activity> activityClass) {
        List<Activity> list = ActivityUtils.getActivityList();
        // E.g. two MainActivity instances in the list give 2; none gives 0.
        int ret = 0;
        String name = activityClass.getName();
        for (Activity activity : list) {
            if (activity.getClass().getName().equals(name)) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * @Function: 是否包含指定 activity
     */
    public static boolean hasActivityClass(Class<? extends Activity> activityClass) {
        // The answer reflects only the stack that ActivityUtils tracks.
        return ActivityUtils.isActivityExistsInStack(activityClass);
    }

    /**
     * @Function: 是否存活
     */
    public static boolean activityIsAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isAlive = true;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; a null
        // activity counts as not alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlive = !activity.isDestroyed() && !activity.isFinishing();
        } else {
            isAlive = !activity.isFinishing();
        }
        return isAlive;
    }
}
