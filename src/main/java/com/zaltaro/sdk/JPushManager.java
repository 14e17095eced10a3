/*
 * Wraps the JVerificationInterface one-tap number login, and every public method first checks
 * hasJgLogin; when that check fails, the method does nothing or returns false. The host calls init
 * with the Application before oneKeyLogin. oneKeyLogin sets the login settings, builds a portrait
 * and a landscape dialog config from the shorter screen side, installs both, then starts
 * loginAuth. The outcome reaches the caller only as a JSON string passed to
 * OneKeyLoginListener.setJsonResult. checkVerifyEnable lets the caller test availability first,
 * and dp2Pix and px2dip convert between pixels and dp for the dialog layout.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushManager {

    public static void init(Application application){
        if(hasJgLogin()){
            // The callback only logs the code and message, so callers of init never learn whether
            // initialization failed.
            JVerificationInterface.init(application.getApplicationContext(), 5000, new RequestCallback<String>() {
                @Override
                public void onResult(int code, String msg) {
                    DogLogUtil.logDog("极光初始化code="+code+"msg="+msg);
                }
            });
            JVerificationInterface.setDebugMode(false);
        }
    }

    /**
     * When hasJgLogin is false, loginListener is never called. Otherwise each loginAuth result
     * produces one JSON string: code, isSuccess 1, content and operator for code 6000, or only
     * code and isSuccess 0 for any other code.
     */
    public static void oneKeyLogin(final Activity activity, final OneKeyLoginListener loginListener){
        if(hasJgLogin()){
            final LoginSettings settings = new LoginSettings();
            settings.setAutoFinish(true);
            // 15 * 1000 gives 15000.
            settings.setTimeout(15 * 1000);
            // Auth page events are only logged and never forwarded to loginListener.
            settings.setAuthPageEventListener(new AuthPageEventListener() {
                @Override
                public void onEvent(int code, String msg) {
                    DogLogUtil.logDog("授权页监听-"+msg);
                }
            });
            //取屏幕较短边作为对话框宽度基准
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            // getSize fills point with the display width in x and the height in y, both in pixels.
            defaultDisplay.getSize(point);
            DogLogUtil.logDog("winHeight px="+point.y);
            int winWidth;
            // Example: a 1080x2340 display gives winWidth 1080, and the same display rotated to
            // 2340x1080 also gives 1080. Both dialog configs therefore get the same base width,
            // whatever the orientation at call time.
            if(point.x>point.y){
                winWidth = point.y;//拿到最小值
            }else {
                winWidth = point.x;
            }
            // The portrait config is the first argument and the landscape config the second. Both
            // receive the width in pixels, and each converts it to dp itself.
            JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(activity,winWidth),getDialogLandscapeConfig(activity,winWidth));
            JVerificationInterface.loginAuth(activity, settings, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        // 6000 is the only code treated as success. Any other code, error or
                        // cancel, yields isSuccess 0 with no content or operator keys.
                        if (code==6000) {
                            DogLogUtil.logDog("6000-"+content);
                            //获取loginToken成功
                            jsonObject.put("isSuccess", 1);
                            jsonObject.put("content", content);
                            jsonObject.put("operator",operator);
                        } else {
                            DogLogUtil.logDog("6000+-"+content);
                            //发生错误或取消登录
                            jsonObject.put("isSuccess", 0);
                        }
                    } catch (JSONException e) {
                        // If a put throws, the JSON keeps only the keys added before the failure.
                        e.printStackTrace();
                    }
                    // This call sits outside the try, so the listener is notified even when
                    // building the JSON failed part way.
                    loginListener.setJsonResult(jsonObject.toString());
                }
            });
        }
    }

    /**
     * 横屏
     */
    private static JVerifyUIConfig getDialogLandscapeConfig(Activity mContext,int winWidth) {
        // winWidth arrives in pixels. For example, 1080 px at density 3.0 converts to 360 dp, so
        // the second size argument below becomes 360 - 50 = 310.
        int winWidthP = px2dip(mContext, winWidth);//转换成dp
        // Here 400 is the first size argument and the width-based value the second, the reverse of
        // the portrait builder.
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder().setDialogTheme(400, winWidthP-50, 0, 0, false);

        uiConfigBuilder.setLogoHidden(true);
        uiConfigBuilder.setNumFieldOffsetY(114).setNumberColor(Color.BLACK).setNumberSize(22);
        //隐藏slogan图片
        uiConfigBuilder.setSloganHidden(true);
        uiConfigBuilder.setPrivacyOffsetY(15);
        uiConfigBuilder.setCheckedImgPath("cb_chosen");
        uiConfigBuilder.setUncheckedImgPath("cb_unchosen");
        uiConfigBuilder.setNumberColor(-14539992);
        uiConfigBuilder.setLogBtnImgPath("selector_btn_normal");
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogBtnText("本机号码一键登录");
        uiConfigBuilder.setLogBtnHeight(50);
        uiConfigBuilder.setLogBtnWidth(250);

        uiConfigBuilder.setLogBtnOffsetY(170);

        uiConfigBuilder.setAppPrivacyColor(-4473659, -7759617);
        uiConfigBuilder.setPrivacyText("登录即同意《","" ,"" ,"》并授权获取本机号码");

        uiConfigBuilder.setPrivacyCheckboxHidden(true);
        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyOffsetY(85);
        uiConfigBuilder.setPrivacyTextSize(14);

        // 标题栏布局
        LinearLayout layoutTitle = new LinearLayout(mContext);
        // Wrap-content row pinned to the top of the dialog, 60 dp down and centred horizontally;
        // LTR direction keeps the placeholder before the title even under right-to-left locales.
        RelativeLayout.LayoutParams layoutTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutTitleParam.setMargins(0, dp2Pix(mContext, 60), 0, 0);
        layoutTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutTitleParam.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);

        layoutTitle.setLayoutParams(layoutTitleParam);

        // 标题左侧占位
        TextView img = new TextView(mContext);
        img.setText("");

        // 标题
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("手机登录");
        tvTitle.setTextSize(25);
        tvTitle.setTextColor(Color.BLACK);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        tvTitle.setTypeface(typeface);

        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With empty text the placeholder is close to zero width, so its 6 dp right margin is what
        // spaces the title. The title then has 4 dp on its right.
        imgParam.setMargins(0, 0, dp2Pix(mContext, 6), 0);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.setMargins( 0, 0, dp2Pix(mContext, 4), 0);
        layoutTitle.addView(img, imgParam);
        layoutTitle.addView(tvTitle, titleParam);

        // The title row passes false and the close button passes true, neither with a click
        // callback. That flag is the only difference in how the two custom views are added.
        uiConfigBuilder.addCustomView(layoutTitle, false, null);

        //关闭按钮
        ImageView closeButton = new ImageView(mContext);
        // 35x35 dp, converted to pixels, placed 12 dp from the top and right edges of the dialog.
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(dp2Pix(mContext, 35), dp2Pix(mContext, 35));
        closeParam.setMargins(0, dp2Pix(mContext, 12), dp2Pix(mContext, 12), 0);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeParam);
        closeButton.setImageResource(R.drawable.btn_close);
        uiConfigBuilder.addCustomView(closeButton, true, null);
        return uiConfigBuilder.build();
    }



    /**
     * 竖屏
     */
    private static JVerifyUIConfig getDialogPortraitConfig(Activity mContext,int winWidth) {
        // Builds the same elements as the landscape method, and only the setDialogTheme size
        // arguments differ: winWidthP - 60 first and 375 second. For example, 360 dp gives 300.
        // Any change to the shared elements must be made in both methods.
        int winWidthP = px2dip(mContext, winWidth);//转换成dp
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder().setDialogTheme(winWidthP-60, 375, 0, 0, false);

        uiConfigBuilder.setLogoHidden(true);
        uiConfigBuilder.setNumFieldOffsetY(114).setNumberColor(Color.BLACK).setNumberSize(22);
        //隐藏slogan图片
        uiConfigBuilder.setSloganHidden(true);
        uiConfigBuilder.setPrivacyOffsetY(15);
        uiConfigBuilder.setCheckedImgPath("cb_chosen");
        uiConfigBuilder.setUncheckedImgPath("cb_unchosen");
        uiConfigBuilder.setNumberColor(-14539992);
        uiConfigBuilder.setLogBtnImgPath("selector_btn_normal");
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogBtnText("本机号码一键登录");
        uiConfigBuilder.setLogBtnHeight(50);
        uiConfigBuilder.setLogBtnWidth(250);

        uiConfigBuilder.setLogBtnOffsetY(170);

        uiConfigBuilder.setAppPrivacyColor(-4473659, -7759617);
        uiConfigBuilder.setPrivacyText("登录即同意《","" ,"" ,"》并授权获取本机号码");

        uiConfigBuilder.setPrivacyCheckboxHidden(true);
        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyOffsetY(85);
        uiConfigBuilder.setPrivacyTextSize(14);

        // 标题栏布局
        LinearLayout layoutTitle = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutTitleParam.setMargins(0, dp2Pix(mContext, 60), 0, 0);
        layoutTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutTitleParam.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);

        layoutTitle.setLayoutParams(layoutTitleParam);

        // 标题左侧占位
        TextView img = new TextView(mContext);
        img.setText("");

        // 标题
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("手机登录");
        tvTitle.setTextSize(25);
        tvTitle.setTextColor(Color.BLACK);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        tvTitle.setTypeface(typeface);

        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgParam.setMargins(0, 0, dp2Pix(mContext, 6), 0);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.setMargins( 0, 0, dp2Pix(mContext, 4), 0);
        layoutTitle.addView(img, imgParam);
        layoutTitle.addView(tvTitle, titleParam);

        uiConfigBuilder.addCustomView(layoutTitle, false, null);

        //关闭按钮
        ImageView closeButton = new ImageView(mContext);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(dp2Pix(mContext, 35), dp2Pix(mContext, 35));
        closeParam.setMargins(0, dp2Pix(mContext, 12), dp2Pix(mContext, 12), 0);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeParam);
        closeButton.setImageResource(R.drawable.btn_close);
        uiConfigBuilder.addCustomView(closeButton, true, null);
        return uiConfigBuilder.build();
    }

    /**
     * Returns false without touching JVerificationInterface when the module check fails, so
     * callers can gate oneKeyLogin on this result.
     */
    public static boolean checkVerifyEnable(Activity context) {
        if(!hasJgLogin())return false;
        return JVerificationInterface.checkVerifyEnable(context);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 35 dp at density 2.75
     * gives 96.25 + 0.5 = 96.75, which truncates to 96. If reading the display metrics throws, the
     * dp value is returned unchanged, as if the density were 1.
     */
    private static int dp2Pix(Context context, float dp) {
        float density;
        try {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        } catch (Exception e) {
            return (int) dp;
        }

        return (int) (dp * density + 0.5f);
    }

    /**
     * Inverse of dp2Pix with the same +0.5 rounding; for example, 1080 px at density 2.75 gives
     * 392.73 + 0.5, which truncates to 393. There is no fallback here, so an exception while
     * reading resources propagates to the caller.
     */
    private static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * All three public methods pass through this check before any JVerificationInterface call.
     */
    private static boolean hasJgLogin(){
        return ModuleUtils.hasJgLoginModule();
    }

    /**
     * Callback for oneKeyLogin. It receives the JSON text built in the VerifyListener and is not
     * called when the module check fails.
     */
    public interface OneKeyLoginListener{
        public void setJsonResult(String s);
    }
}
