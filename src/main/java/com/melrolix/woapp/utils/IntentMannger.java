/*
 * Static navigation helpers that build Intents for the login screen, the web info screen, the
 * forum web screen and tabs of the main screen. The checkLogin overloads form a gate: not logged
 * in opens login, logged in but needing more profile data opens the profile web page, otherwise
 * the action stored by setIntentInterface runs. That action lives in one static field, so callers
 * must register it before checkLogin, and it stays registered for later calls until replaced. The
 * Post helpers append a map as query parameters, then hand off to the matching plain web helper.
 */
package com.melrolix.woapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melrolix.woapp.forum.ForumWebView;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.MainActivity;

import java.util.Iterator;
import java.util.Map;

public class IntentMannger {
    /**
     * 已登录时要执行的内容
     */
    private static IntentInferce intentInferce;

    public interface IntentInferce {
        public void todo();
    }

    /**
     * Passing null makes the logged-in branch of checkLogin do nothing.
     */
    public static void setIntentInterface(IntentInferce intentFace) {
        intentInferce = intentFace;
    }

    // -----------------------登录---------------------------------
    public static void checkLogin(Activity context) {
        if (App.hasLogined()) {
            if (App.needImproveInfo()) {
                gotoWeb(context,
                        "http://portal.example/wolm/personalInfo/personalInfo_new.html",
                        "完善个人信息", 0);
            } else {
                if (intentInferce != null) {
                    intentInferce.todo();
                }
            }

        } else {
            gotoLoginForResult(context);
        }
    }

    /**
     * Same gate, but the caller's request code is used for the login result.
     */
    public static void checkLogin(Activity context, int requestCode) {
        if (App.hasLogined()) {
            if (App.needImproveInfo()) {
                gotoWeb(context,
                        "http://portal.example/wolm/personalInfo/personalInfo_new.html",
                        "完善个人信息", 0);
            } else {
                if (intentInferce != null) {
                    intentInferce.todo();
                }
            }

        } else {
            gotoLoginForResult(context, requestCode);
        }
    }

    /**
     * Same gate; the bundle's entries are copied onto the login intent as extras.
     */
    public static void checkLogin(Activity context, Bundle bundle) {
        if (App.hasLogined()) {
            if (App.needImproveInfo()) {
                gotoWeb(context,
                        "http://portal.example/wolm/personalInfo/personalInfo_new.html",
                        "完善个人信息", 0);
            } else {
                if (intentInferce != null) {
                    intentInferce.todo();
                }
            }

        } else {
            gotoLoginForResult(context, bundle);
        }
    }

    /**
     * Login is started from the fragment so its onActivityResult gets the result, while the
     * profile page is still started from the activity.
     */
    public static void checkLogin(Fragment fragment, Activity context,
                                  Bundle bundle) {
        if (App.hasLogined()) {
            if (App.needImproveInfo()) {
                gotoWeb(context,
                        "http://portal.example/wolm/personalInfo/personalInfo_new.html",
                        "完善个人信息", 0);
            } else {
                if (intentInferce != null) {
                    intentInferce.todo();
                }
            }

        } else {
            gotoLoginForResult(fragment, context, bundle);
        }



    }

    // -----------------------登录---------------------------------

    public static void gotoLogin(Context context) {
        // Plain start with no result back to the caller.
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
    }

    public static void gotoLoginForResult(Activity context) {
        Intent i = new Intent(context, LoginActivity.class);
        // Fixed code 1000, also used by the Bundle variants, so onActivityResult must check for
        // 1000.
        context.startActivityForResult(i, 1000);
    }

    public static void gotoLoginForResult(Activity context, int requestcode) {
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivityForResult(i, requestcode);
    }



    public static void gotoLoginForResult(Activity context, Bundle bundle) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtras(bundle);
        context.startActivityForResult(i, 1000);
    }

    public static void gotoLoginForResult(Fragment fragment, Activity context,
                                          Bundle bundle) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtras(bundle);
        fragment.startActivityForResult(i, 1000);
    }

    /**
     * Puts url, title and num under those exact keys, which the receiving screen must read by the
     * same names.
     */
    public static void gotoWeb(Activity context, String url, String title, int num) {
        Intent i = new Intent(context, InfoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("num", num);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * 带返回值的web界面跳转.
     */
    public static void gotoWebForResult(Activity context, String url, String title, int num, int requestCode) {
        Intent i = new Intent(context, InfoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("num", num);
        i.putExtras(bundle);
        context.startActivityForResult(i, requestCode);
    }

    public static void gotoWebPost(Activity context, String url, String title,
                                   int num, Map<String, String> paramsArg) {
        // Builds url?k1=v1&k2=v2& with keys and values appended as given, without encoding; order
        // follows the map's iteration order. For url "a" and {id=5} the result is "a?id=5&"; a
        // null or empty map gives "a?".
        String params = url + "?";
        if (paramsArg != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsArg.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                params = params + next.getKey() + "=" + next.getValue() + "&";
            }
        }
        // The full built URL is written to the log at error level before the screen opens.
        Log.e("IntentMannger", params);
        gotoWeb(context, params, title, num);
    }

    /**
     * Same construction as gotoWebPost without logging or launching, for callers that need the
     * string.
     */
    public static String getUrl(String url, Map<String, String> paramsArg) {
        String params = url + "?";
        if (paramsArg != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsArg.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                params = params + next.getKey() + "=" + next.getValue() + "&";
            }
        }
        return params;
    }

    public static void gotoHome(Activity context) {
        gotoTarget(context, "home");
    }

    public static void gotoAd(Activity context) {
        gotoTarget(context, "ad");
    }

    public static void gotoFaxin(Activity context) {
        gotoTarget(context, "help");
    }

    public static void gotoUser(Activity context) {
        gotoTarget(context, "user");
    }

    private static void gotoTarget(Activity context, String target) {
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes any activities sitting above an existing MainActivity in the task, so
        // the user lands back at the main screen with the given tag extra.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("tag", target);
        context.startActivity(i);
    }


    //论坛，，带返回值的web界面跳转.
    public static void gotoForumWebForResult(Activity context, String url, String title, int num, int requestCode) {

        // Same url, title and num keys as gotoWeb, put straight on the intent rather than through
        // a Bundle, but aimed at the forum screen.
        Intent intent = new Intent(context, ForumWebView.class);
        intent.putExtra("title", title);
        intent.putExtra("num", num);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, requestCode);
    }



    public static void gotoWebPostForResult(Activity context, String url, String title,
                                            int num, Map<String, String> paramsArg, int requestCode) {
        // Same query building as gotoWebPost, without the log line; the result comes back under
        // requestCode.
        String params = url + "?";
        if (paramsArg != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsArg.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                params = params + next.getKey() + "=" + next.getValue() + "&";
            }
        }
        gotoWebForResult(context, params, title, num, requestCode);
    }



    public static void gotoForumWebPostForResult(Activity context, String url, String title,
                                                 int num, Map<String, String> paramsArg, int requestCode) {
        // Forum counterpart: builds the same query string and opens the forum screen for a result.
        String params = url + "?";
        if (paramsArg != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsArg.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                params = params + next.getKey() + "=" + next.getValue() + "&";
            }
        }
        gotoForumWebForResult(context, params, title, num, requestCode);
    }
}
