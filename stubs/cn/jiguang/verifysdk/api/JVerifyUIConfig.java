/*
 * Records builder settings as text instead of laying out a login page: each setter appends its
 * name and arguments followed by "; ", and build wraps the string so toString can return it for
 * logging.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

/**
 * Stand-in for the JiGuang verification SDK's JVerifyUIConfig, which no registry serves. It shows
 * nothing: the Builder only notes each setting it is given, and toString returns them for the
 * stand-in setCustomUIWithConfig to log.
 */
public class JVerifyUIConfig {

    private final String settings;

    private JVerifyUIConfig(String settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return settings;
    }

    public static class Builder {

        private final StringBuilder settings = new StringBuilder();

        private Builder add(String name, Object... values) {
            settings.append(name);
            for (Object value : values) {
                settings.append(' ').append(value);
            }
            settings.append("; ");
            return this;
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return add("setDialogTheme", width, height, offsetX, offsetY, isBottom);
        }

        public Builder setLogoHidden(boolean hidden) {
            return add("setLogoHidden", hidden);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return add("setNumFieldOffsetY", offsetY);
        }

        public Builder setNumberColor(int color) {
            return add("setNumberColor", color);
        }

        public Builder setNumberSize(int size) {
            return add("setNumberSize", size);
        }

        public Builder setSloganHidden(boolean hidden) {
            return add("setSloganHidden", hidden);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return add("setPrivacyOffsetY", offsetY);
        }

        public Builder setCheckedImgPath(String path) {
            return add("setCheckedImgPath", path);
        }

        public Builder setUncheckedImgPath(String path) {
            return add("setUncheckedImgPath", path);
        }

        public Builder setLogBtnImgPath(String path) {
            return add("setLogBtnImgPath", path);
        }

        public Builder setPrivacyState(boolean state) {
            return add("setPrivacyState", state);
        }

        public Builder setLogBtnText(String text) {
            return add("setLogBtnText", text);
        }

        public Builder setLogBtnHeight(int height) {
            return add("setLogBtnHeight", height);
        }

        public Builder setLogBtnWidth(int width) {
            return add("setLogBtnWidth", width);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return add("setLogBtnOffsetY", offsetY);
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            return add("setAppPrivacyColor", baseColor, protocolColor);
        }

        public Builder setPrivacyText(String beginText, String endText1, String endText2, String endText) {
            return add("setPrivacyText", beginText, endText1, endText2, endText);
        }

        public Builder setPrivacyCheckboxHidden(boolean hidden) {
            return add("setPrivacyCheckboxHidden", hidden);
        }

        public Builder setPrivacyTextCenterGravity(boolean center) {
            return add("setPrivacyTextCenterGravity", center);
        }

        public Builder setPrivacyTextSize(int size) {
            return add("setPrivacyTextSize", size);
        }

        // The caller passes null as the click callback, so its type is left open here.
        public Builder addCustomView(View view, boolean finishFlag, Object callback) {
            return add("addCustomView", view.getClass().getSimpleName(), finishFlag);
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(settings.toString());
        }
    }
}
